/*
 * Holds one opening-hours row for a store: the day, the morning and evening times, an info text
 * and a note, each read as a string that defaults to empty.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class OrariAperturaPuntoVendita {

    private String Giorno;
    private String Mattina;
    private String Sera;
    private String Info;
    private String Nota;

    public OrariAperturaPuntoVendita(JSONObject jsonObject) {
        // Key lookups are case-sensitive, so the day comes only from the capitalised "Giorno" key,
        // while the other keys are lowercase.
        this.Giorno = jsonObject.optString("Giorno");
        this.Mattina = jsonObject.optString("mattina");
        this.Sera = jsonObject.optString("sera");
        this.Info = jsonObject.optString("info");
        this.Nota = jsonObject.optString("nota");
    }

    public String getGiorno() {
        return Giorno;
    }

    public String getMattina() {
        return Mattina;
    }

    public String getSera() {
        return Sera;
    }

    public String getInfo() {
        return Info;
    }

    public String getNota() {
        return Nota;
    }

}
