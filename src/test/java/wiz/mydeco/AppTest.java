package wiz.mydeco;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.android.volley.RequestQueue;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.Singleton;

/** Runs each test against a fresh stub server and a clean app state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;
    /** Stands in the stub server's place while a test has it answer wrongly. */
    private com.sun.net.httpserver.HttpServer broken;
    /** Requests the app has queued whose answers are not yet delivered. */
    private static java.util.concurrent.atomic.AtomicInteger unanswered;
    /** AsyncTasks whose background part is still running. */
    private final java.util.concurrent.atomic.AtomicInteger running = new java.util.concurrent.atomic.AtomicInteger();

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
        Costanti.UrlConcorsoScanned = "";
        Costanti.CountPushUnRead = 0;
        Costanti.ListaBox.clear();
        Costanti.ListaSpesa.clear();
        Costanti.listaNews.clear();
        Costanti.ListaPush.clear();
        Costanti.ListaRicetta.clear();
        Costanti.ListaCoupon = new ArrayList<>();
        MainActivity.setRequestCode(IntentIntegrator.REQUEST_CODE);
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            running.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    running.decrementAndGet();
                }
            });
        });
        java.util.concurrent.atomic.AtomicInteger count = new java.util.concurrent.atomic.AtomicInteger();
        unanswered = count;
        java.lang.reflect.Field queue = Singleton.class.getDeclaredField("requestQueue");
        queue.setAccessible(true);
        ((RequestQueue) queue.get(Singleton.getInstance(RuntimeEnvironment.getApplication()))).addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) count.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) count.decrementAndGet();
        });
    }

    /** Ends a test only when the answers and background work it started are in, so none lands in the next test. */
    @After
    public void stopServer() {
        waitFor(() -> unanswered.get() == 0 && running.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
        if (broken != null) broken.stop(0);
    }

    /**
     * Stops the stub server. Given a body, every request on its port gets that body with status
     * 200, as from a back end in trouble; given null, nothing answers.
     */
    protected void serverAnswers(String body) throws java.io.IOException {
        server.stop();
        if (broken != null) broken.stop(0);
        broken = null;
        if (body == null) return;
        broken = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", Integer.getInteger("stub.port")), 0);
        broken.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(java.nio.charset.StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        broken.start();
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

    /** Lets the main looper run until every request the app has sent has had its answer delivered. */
    protected static void answered() {
        waitFor(() -> unanswered.get() == 0);
    }

    /** Logs in a user of the stub data through the server, as LoginActivity does. */
    protected static void loginAs(String token) {
        // A profile refresh sent earlier for another user must not answer after this one.
        answered();
        Engine.getCallManager().AggiornaProfilo(token);
        waitFor(() -> Costanti.UtenteLoggato != null && token.equals(Costanti.UtenteLoggato.getToken()));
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
