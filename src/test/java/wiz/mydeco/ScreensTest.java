/*
 * Exercises several standalone screens through open(). open() starts MainActivity, pushes the
 * given fragment and waits until that same instance is shown with a view. The recipe archive
 * filters by text on Enter and opens a recipe page. The recipe of the month shows its HTML
 * ingredients as plain text and shares the title and body. The own-brand pager loads an image from
 * a local file URI. The slot result screen is driven by a JSON outcome, a single reel spins to a
 * chosen value, and the contest screen opens its rules and the code entry screen.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.adpter.ImageViewScoll;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.ArchivioRicetteFragment;
import wiz.mydeco.fragment.ConcorsoFragment;
import wiz.mydeco.fragment.FocusPagerPamFragment;
import wiz.mydeco.fragment.InserimentoCodiceConcorsoFragment;
import wiz.mydeco.fragment.RicettaDetailFragment;
import wiz.mydeco.fragment.SlotEsitoConcorsoFragment;
import wiz.mydeco.fragment.WebFragment;

public class ScreensTest extends AppTest {

    private static MainActivity open(Fragment fragment) {
        MainActivity activity = startMain(new Intent());
        Engine.startFragment(activity, fragment, null);
        // Compares with ==, so an earlier fragment of the same class cannot satisfy the wait.
        waitFor(() -> shown(activity) == fragment && fragment.getView() != null);
        return activity;
    }

    @Test
    public void recipeArchiveSearchesAndOpensARecipe() throws Exception {
        for (String title : new String[]{"Parmigiana", "Pasta e fagioli", "Tiramisù"}) {
            // Each link is built from the title's first letter, so both titles starting with P
            // share one URL.
            Costanti.ListaRicetta.add(new ArchivioRicetta(new JSONObject().put("title", title).put("link", "http://test.market.example/web/" + title.charAt(0) + ".aspx")));
        }
        ArchivioRicetteFragment fragment = new ArchivioRicetteFragment();
        MainActivity activity = open(fragment);
        ListView list = fragment.getView().findViewById(R.id.lista_ricette);
        assertEquals(3, list.getAdapter().getCount());
        // The search button reveals the field. Enter applies "pa", which matches the two P titles
        // despite the letter case, and hides the field again.
        activity.GetButtonFind().performClick();
        EditText find = fragment.getView().findViewById(R.id.edt_find);
        assertEquals(View.VISIBLE, find.getVisibility());
        find.setText("pa");
        find.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, find.getVisibility());
        list.performItemClick(null, 1, 1);
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals("http://test.market.example/web/P.aspx", shown(activity).getArguments().getString("callerUrl"));
    }

    @Test
    public void recipeOfTheMonthAndItsShare() throws Exception {
        Costanti.RicettaDelMese = new ArchivioRicetta(new JSONObject().put("title", "Parmigiana")
                .put("Ingredienti", "<b>Melanzane</b>").put("body", "Friggere"));
        RicettaDetailFragment fragment = new RicettaDetailFragment();
        MainActivity activity = open(fragment);
        assertEquals("Parmigiana", text(fragment.getView(), R.id.title));
        // The bold markup in the ingredients is not part of the shown text.
        assertEquals("Melanzane", text(fragment.getView(), R.id.txtAbstract));
        fragment.getView().findViewById(R.id.share).performClick();
        // Sharing starts a chooser. Its wrapped intent carries the title and body joined by a
        // newline.
        Intent share = next(activity).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Parmigiana\nFriggere", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void ownBrandPagerImage() throws Exception {
        File picture = File.createTempFile("focus", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Costanti.elencoPager.clear();
        // Position 0 holds a remote address. The fragment is opened at position 1, so it loads the
        // local 20x10 PNG.
        Costanti.elencoPager.add("http://test.market.example/img/none.png");
        Costanti.elencoPager.add(android.net.Uri.fromFile(picture).toString());
        FocusPagerPamFragment fragment = new FocusPagerPamFragment();
        Bundle args = new Bundle();
        args.putInt("posizione", 1);
        fragment.setArguments(args);
        open(fragment);
        ImageView image = fragment.getView().findViewById(R.id.imgFocus);
        waitFor(() -> image.getDrawable() != null);
    }

    /**
     * Opens the slot result screen with the given outcome. It advances the main looper in 500 ms
     * steps, at most 100 times (50 seconds), until textView24 is visible. It then returns
     * textView24's text, textView25's text and textView30's visibility, joined by "|".
     */
    private static String spin(String esito) {
        SlotEsitoConcorsoFragment fragment = new SlotEsitoConcorsoFragment();
        Bundle args = new Bundle();
        args.putString("esito", esito);
        fragment.setArguments(args);
        open(fragment);
        View view = fragment.getView();
        for (int i = 0; i < 100 && view.findViewById(R.id.textView24).getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        return text(view, R.id.textView24) + "|" + text(view, R.id.textView25) + "|" + view.findViewById(R.id.textView30).getVisibility();
    }

    @Test
    public void slotReelsShowWinSuperPrizeOrLoss() {
        // A plain win shows the prize with textView30 visible. A super prize hides textView30, and
        // a loss shows Errore_MSG in the prize slot.
        assertEquals("COMPLIMENTI!|Buono|" + View.VISIBLE,
                spin("{\"CONCORSO_GIOCATA\":[{\"Vittoria\":true,\"Premio\":\"Buono\"}]}"));
        assertEquals("COMPLIMENTI, HAI VINTO\nIL SUPER PREMIO DECÒ|Auto|" + View.GONE,
                spin("{\"CONCORSO_GIOCATA\":[{\"Vittoria\":true,\"SuperPremio\":true,\"Premio\":\"Auto\"}]}"));
        assertEquals("NON HAI VINTO|Ritenta|" + View.VISIBLE,
                spin("{\"CONCORSO_GIOCATA\":[{\"Vittoria\":false,\"Errore_MSG\":\"Ritenta\"}]}"));
        // Without a play in the result nothing spins and no outcome shows.
        assertTrue(spin("{\"CONCORSO_GIOCATA\":[]}").endsWith("|" + View.GONE));
        assertTrue(spin("{}").endsWith("|" + View.GONE));
    }

    @Test
    public void reelBuiltInCodeSpinsToItsValue() {
        // A bare activity hosts the reel, so it can run outside the app's own screens.
        android.app.Activity screen = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        ImageViewScoll reel = new ImageViewScoll(screen);
        screen.setContentView(reel);
        int[] stops = new int[1];
        // Counts end callbacks. One call means the spin has stopped.
        reel.setEventEnd((value, count) -> stops[0]++);
        reel.setValueRandom(8, 2);
        waitFor(() -> stops[0] == 1);
        assertEquals(8, reel.getValue());
    }

    @Test
    public void contestScreenOpensCodeEntryAndRules() {
        loginAs("tok-mario");
        // The recipes call also fills Costanti.Concorso, whose link is the expected rules page.
        Engine.getCallManager().getRicette(null);
        waitFor(() -> Costanti.Concorso != null);
        ConcorsoFragment fragment = new ConcorsoFragment();
        MainActivity activity = open(fragment);
        fragment.getView().findViewById(R.id.txtRegolamento).performClick();
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals(Costanti.Concorso.getLink(), shown(activity).getArguments().getString("callerUrl"));
        // A new instance is opened because the first one was replaced by the web page.
        ConcorsoFragment again = new ConcorsoFragment();
        open(again);
        again.getView().findViewById(R.id.txtQrCode).performClick();
        // The code entry screen is expected in the frameContent container.
        waitFor(() -> again.getActivity().getSupportFragmentManager().findFragmentById(R.id.frameContent) instanceof InserimentoCodiceConcorsoFragment);
    }
}
