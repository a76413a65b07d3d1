/*
 * Restores saved settings into the app's preferences before anything starts, so the splash reads
 * them. It then lets the splash pick the next activity and builds that activity from the splash's
 * own intent. Finally it reports that screen and its picture, and writes every preference back
 * last, so whatever the run changed is there for the next one.
 */
package wiz.mydeco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.SplashIntermediateActivity;
import wiz.mydeco.engine.Costanti;

/**
 * The start command (see README): launches the app from its launcher activity against the stub
 * server, follows it to the screen it reaches, prints that screen and saves a picture of it. The
 * app's saved settings are kept in target/start/ between runs, as a device keeps them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        Path dir = Paths.get("target", "start");
        Files.createDirectories(dir);
        Path saved = dir.resolve("preferences.json");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences(Costanti.PREFERENCES_MANAGER, Context.MODE_PRIVATE);
        // Restored values come back only as booleans or strings: any other JSON value, a number
        // included, is put back in its string form.
        if (Files.exists(saved)) {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(saved), StandardCharsets.UTF_8));
            SharedPreferences.Editor editor = prefs.edit();
            for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = json.get(key);
                if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
                else editor.putString(key, value.toString());
            }
            editor.commit();
        }
        // Storage is granted up front, so the start is not held at the storage permission request
        // that the splash makes without it (see StartTest).
        grant(STORAGE);
        Activity splash = Robolectric.buildActivity(SplashIntermediateActivity.class).setup().get();
        // The next screen differs between runs (the tutorial on a first start, the main screen
        // later). Its class is therefore taken from the intent the splash started and built with
        // that same intent.
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent intent = next(splash);
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // Idling the main looper runs what the new activity posted during setup before its screen
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        if (screen instanceof MainActivity) waitFor(() -> shown((MainActivity) screen) != null && shown((MainActivity) screen).getView() != null);
        answered();

        // Gives - when the screen is not a FragmentActivity or has no frameContent container.
        String fragment = screen instanceof FragmentActivity && screen.findViewById(R.id.frameContent) != null
                ? ((FragmentActivity) screen).getSupportFragmentManager().findFragmentById(R.id.frameContent).getClass().getSimpleName() : "-";
        System.out.println("SCREEN activity=" + screen.getClass().getSimpleName() + " fragment=" + fragment);
        if (screen instanceof MainActivity) {
            // Only MainActivity has these three text views, so they are printed only there.
            for (int id : new int[]{R.id.textView, R.id.textView22, R.id.textView3}) {
                System.out.println("SCREEN box: " + ((android.widget.TextView) screen.findViewById(id)).getText());
            }
        }

        View root = screen.getWindow().getDecorView();
        // The picture takes the decor view's laid-out size. NATIVE graphics mode makes Robolectric
        // really paint pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(dir.resolve("screen.png").toFile())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("SCREEN picture: " + dir.resolve("screen.png").toAbsolutePath());

        // All preferences are written back whatever their type, so the next run starts from what
        // this run left.
        JSONObject json = new JSONObject();
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) json.put(e.getKey(), e.getValue());
        Files.write(saved, json.toString().getBytes(StandardCharsets.UTF_8));
    }
}
