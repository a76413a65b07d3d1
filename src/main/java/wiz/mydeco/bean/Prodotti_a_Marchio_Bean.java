/*
 * Parses a private-label catalogue response into three lists: product lines, departments and
 * products. The line and department lists always start with a "Tutti" entry whose id is "0",
 * placed before any server entries, so server entries begin at index 1. The products list holds
 * only server data. The field initialisers are replaced by the constructor's results.
 */
package wiz.mydeco.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Prodotti_a_Marchio_Bean {

    private ArrayList<Linee_Bean> linee = new ArrayList<>();
    private ArrayList<RepartoPAM_Bean> Reparti = new ArrayList<>();
    private ArrayList<Prodotto_Bean> Prodotti = new ArrayList<>();

    public Prodotti_a_Marchio_Bean(JSONObject jsonObject) {

        this.linee = PopulateArrayLinee(jsonObject.optJSONArray("LINEE"));

        this.Reparti = PopulateArrayReparti(jsonObject.optJSONArray("REPARTI"));

        this.Prodotti = PopulateArrayProdotto(jsonObject.optJSONArray("PRODOTTI"));

    }

    public ArrayList<Linee_Bean> PopulateArrayLinee(JSONArray jsonArray) {

        ArrayList<Linee_Bean> results = new ArrayList<>();

        // This entry is added before the null check, so even a missing LINEE array leaves a
        // one-element list; with three server lines the list holds four.
        results.add(new Linee_Bean("0","Tutti"));

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(new Linee_Bean(jsonArray.optJSONObject(i)));
            }
        }

        return results;
    }

    public ArrayList<RepartoPAM_Bean> PopulateArrayReparti(JSONArray jsonArray) {

        ArrayList<RepartoPAM_Bean> results = new ArrayList<>();

        // As with the lines, a missing REPARTI array still leaves this single leading entry.
        results.add(new RepartoPAM_Bean("0","Tutti", null));

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(new RepartoPAM_Bean(jsonArray.optJSONObject(i)));
            }
        }

        return results;
    }

    /**
     * There is no leading entry here, so a missing array gives an empty list.
     */
    public ArrayList<Prodotto_Bean> PopulateArrayProdotto(JSONArray jsonArray) {

        ArrayList<Prodotto_Bean> results = new ArrayList<>();

        if (jsonArray != null) {

            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(new Prodotto_Bean(jsonArray.optJSONObject(i)));
            }

        }
        return results;
    }

    public ArrayList<Linee_Bean> getLinee() {
        return linee;
    }

    public ArrayList<RepartoPAM_Bean> getReparti() {
        return Reparti;
    }

    public ArrayList<Prodotto_Bean> getProdotti() {
        return Prodotti;
    }
}
