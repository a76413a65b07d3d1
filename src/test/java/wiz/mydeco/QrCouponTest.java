/*
 * Tests scanning a coupon QR code. The scan result is fed back through onActivityResult with the
 * scanner's request code. The app then looks the code up, shows a popup with name and price,
 * activates the coupon and lists it among the coupons. Camera permission is requested first with
 * request code 7, and the scan intent starts only after permission is granted. An unknown code
 * gets a not-found popup whose buttons scan again or open the coupon list, while replies without
 * the expected wrapper show no popup.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.CouponFragment;
import wiz.mydeco.fragment.QrCodeFragment;

public class QrCouponTest extends AppTest {

    /**
     * Delivers a scan result the way the zxing integrator returns it, with the code under the
     * "SCAN_RESULT" extra.
     */
    static void scanned(MainActivity activity, String contents) {
        shadowOf(activity).callOnActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }

    /**
     * Returns the latest MaterialDialog's custom view, or null when no dialog has been shown.
     */
    private static View popup() {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        return dialog == null ? null : dialog.getCustomView();
    }

    @Test
    public void scannedCouponIsActivatedAndListed() {
        loginAs("tok-mario");
        MainActivity activity = startMain(new Intent());
        Bundle args = new Bundle();
        args.putString("link", "");
        Engine.startFragment(activity, new QrCodeFragment(), args);
        waitFor(() -> shown(activity) instanceof QrCodeFragment && shown(activity).getView() != null);
        // Opened with an empty link, so the explanation element stays invisible.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.come).getVisibility());
        // The first click without camera permission only requests it. The second click, after the
        // grant, starts the scanner and sets REQUEST_CODE to 456.
        activity.findViewById(R.id.qrcode2).performClick();
        assertEquals(7, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.CAMERA);
        activity.findViewById(R.id.qrcode2).performClick();
        assertEquals("com.google.zxing.client.android.SCAN", next(activity).getAction());
        assertEquals(456, MainActivity.REQUEST_CODE);

        // QR2001 is a known coupon. Yes activates it, and No then opens the coupon list, which
        // grows from two entries to three.
        scanned(activity, "QR2001");
        waitFor(() -> popup() != null && "Biscotti".equals(text(popup(), R.id.testoqrcode)));
        assertEquals("0,80 €", text(popup(), R.id.prezzo));
        popup().findViewById(R.id.bt_si).performClick();
        waitFor(() -> "Coupon attivato".equals(text(popup(), R.id.textView27)));
        popup().findViewById(R.id.bt_no).performClick();
        waitFor(() -> shown(activity) instanceof CouponFragment && Costanti.ListaCoupon.size() == 3);
        ListView list = shown(activity).getView().findViewById(R.id.lista_news);
        View qr = list.getAdapter().getView(2, null, list);
        assertEquals("Biscotti", text(qr, R.id.txt_nome));
        // Once the coupon is activated, its Activate control is hidden in the list row.
        assertEquals(View.INVISIBLE, qr.findViewById(R.id.Attiva).getVisibility());
    }

    @Test
    public void unknownCodeShowsNotFoundPopupWhoseButtonsReloadOrScanAgain() {
        loginAs("tok-mario");
        grant(Manifest.permission.CAMERA);
        MainActivity activity = startMain(new Intent());
        // No scan button is clicked in this test, so the expected request code is set directly
        // before the result is delivered.
        MainActivity.setRequestCode(456);
        scanned(activity, "NONESISTE");
        waitFor(() -> popup() != null && text(popup(), R.id.textView27).startsWith("Coupon non trovato"));
        popup().findViewById(R.id.bt_nuovo).performClick();
        assertEquals("com.google.zxing.client.android.SCAN", next(activity).getAction());
        scanned(activity, "NONESISTE");
        // The second scan opens a second dialog, so two dialogs have been shown in total.
        waitFor(() -> ShadowDialog.getShownDialogs().size() == 2);
        popup().findViewById(R.id.bt_no).performClick();
        waitFor(() -> shown(activity) instanceof CouponFragment);
        // A not-found code leaves the coupon list at its two entries.
        assertTrue(Costanti.ListaCoupon.size() == 2);
    }

    @Test
    public void replyWithoutItsWrapperOrNotJsonShowsNoPopup() throws Exception {
        loginAs("tok-mario");
        MainActivity activity = startMain(new Intent());
        for (String body : new String[]{"{\"errore\":\"manutenzione\"}", "<html>Errore del server</html>"}) {
            serverAnswers(body);
            MainActivity.setRequestCode(456);
            scanned(activity, "QR2001");
            answered();
            // Neither body has the expected wrapper, so no dialog opens and the spinner ends
            // hidden.
            assertEquals(null, popup());
            assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
        }
    }
}
