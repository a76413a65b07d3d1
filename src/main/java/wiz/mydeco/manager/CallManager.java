/*
 * Wraps the app's server calls. Most public methods show the MainActivity spinner, send a GET
 * through SingletonAPI.ApiGet with a VolleyCallback, and hide the spinner again in both onSuccess
 * and onError. On success the body is parsed with org.json into the shared static lists and fields
 * of Costanti, sometimes saved through Engine.getPrefMan(), and then a fragment is opened with
 * Engine.startFragment. Several request URLs read Costanti.UtenteLoggato, and SendNumberConcorso
 * also reads Costanti.Concorso, at the moment the request is built, so those must already be set.
 * The QR flow is chained: the confirm button in getQrCode calls sendCoupon, and that dialog's
 * button calls getCoupon.
 */
package wiz.mydeco.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.login.LoginManager;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.Act_Scanned.ActivityScannerSCustom;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.bean.Coupon;
import wiz.mydeco.bean.EsitoConcorso;
import wiz.mydeco.bean.ListaSpesa;
import wiz.mydeco.bean.News_Bean;
import wiz.mydeco.bean.Prodotti_a_Marchio_Bean;
import wiz.mydeco.bean.PushBeans;
import wiz.mydeco.bean.QrCodeScanner;
import wiz.mydeco.bean.User_Bean;
import wiz.mydeco.engine.Alert;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;
import wiz.mydeco.fragment.ArchivioRicetteFragment;
import wiz.mydeco.fragment.CouponFragment;
import wiz.mydeco.fragment.EsitoConcorsoFragment;
import wiz.mydeco.fragment.InserimentoCodiceConcorsoFragment;
import wiz.mydeco.fragment.ListaDellaSpesaFragment;
import wiz.mydeco.fragment.NewsFragment;
import wiz.mydeco.fragment.PAMFragment;
import wiz.mydeco.fragment.StoricoPushFragment;

/**
 * Classe che gestisce la comunicazione con il server per le API
 */
public class CallManager extends GenericManager {

    /** Metodo per mostrare o nascondere lo spinner */
    public void showSpinner(Activity a, boolean vero){
        // The cast means any non-null activity passed to the methods below must be a MainActivity,
        // or a ClassCastException is thrown. A null activity skips the spinner, so callers without
        // a screen can reuse the same calls.
        if (a !=null ) {((MainActivity) a).showSpinner(vero);}
    }

