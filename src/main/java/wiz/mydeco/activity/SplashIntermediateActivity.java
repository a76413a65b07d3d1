/*
 * Runs the startup sequence: it clears notifications, remembers whether a contest link launched
 * the app, and asks for storage permission. It then checks the published app version, restores
 * saved session data and opens the next screen. Control goes from onCreate to ControllaDati
 * (directly or through onRequestPermissionsResult), then getUpdate, startApplication and
 * GetBoxApp, whose callback starts TutorialActivity on the first run and MainActivity afterwards.
 * The isFirstTime and caller fields are set in onCreate and read only in that callback. A newer
 * mandatory version ends the chain at a store dialog, and no screen after the splash is started.
 */
package wiz.mydeco.activity;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.bean.AppBean;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.bean.Box;
import wiz.mydeco.bean.PuntoVendita_Bean;
import wiz.mydeco.bean.User_Bean;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class SplashIntermediateActivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult to resume startup after the storage
     * prompt.
     */
    private static final int DECO_PERMISSIONS_REQUEST_MEMORIA = 2;
    /**
     * Read in onCreate from ISFIRST_DECO, which counts as true when never saved; it picks the
     * tutorial or the main screen and is cleared at the first navigation.
     */
    boolean isFirstTime = true;
    String caller = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        NotificationManager notificationManager =
                (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes all notifications this app has shown as soon as the splash opens.
        notificationManager.cancelAll();

        isFirstTime = Engine.getPrefMan().getBoolean("ISFIRST_DECO", true);
        try {
            // getExtras() is null when the launching intent has no extras; the resulting
            // NullPointerException is caught below and leaves caller empty, which means a normal
            // start.
            caller = getIntent().getExtras().getString("caller");
            // An outside contest start carries its link as the intent's data.
            if ("ext_concorso".equals(caller)) Costanti.UrlConcorsoScanned = getIntent().getDataString();
        } catch (Exception e) {
            caller = "";
            e.printStackTrace();
        }

        // The version check in ControllaDati runs once storage is granted, or after the answer to
        // the request, whatever it is.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives in onRequestPermissionsResult under
            // DECO_PERMISSIONS_REQUEST_MEMORIA.
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            }, DECO_PERMISSIONS_REQUEST_MEMORIA);
        } else {
            ControllaDati();
        }



    }

    /**
     * Fires the recipe and box requests first, then restores saved state synchronously: the
     * favourite point of sale, the logged user and the recipe of the month. Each item is restored
     * only when its preference is non-empty, and a JSONException in one skips the ones after it;
     * for example, a corrupt point-of-sale string leaves the user and recipe unrestored.
     * Navigation happens later in GetBoxApp's callback, not here.
     */
    public void startApplication() {
        Engine.getCallManager().getRicette(null);
        GetBoxApp();
        try {
            if (!Engine.getPrefMan().getString(Costanti.PREFERENCES_PUNTIVENDITA, "").equals("")) {
                Costanti.PuntoVenditaPreferito = new PuntoVendita_Bean(new JSONObject(Engine.getPrefMan().getString(Costanti.PREFERENCES_PUNTIVENDITA, "")));
            }

            if (!Engine.getPrefMan().getString(Costanti.PREFERENCES_USER, "").equals("")) {
                Costanti.UtenteLoggato = new User_Bean(new JSONObject(Engine.getPrefMan().getString(Costanti.PREFERENCES_USER, "")));
                // The profile refresh and push request run only when a saved user exists, using
                // that user's token.
                Engine.getCallManager().AggiornaProfilo(Costanti.UtenteLoggato.getToken());
                Engine.getCallManager().getPush(null);
            }


            String listRicette = Engine.getPrefMan().getString(Costanti.PREFERENCES_LISTA_RICETTE, "");
            if (!listRicette.equals("")) {
                JSONArray tempArray = new JSONArray(listRicette);
                Engine.getPrefMan().saveString(Costanti.PREFERENCES_LISTA_RICETTE, tempArray.toString());
                // The first saved recipe in the list becomes the recipe of the month.
                Costanti.RicettaDelMese = new ArchivioRicetta(tempArray.optJSONObject(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Only the storage request code is handled; any other code is ignored.
        switch (requestCode) {
            case DECO_PERMISSIONS_REQUEST_MEMORIA: {
                ControllaDati();
            }
        }
    }

    /**
     * Caches a box response that holds BOXAPP under PREF_Box, appends the boxes to
     * Costanti.ListaBox and then moves on. Any other answer or a failed request uses the saved
     * copy.
     */
    public void GetBoxApp() {
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(result);
                    } catch (JSONException e) {
                        // A response that is not a JSON object falls back to the saved copy.
                        jsonObject = new JSONObject();
                    }
                    // optJSONArray gives null when BOXAPP is missing or not an array, which
                    // includes the empty object built for unparseable text and the "{}" sent by
                    // onError.
                    JSONArray tmpArrayBox = jsonObject.optJSONArray("BOXAPP");
                    if (tmpArrayBox != null) {
                        // The raw response text is cached, not just the array, so the fallback
                        // below can parse it the same way.
                        Engine.getPrefMan().saveString("PREF_Box", result);
                        for (int i = 0; i < tmpArrayBox.length(); i++) {
                            // Boxes are appended to whatever ListaBox already holds.
                            Costanti.ListaBox.add(new Box(tmpArrayBox.optJSONObject(i)));
                        }
                    } else {
                        // Fall back to the saved copy of the box list
                        try {
                            JSONObject jsonObject2 = new JSONObject(Engine.getPrefMan().getString("PREF_Box", "{}"));

                            // getJSONArray throws when BOXAPP is absent. Example: on a fresh
                            // install with a failed request, onError passes "{}", PREF_Box falls
                            // back to "{}", the exception is caught below, no boxes are added and
                            // navigation still follows.
                            JSONArray tmpArray2 = jsonObject2.getJSONArray("BOXAPP");
                            if (tmpArray2 != null) {
                                for (int i = 0; i < tmpArray2.length(); i++) {
                                    Costanti.ListaBox.add(new Box(tmpArray2.optJSONObject(i)));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
                // Navigation runs whether or not any boxes were loaded, including when the result
                // is null.
                Intent loginIntent;
                if (isFirstTime) {
                    isFirstTime = false;
                    // Persisting the flag makes later launches skip the tutorial.
                    Engine.getPrefMan().saveBoolean("ISFIRST_DECO", false);
                    loginIntent = new Intent(SplashIntermediateActivity.this, TutorialActivity.class);
                } else {
                    loginIntent = new Intent(SplashIntermediateActivity.this, MainActivity.class);
                }
                // Passes on the contest marker; the link itself was stored in
                // Costanti.UrlConcorsoScanned in onCreate.
                if (caller != null && caller.equals("ext_concorso")) {
                    loginIntent.putExtra("caller", "ext_concorso");
                }
                startActivity(loginIntent);
            }

            @Override
            public void onError(String result) {
                // A failed request goes on with the saved copy of the box list.
                onSuccess("{}");
            }
        }, new HashMap<String, String>(), Costanti.Url_Box);
    }

    /**
     * Downloads the app version data; a failed request starts the app as unparseable data does.
     */
    public void ControllaDati() {
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                getUpdate(result);
            }

            @Override
            public void onError(String result) {
                startApplication();
            }
        }, new HashMap<String, String>(), Costanti.UrlDatiApp);
    }

    /**
     * Looks for the entry whose android.packageName equals this app's package; if several match,
     * the last one wins. Example: a remote versionCode "42" against an installed "41" with
     * obbligatorio true shows the dialog; with obbligatorio false, or with a remote "41", the app
     * starts.
     */
    private void getUpdate(String json) {
        JSONArray arrayDati = null;
        AppBean appbean = null;
        try {
            // Unparseable text leaves arrayDati null, which starts the app without any version
            // check.
            arrayDati = new JSONArray(json);
        } catch (JSONException e) {
        }
        if (arrayDati != null) {
            for (int i = 0; i < arrayDati.length(); i++) {
                String res = arrayDati.optJSONObject(i).optJSONObject("android").optString("packageName");
                if (res.equals(getApplicationContext().getPackageName())) {
                    appbean = new AppBean(arrayDati.optJSONObject(i).optJSONObject("android"));
                }
            }
            if (appbean != null) {
                // Both codes are compared as integers, so "10" counts as newer than "9".
                if (Integer.parseInt(appbean.getVersionCode()) > Integer.parseInt(Engine.getVersionCode())) {
                    // A mandatory update blocks startup until the user goes to the store
                    if (appbean.isObbligatorio()) {
                        new MaterialDialog.Builder(this)
                                .title("Aggiornamento richiesto")
                                .titleColor(getResources().getColor(R.color.black))
                                .backgroundColor(getResources().getColor(R.color.white))
                                .contentColor(getResources().getColor(R.color.black))
                                .content("E' disponibile una nuova versione dell'applicazione")
                                .positiveText("Aggiorna")
                                .onPositive((dialog, which) -> {
                                    // The market: scheme opens the store app; when nothing handles
                                    // it, ActivityNotFoundException falls back to the store's web
                                    // page.
                                    try {
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("market://details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(intent);
                                    } catch (ActivityNotFoundException anfe) {
                                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName()));
                                        startActivity(intent);
                                    }
                                })
                                .positiveColor(getResources().getColor(R.color.black))
                                .show();
                    } else {
                        startApplication();
                    }
                } else {
                    startApplication();
                }
            } else {
                startApplication();
            }
        } else {
            startApplication();
        }
    }


}
