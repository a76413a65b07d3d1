/*
 * Follows the app's start-up from SplashIntermediateActivity against the stub server. It covers
 * data loading into Costanti, the choice between the tutorial and the main screen, the update
 * check set by the stub data, the fallback to boxes saved in preferences when the server answers
 * badly, and the storage permission question. Start-ups within one test share the static Costanti
 * lists, so counts add up across them unless the test clears them.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.shadows.ShadowDialog;
import stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.SplashIntermediateActivity;
import wiz.mydeco.activity.TutorialActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class StartTest extends AppTest {

    @Test
    public void firstStartLoadsDataAndOpensTutorialThenMainScreen() {
        grant(STORAGE);
        ActivityController<SplashIntermediateActivity> splash = Robolectric.buildActivity(SplashIntermediateActivity.class).setup();
        // Waits for the three boxes and the contest to load before reading which activity the
        // splash started; on a first start that is the tutorial.
        waitFor(() -> Costanti.ListaBox.size() == 3 && Costanti.Concorso != null);
        Intent intent = next(splash.get());
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(Costanti.RicettaDelMese);

        // A second start, as from a contest link, adds three more boxes to the three already held
        // (hence 6). It skips the tutorial and passes the caller extra on to MainActivity.
        Intent again = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://contest.example/gioca?c=1")).putExtra("caller", "ext_concorso");
        ActivityController<SplashIntermediateActivity> second = Robolectric.buildActivity(SplashIntermediateActivity.class, again).setup();
        waitFor(() -> Costanti.ListaBox.size() == 6);
        intent = next(second.get());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ext_concorso", intent.getStringExtra("caller"));
        loginAs("tok-mario");
        // The link's URL reaches the shown fragment with the user's token appended. As the URL
        // already has a query, the token joins with &, so ?c=1 becomes ?c=1&token=tok-mario.
        assertEquals("https://contest.example/gioca?c=1&token=tok-mario", shown(startMain(intent)).getArguments().getString("callerUrl"));
    }

    /**
     * Restarts the stub server on the same port with a copy of its data in which this app's entry
     * has the given version code and mandatory flag. It then grants only the listed permissions
     * and starts the splash. String.replace changes nothing if the quoted text differs from the
     * data file by even a space, and the start then sees the file's own version.
     */
    private SplashIntermediateActivity startWithVersion(String versionCode, boolean mandatory, String... granted) throws Exception {
        server.stop();
        Path data = Files.createTempFile("data", ".json");
        Files.write(data, new String(Files.readAllBytes(Paths.get(System.getProperty("stub.data"))), StandardCharsets.UTF_8)
                .replace("\"wiz.mydeco.test\", \"versionCode\": \"105\", \"obbligatorio\": false",
                        "\"wiz.mydeco.test\", \"versionCode\": \"" + versionCode + "\", \"obbligatorio\": " + mandatory)
                .getBytes(StandardCharsets.UTF_8));
        server = new StubServer(Integer.getInteger("stub.port"), data.toString());
        grant(granted);
        return Robolectric.buildActivity(SplashIntermediateActivity.class).setup().get();
    }

    @Test
    public void mandatoryNewerVersionStopsStartUpAtTheUpdateDialog() throws Exception {
        // Version 200 is above the file's 105 and is mandatory, so start-up halts at the update
        // dialog. Its button opens the store page, and no boxes are loaded.
        SplashIntermediateActivity splash = startWithVersion("200", true, STORAGE);
        waitFor(() -> lastDialog() != null);
        assertEquals("Aggiornamento richiesto|E' disponibile una nuova versione dell'applicazione", lastDialog());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("market://details?id=wiz.mydeco.test", next(splash).getDataString());
        answered();
        assertTrue(Costanti.ListaBox.isEmpty());

        // The same newer version without the mandatory flag lets start-up go on and load the
        // boxes.
        startWithVersion("200", false, STORAGE);
        waitFor(() -> Costanti.ListaBox.size() == 3);
    }

    @Test
    public void mandatoryUpdateStopsStartUpAfterTheStorageQuestionToo() throws Exception {
        // With no permission granted, the splash asks for storage first, and a refusal still leads
        // to the update dialog.
        SplashIntermediateActivity splash = startWithVersion("200", true);
        splash.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> lastDialog() != null);
        assertEquals("Aggiornamento richiesto|E' disponibile una nuova versione dell'applicazione", lastDialog());
        answered();
        assertTrue(Costanti.ListaBox.isEmpty());
    }

    @Test
    public void brokenOrAbsentServerStartsWithTheSavedBoxes() throws Exception {
        grant(STORAGE);
        SplashIntermediateActivity first = Robolectric.buildActivity(SplashIntermediateActivity.class).setup().get();
        waitFor(() -> Costanti.ListaBox.size() == 3);
        answered();
        assertEquals(TutorialActivity.class.getName(), next(first).getComponent().getClassName());
        // These are the boxes the first start saved under PREF_Box; each bad answer below must
        // leave them unchanged.
        String saved = Engine.getPrefMan().getString("PREF_Box", "");
        for (String body : new String[]{"<html>Errore del server</html>", "{\"errore\":\"manutenzione\"}", null}) {
            // Clearing the held boxes means the three counted afterwards come from the saved ones,
            // not from memory.
            Costanti.ListaBox.clear();
            serverAnswers(body);
            SplashIntermediateActivity splash = Robolectric.buildActivity(SplashIntermediateActivity.class).setup().get();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            // After the first start the splash goes to MainActivity rather than the tutorial, even
            // when the server answer is unusable.
            assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
            assertEquals(3, Costanti.ListaBox.size());
            assertEquals(saved, Engine.getPrefMan().getString("PREF_Box", ""));
        }
    }

    @Test
    public void storagePermissionAnswerContinuesStartUp() {
        SplashIntermediateActivity splash = Robolectric.buildActivity(SplashIntermediateActivity.class).setup().get();
        // Without a grant the splash requests storage with request code 2, the code the answer
        // must carry.
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestCode);
        splash.onRequestPermissionsResult(2, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        waitFor(() -> Costanti.ListaBox.size() == 3);
        waitFor(() -> TutorialActivity.class.getName().equals(next(splash).getComponent().getClassName()));
    }
}
