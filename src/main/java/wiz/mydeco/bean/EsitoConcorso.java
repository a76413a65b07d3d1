/*
 * Holds the outcome of a contest attempt read from a JSON object: a win flag, the prize text, a
 * super-prize flag, and an error flag with its message. Missing keys give 0 for the id, false for
 * each flag and empty strings for the texts. The setters change only this in-memory copy.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class EsitoConcorso {

    private int id;

    private boolean Vittoria;

    private String Premio;

    private boolean Errore;

    private boolean SuperPremio;

    private String ErroreMSG;

    public EsitoConcorso(JSONObject jsonObject){
        this.id = jsonObject.optInt("Id");
        this.Vittoria = jsonObject.optBoolean("Vittoria");
        this.Premio = jsonObject.optString("Premio");
        this.Errore = jsonObject.optBoolean("Errore");
        this.SuperPremio = jsonObject.optBoolean("SuperPremio");
        // The message is read from the key "Errore_MSG", which has an underscore that the field
        // name lacks.
        this.ErroreMSG = jsonObject.optString("Errore_MSG");
    }

    public int getId() {
        return id;
    }

    public boolean isSuperPremio() {
        return SuperPremio;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isVittoria() {
        return Vittoria;
    }

    public void setVittoria(boolean vittoria) {
        Vittoria = vittoria;
    }

    public String getPremio() {
        return Premio;
    }

    public void setPremio(String premio) {
        Premio = premio;
    }

    public boolean isErrore() {
        return Errore;
    }

    public void setErrore(boolean errore) {
        Errore = errore;
    }

    public String getErroreMSG() {
        return ErroreMSG;
    }

    public void setErroreMSG(String erroreMSG) {
        ErroreMSG = erroreMSG;
    }
}
