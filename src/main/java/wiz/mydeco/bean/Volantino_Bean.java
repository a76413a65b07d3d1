/*
 * Builds a flyer from JSON: its id and code, a start and end date parsed from year-month-day text,
 * a cover image, PDF links, and two lists of child beans for departments and products. The dates
 * are parsed in the constructor, so a missing or malformed date makes the whole construction
 * throw. The department list always begins with a placeholder entry, while the product list is
 * empty when its array is absent.
 */
package wiz.mydeco.bean;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class Volantino_Bean {
    private String id;
    private String CodiceVolantino;
    private Date DataInizio;
    private Date DataFine;
    private String copertina;
    private String linkPDF;
    private String embedPDF;

    private ArrayList<Reparto_Volantino_Bean> reparti;
    private ArrayList<Prodotto_Bean>          prodotti;

    public Volantino_Bean(JSONObject json){
        id = json.optString("IdVolantino");
        CodiceVolantino = json.optString("codiceVolantino");
        DataInizio = ConvertStringToDate(json.optString("dataInizio"));
        DataFine = ConvertStringToDate(json.optString("dataFine"));
        // ò and spaces become percent escapes, as in the other image fields.
        copertina = json.optString("copertina").replace("ò","%F2").replace(" ","%20");
        embedPDF = json.optString("embedPdf");
        linkPDF = json.optString("linkPdf");
        reparti = PopulateArrayReparti(json.optJSONArray("REPARTI"));
        prodotti = PopulateArrayProdotti(json.optJSONArray("PRODOTTI"));
    }

    public Date ConvertStringToDate(String data){
        // Splits on "-" into year, month and day, and all three parts must be digits only. An
        // empty string or a trailing time part throws NumberFormatException, and fewer than three
        // parts throw ArrayIndexOutOfBoundsException. Date(int, int, int) takes the year minus 1900
        // and a zero-based month.
        return new Date( Integer.parseInt(data.split("-")[0]) - 1900 , (Integer.parseInt(data.split("-")[1]) - 1) , Integer.parseInt(data.split("-")[2]));
    }

    public ArrayList<Reparto_Volantino_Bean> PopulateArrayReparti(JSONArray jsonArray){
        ArrayList<Reparto_Volantino_Bean> list = new ArrayList<>();

            // Placeholder at index 0 with id "-1", so real departments start at index 1; three
            // REPARTI entries give a list of four.
            list.add(new Reparto_Volantino_Bean("Seleziona il Reparto"));
                // A missing REPARTI key leaves only the placeholder in the list.
                if(jsonArray!=null)
                    for(int i=0;i<jsonArray.length();i++){
                        list.add(new  Reparto_Volantino_Bean(jsonArray.optJSONObject(i)));
                    }
        return list;
    }

    public ArrayList<Prodotto_Bean> PopulateArrayProdotti(JSONArray jsonArray){
        ArrayList<Prodotto_Bean> list = new ArrayList<>();
        if(jsonArray!=null)
            for(int i=0;i<jsonArray.length();i++){
                // optJSONObject gives null for an element that is not an object, and that null is
                // passed on to the Prodotto_Bean constructor.
                list.add(new Prodotto_Bean(jsonArray.optJSONObject(i)));
            }

        return list;
    }

    public String getId() {
        return id;
    }

    public String getCodiceVolantino() {
        return CodiceVolantino;
    }

    public Date getDataInizio() {
        return DataInizio;
    }

    public Date getDataFine() {
        return DataFine;
    }

    public String getCopertina() {
        return copertina;
    }

    public ArrayList<Reparto_Volantino_Bean> getReparti() {
        return reparti;
    }

    public ArrayList<Prodotto_Bean> getProdotti() {
        return prodotti;
    }

    public String getEmbedPDF() {
        return embedPDF;
    }

    public String getLinkPDF() {
        return linkPDF;
    }
}
