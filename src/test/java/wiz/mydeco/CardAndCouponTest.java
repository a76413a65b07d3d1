/*
 * Drives the loyalty card and coupon screens of MainActivity against the stub server's data. Each
 * test logs a user in through the server, opens a screen, waits for asynchronous results and
 * checks what the views show. It then switches to a user without a card or coupons, or to a server
 * that answers with an HTML page.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.CartaVantaggiFragment;
import wiz.mydeco.fragment.CouponFragment;
import wiz.mydeco.fragment.NessunaCartaVantaggiFragment;
import wiz.mydeco.fragment.WebFragment;

public class CardAndCouponTest extends AppTest {

    @Test
    public void cardShowsUserBarcodeAndCatalogueForTheBalance() {
        loginAs("tok-mario");
        // The caller extra "carta" is expected to open MainActivity on the card screen.
        MainActivity activity = startMain(new Intent().putExtra("caller", "carta"));
        assertTrue(shown(activity) instanceof CartaVantaggiFragment);
        View card = shown(activity).getView();
        assertEquals("Mario Rossi", text(card, R.id.utente));
        assertEquals("350", text(card, R.id.punti));
        // The barcode text fills in after the screen appears, so the test waits for it instead of
        // asserting at once.
        waitFor(() -> "800123456789".equals(text(card, R.id.txtBarcode)));
        assertNotNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.imgBarcode)).getDrawable()).getBitmap());
        GridView prizes = card.findViewById(R.id.grigliaprodotti);
        waitFor(() -> prizes.getAdapter() != null);
        assertEquals(2, prizes.getAdapter().getCount());
        assertEquals("CATALOGO PREMI", text(card, R.id.titolocatalogo));

        // Position 1 is the second prize, whose web page URL carries the logged user's token.
        prizes.performItemClick(null, 1, 1);
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals("http://test.market.example/web/premio2.aspx?token=tok-mario", shown(activity).getArguments().getString("callerUrl"));
        // Back pops the web page; the card fragment's view is rebuilt, so it is looked up again
        // rather than reusing card.
        activity.onBackPressed();
        waitFor(() -> shown(activity) instanceof CartaVantaggiFragment && shown(activity).getView() != null);
        shown(activity).getView().findViewById(R.id.Catalogo).performClick();
        waitFor(() -> "Catalogo Premi".equals(shown(activity).getArguments().getString("title")));
        assertEquals("http://test.market.example/web/catalogo.aspx?token=tok-mario", shown(activity).getArguments().getString("callerUrl"));

        // The stub user tok-anna has no card, so the same caller lands on
        // NessunaCartaVantaggiFragment, whose nocarta button opens the profile-edit URL with that
        // token.
        loginAs("tok-anna");
        MainActivity noCard = startMain(new Intent().putExtra("caller", "carta"));
        assertTrue(shown(noCard) instanceof NessunaCartaVantaggiFragment);
        noCard.findViewById(R.id.nocarta).performClick();
        waitFor(() -> shown(noCard) instanceof WebFragment);
        assertEquals(Costanti.Url_ModProfilo + "?token=tok-anna", shown(noCard).getArguments().getString("callerUrl"));
    }

    @Test
    public void couponListStatesDetailBarcodeAndCachedList() {
        loginAs("tok-mario");
        MainActivity activity = startMain(new Intent());
        // getCoupon is expected to open CouponFragment once the coupons arrive.
        Engine.getCallManager().getCoupon(activity);
        waitFor(() -> shown(activity) instanceof CouponFragment && shown(activity).getView() != null);
        ListView list = shown(activity).getView().findViewById(R.id.lista_news);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Caffè macinato", text(first, R.id.txt_nome));
        assertEquals("1,00 €", text(first, R.id.prezzo));
        assertEquals("Valido dal 01-12-2026 al 31-12-2026", text(first, R.id.txt_abs));
        // The two stub coupons are in different states, and each state shows its own label.
        assertEquals("Da Assegnare", text(first, R.id.Attiva));
        assertEquals("Utilizzato", text(list.getAdapter().getView(1, null, list), R.id.Attiva));

        first.findViewById(R.id.rl_coupn).performClick();
        View detail = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView();
        waitFor(() -> "CPN1001".equals(text(detail, R.id.txtBarcode)));
        assertNotNull(((ImageView) detail.findViewById(R.id.imgBarcode)).getDrawable());

        // Emptying the cached list and asking Engine to reload shows that the coupons are fetched
        // again, refilling the list with both.
        Costanti.ListaCoupon = new java.util.ArrayList<>();
        Engine.getLiveDataArrayListaSpesa(activity);
        waitFor(() -> Costanti.ListaCoupon.size() == 2 && shown(activity).getView() != null);

        loginAs("tok-anna");
        Engine.getCallManager().getCoupon(activity);
        // For a user with no coupons the cache empties and the no-coupon panel becomes visible,
        // which can happen after the view appears, hence the second wait.
        waitFor(() -> Costanti.ListaCoupon.isEmpty() && shown(activity).getView() != null);
        waitFor(() -> shown(activity).getView().findViewById(R.id.Rl_NoCoupon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void cardOpensWithoutAUserAndWithABrokenCatalogue() throws Exception {
        // Without a logged user the card screen still opens, with an empty points field.
        MainActivity activity = startMain(new Intent());
        Engine.startFragment(activity, new CartaVantaggiFragment(), null);
        waitFor(() -> shown(activity) instanceof CartaVantaggiFragment && shown(activity).getView() != null);
        // answered() makes the assertions run only after every queued request has had its answer
        // delivered.
        answered();
        assertEquals("", text(shown(activity).getView(), R.id.punti));

        loginAs("tok-mario");
        // From here every request gets an HTML page with status 200; the points then come from the
        // logged user and the prize grid is left without an adapter.
        serverAnswers("<html>Errore del server</html>");
        Engine.startFragment(activity, new CartaVantaggiFragment(), null);
        waitFor(() -> shown(activity) instanceof CartaVantaggiFragment && shown(activity).getView() != null);
        answered();
        assertEquals(Costanti.UtenteLoggato.getPuntiCartaDeco(), text(shown(activity).getView(), R.id.punti));
        assertEquals(null, ((GridView) shown(activity).getView().findViewById(R.id.grigliaprodotti)).getAdapter());
    }
}
