/*
 * Covers the quiz entry, the profile screen and the notification history. The quiz rules open the
 * recipe-of-the-month link when the user has a card; otherwise a dialog leads to the profile
 * editing page with the token. The profile's links open web pages built from the user's data.
 * Logout clears both the shared user and the saved preference. The notification tests check the
 * badge, the history, read marking and the profile picture through shared Costanti state and
 * preferences.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.HomeFragment;
import wiz.mydeco.fragment.ProfiloFragment;
import wiz.mydeco.fragment.QuizFragment;
import wiz.mydeco.fragment.StoricoPushFragment;
import wiz.mydeco.fragment.WebFragment;
import wiz.mydeco.fragment.WebQuizFragment;
import wiz.mydeco.manager.RoundImage;

public class QuizAndProfileTest extends AppTest {

    /**
     * Reads the "callerUrl" argument of the shown fragment. Callers wait for a web fragment first.
     */
    private static String url(MainActivity activity) {
        return shown(activity).getArguments().getString("callerUrl");
    }

    @Test
    public void quizOpensItsPageWithACardOrAsksForOne() throws Exception {
        // The quiz page comes from the recipe of the month's link, so it is set before the quiz
        // opens.
        Costanti.RicettaDelMese = new ArchivioRicetta(new JSONObject().put("link", "https://quiz.example/"));
        loginAs("tok-mario");
        MainActivity activity = startMain(new Intent());
        Engine.startFragment(activity, new QuizFragment(), null);
        waitFor(() -> shown(activity) instanceof QuizFragment && shown(activity).getView() != null);
        activity.findViewById(R.id.txtRegolamento).performClick();
        waitFor(() -> shown(activity) instanceof WebQuizFragment);
        assertEquals("https://quiz.example/", url(activity));

        // This user has no card, so the rules link opens a dialog instead. Its positive button
        // opens the profile editing page with the token.
        loginAs("tok-anna");
        Engine.startFragment(activity, new QuizFragment(), null);
        waitFor(() -> shown(activity) instanceof QuizFragment && shown(activity).getView() != null);
        shown(activity).getView().findViewById(R.id.txtRegolamento).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Carta Essere Decò non presente", dialog.getTitleView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals(Costanti.Url_ModProfilo + "?token=tok-anna", url(activity));
    }

    private MainActivity profile() {
        MainActivity activity = startMain(new Intent());
        Engine.startFragment(activity, new ProfiloFragment(), null);
        waitFor(() -> shown(activity) instanceof ProfiloFragment && shown(activity).getView() != null);
        return activity;
    }

    @Test
    public void profileLinksAndLogout() {
        loginAs("tok-mario");
        MainActivity activity = profile();
        assertEquals("Mario Rossi", ((TextView) activity.findViewById(R.id.nome)).getText().toString());
        assertEquals("Versione : 1.6.1 (105)", ((TextView) activity.findViewById(R.id.version)).getText().toString());
        // Links and expected URLs are paired by index. The support URL carries the user's first
        // name, last name, email (with "@" encoded as %40) and card number.
        int[] links = {R.id.liner_modifica_profilo, R.id.liner_supporto, R.id.textView34};
        String[] urls = {Costanti.Url_ModProfilo + "?token=tok-mario",
                Costanti.Url_ServizioClien + "?nome=Mario&cognome=Rossi&email=mario.rossi%40mail.example&tessera=800123456789",
                Costanti.Url_DeleteAccount + "tok-mario"};
        for (int i = 0; i < links.length; i++) {
            shown(activity).getView().findViewById(links[i]).performClick();
            waitFor(() -> shown(activity) instanceof WebFragment);
            assertEquals(urls[i], url(activity));
            // Each link needs the profile back on screen. Waiting for its view ensures the next
            // findViewById runs on the rebuilt layout.
            activity.onBackPressed();
            waitFor(() -> shown(activity) instanceof ProfiloFragment && shown(activity).getView() != null);
        }
        shown(activity).getView().findViewById(R.id.liner_logout).performClick();
        waitFor(() -> shown(activity) instanceof HomeFragment);
        assertNull(Costanti.UtenteLoggato);
        // Logout leaves an empty string under the key, so the lookup returns "" rather than the
        // null default.
        assertEquals("", Engine.getPrefMan().getString(Costanti.PREFERENCES_USER, null));
    }

    @Test
    public void notificationsBadgeHistoryReadMarkAndPicture() throws Exception {
        loginAs("tok-mario");
        // The server returns two notifications, one of them unread, which gives a badge of 1.
        Engine.getCallManager().getPush(null);
        waitFor(() -> Costanti.ListaPush.size() == 2);
        MainActivity activity = profile();
        assertEquals("1", ((TextView) activity.findViewById(R.id.bt_badge)).getText().toString());
        activity.findViewById(R.id.liner_notifiche).performClick();
        waitFor(() -> shown(activity) instanceof StoricoPushFragment && shown(activity).getView() != null);
        ListView list = shown(activity).getView().findViewById(R.id.lista_news);
        assertEquals("10 Dicembre 2026", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.data)).getText().toString());
        // Tapping the first item and pressing the negative button marks it read. The counter drops
        // to 0 immediately, and the re-fetch confirms the read flag on the first notification.
        list.performItemClick(null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(0, Costanti.CountPushUnRead);
        answered();
        Engine.getCallManager().getPush(null);
        waitFor(() -> Costanti.ListaPush.size() == 2 && Costanti.ListaPush.get(0).isLetta());

        // Storage permission is granted before the picture is picked.
        grant(STORAGE);
        MainActivity again = profile();
        ProfiloFragment fragment = (ProfiloFragment) shown(again);
        again.findViewById(R.id.imageView16).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(again).getNextStartedActivityForResult().intent.getAction());
        // An 8x8 PNG is served for this content URI, so the fragment decodes a real image from the
        // picked data.
        Uri picked = Uri.parse("content://media/external/images/media/5");
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // The result arrives with request code 233. The picture is saved to a file whose path ends
        // in "/7.png", and the path is stored in preferences.
        fragment.onActivityResult(233, Activity.RESULT_OK, new Intent().setData(picked));
        String saved = Engine.getPrefMan().getString(Costanti.PREFERENCES_IMMAGINE_PROF, null);
        assertNotNull(saved);
        assertTrue(saved.endsWith("/7.png"));
        assertTrue(new java.io.File(saved).length() > 0);
        // The picked picture is shown as a RoundImage drawable, and the view is visible.
        assertTrue(((ImageView) again.findViewById(R.id.imageView16)).getDrawable() instanceof RoundImage);
        assertEquals(View.VISIBLE, again.findViewById(R.id.imageView16).getVisibility());

        // A pick that returns neither an image nor a "data" extra keeps the saved picture.
        fragment.onActivityResult(233, Activity.RESULT_OK, new Intent());
        assertEquals(saved, Engine.getPrefMan().getString(Costanti.PREFERENCES_IMMAGINE_PROF, null));
    }

    @Test
    public void notificationAnswersAfterLeavingOrNotJsonOnlyHideTheSpinner() throws Exception {
        loginAs("tok-mario");
        MainActivity activity = profile();
        activity.findViewById(R.id.liner_notifiche).performClick();
        // Leaves before the notifications reply is delivered. answered() then hands it over, and
        // only the spinner hides, without switching to the history screen.
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        answered();
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
        assertFalse(shown(activity) instanceof StoricoPushFragment);

        // Second case: the read-mark reply arrives after the history screen has been left.
        Engine.startFragment(activity, new StoricoPushFragment(), null);
        waitFor(() -> shown(activity) instanceof StoricoPushFragment && shown(activity).getView() != null);
        ((ListView) shown(activity).getView().findViewById(R.id.lista_news)).performItemClick(null, 0, 0);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        answered();
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());

        // A non-JSON body for the notifications request hides the spinner and keeps the profile
        // shown.
        serverAnswers("<html>Errore del server</html>");
        MainActivity again = profile();
        again.findViewById(R.id.liner_notifiche).performClick();
        answered();
        assertEquals(View.GONE, again.findViewById(R.id.spinner).getVisibility());
        assertTrue(shown(again) instanceof ProfiloFragment);
    }
}
