/*
 * Shows a web page whose address comes from the "url" extra and lets the user feed a card code
 * into it, either typed in a dialog or read from a 1D barcode with the ZXing scanner. A scanned
 * code is appended as a code parameter to the starting url, while a typed code goes to
 * Costanti.Url_Registrazione instead. The scan starts from the options menu, either directly when
 * the camera is allowed or from onRequestPermissionsResult once the user grants it. The page can
 * open that menu itself by linking to the fixed address caught in MyWebClient, and a layout
 * listener keeps the web view's height matched to the visible window as the soft keyboard shows
 * and hides.
 */
package wiz.mydeco.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import wiz.mydeco.R;
import wiz.mydeco.engine.Alert;
import wiz.mydeco.engine.Costanti;

public class WebActivity extends Activity {
    /**
     * Request code matched in onRequestPermissionsResult to start the scan after the camera
     * prompt.
     */
    private static final int DECO_PERMISSIONS_REQUEST_CAMERA = 1;
    WebView webPage;
    String url;
    RelativeLayout activityRootView;
    /**
     * Holds the last height difference handled by the layout listener.
     */
    int lastValue = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.registrazione_layout);

        url = getIntent().getStringExtra("url");

        webPage = findViewById(R.id.webpage);


        webPage.getSettings().setLoadWithOverviewMode(true);
        webPage.getSettings().setUseWideViewPort(true);

        webPage.getSettings().setJavaScriptEnabled(true);
        webPage.getSettings().setBuiltInZoomControls(true);

        // MyWebClient keeps link navigation inside this view and lets the page trigger the scan
        // menu.
        webPage.setWebViewClient(new MyWebClient());
        webPage.loadUrl(url);

        activityRootView = findViewById(R.id.webview1);
        // Resize the web view to the visible area when the keyboard shows or hides
        activityRootView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        activityRootView.getWindowVisibleDisplayFrame(r);
                        // Height of the root view minus the visible frame, which is the part of
                        // the screen the window cannot use. Example: a root of 1920 and a frame
                        // from 0 to 1200 give 720, which is above 100, so the keyboard branch sets
                        // the web view height to 1200.
                        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
                        // A difference of exactly 50 leaves the layout untouched; both branches
                        // below apply the same height, r.bottom, and differ only in logging.
                        if (heightDiff != 50) {
                            if (heightDiff > 100) {
                                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                relativeParams.height = r.bottom;
                                webPage.setLayoutParams(relativeParams);
                            } else {
                                Log.i("Screen Size Changed", "KeyBoard not displaying" + r.bottom);
                                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                                relativeParams.height = r.bottom;
                                webPage.setLayoutParams(relativeParams);
                            }
                            lastValue = heightDiff;
                        }
                    }
                });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_scan, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case R.id.manuale:
                popUp(this);
                return true;
            case R.id.scansiona:
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.CAMERA
                    }, DECO_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    // Same scanner setup as in onRequestPermissionsResult, with 1D formats only
                    // and camera 0; the result comes back in onActivityResult.
                    IntentIntegrator scanIntegrator = new IntentIntegrator(this);
                    scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    scanIntegrator.setCameraId(0);
                    scanIntegrator.initiateScan();
                }


                return true;
            default:
                return super.onOptionsItemSelected(mi);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // parseActivityResult returns null for results that do not come from the scanner's
        // request, and that case shows the retry alert; a cancelled scan gives null contents and
        // changes nothing.
        IntentResult res = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (res != null) {

            String result = res.getContents();
            if (result != null) {
                // 12-digit codes get a leading zero
                String parole = url.contains("?") ? url +"&code=" +(result.length() == 12 ? "0"+result : result) : url + "?code=" + (result.length() == 12 ? "0"+result : result);
                webPage.loadUrl(parole);
            }
        } else {
            Alert.Alert_popup(this, "Attenzione", "Riprovare");
        }
    }


    public void popUp(final Activity activity) {
        new MaterialDialog.Builder(activity)
                .title("Inserire Codice Card")
                .content("Es : 123456789999")
                .positiveText("Continua")
                .positiveColor(activity.getResources().getColor(R.color.azzurro))
                .stackingBehavior(StackingBehavior.ADAPTIVE)
                .input(null, null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        // Unlike a scan, a typed code is neither padded nor added to the url
                        // extra; it always goes to Costanti.Url_Registrazione.
                        String parole = Costanti.Url_Registrazione + "?code=" + input.toString();
                        webPage.loadUrl(parole);
                    }
                }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case DECO_PERMISSIONS_REQUEST_CAMERA:
                // A refusal, or an empty result from an interrupted request, does nothing, and the
                // user must pick scan again.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentIntegrator scanIntegrator = new IntentIntegrator(this);
                    scanIntegrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
                    scanIntegrator.setCameraId(0);
                    scanIntegrator.initiateScan();
                }
                return;
        }
    }

    /**
     * Returning true for every address means the WebView never handles a navigation itself: the
     * trigger address opens the menu, and every other address is loaded into this same view.
     */
    private class MyWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // This address is used by the page to open the scan menu
            if (url.startsWith("http://www.google.com")) {
                openOptionsMenu();
            } else {
                view.loadUrl(url);
            }
            return true;
        }
    }

}
