/*
 * Holds one prize-catalogue item read from JSON: a redirect link, an image link, the point cost,
 * the value under "punti_euro", and a description used as the title.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class ProdottoCatalogoPremi {

    private String Linkredirect;

    private String LinkImmagine;

    private String Punti;

    private String AlternativaPunti;

    private String TitoloProdotto;

public ProdottoCatalogoPremi(JSONObject jsonObject) {
    this.Linkredirect = jsonObject.optString("link").replace("ò","%F2").replace(" ","%20");
    // These escapes run in the opposite order to the line above. The result is the same, because
    // neither replacement creates the other's character.
    this.LinkImmagine = jsonObject.optString("img").replace(" ","%20").replace("ò","%F2");
    this.Punti = jsonObject.optString("punti");
    this.AlternativaPunti = jsonObject.optString("punti_euro");
    this.TitoloProdotto = jsonObject.optString("descrizione");
}

    public String getLink() {
        return Linkredirect;
    }

    public String getLinkImmagine() {
        return LinkImmagine;
    }

    public String getPunti() {
        return Punti;
    }

    public String getAlternativaPunti() {
        return AlternativaPunti;
    }

    public String getTitoloProdotto() {
        return TitoloProdotto;
    }
}
