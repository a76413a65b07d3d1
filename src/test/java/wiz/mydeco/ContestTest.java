package wiz.mydeco;

import android.view.View;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bottomSheet.DialogWebView;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.ConcorsoWebFragment;
import wiz.mydeco.fragment.EsitoConcorsoFragment;
import wiz.mydeco.fragment.HomeFragment;
import wiz.mydeco.fragment.InserimentoCodiceConcorsoFragment;

public class ContestTest extends AppTest {

    private MainActivity codeEntry() {
        loginAs("tok-mario");
        Engine.getCallManager().getRicette(null);
        waitFor(() -> Costanti.Concorso != null);
        MainActivity activity = startMain(new Intent());
        // Scanning this store link is what leads to the code-entry fragment awaited next.
        QrCouponTest.scanned(activity, "https://store.example/apps.html");
        waitFor(() -> shown(activity) instanceof InserimentoCodiceConcorsoFragment && shown(activity).getView() != null);
        return activity;
    }

    /**
     * Joins the outcome screen's title and subtitle with a bar, so one assert checks both.
     */
    private static String outcome(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.Titolo)).getText() + "|" + ((TextView) activity.findViewById(R.id.Substring)).getText();
    }

    @Test
    public void typedCodeWinsOnceThenIsAnError() {
        MainActivity activity = codeEntry();
        String video = shadowOf((android.widget.VideoView) activity.findViewById(R.id.videoView)).getVideoURIString();
        // The video URI ends with a raw resource id, turned back into its name to show the contest
        // video is set.
        int played = Integer.parseInt(android.net.Uri.parse(video).getLastPathSegment());
        assertEquals("raw/video_concorso", activity.getResources().getResourceName(played).split(":")[1]);
        int dialogs = ShadowDialog.getShownDialogs().size();
        // With the code field empty, a play opens no dialog.
        activity.findViewById(R.id.txt_gioca).performClick();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        ((EditText) activity.findViewById(R.id.DataOra)).setText("WIN123");
        activity.findViewById(R.id.txt_gioca).performClick();
        waitFor(() -> shown(activity) instanceof EsitoConcorsoFragment && shown(activity).getView() != null);
        assertEquals("COMPLIMENTI HAI VINTO|Buono spesa da 10 €", outcome(activity));
        activity.findViewById(R.id.txt_ritenta).performClick();
        waitFor(() -> shown(activity) instanceof InserimentoCodiceConcorsoFragment && shown(activity).getView() != null);
        ((EditText) activity.findViewById(R.id.DataOra)).setText("WIN123");
        activity.findViewById(R.id.txt_gioca).performClick();
        // The same code a second time gives the already-played error dialog.
        waitFor(() -> "Attenzione|Codice già giocato".equals(lastDialog()));
    }

    @Test
    public void scannedCodesShowLossOrError() {
        MainActivity activity = codeEntry();
        activity.findViewById(R.id.txt_gioca2).performClick();
        // Scanning first asks for the camera with request code 9; once granted, the result handler
        // starts the ZXing scan intent and the scan request code becomes 789.
        assertEquals(9, shadowOf(activity).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("com.google.zxing.client.android.SCAN", next(activity).getAction());
        assertEquals(789, MainActivity.REQUEST_CODE);

        QrCouponTest.scanned(activity, "LOSE99");
        waitFor(() -> shown(activity) instanceof EsitoConcorsoFragment && shown(activity).getView() != null);
        // A losing code gives an empty title and the try-again text.
        assertEquals("|Ci dispiace ma non sei stato fortunato! Ritenta con un nuovo codice gioco", outcome(activity));
        activity.findViewById(R.id.txt_annulla).performClick();
        waitFor(() -> shown(activity) instanceof HomeFragment);

        // An invalid code shows a warning dialog and returns to code entry.
        QrCouponTest.scanned(activity, "BOGUS");
        waitFor(() -> "Attenzione|Codice non valido".equals(lastDialog()));
        waitFor(() -> shown(activity) instanceof InserimentoCodiceConcorsoFragment);
    }

    @Test
    public void contestPageLinksAndScannedContestLinks() {
        MainActivity activity = codeEntry();
        MainActivity page = startMain(new Intent().putExtra("caller", "concorso"));
        waitFor(() -> shown(page) instanceof ConcorsoWebFragment && shown(page).getView() != null);
        WebView web = (WebView) ((ViewGroup) page.findViewById(R.id.web)).getChildAt(0);
        // The page URL is Concorso.getTempo() with an empty c parameter and the user's token.
        assertEquals(Costanti.Concorso.getTempo() + "?c=&token=tok-mario", shadowOf(web).getLastLoadedUrl());

        // Without camera permission the fotocamera link asks for it with request code 6; after the
        // grant, the same link sets the scan request code to 111.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mydeco://fotocamera");
        assertEquals(6, shadowOf(page).getLastRequestedPermission().requestCode);
        grant(Manifest.permission.CAMERA);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mydeco://fotocamera");
        assertEquals(111, MainActivity.REQUEST_CODE);
        // A scanned contest URL reopens the page with the token appended.
        QrCouponTest.scanned(page, "https://contest.example/play?c=9");
        waitFor(() -> shown(page) instanceof ConcorsoWebFragment && shown(page).getArguments().getString("callerUrl").startsWith("https://contest"));
        assertEquals("https://contest.example/play?c=9&token=tok-mario", shown(page).getArguments().getString("callerUrl"));

        WebView second = (WebView) ((ViewGroup) shown(page).getView().findViewById(R.id.web)).getChildAt(0);
        // comefunziona opens the bottom sheet tagged LocaleDialog on the contest link, and chiudi
        // goes back to the home screen.
        shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, "mydeco://comefunziona");
        waitFor(() -> page.getSupportFragmentManager().findFragmentByTag("LocaleDialog") != null);
        DialogWebView sheet = (DialogWebView) page.getSupportFragmentManager().findFragmentByTag("LocaleDialog");
        assertEquals(Costanti.Concorso.getLink(), sheet.getUrlCaller());
        assertNotNull(sheet.getDialog());
        sheet.dismiss();
        shadowOf(second).getWebViewClient().shouldOverrideUrlLoading(second, "mydeco://chiudi");
        waitFor(() -> shown(page) instanceof HomeFragment);

        // The earlier flow left 111 in place; resetting to the ZXing default makes the next scan a
        // plain QR scan, which rejects qualcosa with a toast and stays on home.
        MainActivity.setRequestCode(IntentIntegrator.REQUEST_CODE);
        QrCouponTest.scanned(page, "qualcosa");
        assertEquals("QrCode non valido", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(page) instanceof HomeFragment);
    }

    @Test
    public void playWaitsWithoutBlockingAndAFailedOrBrokenAnswerGivesTheInputBack() throws Exception {
        MainActivity activity = codeEntry();
        // Requests still pending from codeEntry finish before the server is swapped, so none of
        // them meets the failing one.
        answered();
        // null leaves nothing listening on the port; the HTML body answers with status 200 but no
        // usable data.
        for (String body : new String[]{null, "<html>Errore del server</html>"}) {
            serverAnswers(body);
            ((EditText) activity.findViewById(R.id.DataOra)).setText("ABC123");
            long start = System.nanoTime();
            activity.findViewById(R.id.txt_gioca).performClick();
            // The click must return within a second, so the play request cannot run on the main
            // thread.
            assertTrue(System.nanoTime() - start < 1_000_000_000L);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.rl_spinner).getVisibility());
            // Once the request fails the spinner hides and the code field and play button come
            // back.
            waitFor(() -> activity.findViewById(R.id.rl_spinner).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.txt_gioca).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.DataOra).getVisibility());
        }
    }
}
