/*
 * Represents one shopping list read from JSON: its id, its title, and the products under
 * "PRODOTTI", each of which PopolaLista turns into a Prodotto_Lista_Spesa.
 */
package wiz.mydeco.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListaSpesa {

    private String id;

    private String title;

    private ArrayList<Prodotto_Lista_Spesa> Prodotti;

    public ListaSpesa(JSONObject jsonObject) {
        this.id = jsonObject.optString("Id");
        this.title = jsonObject.optString("title");
        this.Prodotti = PopolaLista(jsonObject.optJSONArray("PRODOTTI"));
    }

    /**
     * Builds a new list in array order. A missing array gives an empty list rather than null.
     */
    public ArrayList<Prodotto_Lista_Spesa> PopolaLista(JSONArray jsonArray) {
        ArrayList<Prodotto_Lista_Spesa> prodotto_lista_spesa = new ArrayList<>();

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {
                prodotto_lista_spesa.add(new Prodotto_Lista_Spesa(jsonArray.optJSONObject(i)));
            }
        }
        return prodotto_lista_spesa;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Prodotto_Lista_Spesa> getProdotti() {
        return Prodotti;
    }

    /**
     * Replaces the stored list reference outright, so later calls to getProdotti return exactly
     * the list passed here.
     */
    public void setProdotti(ArrayList<Prodotto_Lista_Spesa> prodotti) {
        Prodotti = prodotti;
    }
}
