/*
 * Drives the shopping-list screen of MainActivity through Robolectric against the stub server,
 * logged in with the tokens tok-mario and tok-anna. It covers reading, switching and sharing
 * lists, creating and deleting lists and products, and the case with no lists. Each test reaches
 * ListaDellaSpesaFragment and waits for its view before touching it. The static
 * Costanti.ListaSpesa is read to see what the app holds after each server round trip.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.ListaDellaSpesaFragment;

public class ShoppingListTest extends AppTest {

    /**
     * Logs in, opens MainActivity and asks the call manager for the shopping lists, then waits
     * until the fragment is shown and its view is built. Both checks are needed: a fragment can be
     * current before its view exists, and the helpers below read that view.
     */
    private MainActivity lists() {
        loginAs("tok-mario");
        MainActivity activity = startMain(new Intent());
        Engine.getCallManager().getListaSpesa(activity, true);
        waitFor(() -> shown(activity) instanceof ListaDellaSpesaFragment && shown(activity).getView() != null);
        return activity;
    }

    /**
     * Looked up through whichever fragment is shown at the moment of the call, so it still works
     * after the screen swaps lists or fragments.
     */
    private static ListView products(MainActivity activity) {
        return shown(activity).getView().findViewById(R.id.listaSpesa);
    }

    private static String name(MainActivity activity) {
        return ((TextView) shown(activity).getView().findViewById(R.id.NomeLista)).getText().toString();
    }

    @Test
    public void showsSwitchesAndSharesTheLists() {
        MainActivity activity = lists();
        // The first of tok-mario's lists is the one shown at start, and it holds two products.
        assertEquals("Spesa settimanale", name(activity));
        ListView list = products(activity);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // A product with a price shows it as given (1.2), while a product without one hides the
        // price view altogether.
        assertEquals("€ 1.2", ((TextView) first.findViewById(R.id.prezzo_1)).getText().toString());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.prezzo_1).getVisibility());

        // Sharing starts a chooser whose wrapped intent carries the text. There the price has two
        // decimals, so 1.2 becomes 1.20, and the lines before the products are not checked.
        activity.Share.performClick();
        Intent chooser = next(activity);
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.endsWith(" - Passata di pomodoro € 1.20\n - Pane\n"));

        // The department row opens a dialog listing the lists. Picking position 1 switches to
        // Festa, which has no products and so shows the empty view.
        shown(activity).getView().findViewById(R.id.Rl_Reparto).performClick();
        ListView picker = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.lista);
        picker.performItemClick(null, 1, 1);
        assertEquals("Festa", name(activity));
        assertEquals(View.VISIBLE, shown(activity).getView().findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void createDeleteListsAndAddRemoveProducts() {
        MainActivity activity = lists();
        shown(activity).getView().findViewById(R.id.addlista).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // A two-letter name is refused with a toast, and the dialog must be opened again for the
        // next try.
        dialog.getInputEditText().setText("ab");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Nome non valido", ShadowToast.getTextOfLatestToast());
        shown(activity).getView().findViewById(R.id.addlista).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("Grigliata estiva");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The new list is appended as the third, but the shown list stays Spesa settimanale, which
        // is why the product added next becomes its third row.
        waitFor(() -> Costanti.ListaSpesa.size() == 3 && shown(activity).getView() != null);
        assertEquals("Grigliata estiva", Costanti.ListaSpesa.get(2).getTitle());

        EditText product = shown(activity).getView().findViewById(R.id.edt_prodotto);
        shown(activity).getView().findViewById(R.id.aggiungiprodotto).performClick();
        // An empty product field only sets an error on the field. getError returns a CharSequence,
        // hence String.valueOf.
        assertEquals("Campo obbligatorio", String.valueOf(product.getError()));
        product.setText("Latte");
        shown(activity).getView().findViewById(R.id.aggiungiprodotto).performClick();
        waitFor(() -> products(activity).getAdapter().getCount() == 3);
        ListView list = products(activity);
        assertEquals("Latte", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.title)).getText().toString());
        // Deleting the first row brings the count back from 3 to 2 once the server answer has been
        // applied.
        list.getAdapter().getView(0, null, list).findViewById(R.id.delete).performClick();
        waitFor(() -> products(activity).getAdapter().getCount() == 2);

        // Deleting the shown list first asks for confirmation naming it. After it goes, two lists
        // remain and Festa is shown.
        shown(activity).getView().findViewById(R.id.eliminalista).performClick();
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.getContentView().getText().toString().contains("Spesa settimanale"));
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> Costanti.ListaSpesa.size() == 2 && "Lista eliminata correttamente".equals(ShadowToast.getTextOfLatestToast()));
        waitFor(() -> shown(activity).getView() != null && "Festa".equals(name(activity)));
    }

    @Test
    public void withoutListsTheProductAndDeleteButtonsDoNothing() {
        loginAs("tok-anna");
        MainActivity activity = startMain(new Intent());
        answered();
        // With the lists emptied and the fragment restarted, adding a product and deleting the
        // list open no dialog, and the title reads Non esistono liste.
        Costanti.ListaSpesa.clear();
        Engine.startFragment(activity, new ListaDellaSpesaFragment(), null);
        waitFor(() -> shown(activity) instanceof ListaDellaSpesaFragment && shown(activity).getView() != null);
        View view = shown(activity).getView();
        ((EditText) view.findViewById(R.id.edt_prodotto)).setText("Latte");
        view.findViewById(R.id.aggiungiprodotto).performClick();
        view.findViewById(R.id.eliminalista).performClick();
        answered();
        assertEquals(null, ShadowDialog.getLatestDialog());
        assertEquals("Non esistono liste", name(activity));
    }
}
