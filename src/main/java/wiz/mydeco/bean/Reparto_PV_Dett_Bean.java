/*
 * Holds a description and an image reference read from JSON; ò and spaces in the image value are
 * replaced by percent escapes.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Reparto_PV_Dett_Bean {
    private String Descrizione;
    private String img;

    Reparto_PV_Dett_Bean(JSONObject json){
        Descrizione = json.optString("descrizione");
        img = json.optString("img").replace("ò","%F2").replace(" ","%20");
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public String getImg() {
        return img;
    }
}
