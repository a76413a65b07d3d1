/*
 * Opens WebActivity on a page URL and checks how a barcode, scanned through the zxing intent or
 * typed into a dialog, becomes the next URL the web view loads. It also covers the camera
 * permission step and the warning shown for an unknown result.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import wiz.mydeco.activity.WebActivity;
import wiz.mydeco.engine.Costanti;

public class WebActivityTest extends AppTest {

    private static final String PAGE = "http://test.market.example/web/carta.aspx?x=1";

    @Test
    public void loadsThePageAndReloadsItWithAScannedOrTypedCode() {
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, new Intent().putExtra("url", PAGE)).setup().get();
        WebView web = activity.findViewById(R.id.webpage);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // The first scan asks for the camera with request code 1. Once that is granted, the answer
        // starts the scanner, and later scans start it straight away.
        shadowOf(activity).clickMenuItem(R.id.scansiona);
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{android.content.pm.PackageManager.PERMISSION_GRANTED});
        assertEquals("com.google.zxing.client.android.SCAN", next(activity).getAction());
        shadowOf(activity).clickMenuItem(R.id.scansiona);
        assertEquals("com.google.zxing.client.android.SCAN", next(activity).getAction());
        // A 12-digit scan gets a leading 0 before it is added, and because the page already has a
        // query it joins with &: 123456789012 gives &code=0123456789012.
        activity.onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "123456789012"));
        assertEquals(PAGE + "&code=0123456789012", shadowOf(web).getLastLoadedUrl());

        // A result under any other request code only shows the Attenzione/Riprovare dialog.
        activity.onActivityResult(5, Activity.RESULT_OK, new Intent());
        assertEquals("Attenzione|Riprovare", lastDialog());

        shadowOf(activity).clickMenuItem(R.id.manuale);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A typed code is used as it is, without the leading 0 that a scan of the same length
        // gets, and it is sent to the registration URL rather than the current page.
        dialog.getInputEditText().setText("800123456789");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Costanti.Url_Registrazione + "?code=800123456789", shadowOf(web).getLastLoadedUrl());
    }
}
