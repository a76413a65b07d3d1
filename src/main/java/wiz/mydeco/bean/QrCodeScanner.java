/*
 * Holds one scanned-code record built from a JSON object, with an id, a code, an image reference
 * and a note. Each value is read with optString, so a missing key leaves an empty string rather
 * than null, and the setters can overwrite any field afterwards.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class QrCodeScanner {
    private String ID;
    private String Codice;
    private String IMG;
    private String Note;

    public QrCodeScanner(JSONObject jsonObject){
        ID = jsonObject.optString("Id");
        Codice = jsonObject.optString("codice");
        IMG = jsonObject.optString("img");
        Note = jsonObject.optString("Note");
    }

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getCodice() {
        return Codice;
    }

    public void setCodice(String codice) {
        Codice = codice;
    }

    public String getIMG() {
        return IMG;
    }

    public void setIMG(String IMG) {
        this.IMG = IMG;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }

}
