/*
 * Checks that the tutorial's pager has three pages and that the buttons on the last one lead to
 * MainActivity, to LoginActivity with caller Home, or to WebActivity on the registration URL.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.TutorialActivity;
import wiz.mydeco.activity.WebActivity;
import wiz.mydeco.engine.Costanti;

public class TutorialTest extends AppTest {

    @Test
    public void threePagesWhoseLastSkipsLogsInOrRegisters() {
        TutorialActivity activity = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        // Selecting the last page and idling the main looper lets that page's fragment build its
        // view before its buttons are clicked.
        pager.setCurrentItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View last = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView();

        last.findViewById(R.id.salta).performClick();
        assertEquals(MainActivity.class.getName(), next(activity).getComponent().getClassName());
        last.findViewById(R.id.accedi).performClick();
        Intent login = next(activity);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("Home", login.getStringExtra("caller"));
        last.findViewById(R.id.registrati).performClick();
        Intent web = next(activity);
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(Costanti.Url_Registrazione, web.getStringExtra("url"));
    }
}
