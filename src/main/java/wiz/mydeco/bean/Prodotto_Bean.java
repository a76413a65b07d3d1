/*
 * Reads one product from JSON into strings and three flags. The flags go through
 * ConvertFromString, which treats only the text "false" as false. The image URL tries the "Img"
 * key first and falls back to "img". Image fields are stored with ò and spaces percent-escaped,
 * while links and notes are kept as received.
 */
package wiz.mydeco.bean;

import android.webkit.URLUtil;

import org.json.JSONObject;

public class Prodotto_Bean {

    private String IdProdotto;
    private String title;
    private String dataValidita;
    private String IDREPARTO;
    private boolean pam;
    private boolean fidelity_product;
    private String Img;
    private String prezzo;
    private boolean art_work;
    private String art_work_img;
    private String note;
    private String note2;
    private String note3;
    private String link;



    /**
     * This constructor is package-private, so instances are built by classes in this package, such
     * as Prodotti_a_Marchio_Bean.
     */
    Prodotto_Bean(JSONObject jsonObject) {
        this.IdProdotto = jsonObject.optString("prodottiid");
        this.title = jsonObject.optString("title");
        this.dataValidita = jsonObject.optString("dataValidita");
        this.IDREPARTO = jsonObject.optString("IDREPARTO");
        this.pam = ConvertFromString(jsonObject.optString("pam"));
        this.fidelity_product = ConvertFromString(jsonObject.optString("fidelity_product"));
        this.Img = jsonObject.optString("Img").replace("ò","%F2").replace(" ","%20");
        // URLUtil.isValidUrl rejects an empty string, so a missing "Img" key moves the lookup to
        // the lowercase key. The fallback value is kept even if it is not a valid URL either.
        if(!URLUtil.isValidUrl(this.Img)){
            this.Img = jsonObject.optString("img").replace("ò","%F2").replace(" ","%20");
        }
        this.prezzo = jsonObject.optString("prezzo");
        this.art_work = ConvertFromString(jsonObject.optString("art_work"));
        this.art_work_img= jsonObject.optString("art_work_img").replace("ò","%F2").replace(" ","%20");
        this.note = jsonObject.optString("note");
        this.note2 = jsonObject.optString("note2");
        this.note3 = jsonObject.optString("note3");
        this.link = jsonObject.optString("link");
    }

    /**
     * Compares with "false" without regard to case, so "FALSE" gives false. "0", "no" and the
     * empty string from a missing key all give true.
     */
    public boolean ConvertFromString(String campo) {
        if (campo.toLowerCase().equals("false")) {
            return false;
        }
        return true;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIdProdotto() {
        return IdProdotto;
    }

    public String getTitle() {
        return title;
    }

    public String getDataValidita() {
        return dataValidita;
    }

    public String getIDREPARTO() {
        return IDREPARTO;
    }

    public boolean getPam() {
        return pam;
    }

    public boolean getFidelity_product() {
        return fidelity_product;
    }

    public String getImg() {
        return Img;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public boolean getArt_work() {
        return art_work;
    }

    public String getNote() {
        return note;
    }

    public String getNote2() {
        return note2;
    }

    public String getNote3() {
        return note3;
    }

    public String getArt_work_img() {
        return art_work_img;
    }
}
