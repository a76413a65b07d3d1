/*
 * Checks MainActivity's navigation: the side menu's eight items and its login entry, the caller
 * extra that picks the first screen, and the title bar and back button rules. Logged out,
 * protected items start LoginActivity with a caller naming the screen asked for; logged in, they
 * open fragments, the external wallet or the no-card screen depending on the user. Costanti holds
 * the state these routes read, such as the user, the contest and the recipe list.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.fragment.ArchivioRicetteFragment;
import wiz.mydeco.fragment.CartaVantaggiFragment;
import wiz.mydeco.fragment.ConcorsoWebFragment;
import wiz.mydeco.fragment.HomeFragment;
import wiz.mydeco.fragment.ListaDellaSpesaFragment;
import wiz.mydeco.fragment.NessunaCartaVantaggiFragment;
import wiz.mydeco.fragment.NewsFragment;
import wiz.mydeco.fragment.PAMFragment;
import wiz.mydeco.fragment.ProfiloFragment;
import wiz.mydeco.fragment.StoricoPushFragment;
import wiz.mydeco.fragment.WebFragment;

public class MainScreenTest extends AppTest {

    /**
     * Positions of the side menu items in its left layout, in display order.
     */
    private static final int HOME = 0, NEWS = 1, STORES = 2, LISTS = 3, CARD = 4, WALLET = 5, RECIPES = 6, PRIVACY = 7;

    /**
     * Before tapping, the menu must be visible and hold exactly eight items, so a changed layout
     * fails here rather than tapping the wrong item.
     */
    private static void tapItem(MainActivity activity, int index) {
        activity.findViewById(R.id.menu).performClick();
        assertEquals(View.VISIBLE, activity.resideMenu.getVisibility());
        ViewGroup items = activity.resideMenu.findViewById(R.id.layout_left_menu);
        assertEquals(8, items.getChildCount());
        items.getChildAt(index).performClick();
    }

    /**
     * Takes the next started activity, asserts it is the login screen and returns its caller
     * extra.
     */
    private static String loginCaller(MainActivity activity) {
        Intent intent = next(activity);
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("caller");
    }

    private static String webUrl(MainActivity activity) {
        Fragment fragment = shown(activity);
        assertTrue(fragment instanceof WebFragment);
        return fragment.getArguments().getString("callerUrl");
    }

    @Test
    public void sideMenuLoggedOut() {
        MainActivity activity = startMain(new Intent());
        assertTrue(shown(activity) instanceof HomeFragment);
        // Callers and items are paired by index.
        String[] callers = {"ListaSpesa", "carta", "coupon", "ricette"};
        int[] items = {LISTS, CARD, WALLET, RECIPES};
        for (int i = 0; i < items.length; i++) {
            tapItem(activity, items[i]);
            assertEquals(callers[i], loginCaller(activity));
        }
        // The login entry sends caller "Home" and hides the side menu.
        activity.resideMenu.getAccedi().performClick();
        assertEquals("Home", loginCaller(activity));
        assertEquals(View.GONE, activity.resideMenu.getVisibility());

        tapItem(activity, STORES);
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals(Costanti.Url_PuntiVendEXT, webUrl(activity));
        // Privacy reuses a WebFragment, so the wait is on its URL rather than its type.
        tapItem(activity, PRIVACY);
        waitFor(() -> Costanti.Url_PaginaPrivacy.equals(webUrl(activity)));
        tapItem(activity, NEWS);
        waitFor(() -> shown(activity) instanceof NewsFragment);
        tapItem(activity, HOME);
        waitFor(() -> shown(activity) instanceof HomeFragment);
    }

    @Test
    public void sideMenuLoggedIn() {
        loginAs("tok-mario");
        MainActivity activity = startMain(new Intent());
        activity.findViewById(R.id.menu).performClick();
        // Logged in, the login entry shows the user's full name.
        assertEquals("Mario Rossi", ((TextView) activity.resideMenu.getAccedi()).getText().toString());
        tapItem(activity, LISTS);
        waitFor(() -> shown(activity) instanceof ListaDellaSpesaFragment);
        tapItem(activity, CARD);
        waitFor(() -> shown(activity) instanceof CartaVantaggiFragment);
        tapItem(activity, WALLET);
        // The wallet opens outside the app through an intent whose data is the wallet URL plus the
        // token.
        assertEquals(Costanti.Url_Wallet + "?token=tok-mario", next(activity).getDataString());
        tapItem(activity, RECIPES);
        waitFor(() -> shown(activity) instanceof ArchivioRicetteFragment && shown(activity).getView() != null);
        assertEquals(2, ((ListView) activity.findViewById(R.id.lista_ricette)).getAdapter().getCount());
        // The image beside the login entry opens the profile.
        activity.resideMenu.getImgAccedi().performClick();
        waitFor(() -> shown(activity) instanceof ProfiloFragment);

        loginAs("tok-anna");
        // For tok-anna the card item opens the no-card fragment, so the choice depends on the
        // user's data.
        tapItem(activity, CARD);
        waitFor(() -> shown(activity) instanceof NessunaCartaVantaggiFragment);
    }

    @Test
    public void callerExtraRoutesToItsScreen() {
        loginAs("tok-mario");
        // The concorso route below builds its URL from Costanti.Concorso, so the contest must be
        // loaded first.
        Engine_getRicette();
        assertTrue(shown(startMain(caller("Home"))) instanceof HomeFragment);
        // No caller extra behaves like "Home".
        assertTrue(shown(startMain(caller(null))) instanceof HomeFragment);
        MainActivity servizio = startMain(caller("servizio"));
        // The servizio route passes the user's first and last name to the customer service page.
        assertTrue(webUrl(servizio).startsWith(Costanti.Url_ServizioClien + "?nome=Mario&cognome=Rossi"));
        MainActivity lista = startMain(caller("ListaSpesa"));
        waitFor(() -> shown(lista) instanceof ListaDellaSpesaFragment);
        // Routes asserted without waitFor are already on screen when startMain returns.
        assertTrue(shown(startMain(caller("carta"))) instanceof CartaVantaggiFragment);
        Fragment contest = shown(startMain(caller("concorso")));
        assertEquals(Costanti.Concorso.getTempo() + "?c=&token=tok-mario", contest.getArguments().getString("callerUrl"));
        assertTrue(contest instanceof ConcorsoWebFragment);
        MainActivity pam = startMain(caller("Pam"));
        waitFor(() -> shown(pam) instanceof PAMFragment);
        // The coupon route opens the wallet outside the app and leaves the home fragment on
        // screen.
        MainActivity coupon = startMain(caller("coupon"));
        assertEquals(Costanti.Url_Wallet + "?token=tok-mario", next(coupon).getDataString());
        assertTrue(shown(coupon) instanceof HomeFragment);
        MainActivity push = startMain(caller("push"));
        waitFor(() -> shown(push) instanceof StoricoPushFragment && shown(push).getView() != null);
        assertEquals(2, ((ListView) push.findViewById(R.id.lista_news)).getAdapter().getCount());
        // As after a restart: the saved recipe list matches the answer, and the screen still lists it.
        Costanti.ListaRicetta.clear();
        // Even with the in-memory recipe list cleared, this route still shows two recipes.
        MainActivity recipes = startMain(caller("ricette"));
        waitFor(() -> shown(recipes) instanceof ArchivioRicetteFragment && shown(recipes).getView() != null);
        assertEquals(2, ((ListView) recipes.findViewById(R.id.lista_ricette)).getAdapter().getCount());

        Costanti.UtenteLoggato = null;
        // Without a user, ext_concorso goes to login carrying the same caller.
        assertEquals("ext_concorso", loginCaller(startMain(caller("ext_concorso"))));
    }

    /**
     * Requests the recipes with a null argument and waits until Costanti.Concorso is set.
     */
    private static void Engine_getRicette() {
        wiz.mydeco.engine.Engine.getCallManager().getRicette(null);
        waitFor(() -> Costanti.Concorso != null);
    }

    private static Intent caller(String caller) {
        // A null caller gives an intent with no extra at all, like a plain launch.
        return caller == null ? new Intent() : new Intent().putExtra("caller", caller);
    }

    @Test
    public void titleBarAndBackPressRules() {
        MainActivity activity = startMain(new Intent());
        TextView title = activity.findViewById(R.id.Title);
        // At start the title is empty and the logo is shown.
        assertEquals("", title.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.logoDeco).getVisibility());
        // The products title shows the right filter and hides the logo; the recipes title then
        // shows search and hides filter and share.
        activity.SetTextToTileBar(activity.getString(R.string.menu_prodotti));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rightfilter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.logoDeco).getVisibility());
        activity.SetTextToTileBar(activity.getString(R.string.menu_ricette));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.find).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rightfilter).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.share).getVisibility());

        // Opening a web news page adds a second back-stack entry, which back pops.
        activity.StartWebNews("http://test.market.example/web/a.aspx", "A");
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 2);
        activity.onBackPressed();
        waitFor(() -> activity.getSupportFragmentManager().getBackStackEntryCount() == 1);
        // At the root the first back press only shows a toast asking for a second; the second
        // press starts an intent with categories.
        activity.onBackPressed();
        assertEquals("Premere una seconda volta per uscire", ShadowToast.getTextOfLatestToast());
        activity.onBackPressed();
        assertNotNull(next(activity).getCategories());
    }
}
