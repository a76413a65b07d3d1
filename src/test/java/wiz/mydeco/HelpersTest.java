/*
 * Pins the behaviour of the app's shared helpers under Robolectric: Engine's formatting, wallet
 * URL, connection check and file cache; Method's store, banner and date lookups; bean parsing;
 * alert dialogs; and the waiting dialog of the custom async task. Several tests overwrite static
 * Costanti lists or log a user in just before asserting, so the order of set-up and assertions
 * inside each test matters.
 */
package wiz.mydeco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.CountDownLatch;

import wiz.mydeco.AsyncTask.CustomAsyncTaskV15;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.FocusVolantino_Bean;
import wiz.mydeco.bean.PlacesResult;
import wiz.mydeco.bean.PuntoVendita_Bean;
import wiz.mydeco.bean.Volantino_Bean;
import wiz.mydeco.engine.Alert;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.Method;
import wiz.mydeco.engine.VolleyCallback;

public class HelpersTest extends AppTest {

    @Test
    public void engineFormatsDistancesHashesMonthsNamesAndVersions() {
        // Distances are given in metres and shown in kilometres: 1500 becomes 1.5 with no trailing
        // zero, and 1234 becomes 1.234 cut to two decimals, 1.23.
        assertEquals("1.5 km", Engine.getDistance(1500f));
        assertEquals("1.23 km", Engine.getDistance(1234f));
        // Digests are expected as 32 lowercase hex characters with no separators.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Engine.md5("abc"));
        assertEquals("0cc175b9c0f1b6a831c399e269772661", Engine.md5("a"));
        assertEquals("Gennaio", Engine.ReplaceMeseDellAnno("01"));
        // Zero-padded and bare month numbers are both accepted, so "01" gives January and "9"
        // gives September.
        assertEquals("Settembre", Engine.ReplaceMeseDellAnno("9"));
        assertEquals("Dicembre", Engine.ReplaceMeseDellAnno("12"));
        assertEquals("", Engine.ReplaceMeseDellAnno("13"));
        // "010" yields an empty string rather than October, so the month is matched as text, not
        // parsed as a number; "13" is out of range and also yields "".
        assertEquals("", Engine.ReplaceMeseDellAnno("010"));
        // The name is the last path segment cut at its first dot, so the whole ".v2.jpg" suffix is
        // dropped.
        assertEquals("foto", Engine.GetFileNamePath("img/prodotti/foto.v2.jpg"));
        // With a trailing slash the last folder name is returned rather than an empty name.
        assertEquals("prodotti", Engine.GetFileNamePath("img/prodotti/"));
        // The version string is the version name followed, in brackets, by the same code
        // getVersionCode returns alone.
        assertEquals("1.6.1 (105)", Engine.getVersion());
        assertEquals("105", Engine.getVersionCode());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void dpToPxFollowsTheScreenDensity() {
        // xhdpi has a density of 2, so 100 dp by 50 dp becomes 200 by 100 pixels, in argument
        // order.
        assertArrayEquals(new int[]{200, 100}, Engine.FromDpToPx(RuntimeEnvironment.getApplication(), 100, 50));
    }

    @Test
    public void walletUrlCarriesTheUsersConsumerDataAndConnectionCheck() {
        String base = "https://coupons.valassis.eu/instances/YOUR_C2C_INSTANCE_ID?lang=it&synSrc=YOUR_SYN_SRC";
        assertEquals(base, Engine.urlWebSavi().toString());
        loginAs("tok-mario");
        // For tok-mario a consumerData parameter is appended, URL-encoded so the pipe becomes %7C;
        // the URL is rebuilt from the current user on each call.
        assertEquals(base + "&consumerData=c7%7CMario", Engine.urlWebSavi().toString());
        loginAs("tok-anna");
        // Logging in as tok-anna drops the parameter again, so it depends on the user's data, not
        // just on someone being logged in.
        assertEquals(base, Engine.urlWebSavi().toString());

        assertTrue(Engine.CheckConnection());
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network through the shadow is enough to make CheckConnection report
        // no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(Engine.CheckConnection());
    }

    @Test
    public void methodTagsTheUsersStoreFindsBannersAndFormatsDates() throws Exception {
        // The store ids, 3 and 12, differ from their list positions, and the chosen store is the
        // second entry, so the choice is not simply the first store.
        Costanti.listaPV = new ArrayList<>();
        Costanti.listaPV.add(new PuntoVendita_Bean(new JSONObject().put("IdDocument", 3).put("title", "Decò Vomero")));
        Costanti.listaPV.add(new PuntoVendita_Bean(new JSONObject().put("IdDocument", 12).put("title", "Decò Chiaia")));
        loginAs("tok-mario");
        // Besides setting the favourite store, this saves it to preferences as text containing its
        // title and tags the push service with its id.
        Method.GetPuntoVenditaPreferito();
        assertEquals(12, Costanti.PuntoVenditaPreferito.getId());
        assertTrue(Engine.getPrefMan().getString(Costanti.PREFERENCES_PUNTIVENDITA, "").contains("Decò Chiaia"));
        String[] tag = new String[1];
        // The tag arrives as a string, and the assertion below expects the callback to have run by
        // the time getTags returns.
        OneSignal.getTags(tags -> tag[0] = tags.optString("puntovenditaid"));
        assertEquals("12", tag[0]);

        Costanti.insegne = new ArrayList<>();
        Costanti.insegne.add(new FocusVolantino_Bean(new JSONObject().put("title", "Decò Maxistore").put("idInsegna", 4)));
        Costanti.insegne.add(new FocusVolantino_Bean(new JSONObject().put("title", "Ipercoop Sud").put("idInsegna", 9)));
        // A word that opens a title matches: "Ipercoop" gives id 9 and "Decò" gives position 0.
        assertEquals("9", Method.GetIdFromInsegna("Ipercoop"));
        assertEquals(0, Method.GetPositionFromInsegna("Decò"));
        // "Maxistore" appears only after the first word of a title and is not found: the id lookup
        // returns "" and the position lookup -1.
        assertEquals("", Method.GetIdFromInsegna("Maxistore"));
        assertEquals(-1, Method.GetPositionFromInsegna("Maxistore"));

        // The deprecated Date constructor counts years from 1900 and months from 0, so (126, 11,
        // 5) is 5 December 2026; the month is Italian and lower case, the day unpadded.
        assertEquals("5 dicembre 2026", Method.GetDateFormat(new Date(126, 11, 5)));
    }

    @Test
    public void placeWithoutTermsAndFlyerDatesAreRead() throws Exception {
        // A place without a terms array gives an empty list, not null.
        assertTrue(new PlacesResult(new JSONObject().put("description", "Napoli")).getTerms().isEmpty());
        // Flyer dates are read from year-month-day text into Date values that GetDateFormat
        // accepts.
        Volantino_Bean flyer = new Volantino_Bean(new JSONObject().put("dataInizio", "2026-12-03").put("dataFine", "2026-12-16"));
        assertEquals("3 dicembre 2026", Method.GetDateFormat(flyer.getDataInizio()));
        assertEquals("16 dicembre 2026", Method.GetDateFormat(flyer.getDataFine()));
    }

    @Test
    public void alertsShowTextAndOnlyThePositiveButtonCallsBack() {
        MainActivity activity = startMain(new Intent());
        // Both alert kinds show the given title and message; the expected text joins them with a
        // pipe.
        Alert.Alert_popup(activity, "Titolo", "Messaggio");
        assertEquals("Titolo|Messaggio", lastDialog());
        Alert.Alert_popup_Error(activity, "Errore", "Riprovare");
        assertEquals("Errore|Riprovare", lastDialog());

        ArrayList<String> calls = new ArrayList<>();
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                calls.add(result);
            }

            @Override
            public void onError(String result) {
                calls.add("error");
            }
        };
        Alert.alertComunicazioneCallBack(activity, "Conferma", "Procedere?", "Si", "No", callback);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // The negative button dismisses the dialog without calling either callback method.
        dialog.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
        // An empty title is allowed; the positive button dismisses the dialog and calls onSuccess
        // once with an empty string.
        Alert.alertComunicazioneCallBack(activity, "", "Procedere?", "Si", "No", callback);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, calls.size());
        assertEquals("", calls.get(0));
    }

    /**
     * Blocks doInBackground on a latch so the test can observe the task while it runs, with the
     * superclass's waiting dialog on screen.
     */
    static class Task extends CustomAsyncTaskV15<Void, Void, String> {
        final CountDownLatch release = new CountDownLatch(1);

        Task(MainActivity activity) {
            super(activity);
        }

        /**
         * Each link is null-checked because the progress dialog and its inner dialog may both be
         * absent before the task shows them.
         */
        boolean dialogShown() {
            return progressDialog != null && progressDialog.getDialog() != null && progressDialog.getDialog().isShowing();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                release.await();
            } catch (InterruptedException e) {
                // doInBackground cannot throw InterruptedException, so an interrupt is rethrown
                // unchecked.
                throw new IllegalStateException(e);
            }
            return "ok";
        }
    }

    @Test
    public void asyncTaskShowsTheWaitingDialogWhileItRuns() {
        MainActivity activity = startMain(new Intent());
        Task task = new Task(activity);
        task.execute();
        waitFor(task::dialogShown);
        assertTrue(task.checkInternet());
        // Releasing the latch lets doInBackground return; then both the dialog and the fragment
        // tagged WaitingDialog on the platform fragment manager must be gone.
        task.release.countDown();
        waitFor(() -> !task.dialogShown() && activity.getFragmentManager().findFragmentByTag("WaitingDialog") == null);
    }

    @Test
    public void fileCacheSavesUnderThePackageFolder() throws Exception {
        byte[] bytes = {1, 2, 3};
        // The file is named after the last URL segment and written under a folder whose path ends
        // with the test package name.
        String path = Engine.getFilecache().saveFileExt("http://test.market.example/img/pic.png", bytes);
        assertTrue(path.endsWith("/wiz.mydeco.test/pic.png"));
        assertArrayEquals(bytes, Files.readAllBytes(Paths.get(path)));
        // A URL ending in a slash has no file name, so nothing is saved and null is returned.
        assertNull(Engine.getFilecache().saveFileExt("http://test.market.example/img/", bytes));
    }
}
