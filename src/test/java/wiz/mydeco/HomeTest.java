/*
 * Drives the home screen: the splash loads boxes and the contest into Costanti, MainActivity then
 * shows HomeFragment, and the tests tap its boxes, focus pager, recipe or contest image and
 * personal links, checking which fragment, web URL or started intent each tap leads to. Logging in
 * changes most routes, and several tests replace Costanti values and start a fresh MainActivity so
 * the home view is built from them.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.SplashIntermediateActivity;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.bean.Box;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.CartaVantaggiFragment;
import wiz.mydeco.fragment.ConcorsoWebFragment;
import wiz.mydeco.fragment.CouponFragment;
import wiz.mydeco.fragment.HomeFragment;
import wiz.mydeco.fragment.ListaDellaSpesaFragment;
import wiz.mydeco.fragment.MultiFocusNewsDetailsFragment;
import wiz.mydeco.fragment.NessunaCartaVantaggiFragment;
import wiz.mydeco.fragment.NewsFragment;
import wiz.mydeco.fragment.PAMFragment;
import wiz.mydeco.fragment.ProfiloFragment;
import wiz.mydeco.fragment.QrCodeFragment;
import wiz.mydeco.fragment.QuizFragment;
import wiz.mydeco.fragment.WebFragment;

public class HomeTest extends AppTest {

    /**
     * Grants storage, sets the first-run flag to false and runs the splash until three boxes and
     * the contest are stored, so MainActivity starts with its data; it returns once the focus
     * pager has an adapter.
     */
    private MainActivity home() {
        grant(STORAGE);
        Engine.getPrefMan().saveBoolean("ISFIRST_DECO", false);
        Robolectric.buildActivity(SplashIntermediateActivity.class).setup();
        waitFor(() -> Costanti.ListaBox.size() == 3 && Costanti.Concorso != null);
        MainActivity activity = startMain(new Intent());
        waitFor(() -> ((ViewPager) activity.findViewById(R.id.vpFocus2)).getAdapter() != null);
        return activity;
    }

    /**
     * Builds a box from its TAG, DESCRIZIONE and url keys, with the description derived from the
     * tag.
     */
    private static Box box(String tag, String url) throws Exception {
        return new Box(new JSONObject().put("TAG", tag).put("DESCRIZIONE", "Box " + tag).put("url", url));
    }

    @Test
    public void boxesPagerAndTheirTaps() {
        MainActivity activity = home();
        assertEquals("Punti vendita", ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        assertEquals("Lista della spesa", ((TextView) activity.findViewById(R.id.textView22)).getText().toString());
        assertEquals("Sconti e coupon", ((TextView) activity.findViewById(R.id.textView3)).getText().toString());
        // The image slot must have a drawable set, not just a label.
        assertNotNull(((ImageView) activity.findViewById(R.id.imageView322)).getDrawable());

        ViewPager pager = activity.findViewById(R.id.vpFocus2);
        // Two focus pages are loaded; tapping the focus image opens the detail screen titled after
        // the current one.
        assertEquals(2, pager.getAdapter().getCount());
        activity.findViewById(R.id.imgFocus).performClick();
        waitFor(() -> shown(activity) instanceof MultiFocusNewsDetailsFragment);
        assertEquals("Nuovo volantino", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        // The wait also requires the view, since the taps that follow need the home view recreated
        // after going back.
        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);

        activity.findViewById(R.id.puntoVendita).performClick();
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals(Costanti.Url_PuntiVendEXT, shown(activity).getArguments().getString("callerUrl"));

        // The third box is removed before going back so the rebuilt home view has no box for the
        // news slot; tapping it then shows the download error toast instead of opening a screen.
        Costanti.ListaBox.remove(2);
        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
        activity.findViewById(R.id.NewsEventi).performClick();
        assertEquals("Errore nel download dei dati", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachBoxTagDoesItsAction() throws Exception {
        MainActivity activity = home();
        HomeFragment fragment = (HomeFragment) shown(activity);
        // Logged out, these tags start another activity: LS carries caller "Home", SC carries
        // "coupon", and QR and AF carry no caller at all.
        String[][] loggedOut = {{"LS", "Home"}, {"QR", null}, {"SC", "coupon"}, {"AF", null}};
        for (String[] tag : loggedOut) {
            fragment.OnclickButton(box(tag[0], ""));
            assertEquals(tag[1], next(activity).getStringExtra("caller"));
        }
        // PR and SO open a WebFragment on the box URL; the services page is recognised by its
        // title argument.
        fragment.OnclickButton(box("PR", "http://test.market.example/web/promo.aspx"));
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals("http://test.market.example/web/promo.aspx", shown(activity).getArguments().getString("callerUrl"));
        fragment.OnclickButton(box("SO", "http://test.market.example/web/servizi.aspx"));
        waitFor(() -> "Servizi Online".equals(shown(activity).getArguments().getString("title")));
        // NE and PM need no login and open their fragments directly.
        fragment.OnclickButton(box("NE", ""));
        waitFor(() -> shown(activity) instanceof NewsFragment);
        fragment.OnclickButton(box("PM", ""));
        waitFor(() -> shown(activity) instanceof PAMFragment);

        loginAs("tok-mario");
        // Logged in, the same four tags open their screens in place instead of starting another
        // activity.
        Object[][] loggedIn = {{"LS", ListaDellaSpesaFragment.class}, {"QR", QrCodeFragment.class},
                {"SC", CouponFragment.class}, {"AF", CartaVantaggiFragment.class}};
        for (Object[] tag : loggedIn) {
            fragment.OnclickButton(box((String) tag[0], ""));
            // The lambda may read tag because each loop pass declares a new effectively final
            // variable.
            waitFor(() -> ((Class<?>) tag[1]).isInstance(shown(activity)));
        }
        loginAs("tok-anna");
        // For tok-anna the card tag opens the no-card fragment, so the choice depends on the
        // user's data.
        fragment.OnclickButton(box("AF", ""));
        waitFor(() -> shown(activity) instanceof NessunaCartaVantaggiFragment);
    }

    @Test
    public void contestOrRecipeImageAndPersonalLinks() throws Exception {
        MainActivity activity = home();
        // Logged out, the contest image, personal area and contacts each start an activity with
        // their own caller extra.
        activity.findViewById(R.id.imgRicetta).performClick();
        assertEquals("concorso", next(activity).getStringExtra("caller"));
        activity.findViewById(R.id.areapersonale).performClick();
        assertEquals("Home", next(activity).getStringExtra("caller"));
        activity.findViewById(R.id.contatti).performClick();
        assertEquals("servizio", next(activity).getStringExtra("caller"));

        loginAs("tok-mario");
        activity.findViewById(R.id.imgRicetta).performClick();
        waitFor(() -> shown(activity) instanceof ConcorsoWebFragment);
        // The contest URL appends an empty c parameter and the user's token to the contest's
        // getTempo value.
        assertEquals(Costanti.Concorso.getTempo() + "?c=&token=tok-mario", shown(activity).getArguments().getString("callerUrl"));

        // With no contest the image falls back to the recipe of the month; a new MainActivity is
        // started each time so its home view reads the replaced values.
        Costanti.Concorso = null;
        Costanti.RicettaDelMese = new ArchivioRicetta(new JSONObject().put("title", "Quiz").put("link", "https://quiz.example/"));
        MainActivity quiz = startMain(new Intent());
        assertEquals("Quiz", ((TextView) quiz.findViewById(R.id.SubTitle_Ricetta)).getText().toString());
        // This link opens QuizFragment, whereas the recipe link below opens a WebFragment on the
        // link itself.
        quiz.findViewById(R.id.imgRicetta).performClick();
        waitFor(() -> shown(quiz) instanceof QuizFragment);

        Costanti.RicettaDelMese = new ArchivioRicetta(new JSONObject().put("title", "Parmigiana").put("link", "http://test.market.example/web/r.aspx"));
        MainActivity recipe = startMain(new Intent());
        recipe.findViewById(R.id.imgRicetta).performClick();
        waitFor(() -> shown(recipe) instanceof WebFragment);
        assertEquals("http://test.market.example/web/r.aspx", shown(recipe).getArguments().getString("callerUrl"));

        MainActivity profile = startMain(new Intent());
        profile.findViewById(R.id.areapersonale).performClick();
        waitFor(() -> shown(profile) instanceof ProfiloFragment);
        MainActivity contact = startMain(new Intent());
        contact.findViewById(R.id.contatti).performClick();
        waitFor(() -> shown(contact) instanceof WebFragment);
        // Contacts open a WebFragment whose URL starts with the customer service address and the
        // user's first name.
        assertTrue(shown(contact).getArguments().getString("callerUrl").startsWith(Costanti.Url_ServizioClien + "?nome=Mario"));
    }

    @Test
    public void focusAnswerAfterLeavingOrNotJsonLeavesThePager() throws Exception {
        MainActivity activity = home();
        answered();
        // Keeps the saved focus text to compare after the non-JSON reply.
        String focus = Engine.getPrefMan().getString(Costanti.PREFERENCES_FOCUS, "");
        // A second HomeFragment is pushed and popped before the replies are answered, so its
        // request completes after it has left the screen.
        Engine.startFragment(activity, new HomeFragment(), null);
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        answered();

        serverAnswers("<html>Errore del server</html>");
        Engine.startFragment(activity, new HomeFragment(), null);
        waitFor(() -> shown(activity) instanceof HomeFragment && shown(activity).getView() != null);
        answered();
        // With the server returning HTML, the new home fragment's pager gets no adapter and the
        // saved focus text stays as it was.
        assertEquals(null, ((ViewPager) shown(activity).getView().findViewById(R.id.vpFocus2)).getAdapter());
        assertEquals(focus, Engine.getPrefMan().getString(Costanti.PREFERENCES_FOCUS, ""));
    }
}
