/*
 * Exercises the login screen: it fills the username and password fields, taps login and checks the
 * stored user, the dialogs for refused attempts and the activity started next, including a caller
 * extra passed on to the next screen. Registration, password recovery and skip are checked as
 * links to their screens.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.WebActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class LoginTest extends AppTest {

    private LoginActivity login(Intent intent, String user, String password) {
        // A fresh LoginActivity per attempt gives each call its own intent and field values.
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edt_username)).setText(user);
        ((EditText) activity.findViewById(R.id.edt_pass)).setText(password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    @Test
    public void goodLoginSavesUserFetchesListsAndOpensMainScreen() {
        // Started without extras, as HomeFragment's QR, card and quiz branches do.
        LoginActivity activity = login(new Intent(), "mario.rossi", "deco2024");
        // After a good login the shopping list is fetched too; the test waits for its two entries
        // before checking the token and saved user.
        waitFor(() -> Costanti.ListaSpesa.size() == 2);
        assertEquals("tok-mario", Costanti.UtenteLoggato.getToken());
        assertTrue(Engine.getPrefMan().getString(Costanti.PREFERENCES_USER, "").contains("tok-mario"));
        // Without a caller extra the login ends by starting MainActivity.
        Intent main = next(activity);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        activity = login(new Intent().putExtra("caller", "carta"), "mario.rossi", "deco2024");
        // activity is reassigned, so the lambda below needs this effectively final copy.
        LoginActivity started = activity;
        // peekNextStartedActivity leaves the intent queued, so next can still take it once it
        // exists.
        waitFor(() -> shadowOfNext(started) != null);
        assertEquals("carta", next(started).getStringExtra("caller"));
    }

    private static Intent shadowOfNext(LoginActivity activity) {
        return org.robolectric.Shadows.shadowOf(activity).peekNextStartedActivity();
    }

    @Test
    public void missingUsernameAndWrongPasswordAreRefused() {
        login(new Intent(), "", "x");
        // The dialog is checked without waiting, so a missing username is refused before any
        // request is made.
        assertEquals("Login fallito|username e/o password mancanti", lastDialog());

        login(new Intent(), "mario.rossi", "sbagliata");
        // The server's refusal uses "Fallito" with a capital F, unlike the local check, and no
        // user is stored.
        waitFor(() -> lastDialog().startsWith("Login Fallito"));
        assertNull(Costanti.UtenteLoggato);
    }

    @Test
    public void errorReplyFailsTheLoginAndABodyThatIsNotJsonEndsIt() throws Exception {
        // A JSON reply carrying an errore key also fails the login.
        serverAnswers("{\"errore\":\"servizio non disponibile\"}");
        login(new Intent(), "mario.rossi", "deco2024");
        // lastDialog is checked for null first because no dialog may exist until the reply is
        // handled.
        waitFor(() -> lastDialog() != null && lastDialog().startsWith("Login Fallito"));

        serverAnswers("<html>Errore del server</html>");
        LoginActivity activity = login(new Intent(), "mario.rossi", "deco2024");
        answered();
        // An HTML body ends the attempt with the spinner hidden and no user stored.
        assertEquals(android.view.View.GONE, activity.findViewById(R.id.spinner).getVisibility());
        assertNull(Costanti.UtenteLoggato);
    }

    @Test
    public void registerRecoverAndSkipOpenTheirScreens() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registration and password recovery open WebActivity with their own URL extra; skip goes
        // straight to MainActivity.
        activity.findViewById(R.id.registrazione).performClick();
        Intent web = next(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Costanti.Url_Registrazione, web.getStringExtra("url"));
        activity.findViewById(R.id.rec_pass).performClick();
        assertEquals(Costanti.Url_RecupPassword, next(activity).getStringExtra("url"));
        activity.findViewById(R.id.salta).performClick();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
    }
}