    /**
     * Metodo per aggiornare il profilo
     * @param token 'token' Unico dell'utente
     */
    public void AggiornaProfilo(String token){
        // The token is appended straight after Url_AggiornaProfi and no extra parameters are sent
        // (null map), so the URL constant must already end where the token belongs.
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    // A body that is not a JSON object is handled as an error, here and in the
                    // other callbacks of this class.
                    onError(result);
                    return;
                }
                try {
                    // A non-empty USER array replaces the logged user with its first element and
                    // persists that user's JSON. An empty array drops the user and also logs out
                    // of Facebook. A reply without USER leaves the user as it was.
                    if (response.getJSONArray("USER").length() > 0) {
                        Costanti.UtenteLoggato = null;
                        Costanti.UtenteLoggato = new User_Bean(response.optJSONArray("USER").getJSONObject(0));
                        // The new user's JSON overwrites the PREFERENCES_USER entry on every
                        // non-empty reply, so the saved copy matches Costanti.UtenteLoggato.
                        Engine.getPrefMan().saveString(Costanti.PREFERENCES_USER, Costanti.UtenteLoggato.getUserJsonObject());
                    }
                    else {
                        Costanti.UtenteLoggato = null;
                        LoginManager.getInstance().logOut();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed request changes nothing: the logged user and the saved preferences stay as
            // they were.
            @Override
            public void onError(String error) {
            }
        },null,Costanti.Url_AggiornaProfi + token);
    }

    /** Metodo per chiamare le Ricette */
    public void getRicette(Activity activity){
        // The spinner is shown before the request; onSuccess hides it first thing and onError
        // hides it too, so it is cleared on both outcomes.
        showSpinner(activity,true);
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(activity,false);
                if (result != null) {
                    try {
                        // The body must be a top-level array: element 0 carries RICETTE and
                        // element 1 carries CONCORSO. The text is parsed once for each of the two
                        // lines.
                        JSONArray ricette = new JSONArray(result).optJSONObject(0).optJSONArray("RICETTE");
                        JSONArray concorso = new JSONArray(result).optJSONObject(1).optJSONArray("CONCORSO");
                        if (ricette != null ) {
                            // Every answer refills the recipe list, which ArchivioRicetteFragment shows.
                            Costanti.ListaRicetta.clear();
                            for (int i = 0; i < ricette.length(); i++) {
                                Costanti.ListaRicetta.add(new ArchivioRicetta(ricette.optJSONObject(i)));
                            }
                            // RicettaDelMese is reassigned to the first recipe only when the list
                            // text differs from the saved copy. If the reply repeats the saved
                            // text exactly, it is neither saved again nor reassigned here.
                            if (!Engine.getPrefMan().getString(Costanti.PREFERENCES_LISTA_RICETTE, "").equals(ricette.toString())) {
                                Engine.getPrefMan().saveString(Costanti.PREFERENCES_LISTA_RICETTE, ricette.toString());
                                Costanti.RicettaDelMese = new ArchivioRicetta(ricette.optJSONObject(0));
                            }
                        }
                        // Costanti.Concorso becomes the first CONCORSO entry, and
                        // SendNumberConcorso reads its id. When CONCORSO is missing, both the
                        // saved copy and the field are cleared.
                        if (concorso != null ) {
                            Engine.getPrefMan().saveString(Costanti.PREFERENCES_CONCORSO, concorso.toString());
                            Costanti.Concorso = new ArchivioRicetta(concorso.optJSONObject(0));
                        }else {
                            Engine.getPrefMan().saveString(Costanti.PREFERENCES_CONCORSO, null);
                            Costanti.Concorso = null;
                        }

                    } catch (JSONException e) {
                        // A JSON error is only printed. The recipe list keeps whatever was added
                        // before the error, and the fragment below still opens.
                        e.printStackTrace();
                    }
                }
                // The side menu passes its activity and gets the recipe list; the splash passes null.
                if (activity != null) {
                    Engine.startFragment(activity, new ArchivioRicetteFragment(), null);
                }
            }

            @Override
            public void onError(String error) {
                showSpinner(activity,false);
            }
        },new HashMap<>(),Costanti.UrlRicetta);
    }

    /** Metodo per chiamare il Push*/
    public void getPush(Activity activity){
        showSpinner(activity,true);
        // The URL reads Costanti.UtenteLoggato.getToken() while the request is built, so a user
        // must be logged in before this is called.
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(activity,false);
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray Push = response.optJSONArray("PUSH");
                // The list and the unread counter are reset on every parsed reply, even when PUSH
                // is missing. Nothing in this callback increments CountPushUnRead, so it stays 0
                // after the loop.
                Costanti.ListaPush.clear();
                Costanti.CountPushUnRead=0;
                if(Push != null ) {
                    for (int i = 0; i < Push.length(); i++) {
                        PushBeans push = new PushBeans(Push.optJSONObject(i));
                        Costanti.ListaPush.add(push);
                    }
                }
                // Opened after a login with caller "push"; the splash passes null.
                if (activity != null) {
                    Engine.startFragment(activity, new StoricoPushFragment(), null);
                }
            }

            @Override
            public void onError(String error) {
                showSpinner(activity,false);
            }
        },new HashMap<>(),Costanti.UrlPush + "&token=" + Costanti.UtenteLoggato.getToken());
    }

    /** Metodo per chiamare le Liste della Spesa */
    public void getListaSpesa(Activity activity, boolean apri){
        showSpinner(activity,true);
        // The list filter uses the logged user's ID, read when the request is built, so
        // UtenteLoggato must be set.
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(activity,false);
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray LISTE = response.optJSONArray("LISTE");
                Costanti.ListaSpesa.clear();
                if (LISTE != null ) {
                    for (int i = 0; i < LISTE.length(); i++) {
                        ListaSpesa lista = new ListaSpesa(LISTE.optJSONObject(i));
                        Costanti.ListaSpesa.add(lista);
                    }
                }
                // With apri false the call only refreshes Costanti.ListaSpesa and opens nothing,
                // which lets a caller reload the lists in the background.
                if (apri){
                    Engine.startFragment(activity, new ListaDellaSpesaFragment(),null);
                }
            }
            @Override
            public void onError(String error) {
                showSpinner(activity,false);
            }
        },new HashMap<>(),Costanti.UrlElencoListe+ "&iduser="+Costanti.UtenteLoggato.getID());
    }

    /** Metodo per chiamare le News */
    public void getNews(Activity activity){
        showSpinner(activity,true);
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // Unlike the other callbacks, this one keeps the spinner visible until the news
                // fragment has been started.
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray NEWS = response.optJSONArray("NEWS");
                Costanti.listaNews.clear();
                if (NEWS != null ) {
                    for (int i = 0; i < NEWS.length(); i++) {
                        News_Bean news = new News_Bean(NEWS.optJSONObject(i));
                        Costanti.listaNews.add(news);
                    }
                }
                // The fragment opens even when NEWS is missing, and in that case it shows the list
                // cleared above.
                Engine.startFragment(activity,new NewsFragment(),null);
                showSpinner(activity,false);
            }
            @Override
            public void onError(String error) {
                showSpinner(activity,false);
            }
        },null,Costanti.Url_News);
    }

    /** Metodo per chiamare Prodotto a Marchio */
    public void getProdottiMarchio(Activity act, String linea, String reparto){
        showSpinner(act,true);
        String url;
        // The filter is added only when both values are given. For example, linea "A" with reparto
        // null falls back to the plain Url_PAM.
        if (linea != null && reparto != null) {
            url = Costanti.Url_PAM + "&reparto="+ reparto + "&linea=" + linea;
        }else {
            url = Costanti.Url_PAM;
        }
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(act,false);
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                try {
                    // Only the first PAM entry is kept, as the shared Costanti.Prodotti_a_Marchio,
                    // before the fragment opens. An IllegalStateException from either step is
                    // swallowed, so nothing opens and no message appears.
                    Costanti.Prodotti_a_Marchio = new Prodotti_a_Marchio_Bean(response.optJSONArray("PAM").optJSONObject(0));
                    Engine.startFragment(act,new PAMFragment(),null);
                }catch (IllegalStateException e){
                }
            }
            @Override
            public void onError(String error) {
                showSpinner(act,false);
            }
        },null,url);
    }

    /** Metodo per chiamare i Coupon */
    public void getCoupon(Activity act){
        showSpinner(act,true);
        // The coupon request carries the logged user's token, read when the URL is built.
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(act,false);
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray COUPON = response.optJSONArray("COUPON");
                Costanti.ListaCoupon.clear();
                if (COUPON != null) {
                    for (int i = 0; i < COUPON.length(); i++) {
                        Coupon coupon = new Coupon(COUPON.optJSONObject(i));
                        Costanti.ListaCoupon.add(coupon);
                    }
                    // The rebuilt list is serialized with Gson and saved under "array_coupon" only
                    // when COUPON is present. If it is missing, the list is emptied but the saved
                    // copy keeps its previous value.
                    Gson gson = new Gson();
                    String listaCoupon = gson.toJson(Costanti.ListaCoupon);
                    Engine.getPrefMan().saveString("array_coupon", listaCoupon);
                }
                // The coupon fragment opens in every parsed case, even with an empty list.
                Engine.startFragment(act,new CouponFragment(),null);
            }
            @Override
            public void onError(String error) {
                showSpinner(act,false);
            }
        },null,Costanti.UrlCoupon + "&token=" + Costanti.UtenteLoggato.getToken());
    }

    /** Metodo per analizzare il codice del QRCODE */
    public void getQrCode(Activity act, String cod){
        showSpinner(act,true);
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(act,false);
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONObject Response = response.optJSONObject("Response");
                if (Response == null) {
                    // A reply without the wrapper, such as an error, is handled as an error.
                    onError(result);
                    return;
                }
                JSONObject COUPON = Response.optJSONObject("COUPON");
                // optString returns an empty string when MSG is absent, so the dialogs below never
                // show "null" for the message.
                String messaggio = Response.optString("MSG");
                // A COUPON object means the code matched a coupon and gets a confirm dialog.
                // Without one, the "not available" dialog offers the coupon list or a new scan.
                if (COUPON != null ) {
                    QrCodeScanner CouponBean = new QrCodeScanner(COUPON);

                    // cancelable(false) forces a choice between si and no. The dialog at 372 omits
                    // it, so that one can be dismissed without pressing a button.
                    MaterialDialog dialog = new MaterialDialog.Builder(act)
                            .customView(R.layout.popup_qrcode, false)
                            .cancelable(false)
                            .show();
                    View view = dialog.getCustomView();
                    TextView testo = view.findViewById(R.id.testoqrcode);
                    TextView prezzo = view.findViewById(R.id.prezzo);
                    TextView Descrizione = view.findViewById(R.id.textView27);
                    TextView si = view.findViewById(R.id.bt_si);
                    TextView no = view.findViewById(R.id.bt_no);
                    ImageView imageView40 = view.findViewById(R.id.imageView40);

                    Engine.LoadImageWithPicassoNoCrop(CouponBean.getIMG(),imageView40);
                    Descrizione.setText(messaggio);
                    // la nota contiene testo e prezzo separati da '|'
                    testo.setText(CouponBean.getNote().split("\\|")[0]);
                    // The regex escape is needed because '|' is a regex metacharacter in split.
                    // Index 1 needs at least one '|' in the note: "Pasta|1,99" gives "Pasta" and
                    // "1,99", but a note with no separator throws ArrayIndexOutOfBoundsException
                    // here.
                    prezzo.setText(CouponBean.getNote().split("\\|")[1]);
                    si.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // The same scanned code goes to sendCoupon, which activates the coupon
                            // on the server and shows the outcome.
                            sendCoupon(act,CouponBean,cod);

                        }
                    });

                    no.setOnClickListener(v -> {
                        dialog.dismiss();
                    });
                }else {
                    MaterialDialog dialog = new MaterialDialog.Builder(act)
                            .customView(R.layout.popup_qrcode_2, false)
                            .show();
                    View view = dialog.getCustomView();
                    TextView testo = view.findViewById(R.id.testoqrcode);
                    TextView prezzo = view.findViewById(R.id.prezzo);
                    TextView Descrizione = view.findViewById(R.id.textView27);
                    TextView no = view.findViewById(R.id.bt_no);
                    TextView ok = view.findViewById(R.id.bt_nuovo);
                    ImageView imageView40 = view.findViewById(R.id.imageView40);

                    // The server message gets a fixed note appended about the flyer validity
                    // period. The text and price fields are cleared because there is no coupon
                    // data to show.
                    Descrizione.setText(messaggio + "\n oppure non ancora attivo. Prova nel periodo\n" +
                            "di validità del volantino Decò");
                    testo.setText("");
                    prezzo.setText("");

                    // In this dialog the "no" button does more than close: it also reloads the
                    // coupon list through getCoupon.
                    no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            getCoupon(act);
                        }
                    });

                    ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            scanCode();
                        }

                        /** Avvia lo scanner del QR code, chiedendo prima il permesso della fotocamera se manca */
                        public void scanCode(){
                           // With the camera permission granted, the request code is stored on
                           // MainActivity and a ZXing scan starts with the custom capture
                           // activity. Otherwise only the permission request is made, with request
                           // code 7, and this call does not start the scan afterwards.
                           if(ContextCompat.checkSelfPermission(act, Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED){
                               /** Tramite la chiamata alla activity per lo scan del codice QR*/
                               MainActivity.setRequestCode(456);
                               IntentIntegrator integrator = new IntentIntegrator(act);
                               integrator.setCaptureActivity(ActivityScannerSCustom.class);
                               integrator.initiateScan();
                           }else {
                               ActivityCompat.requestPermissions(act, new String[] {Manifest.permission.CAMERA}, 7);
                           }
                        }

                    });
                    }

            }



            @Override
            public void onError(String error) {
                showSpinner(act,false);
            }
        },null,Costanti.QrCodeCoupon + "&cod=" + cod);
    }

    /** Metodo per collegarsi alla pagina del concorso */
    public void SendNumberConcorso(Activity act, String numero){
        // The URL reads Costanti.Concorso.getId(), which getRicette fills from CONCORSO, and the
        // user's token. Both must be set before this call.
        showSpinner(act,true);
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                showSpinner(act,false);
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray CONCORSO_GIOCATA = response.optJSONArray("CONCORSO_GIOCATA");
                if (CONCORSO_GIOCATA != null ) {
                    // The array is read again from the response, and only its first entry is taken
                    // as the outcome of the play.
                    JSONObject esito = response.optJSONArray("CONCORSO_GIOCATA").optJSONObject(0);
                    if (esito != null){
                        EsitoConcorso esitoConcorso = new EsitoConcorso(esito);
                        // On an error the server message is shown and the code-entry fragment
                        // opens again so the user can retry. On success the whole response is
                        // passed as text under "esito" for EsitoConcorsoFragment to read.
                        if (esitoConcorso.isErrore()) {
                            Alert.Alert_popup_Error(act,"Attenzione",(esitoConcorso.getErroreMSG()));
                            Engine.startFragment(act, new InserimentoCodiceConcorsoFragment(),null);
                        }else{
                            Bundle bundle = new Bundle();
                            bundle.putString("esito",response.toString());
                            Engine.startFragment(act, new EsitoConcorsoFragment(),bundle);
                        }
                    }
                }
            }

            @Override
            public void onError(String error) {
                showSpinner(act,false);
            }

        },null,Costanti.UrlConcorso + "&id=" + Costanti.Concorso.getId() + "&token=" + Costanti.UtenteLoggato.getToken() + "&codice="+ numero);
    }

    /** Metodo per attivare il Coupon sul server */
    public void sendCoupon(Activity act, QrCodeScanner adapter, String cod){
        // No spinner is shown for activation. On failure or an unparseable body nothing is
        // displayed, because onError is empty.
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject response = null;
                try {
                    response = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                // Only a reply with an ATTIVA_COUPON object produces a dialog. Any other shape is
                // ignored silently.
                JSONObject ATTIVA_COUPON = response.optJSONObject("ATTIVA_COUPON");
                if (ATTIVA_COUPON != null){
                    String esito = ATTIVA_COUPON.optString("esito");
                    String msg = ATTIVA_COUPON.optString("msg");

                    MaterialDialog dialog = new MaterialDialog.Builder(act)
                            .customView(R.layout.popup_qrcode_2, false)
                            .cancelable(false)
                            .show();
                    View view = dialog.getCustomView();

                    TextView testo = view.findViewById(R.id.testoqrcode);
                    TextView prezzo = view.findViewById(R.id.prezzo);
                    TextView Descrizione = view.findViewById(R.id.textView27);
                    // In the popup_qrcode_2 layout the bt_no view works as the single OK button of
                    // the result dialog.
                    TextView ok = view.findViewById(R.id.bt_no);
                    ImageView imageView40 = view.findViewById(R.id.imageView40);
                    Engine.LoadImageWithPicassoNoCrop(adapter.getIMG(),imageView40);
                    Descrizione.setText(msg);
                    // Text and price come from the bean shown in the confirm dialog, split on '|'
                    // the same way and with the same need for a separator.
                    testo.setText(adapter.getNote().split("\\|")[0]);
                    prezzo.setText(adapter.getNote().split("\\|")[1]);

                    ok.setOnClickListener(v -> {
                        dialog.dismiss();
                        // Closing the result dialog reloads the coupons through the shared
                        // CallManager, so CouponFragment opens with the updated list.
                        Engine.getCallManager().getCoupon(act);
                    });
                }
            }
            @Override
            public void onError(String error) {
            }
        },null,Costanti.SendCoupon + "&cod=" + cod + "&token=" + Costanti.UtenteLoggato.getToken());
                }
}
