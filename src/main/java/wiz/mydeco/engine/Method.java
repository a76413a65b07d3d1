/*
 * Static helpers over the shared lists in Costanti. One finds the logged user's preferred store
 * and publishes it as a OneSignal tag and as a saved preference. Two look up a store brand by the
 * first word of its title, and one formats a date in Italian.
 */
package wiz.mydeco.engine;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.onesignal.OneSignal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

import wiz.mydeco.bean.PuntoVendita_Bean;

public class Method {

    public static void GetPuntoVenditaPreferito(){
        final Collection<String> list = new ArrayList<String>();
        // OneSignal reports tags asynchronously; both tag reads only log them and add their text
        // to a local list on the main thread, one before the tag is sent and one after.
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() { @Override public void tagsAvailable(final JSONObject tags) { Log.d("debug", tags.toString());
            new Handler(Looper.getMainLooper()).post(new Runnable() { @Override public void run() { list.add(tags.toString()); } }); } });

        for (int i = 0; i < Costanti.listaPV.size() ; i++) {
            PuntoVendita_Bean pv = Costanti.listaPV.get(i);
            if (Costanti.UtenteLoggato!=null) {
                // On a match the store becomes the preferred one, its serialized form is saved and
                // its id is sent as the "puntovenditaid" tag. With no logged user or no match, the
                // earlier preferred store is kept.
                if (Costanti.UtenteLoggato.getIdPuntoVendita() == pv.getId()) {
                    OneSignal.sendTag("puntovenditaid", pv.getId() + "");
                    Engine.getPrefMan().saveString(Costanti.PREFERENCES_PUNTIVENDITA, pv.getSerializedObject());
                    Costanti.PuntoVenditaPreferito = pv;
                }
            }
        }
        // Resends the tag for whichever store is preferred, including one set before this call.
        if (Costanti.PuntoVenditaPreferito!=null)OneSignal.sendTag("puntovenditaid", Costanti.PuntoVenditaPreferito.getId() + "");
        OneSignal.getTags(new OneSignal.OSGetTagsHandler() {
            @Override
            public void tagsAvailable(final JSONObject tags) { Log.d("debug", tags.toString());
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() { list.add(tags.toString()); } }); } });
    }

    public static String GetIdFromInsegna(String insegna) {
        for (int i = 0; i < Costanti.insegne.size() ; i++) {
            // Compares against the first word of each title, so "Deco Maxi" matches "Deco"; the
            // first match wins, and "" means no match.
            if (insegna.equals(Costanti.insegne.get(i).getTitle().split(" ")[0])){
                return Costanti.insegne.get(i).getIdInsegna()+"";
            }
        }
        return "";
    }

    public static int GetPositionFromInsegna(String insegna) {
        for (int i = 0; i < Costanti.insegne.size() ; i++) {
            // Same first-word match as GetIdFromInsegna, returning the list index, or -1 when
            // nothing matches.
            if (insegna.equals(Costanti.insegne.get(i).getTitle().split(" ")[0])){
                return i;
            }
        }
        return -1;
    }
    /**
     * Gives the day without a leading zero, the full Italian month name, then the year; e.g. day 5
     * of the third month gives "5 marzo" followed by the year.
     */
    public static String GetDateFormat(Date data) {
        StringBuilder dataFormat = new StringBuilder().append(data.getDate() + " ");
        dataFormat.append(String.format(Locale.ITALIAN, "%tB", data) + " ");
        // getYear() conta gli anni dal 1900
        dataFormat.append((data.getYear() + 1900) + "");
        return dataFormat.toString();
    }
}
