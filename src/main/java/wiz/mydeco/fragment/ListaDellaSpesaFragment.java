/*
 * Shows the user's product lists held in the shared Costanti.ListaSpesa, one list selected at a
 * time, with its products drawn in the ListView by ProdottiAdapter. Each server action is a GET
 * through SingletonAPI whose callback reads the "Esito" flag of the first element of the returned
 * array and then chains on. Creating or deleting a list reloads every list through getListaSpesa,
 * which either adds a pending product to the first list or restarts this fragment. Adding or
 * removing a product with the display flag set reloads that one list through AggiornaListaSpesa.
 * PosizioneListaSelezionata, listaSelezionata and arrayLista describe the selection and are
 * changed together, and every selection change rebuilds the share text passed to MainActivity.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.ListaSpesa;
import wiz.mydeco.bean.Prodotto_Bean;
import wiz.mydeco.bean.Prodotto_Lista_Spesa;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class ListaDellaSpesaFragment extends Fragment {

    View view;
    TextView NomeLista,Bt_Add_lista,Bt_Elimina_Lista;
    TextView CreaLista;
    ImageView Bt_Aggiungi_Prodotto;
    ListView ListaSpesa;
    EditText NomeProdotto;
    RelativeLayout RL_Reparti,NoLista;
    /**
     * The selected list, null until onCreateView finds at least one list; the add-product and
     * delete-list buttons check it before acting.
     */
    ListaSpesa listaSelezionata;
    TextView empty;

    /**
     * Index of listaSelezionata in Costanti.ListaSpesa, or -1 while nothing is selected;
     * AggiornaListaSpesa compares it with the index captured at request time to discard late
     * results.
     */
    int PosizioneListaSelezionata = -1;
    /**
     * Products drawn by ProdottiAdapter: either the selected list's own list from getProdotti or
     * the fresh list fetched by AggiornaListaSpesa.
     */
    ArrayList<Prodotto_Lista_Spesa> arrayLista = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.lista_della_spesa,null);

        ((MainActivity)getActivity()).SetTextToTileBar(getResources().getString(R.string.menu_lista_spesa));

        NomeLista = view.findViewById(R.id.NomeLista);
        Bt_Add_lista = view.findViewById(R.id.addlista);
        Bt_Elimina_Lista = view.findViewById(R.id.eliminalista);
        Bt_Aggiungi_Prodotto = view.findViewById(R.id.aggiungiprodotto);
        NomeProdotto = view.findViewById(R.id.edt_prodotto);
        ListaSpesa = view.findViewById(R.id.listaSpesa);
        RL_Reparti = view.findViewById(R.id.Rl_Reparto);
        NoLista = view.findViewById(R.id.noListe);
        NoLista.setVisibility(View.GONE);
        CreaLista= view.findViewById(R.id.creaLista);
        empty = view.findViewById(R.id.empty);
        // Tapping RL_Reparti opens the list picker built in PoPuP_ChangeLista.
        RL_Reparti.setOnClickListener(view -> PoPuP_ChangeLista());

        // With no lists, only the create-list prompt is wired. listaSelezionata stays unset, and
        // the add-product and delete-list buttons do nothing.
        if (Costanti.ListaSpesa.isEmpty() || Costanti.ListaSpesa == null){
            NomeLista.setText("Non esistono liste");
            NoLista.setVisibility(View.VISIBLE);
            CreaLista.setOnClickListener(view -> popupCreaLista());
        }else{
            // The first list is selected every time the view is created, so after getListaSpesa
            // restarts this fragment the selection goes back to index 0.
            PosizioneListaSelezionata = 0;
            listaSelezionata = Costanti.ListaSpesa.get(0);
            NomeLista.setText(listaSelezionata.getTitle());
            arrayLista = listaSelezionata.getProdotti();
            ListaSpesa.setAdapter(new ProdottiAdapter());
            if (arrayLista.isEmpty()){
                empty.setVisibility(View.VISIBLE);
            }else {
                empty.setVisibility(View.GONE);
            }
            ((MainActivity) getActivity()).SetShareElement("Supermercati Decò\n" + Costanti.UtenteLoggato.getNome()+" ha condiviso con te la lista : " +listaSelezionata.getTitle() +"\n",CreateTestoDaCondividere());

        }

        Bt_Add_lista.setOnClickListener(view -> popupCreaLista());

        Bt_Aggiungi_Prodotto.setOnClickListener(view -> {
            if (listaSelezionata == null) return;
            if (!NomeProdotto.getText().toString().equals("")){
                // A typed product has no catalogue entry, so it is sent with price "0" and product
                // id "0"; true makes a successful insert reload this list through
                // AggiornaListaSpesa.
                AggiungiProdottoAllaListaSpesa(listaSelezionata.getId(),"0",NomeProdotto.getText().toString(),"0",true);
                // The field is cleared and the empty marker hidden at once, before the server
                // answers.
                NomeProdotto.setText("");
                empty.setVisibility(View.GONE);
            }else {
                NomeProdotto.setError("Campo obbligatorio");
            }
        });

        Bt_Elimina_Lista.setOnClickListener(view -> {
            if (listaSelezionata != null) popupCancellaLista(listaSelezionata);
        });

        return view;
    }

    /**
     * Builds one line per product of listaSelezionata and adds the price only when it is not the
     * string "0"; e.g. title "Latte" with price "1.20" gives " - Latte € 1.20\n", and with price
     * "0" gives " - Latte\n". listaSelezionata must be non-null.
     */
    public String CreateTestoDaCondividere(){
        String toReturn ="";
        for (int i=0; i<listaSelezionata.getProdotti().size();i++){
            if (!listaSelezionata.getProdotti().get(i).getPrezzo().equals("0")){
                toReturn += " - "+listaSelezionata.getProdotti().get(i).getTitle() + " € " + listaSelezionata.getProdotti().get(i).getPrezzo() + "\n" ;
            }else {
                toReturn += " - " + listaSelezionata.getProdotti().get(i).getTitle() + "\n";
            }
        }
        return toReturn;
    }

    /**
     * Asks for a list name; a name of three or more characters, e.g. "Casa", is URL-encoded and
     * sent with idLista "0" and no pending product, while a shorter one such as "ab" only shows a
     * toast.
     */
    public void popupCreaLista(){
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title("Crea lista")
                .positiveColor(getActivity().getResources().getColor(R.color.blu))
                .negativeColor(getActivity().getResources().getColor(R.color.red))
                .content("Inserisci il nome della lista")
                .input("Nome lista", null, false, (dialog, sequence) -> {
                    if (sequence.toString().length() >= 3)
                    {ModifyCreateListaSpesa("0",URLEncoder.encode(sequence.toString()),null);}
                    else
                    {Toast.makeText(Engine.getContext(), "Nome non valido", Toast.LENGTH_LONG).show();}
                }).negativeText("Annulla")
                .show();
    }

    /**
     * Sends the list request built from idLista, the logged user's id and NomeLista, which is
     * appended as is and so must already be URL-encoded. On Esito true all lists are reloaded and
     * oggetto is passed on, so getListaSpesa can add that product to the first list; Esito false
     * shows an error toast.
     */
    public void ModifyCreateListaSpesa(String idLista,String NomeLista, Prodotto_Bean oggetto) {
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                // A body that is not JSON is handled as an error.
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray jArray = obj.optJSONArray("LISTE_UPDATE");
                // A missing "LISTE_UPDATE" array or first element ends the callback with no
                // message.
                if (jArray != null) {
                    JSONObject jElement = jArray.optJSONObject(0);
                    if (jElement != null) {
                        if (jElement.optBoolean("Esito")) {
                            getListaSpesa(oggetto);
                        } else {
                            Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {

            }
        }, null, Costanti.UrlModificaLista + "&idLista=" +idLista+ "&iduser=" + Costanti.UtenteLoggato.getID() + "&nome=" + NomeLista);
    }

    /**
     * Replaces the shared Costanti.ListaSpesa with the lists parsed from the "LISTE" array; the
     * list is cleared before parsing, so a reply without that array leaves it empty.
     */
    public void getListaSpesa(Prodotto_Bean oggetto){
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray jArray = obj.optJSONArray("LISTE");
                Costanti.ListaSpesa.clear();
                if (jArray != null) {
                    for (int x = 0; x < jArray.length(); x++) {
                        ListaSpesa a = new ListaSpesa(jArray.optJSONObject(x));
                        Costanti.ListaSpesa.add(a);
                    }
                }
                // A pending product goes to index 0 of the reloaded lists with MostrareLista
                // false, which only confirms with a toast; index 0 must exist here.
                if (oggetto!=null){
                    AggiungiProdottoAllaListaSpesa(Costanti.ListaSpesa.get(0).getId(),oggetto.getPrezzo(),oggetto.getTitle(),oggetto.getIdProdotto(),false);//aggiungo il prodotto selezionato alla sua creazione
                }else if (isAdded()) {
                    Engine.startFragment(getActivity(),new ListaDellaSpesaFragment(),null);
                }
            }

            @Override
            public void onError(String result) {

            }
        }, new HashMap<String, String>(), Costanti.UrlElencoListe + "&iduser=" + Costanti.UtenteLoggato.getID());
    }

    /**
     * Adds one product to idLista; the NomeLista parameter carries the product title, which is
     * URL-encoded here, while price and product id go as given. MostrareLista true reloads that
     * list on success, false only shows a toast.
     */
    public void AggiungiProdottoAllaListaSpesa(String idLista,String prezzo,String NomeLista,String IdProdotto,boolean MostrareLista) {
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray jArray = obj.optJSONArray("LISTE_UPDATE");
                if (jArray != null) {
                    JSONObject jElement = jArray.optJSONObject(0);
                    if (jElement != null) {
                        if (jElement.optBoolean("Esito")) {
                            if (MostrareLista) {
                                AggiornaListaSpesa(idLista);
                            } else {
                                Toast.makeText(Engine.getContext(), "Prodotto aggiunto alla lista", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {
                Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
            }
        }, null, Costanti.UrlInsertProdotto + "&idLista=" + idLista + "&Price=" + prezzo + "&idprodotto=" + IdProdotto + "&title=" + URLEncoder.encode(NomeLista));
    }

    /**
     * Fetches the products of idLista and stores them at the PosizioneListaSelezionata of the
     * moment of the request, so the two must refer to the same list then. They are shown only if
     * that list is still selected.
     */
    public void AggiornaListaSpesa(String idLista) {
        // Captured before the request, so the callback knows which list the reply belongs to even
        // if another is picked in the meantime.
        int posizione = PosizioneListaSelezionata;
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                ArrayList<Prodotto_Lista_Spesa> arrays = new ArrayList<>();
                JSONArray jArray = obj.optJSONArray("LISTE");
                if (jArray != null) {
                    for (int x = 0; x < jArray.length(); x++) {
                        arrays.add(new Prodotto_Lista_Spesa(jArray.optJSONObject(x)));
                    }
                    // The stored products at the captured index are always replaced; e.g. a
                    // request made at index 1, followed by a switch to index 2, saves the result
                    // into list 1 and draws nothing.
                    Costanti.ListaSpesa.get(posizione).setProdotti(arrays);
                    if (posizione != PosizioneListaSelezionata) return;
                    arrayLista = arrays;
                    // A new adapter replaces the old one, and the share text is rebuilt from the
                    // new products while this screen is shown.
                    ListaSpesa.setAdapter(new ProdottiAdapter());
                    // The empty marker follows the fetched result, e.g. a reply with zero products
                    // shows it.
                    empty.setVisibility(arrays.isEmpty() ? View.VISIBLE : View.GONE);
                    if (isAdded()) ((MainActivity) getActivity()).SetShareElement("Supermercati Decò\n\n" + Costanti.UtenteLoggato.getNome()+" ha condiviso con te la lista : " +listaSelezionata.getTitle() +"\n",CreateTestoDaCondividere());
                }


            }

            @Override
            public void onError(String result) {

            }
        }, null, Costanti.UrlUpdateLista + "&idLista=" + idLista);
    }

    /**
     * The parameter hides the field of the same name; "Cancella" passes that list's id to
     * cancellaListaSpesa, and "Annulla" only closes the dialog.
     */
    public void popupCancellaLista(final ListaSpesa listaSelezionata) {
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title("Cancellazione Lista")
                .positiveColor(getActivity().getResources().getColor(R.color.blu))
                .negativeColor(getActivity().getResources().getColor(R.color.blu))
                .content("Sicuro di voler cancellare la lista : " + listaSelezionata.getTitle() + " ?\n Tutti i prodotti verranno persi.")
                .positiveText("Cancella")
                .negativeText("Annulla")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        cancellaListaSpesa(listaSelezionata.getId());
                    }
                }).show();
    }

    /**
     * Shows the lists of Costanti.ListaSpesa in a dialog; tapping row i selects list i by setting
     * PosizioneListaSelezionata, listaSelezionata and arrayLista together, then rebuilds the
     * product adapter, share text and empty marker and closes the dialog.
     */
    public void PoPuP_ChangeLista() {
        MaterialDialog mat = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.list_item, false).show();
        View customView = mat.getCustomView();
        TextView titolo = customView.findViewById(R.id.textView11);
        titolo.setText("Seleziona la lista della spesa");
        ListView lista = customView.findViewById(R.id.lista);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Row indices match Costanti.ListaSpesa indices because ListaAdapter maps each row
                // to the entry at the same position.
                PosizioneListaSelezionata = i;
                listaSelezionata = Costanti.ListaSpesa.get(i);
                NomeLista.setText(Costanti.ListaSpesa.get(i).getTitle());
                arrayLista = Costanti.ListaSpesa.get(i).getProdotti();
                ListaSpesa.setAdapter(new ProdottiAdapter());
                ((MainActivity) getActivity()).SetShareElement("Supermercati Decò\n" + Costanti.UtenteLoggato.getNome()+" ha condiviso con te la lista : " +listaSelezionata.getTitle() +"\n",CreateTestoDaCondividere());
                if (arrayLista.isEmpty()){
                    empty.setVisibility(View.VISIBLE);
                }else {
                    empty.setVisibility(View.GONE);
                }
                mat.dismiss();
            }
        });
        lista.setAdapter(new ListaAdapter());
    }

    /**
     * Removes the product IdProdotto; success is read from "LISTE_REMOVE", and idLista is used
     * only to reload that list when Mostrare_La_lista is true.
     */
    public void EliminaProdottoNellaListaSpesa(String IdProdotto,String idLista,boolean Mostrare_La_lista){
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray jArray = obj.optJSONArray("LISTE_REMOVE");
                if (jArray != null){
                    JSONObject jElement = jArray.optJSONObject(0);
                    if (jElement!= null){
                        if (jElement.optBoolean("Esito")){
                            if (Mostrare_La_lista) {
                                AggiornaListaSpesa(idLista);
                            }else {
                                Toast.makeText(Engine.getContext(), "Prodotto aggiunto alla lista", Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {

            }
        },null,Costanti.UrlDeleteProdotto + "&idProdotto="+ IdProdotto);
    }

    /**
     * Deletes list id; on success getListaSpesa(null) reloads the lists and restarts this
     * fragment, which then selects whatever list is first.
     */
    public void cancellaListaSpesa(String id) {
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = null;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                JSONArray jArray = obj.optJSONArray("LISTE_REMOVE");
                if (jArray != null){
                    JSONObject jElement = jArray.optJSONObject(0);
                    if (jElement!= null){
                        if (jElement.optBoolean("Esito")){
                            Toast.makeText(Engine.getContext(), "Lista eliminata correttamente", Toast.LENGTH_LONG).show();
                            getListaSpesa(null);
                        }else {
                            Toast.makeText(Engine.getContext(), "Errore connessione al server. Riprovare", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onError(String result) {

            }
        }, null, Costanti.UrlCancellaLista + "&idLista=" + id);
    }


    /**
     * Rows for the list picker, one per entry of Costanti.ListaSpesa, read anew on each call; each
     * row shows only the list title.
     */
    public class ListaAdapter extends BaseAdapter {

        Map<Integer,View> mapView = new HashMap<Integer, View>();

        @Override
        public int getCount() {
            return Costanti.ListaSpesa.size();
        }

        @Override
        public Object getItem(int position) {
            return Costanti.ListaSpesa.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            
            ListaSpesa myCategory = Costanti.ListaSpesa.get(position);
            // A new row view is inflated on every call and convertView is not reused.
            convertView = Engine.getLayoutInflater().inflate(R.layout.item_list, null);
            TextView title = convertView.findViewById(R.id.title);

            title.setText(myCategory.getTitle());


            return convertView;
        }
    }

    /**
     * Rows for the products of the selected list; it reads the fragment's arrayLista field on each
     * call, so it draws whatever list that field holds at that moment.
     */
    public class ProdottiAdapter extends BaseAdapter {

        Map<Integer,View> mapView = new HashMap<Integer, View>();

        @Override
        public int getCount() {
            return arrayLista.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayLista.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            Prodotto_Lista_Spesa myCategory = arrayLista.get(position);
            convertView = Engine.getLayoutInflater().inflate(R.layout.item_lista_della_spesa, null);
            ImageView image = convertView.findViewById(R.id.imageView12);
            TextView title = convertView.findViewById(R.id.title);
            ImageView elimina = convertView.findViewById(R.id.delete);
            TextView prezzo = convertView.findViewById(R.id.prezzo_1);
            title.setText(myCategory.getTitle());
            Engine.LoadImageWithPicasso(myCategory.getImage(), image);
            // The price is hidden when it is empty or numerically zero, else shown with at most
            // two decimals, e.g. "3.456" as 3.46 and "2.50" as 2.5, using the default locale's
            // decimal separator; Double.parseDouble throws on text that is not a number.
            if (myCategory.getPrezzo().equals("")){
                prezzo.setVisibility(View.GONE);
            }else {
                if (Double.parseDouble(myCategory.getPrezzo()) == 0) {
                    prezzo.setVisibility(View.GONE);
                } else {
                    DecimalFormat df = new DecimalFormat("#.##");
                    prezzo.setText("€ " + df.format(Double.parseDouble(myCategory.getPrezzo())));
                }
            }
            // The delete icon removes this product and, with true, reloads listaSelezionata so the
            // adapter is rebuilt with the remaining products.
            elimina.setOnClickListener(view -> {
                EliminaProdottoNellaListaSpesa(myCategory.getId(),listaSelezionata.getId(),true);
            });


            return convertView;
        }
    }



}
