package wiz.mydeco;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

/** Runs each test against a fresh stub server and a clean app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = new StubServer(Integer.getInteger("stub.port"), System.getProperty("stub.data"));
        Costanti.UtenteLoggato = null;
        Costanti.PuntoVenditaPreferito = null;
        Costanti.RicettaDelMese = null;
        Costanti.Concorso = null;
        Costanti.Prodotti_a_Marchio = null;
        Costanti.PushIsOpened = false;
        Costanti.UrlPushPop = "";
        Costanti.CountPushUnRead = 0;
        Costanti.ListaBox.clear();
        Costanti.ListaSpesa.clear();
        Costanti.listaNews.clear();
        Costanti.ListaPush.clear();
        Costanti.ListaRicetta.clear();
        Costanti.ListaCoupon = new ArrayList<>();
        MainActivity.setRequestCode(49374);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the main looper run until the condition holds, as server answers arrive. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not reached");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    protected static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /** Logs in a user of the stub data through the server, as LoginActivity does. */
    protected static void loginAs(String token) {
        // A profile refresh the app sent earlier for another user may still answer: ask again then.
        BooleanSupplier loggedIn = () -> Costanti.UtenteLoggato != null && token.equals(Costanti.UtenteLoggato.getToken());
        for (int attempt = 0; attempt < 5; attempt++) {
            Engine.getCallManager().AggiornaProfilo(token);
            waitFor(loggedIn);
            long settle = System.currentTimeMillis() + 300;
            while (System.currentTimeMillis() < settle) shadowOf(Looper.getMainLooper()).idle();
            if (loggedIn.getAsBoolean()) return;
        }
        throw new AssertionError("not logged in as " + token);
    }

    protected static MainActivity startMain(Intent intent) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    protected static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    protected static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContent);
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Title and text of the dialog shown last (a MaterialDialog or a platform AlertDialog). */
    protected static String lastDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (dialog instanceof com.afollestad.materialdialogs.MaterialDialog) {
            com.afollestad.materialdialogs.MaterialDialog m = (com.afollestad.materialdialogs.MaterialDialog) dialog;
            return m.getTitleView().getText() + "|" + (m.getContentView() == null ? "" : m.getContentView().getText());
        }
        return dialog == null ? null : String.valueOf(shadowOf((android.app.AlertDialog) dialog).getMessage());
    }

    protected static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
}
