/*
 * Tests the own-brand product grid that the call manager loads for a brand code. It covers text
 * search, the line and department filter dialog, opening a product page with or without a login
 * token, and adding a product to a shopping list. products() starts a fresh MainActivity and waits
 * for the PAMFragment to have a view, so each phase works on a newly built screen. The adding
 * flows depend on Costanti.ListaSpesa, which getListaSpesa refreshes. Existing lists lead to a
 * picker, while no lists lead to a prompt for a new list name.
 */
package wiz.mydeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.PAMFragment;
import wiz.mydeco.fragment.WebFragment;

public class PamTest extends AppTest {

    private MainActivity products() {
        MainActivity activity = startMain(new Intent());
        Engine.getCallManager().getProdottiMarchio(activity, "13", "");
        waitFor(() -> shown(activity) instanceof PAMFragment && shown(activity).getView() != null);
        return activity;
    }

    /**
     * Builds the row straight from the grid's adapter, so its buttons can be clicked without
     * relying on laid-out children.
     */
    private static View row(MainActivity activity, int position) {
        GridView grid = activity.findViewById(R.id.prodotti);
        return grid.getAdapter().getView(position, null, grid);
    }

    /**
     * Calls the spinner's listener directly, passing the position as both position and id, so the
     * selection takes effect immediately.
     */
    private static void choose(Spinner spinner, int position) {
        spinner.getOnItemSelectedListener().onItemSelected(spinner, spinner.getAdapter().getView(position, null, spinner), position, position);
    }

    @Test
    public void gridSearchAndFilterDialog() {
        MainActivity activity = products();
        GridView grid = activity.findViewById(R.id.prodotti);
        assertEquals(3, grid.getAdapter().getCount());
        EditText find = shown(activity).getView().findViewById(R.id.find);
        // "mozz" matches one of the three products. "caviale" matches none, which shows the "Lista
        // vuota" toast.
        find.setText("mozz");
        waitFor(() -> ((GridView) activity.findViewById(R.id.prodotti)).getAdapter().getCount() == 1);
        find.setText("caviale");
        waitFor(() -> "Lista vuota".equals(ShadowToast.getTextOfLatestToast()));

        activity.findViewById(R.id.rightfilter).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        Spinner lines = dialog.getCustomView().findViewById(R.id.spinnerLinee);
        Spinner departments = dialog.getCustomView().findViewById(R.id.spinnerReparti);
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals(3, departments.getAdapter().getCount());
        // Picks entry 2 in each three-entry spinner. With both chosen, applying the filter leaves
        // a single product.
        choose(lines, 2);
        choose(departments, 2);
        dialog.getCustomView().findViewById(R.id.applica).performClick();
        // The filter result replaces the shared product list, so the wait reads Costanti before
        // checking the grid.
        waitFor(() -> Costanti.Prodotti_a_Marchio.getProdotti().size() == 1);
        assertEquals("Yogurt bio", Costanti.Prodotti_a_Marchio.getProdotti().get(0).getTitle());
        assertEquals(1, ((GridView) activity.findViewById(R.id.prodotti)).getAdapter().getCount());
    }

    @Test
    public void productPageAndAddingToAShoppingList() {
        MainActivity activity = products();
        // Without a login, the add button starts another activity tagged with caller "Pam" instead
        // of opening a list picker.
        row(activity, 0).findViewById(R.id.aggiungiprodotto).performClick();
        assertEquals("Pam", next(activity).getStringExtra("caller"));
        row(activity, 0).findViewById(R.id.img_prodotto_1).performClick();
        waitFor(() -> shown(activity) instanceof WebFragment);
        assertEquals("http://test.market.example/web/prodotto501.aspx", shown(activity).getArguments().getString("callerUrl"));

        // This user has two shopping lists. Once logged in, the product URL carries the token and
        // the add button offers both lists.
        loginAs("tok-mario");
        Engine.getCallManager().getListaSpesa(null, false);
        waitFor(() -> Costanti.ListaSpesa.size() == 2);
        MainActivity logged = products();
        row(logged, 1).findViewById(R.id.img_prodotto_1).performClick();
        waitFor(() -> shown(logged) instanceof WebFragment);
        assertEquals("http://test.market.example/web/prodotto502.aspx?token=tok-mario", shown(logged).getArguments().getString("callerUrl"));
        MainActivity picker = products();
        row(picker, 0).findViewById(R.id.aggiungiprodotto).performClick();
        ListView lists = ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.lista);
        assertEquals(2, lists.getAdapter().getCount());
        // Picks the second list. After answered(), the lists are fetched again to confirm the
        // product now sits in that list.
        lists.performItemClick(null, 1, 1);
        waitFor(() -> "Prodotto aggiunto alla lista".equals(ShadowToast.getTextOfLatestToast()));
        answered();
        Engine.getCallManager().getListaSpesa(null, false);
        waitFor(() -> Costanti.ListaSpesa.get(1).getProdotti().size() == 1);
        assertEquals("Pasta di semola", Costanti.ListaSpesa.get(1).getProdotti().get(0).getTitle());

        // This user starts with no lists, so adding asks for a new list name. "ab" is rejected
        // with "Nome non valido", while "Dispensa" creates the list and adds the product.
        loginAs("tok-anna");
        Costanti.ListaSpesa.clear();
        MainActivity none = products();
        row(none, 2).findViewById(R.id.aggiungiprodotto).performClick();
        MaterialDialog name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("ab");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Nome non valido", ShadowToast.getTextOfLatestToast());
        row(none, 2).findViewById(R.id.aggiungiprodotto).performClick();
        name = (MaterialDialog) ShadowDialog.getLatestDialog();
        name.getInputEditText().setText("Dispensa");
        name.getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> Costanti.ListaSpesa.size() == 1 && "Prodotto aggiunto alla lista".equals(ShadowToast.getTextOfLatestToast()));
        // Clears the toast record, so the next wait cannot be met by the toast from the previous
        // add.
        ShadowToast.reset();
        // A second product goes into the only list without the test choosing one. The refresh
        // below then finds two products in "Dispensa".
        row(none, 1).findViewById(R.id.aggiungiprodotto).performClick();
        waitFor(() -> "Prodotto aggiunto alla lista".equals(ShadowToast.getTextOfLatestToast()));
        answered();
        Engine.getCallManager().getListaSpesa(null, false);
        waitFor(() -> Costanti.ListaSpesa.size() == 1 && Costanti.ListaSpesa.get(0).getProdotti().size() == 2);
        assertTrue(Costanti.ListaSpesa.get(0).getTitle().equals("Dispensa"));
    }

    @Test
    public void filterAnswerAfterLeavingOnlyHidesTheSpinner() {
        // Applies the filter, then leaves the screen before the reply is delivered. The late
        // answer must only hide the progress spinner.
        MainActivity activity = products();
        activity.findViewById(R.id.rightfilter).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.applica).performClick();
        activity.onBackPressed();
        activity.getSupportFragmentManager().executePendingTransactions();
        answered();
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
    }
}
