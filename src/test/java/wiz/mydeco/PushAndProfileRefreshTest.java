/*
 * Checks the behaviour around push notifications and the saved profile. An opened notification
 * sets a shared flag, and the next MainActivity shows its popup a single time. The link button is
 * visible only when the payload has a destination URL. The splash activity reloads a saved user
 * from preferences and refreshes points and notifications from the server, while an unknown token
 * logs the user out. An error reply or a non-JSON body leaves the logged user unchanged.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.SplashIntermediateActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class PushAndProfileRefreshTest extends AppTest {

    @Test
    public void openedPushShowsItsPopupOnceWithTheLinkButtonOnlyForALink() throws Exception {
        OneSignal.notificationOpened(new OSNotification("Offerte", "Sconti del weekend",
                new JSONObject().put("url_destinazione", "http://test.market.example/web/offerte.aspx")));
        // The flag is set before any activity exists, so the popup is shown by the next
        // MainActivity start.
        assertTrue(Costanti.PushIsOpened);
        MainActivity activity = startMain(new Intent());
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sconti del weekend", String.valueOf(org.robolectric.Shadows.shadowOf(popup).getMessage()));
        assertEquals("Offerte", String.valueOf(org.robolectric.Shadows.shadowOf(popup).getTitle()));
        popup.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs pending main-looper work, so the activity started by the button is recorded before
        // next() reads it.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("http://test.market.example/web/offerte.aspx", next(activity).getDataString());

        startMain(new Intent());
        // The second start opens no new dialog, so the latest alert is still the first popup.
        assertSame(popup, ShadowAlertDialog.getLatestAlertDialog());

        // This payload has no url_destinazione, so the positive button must not be visible.
        OneSignal.notificationOpened(new OSNotification("Avviso", "Chiusura", new JSONObject()));
        startMain(new Intent());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).getVisibility() != android.view.View.VISIBLE);
    }

    @Test
    public void savedUserIsRefreshedFromTheServerOrLoggedOut() {
        grant(STORAGE);
        // The saved user holds 1 point, and the refresh is expected to replace it with the
        // server's 350.
        Engine.getPrefMan().saveString(Costanti.PREFERENCES_USER,
                "{\"Id\":7,\"token\":\"tok-mario\",\"nome\":\"Mario\",\"punti\":\"1\",\"tessera\":\"800123456789\",\"pv\":\"12\"}");
        Robolectric.buildActivity(SplashIntermediateActivity.class).setup();
        waitFor(() -> Costanti.UtenteLoggato != null && "350".equals(Costanti.UtenteLoggato.getPuntiCartaDeco()));
        waitFor(() -> Costanti.ListaPush.size() == 2);
        assertEquals(1, Costanti.CountPushUnRead);

        // A token the server does not know ends with the shared user cleared.
        Engine.getCallManager().AggiornaProfilo("tok-unknown");
        waitFor(() -> Costanti.UtenteLoggato == null);
        assertNull(Costanti.UtenteLoggato);
    }

    @Test
    public void errorReplyOrBodyThatIsNotJsonKeepsTheUser() throws Exception {
        loginAs("tok-mario");
        // Both bodies answer the same profile refresh, and the token must survive each one.
        for (String body : new String[]{"{\"errore\":\"manutenzione\"}", "<html>Errore del server</html>"}) {
            serverAnswers(body);
            Engine.getCallManager().AggiornaProfilo("tok-mario");
            answered();
            assertEquals("tok-mario", Costanti.UtenteLoggato.getToken());
        }
    }
}
