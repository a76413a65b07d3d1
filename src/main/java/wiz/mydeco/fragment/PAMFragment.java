/*
 * Shows a grid of branded products from the shared Costanti.Prodotti_a_Marchio, filters it by
 * title as the user types, reloads it from the server by line and department through a filter
 * dialog, and lets a logged-in user add a product to a shopping list. onCreateView fills the grid
 * from the cached bean, and PopUp collects the line and department choices that getProdottiMarchio
 * sends. Both adapters read shared state at draw time: ProdottiAdapter reads the Prodotti field,
 * which the filter and the reload replace, and ListaAdapter reads Costanti.ListaSpesa. The add
 * button branches on how many lists exist, and for zero lists it chains popupCreaLista,
 * ModifyCreateListaSpesa, getListaSpesa and AggiungiProdottoAllaListaSpesa through server
 * callbacks.
 */
package wiz.mydeco.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.adpter.LineeAdapter;
import wiz.mydeco.adpter.RepartiPAMAdapter;
import wiz.mydeco.bean.ListaSpesa;
import wiz.mydeco.bean.Prodotti_a_Marchio_Bean;
import wiz.mydeco.bean.Prodotto_Bean;
import wiz.mydeco.engine.CirclePageIndicator;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class PAMFragment extends Fragment {

    View view;
    GridView Grigliainsegne;
    EditText Find;
    ImageView ImgHeader;
    RelativeLayout RlFind;
    /**
     * Line and department ids chosen in the filter dialog; they stay set across dialog openings
     * and are null until the spinners first report a selection.
     */
    String LineaScelta, RepartoScelto;
    /**
     * Spinner positions of those choices, where -1 means none has been made yet; PopUp uses them
     * to reselect the previous choice when it reopens.
     */
    int PositionLineaScelta = -1, PositionRepartoScelto = -1;
    ImageView PointerOfFilter;

    Timer timer;
    CirclePageIndicator indicator;
    boolean stop = false;

    /**
     * The list ProdottiAdapter draws; it points either at the shared bean's product list or at the
     * latest filter result.
     */
    private ArrayList<Prodotto_Bean> Prodotti = new ArrayList<>();

    int currentPage = 0;
    final long DELAY_MS = 500;
    final long PERIOD_MS = 3000;
    Handler handler = null;
    Runnable Update = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.pam_layout, null);

        ((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());

        ((MainActivity) getActivity()).SetTextToTileBar(getResources().getString(R.string.menu_prodotti));
        // The filter button lives in the activity's title bar, so its click handler is rebound to
        // this fragment's PopUp each time the view is created.
        PointerOfFilter = ((MainActivity) getActivity()).GetPointerOfFilterButton();
        PointerOfFilter.setOnClickListener(view -> PopUp());

        Grigliainsegne = view.findViewById(R.id.prodotti);
        Find = view.findViewById(R.id.find);
        ImgHeader = view.findViewById(R.id.img);
        RlFind = view.findViewById(R.id.rl_find);

        Find.setImeOptions(EditorInfo.IME_ACTION_DONE);
        Find.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke builds a fresh adapter and starts an asynchronous filter; the
                // grid shows the old Prodotti until publishResults swaps the field and calls
                // notifyDataSetChanged.
                ProdottiAdapter cadapter = new ProdottiAdapter();
                cadapter.getFilter().filter(charSequence.toString());
                Grigliainsegne.setAdapter(cadapter);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Without a cached bean the grid stays empty until a filter is applied from the dialog.
        if (Costanti.Prodotti_a_Marchio != null) {

            Prodotti = Costanti.Prodotti_a_Marchio.getProdotti();

            ProdottiAdapter cadapter = new ProdottiAdapter();
            Grigliainsegne.setAdapter(cadapter);
            if (Costanti.Prodotti_a_Marchio.getProdotti().isEmpty()) {
                Toast.makeText(Engine.getContext(), "Nessun prodotto da visualizzare", Toast.LENGTH_LONG).show();
            }

        }

        return view;
    }

    public void PopUp() {

        this.stop = true;
        ArrayList<String> LineeSelezionate = new ArrayList<>();
        // The dialog cannot be cancelled, so the applica button is the only way to close it.
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.filtra_prodotti_marchio, false).cancelable(false).show();
        View x = dialog.getCustomView();
        Spinner spinner = x.findViewById(R.id.spinnerLinee);
        Spinner spinnerReparti = x.findViewById(R.id.spinnerReparti);
        Resources res = getResources();
        // Both spinners are fed from the cached bean, so Costanti.Prodotti_a_Marchio must be set
        // before the filter button is pressed.
        spinner.setAdapter(new LineeAdapter(getActivity(), R.layout.spinner_rows, Costanti.Prodotti_a_Marchio.getLinee(), res));
        spinnerReparti.setAdapter(new RepartiPAMAdapter(getActivity(), R.layout.spinner_rows, Costanti.Prodotti_a_Marchio.getReparti(), res));
        TextView applica = x.findViewById(R.id.applica);
        // Clearing the search box fires onTextChanged with an empty string, which resets Prodotti
        // to the full cached list before getProdottiMarchio reloads it with the chosen filters.
        applica.setOnClickListener(view -> {
            dialog.dismiss();
            Find.setText("");
            stop = false;
            getProdottiMarchio(LineaScelta, RepartoScelto);
        });

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Position 0 is the catch-all entry. For the line it is sent as "0", while the
                // department's catch-all below is sent as an empty string.
                if (i == 0) {
                    LineaScelta = "0";
                    PositionLineaScelta = 0;
                } else {
                    // The id sent to the server is read from the row's R.id.id TextView, not from
                    // the label.
                    LineaScelta = ((TextView) view.findViewById(R.id.id)).getText().toString();
                    PositionLineaScelta = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                // Reads R.id.id from the spinner view itself and maps the text "Tutti" to an empty
                // value.
                String Linea = ((TextView) adapterView.findViewById(R.id.id)).getText().toString();
                LineaScelta = Linea.equals("Tutti") ? "" : ((TextView) adapterView.findViewById(R.id.id)).getText().toString();
            }
        });

        spinnerReparti.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (i == 0) {
                    RepartoScelto = "";
                    PositionRepartoScelto = 0;
                } else {
                    RepartoScelto = ((TextView) view.findViewById(R.id.id)).getText().toString();
                    PositionRepartoScelto = i;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                String Linea = ((TextView) adapterView.findViewById(R.id.id)).getText().toString();
                RepartoScelto = Linea.equals("Tutti") ? "" : ((TextView) adapterView.findViewById(R.id.id)).getText().toString();
            }
        });

        // Restoring the position makes the spinner call onItemSelected again, which rewrites
        // LineaScelta and RepartoScelto with the same values.
        if (PositionLineaScelta != -1)
            spinner.setSelection(PositionLineaScelta);
        if (PositionRepartoScelto != -1)
            spinnerReparti.setSelection(PositionRepartoScelto);

    }

    /**
     * Grid adapter for the product rows; its Filter replaces the fragment's Prodotti field rather
     * than holding its own copy.
     */
    public class ProdottiAdapter extends BaseAdapter implements Filterable {

        private ItemFilter mFilter = new ItemFilter();
        Map<Integer, View> mapView = new HashMap<>();

        @Override
        public int getCount() {
            // Reads the fragment field at call time, so after the filter swaps Prodotti the count
            // follows on the next notify.
            return Prodotti.size();
        }

        @Override
        public Object getItem(int i) {
            return Prodotti.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final Prodotto_Bean RowIndex = Prodotti.get(i);
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // gets fresh click listeners bound to its own product.
            view = Engine.getLayoutInflater().inflate(R.layout.item_prodotto_a_marchio, null);
            ImageView Img = view.findViewById(R.id.img_prodotto_1);
            ImageView con_lente = view.findViewById(R.id.aggiungiprodotto);
            TextView prezzo = view.findViewById(R.id.prezzo_1);
            Engine.LoadImageWithPicasso(RowIndex.getImg(), Img);
            Img.setOnClickListener(view1 -> {
                // For a logged-in user the session token is appended to the product link as a
                // "?token=" query parameter before the page opens.
                if (Costanti.UtenteLoggato != null)
                    ((MainActivity) getActivity()).StartWebNews(RowIndex.getLink() + "?token=" + Costanti.UtenteLoggato.getToken(), RowIndex.getTitle());
                else
                    ((MainActivity) getActivity()).StartWebNews(RowIndex.getLink(), RowIndex.getTitle());
            });
            prezzo.setText(RowIndex.getTitle());

            con_lente.setOnClickListener(view12 -> {
                if (Costanti.UtenteLoggato != null) {
                    // Branches on the number of shopping lists: with 2 or more a chooser opens,
                    // with 0 the create-list dialog opens, and with exactly 1 the product goes
                    // straight into that list. All three branches only open dialogs or start a
                    // request, so the size does not change between the checks.
                    if (Costanti.ListaSpesa.size() > 1) {
                        PoPuP_SceltaLista(RowIndex);
                    }
                    if (Costanti.ListaSpesa.size() == 0) {
                        popupCreaLista(RowIndex);
                    }
                    if (Costanti.ListaSpesa.size() == 1) {
                        AggiungiProdottoAllaListaSpesa(Costanti.ListaSpesa.get(0).getId(), RowIndex.getPrezzo(), RowIndex.getTitle(), RowIndex.getIdProdotto(), false);
                    }
                } else {
                    // Users who are not logged in are sent to LoginActivity, with the "caller"
                    // extra set to "Pam".
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.putExtra("caller", "Pam");
                    startActivity(intent);
                }
            });

            return view;
        }

        @Override
        public android.widget.Filter getFilter() {
            return mFilter;
        }

        private class ItemFilter extends android.widget.Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The constraint is lowercased and compared with lowercased titles, so matching
                // ignores case and works on substrings.
                String filterString = constraint.toString().toLowerCase();
                FilterResults results = new FilterResults();

                // An empty constraint returns the shared bean's list object itself, so Prodotti
                // then points at the same list as Costanti.Prodotti_a_Marchio.
                if (filterString.equals("")) {
                    results.values = Costanti.Prodotti_a_Marchio.getProdotti();
                    results.count = Costanti.Prodotti_a_Marchio.getProdotti().size();
                    return results;
                }
                // Always filters the full shared list rather than the current Prodotti, so
                // deleting characters widens the result again.
                final List<Prodotto_Bean> list = Costanti.Prodotti_a_Marchio.getProdotti();

                int count = list.size();
                final ArrayList<Prodotto_Bean> nlist = new ArrayList<Prodotto_Bean>(count);

                Prodotto_Bean filterableString;

                // Example: with the titles "Pasta" and "Olio" and the input "AS", the filter is
                // "as" and only "Pasta" is kept.
                for (int i = 0; i < count; i++) {
                    filterableString = list.get(i);
                    String TextLowerTrimmed = filterableString.getTitle().toLowerCase().toLowerCase();
                    if (TextLowerTrimmed.contains(filterString.toLowerCase())) {
                        nlist.add(filterableString);
                    }
                }

                results.values = nlist;
                results.count = nlist.size();
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread once performFiltering ends; the new list becomes the
                // adapter's data source through the fragment field.
                Prodotti = (ArrayList<Prodotto_Bean>) results.values;
                if (Prodotti.isEmpty())
                    Toast.makeText(Engine.getContext(), "Lista vuota", Toast.LENGTH_LONG).show();
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Lists Costanti.ListaSpesa through ListaAdapter; a tap at position i adds the product to the
     * list at the same index.
     */
    public void PoPuP_SceltaLista(Prodotto_Bean oggetto) {
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.list_item, false).show();
        View x = dialog.getCustomView();
        TextView LblScegli = x.findViewById(R.id.textView11);
        LblScegli.setText("Seleziona la lista della spesa");
        ListView Lv = x.findViewById(R.id.lista);
        Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String idLista = Costanti.ListaSpesa.get(i).getId();
                AggiungiProdottoAllaListaSpesa(idLista, oggetto.getPrezzo(), oggetto.getTitle(), oggetto.getIdProdotto(), false);
                dialog.dismiss();
            }
        });
        Lv.setAdapter(new ListaAdapter());

    }

    /**
     * Sends a GET to UrlInsertProdotto with the list id, price, product id and the URL-encoded
     * product title, which is passed in as nomeLista. The toast comes from the Esito flag of the
     * first LISTE_UPDATE entry. A missing array returns silently, and unparsable JSON falls
     * through to the error toast.
     */
    public void AggiungiProdottoAllaListaSpesa(String idLista, String prezzo, String nomeLista, String IdProdotto, boolean showLista) {

        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONArray JAValue = null;
                JSONObject JOValue = null;
                try {
                    JOValue = new JSONObject(result);
                    JAValue = JOValue.optJSONArray("LISTE_UPDATE");
                    if (JAValue == null) {
                        return;
                    }
                    JSONObject xVal = JAValue.optJSONObject(0);
                    if (xVal != null) {
                        if (xVal.optBoolean("Esito")) {
                            Toast.makeText(Engine.getContext(), "Prodotto aggiunto alla lista", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    onError(result);
                }
            }

            @Override
            public void onError(String error) {
                Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
            }
        }, null, Costanti.UrlInsertProdotto + "&idLista=" + idLista + "&Price=" + prezzo + "&idprodotto=" + IdProdotto + "&title=" + URLEncoder.encode(nomeLista));

    }

    /**
     * Asks for a new list name. Names shorter than 3 characters are rejected with a toast, so "ab"
     * fails and "Casa" goes on to ModifyCreateListaSpesa with list id "0".
     */
    public void popupCreaLista(final Prodotto_Bean oggetto) {
        MaterialDialog popup;
        popup = new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title("Crea lista")
                .content("Inserisci il nome della lista")
                .negativeColor(getActivity().getResources().getColor(R.color.blu))
                .positiveColor(getActivity().getResources().getColor(R.color.blu))
                .negativeText("Annulla")

                .input("Nome lista", null, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        if (input.toString().length() >= 3) {
                            ModifyCreateListaSpesa("0", input.toString(), oggetto);
                        } else {
                            Toast.makeText(Engine.getContext(), "Nome non valido", Toast.LENGTH_LONG).show();
                        }
                    }
                }).show();
    }

    /**
     * Calls UrlModificaLista with the list id, the user's ID and the encoded name. When Esito is
     * true it reloads the lists through getListaSpesa, which then adds the pending product.
     * Network errors produce no message.
     */
    public void ModifyCreateListaSpesa(String idLista, String NomeLista, Prodotto_Bean oggetto) {

        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONArray JAValue = null;
                JSONObject JOValue = null;
                try {
                    JOValue = new JSONObject(result);
                    JAValue = JOValue.optJSONArray("LISTE_UPDATE");
                    if (JAValue == null) {
                        return;
                    }
                    JSONObject xVal = JAValue.optJSONObject(0);
                    if (xVal != null) {
                        if (xVal.optBoolean("Esito")) {
                            getListaSpesa(oggetto);
                        } else {
                            Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (JSONException e) {
                    onError(result);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, null, Costanti.UrlModificaLista + "&idLista=" + idLista + "&iduser=" + Costanti.UtenteLoggato.getID() + "&nome=" + URLEncoder.encode(NomeLista));

    }

    /**
     * Replaces Costanti.ListaSpesa with the user's lists from the LISTE array. With a product it
     * adds that product to the first list in server order; with null it opens
     * ListaDellaSpesaFragment, but only while the fragment is still attached.
     */
    public void getListaSpesa(Prodotto_Bean oggetto) {

        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONArray JAValue = null;
                JSONObject JOValue = null;
                try {
                    JOValue = new JSONObject(result);
                    JAValue = JOValue.optJSONArray("LISTE");
                    // The shared list is cleared before refilling, so it ends up empty when the
                    // response has no LISTE array.
                    Costanti.ListaSpesa.clear();
                    if (JAValue != null) {
                        for (int i = 0; i < JAValue.length(); i++) {
                            ListaSpesa ls = new ListaSpesa(JAValue.optJSONObject(i));
                            Costanti.ListaSpesa.add(ls);
                        }
                    }

                    if (oggetto != null) {
                        AggiungiProdottoAllaListaSpesa(Costanti.ListaSpesa.get(0).getId(), oggetto.getPrezzo(), oggetto.getTitle(), oggetto.getIdProdotto(), false);
                    }
                    else if (isAdded())
                        Engine.startFragment(getActivity(),new ListaDellaSpesaFragment(),null);


                } catch (JSONException e) {
                    onError(result);
                }
            }

            @Override
            public void onError(String error) {

            }
        }, new HashMap<>(), Costanti.UrlElencoListe + "&iduser=" + Costanti.UtenteLoggato.getID());

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Shows the activity's loading spinner and fetches Url_PAM. The reparto and linea parameters
     * are added only when both values are non-null. Example: after choosing both catch-all entries
     * the request ends with "&reparto=&linea=0".
     */
    public void getProdottiMarchio(String linea, String reparto) {
        MainActivity activity = (MainActivity) getActivity();
        activity.showSpinner(true);
        String URL = Costanti.Url_PAM;

        if (linea != null && reparto != null) {
            URL = Costanti.Url_PAM + "&reparto=" + reparto + "&linea=" + linea;
        }


        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                // The spinner is hidden in both callbacks; the activity is captured when the
                // request starts.
                activity.showSpinner(false);
                JSONArray JAValue = null;
                JSONObject JOValue = null;
                try {
                    JOValue = new JSONObject(result);
                    JAValue = JOValue.optJSONArray("PAM");
                    // Replaces the shared bean with one built from the first element of the PAM
                    // array, then points Prodotti at its products and sets a fresh adapter.
                    Costanti.Prodotti_a_Marchio = new Prodotti_a_Marchio_Bean(JAValue.optJSONObject(0));
                    if (Costanti.Prodotti_a_Marchio != null) {
                        Prodotti = Costanti.Prodotti_a_Marchio.getProdotti();

                        ProdottiAdapter cadapter = new ProdottiAdapter();
                        Grigliainsegne.setAdapter(cadapter);
                        if (Costanti.Prodotti_a_Marchio.getProdotti().isEmpty()) {
                            Toast.makeText(Engine.getContext(), "Nessun prodotto da visualizzare", Toast.LENGTH_LONG).show();
                        }

                    }
                } catch (JSONException e) {
                    onError(result);
                }
            }

            @Override
            public void onError(String error) {
                activity.showSpinner(false);

            }
        }, null, URL);
    }

    /**
     * Reads Costanti.ListaSpesa directly, so row positions match the indexes used in
     * PoPuP_SceltaLista's click handler.
     */
    public class ListaAdapter extends BaseAdapter {
        Map<Integer, View> mapView = new HashMap<>();

        @Override
        public int getCount() {
            return Costanti.ListaSpesa.size();
        }

        @Override
        public Object getItem(int i) {
            return Costanti.ListaSpesa.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ListaSpesa RowIndex = Costanti.ListaSpesa.get(i);
            // A new row is inflated on every call, and it shows only the list's title.
            view = Engine.getLayoutInflater().inflate(R.layout.item_list, null);
            TextView Nome = view.findViewById(R.id.title);
            Nome.setText(RowIndex.getTitle());

            return view;
        }
    }

}
