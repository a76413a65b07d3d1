package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.SplashIntermediateActivity;
import wiz.mydeco.activity.TutorialActivity;
import wiz.mydeco.engine.Costanti;

public class StartTest extends AppTest {

    @Test
    public void firstStartLoadsDataAndOpensTutorialThenMainScreen() {
        grant(STORAGE);
        ActivityController<SplashIntermediateActivity> splash = Robolectric.buildActivity(SplashIntermediateActivity.class).setup();
        waitFor(() -> Costanti.ListaBox.size() == 3 && Costanti.Concorso != null);
        Intent intent = next(splash.get());
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        assertNotNull(Costanti.RicettaDelMese);

        Intent again = new Intent().putExtra("caller", "ext_concorso");
        ActivityController<SplashIntermediateActivity> second = Robolectric.buildActivity(SplashIntermediateActivity.class, again).setup();
        waitFor(() -> Costanti.ListaBox.size() == 6);
        intent = next(second.get());
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("ext_concorso", intent.getStringExtra("caller"));
    }
}
