/*
 * Builds one store-detail record from a JSON object in a single constructor pass, copying the text
 * fields and turning four nested arrays into lists. Regular and extraordinary opening hours both
 * go through PopulateArrayOrari. Departments and services share PopulateArray and the same element
 * type. Absent text keys leave empty strings and absent arrays leave empty lists. The getters hand
 * back the stored lists themselves, so a caller that edits one changes this record.
 */
package wiz.mydeco.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class DettaglioPuntoVendita_Bean {

    /**
     * These initial empty lists are always replaced in the constructor, because both helpers
     * return a new list even when the array is missing.
     */
    private ArrayList<OrariAperturaPuntoVendita> Orari = new ArrayList<>();
    private ArrayList<OrariAperturaPuntoVendita> OrariStraordinari = new ArrayList<>();
    private ArrayList<Reparto_PV_Dett_Bean> Reparti = new ArrayList<>();
    private ArrayList<Reparto_PV_Dett_Bean> Servizi = new ArrayList<>();

    private String docId;
    private String Title;
    private String subtitle;
    private String body;
    private String indirizzo;
    private String Telefono;
    private String longitudine;
    private String latitudine;
    private String Deco_Sud_Nord;

    public DettaglioPuntoVendita_Bean(JSONObject jsonObject) {

        this.docId = jsonObject.optString("docId");
        this.Title = jsonObject.optString("title");
        this.subtitle = jsonObject.optString("abstract");
        this.body = jsonObject.optString("body");
        this.indirizzo = jsonObject.optString("via");
        this.Telefono = jsonObject.optString("telefono");
        this.longitudine = jsonObject.optString("longitude");
        this.latitudine = jsonObject.optString("latitude");
        this.Orari = PopulateArrayOrari(jsonObject.optJSONArray("ORARI"));
        this.OrariStraordinari = PopulateArrayOrari(jsonObject.optJSONArray("ORARI_STRAORD"));
        this.Reparti = PopulateArray(jsonObject.optJSONArray("REPARTI"));
        this.Servizi = PopulateArray(jsonObject.optJSONArray("SERVIZI"));
        this.Deco_Sud_Nord = jsonObject.optString("Deco_Sud_Nord");

    }

    /**
     * Returns a fresh list with one element per array entry, in array order. A null array, which
     * optJSONArray gives for a missing key, yields an empty list rather than null.
     */
    public ArrayList<Reparto_PV_Dett_Bean> PopulateArray(JSONArray jsonArray) {

        ArrayList<Reparto_PV_Dett_Bean> results = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(new Reparto_PV_Dett_Bean(jsonArray.optJSONObject(i)));
            }
        }

        return results;
    }

    /**
     * Works like PopulateArray but for hour rows: each array entry becomes one
     * OrariAperturaPuntoVendita, and a null array yields an empty list.
     */
    public ArrayList<OrariAperturaPuntoVendita> PopulateArrayOrari(JSONArray jsonArray) {

        ArrayList<OrariAperturaPuntoVendita> results = new ArrayList<>();

        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                results.add(new OrariAperturaPuntoVendita(jsonArray.optJSONObject(i)));
            }
        }

        return results;
    }

    public String getDocId() {
        return docId;
    }

    public String getTitle() {
        return Title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getTelefono() {
        return Telefono;
    }

    public ArrayList<Reparto_PV_Dett_Bean> getReparti() {
        return Reparti;
    }

    public ArrayList<Reparto_PV_Dett_Bean> getServizi() {
        return Servizi;
    }

    public String getLongitudine() {
        return longitudine;
    }

    public String getLatitudine() {
        return latitudine;
    }

    public ArrayList<OrariAperturaPuntoVendita> getOrari() {
        return Orari;
    }

    public ArrayList<OrariAperturaPuntoVendita> getOrariStraordinari() {
        return OrariStraordinari;
    }

    public String getDeco_Sud_Nord() {
        return Deco_Sud_Nord;
    }
}
