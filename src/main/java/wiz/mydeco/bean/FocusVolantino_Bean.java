/*
 * Reads one featured flyer from a JSON object: titles, ids, image links, PDF links and a validity
 * period, plus a second id, PDF link and banner id for the northern variant. The image-like fields
 * (img, Logo, copertina) have ò and spaces percent-escaped before they are stored. The PDF and
 * product links are stored as received. The two dates are parsed by ConvertStringToDate, which
 * never throws and falls back to the current time.
 */
package wiz.mydeco.bean;

import java.util.Date;

import org.json.JSONObject;

public class FocusVolantino_Bean {

    private String title;
    private String urlImage;

    private String IdVolantino;
    private int idInsegna;
    private String Logo;
    private String codiceVolantino;
    private Date dataInizio;
    private Date dataFine;
    private String copertina;
    private String embedPdf;

    private String linkProdotti;
    private String linkPdf;

    private String IdVolantino_NORD;
    private String linkPdf_NORD;
    private int idInsegnaNord;


    public FocusVolantino_Bean(JSONObject jsonObject) {
        this.title = jsonObject.optString("title");
        // Spaces become %20 and ò becomes %F2; the other characters are left unchanged.
        this.urlImage = jsonObject.optString("img").replace("ò","%F2").replace(" ","%20");
        this.IdVolantino = jsonObject.optString("IdVolantino");
        this.idInsegna = jsonObject.optInt("idInsegna");
        this.Logo = jsonObject.optString("Logo").replace("ò","%F2").replace(" ","%20");
        this.codiceVolantino = jsonObject.optString("codiceVolantino");
        this.dataInizio = ConvertStringToDate(jsonObject.optString("dataInizio"));
        this.dataFine = ConvertStringToDate(jsonObject.optString("dataFine"));
        this.copertina = jsonObject.optString("copertina").replace("ò","%F2").replace(" ","%20");
        this.embedPdf = jsonObject.optString("embedPdf");
        this.linkProdotti = jsonObject.optString("linkProdotti");
        this.linkPdf = jsonObject.optString("linkPdf");

        this.IdVolantino_NORD = jsonObject.optString("IdVolantino_NORD");
        this.linkPdf_NORD = jsonObject.optString("linkPdf_NORD");
        this.idInsegnaNord = jsonObject.optInt("idInsegna_NORD");
    }

    public String getTitle() {
        return title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    /**
     * Expects a "year-month-day" string and reads only its first three dash-separated fields, so
     * any extra parts are ignored; a month field of 5 becomes month index 4. Any failure is
     * caught, whether an empty string from a missing key, a non-numeric part or fewer than three
     * parts. The current date and time is then returned instead, so a bad value looks the same as
     * one dated now.
     */
    public Date ConvertStringToDate(String data) {

        data.split("-");

        try {
            // Date(int, int, int) takes the year minus 1900 and a zero-based month
            return new Date(Integer.parseInt(data.split("-")[0]) - 1900, Integer.parseInt(data.split("-")[1]) - 1, Integer.parseInt(data.split("-")[2]));
        } catch (Exception ex) {
            return new Date();
        }
    }

    public String getLinkProdotti() {
        return linkProdotti;
    }

    public String getIdVolantino() {
        return IdVolantino;
    }

    public int getIdInsegna() {
        return idInsegna;
    }

    public String getLogo() {
        return Logo;
    }

    public String getCodiceVolantino() {
        return codiceVolantino;
    }

    public Date getDataInizio() {
        return dataInizio;
    }

    public Date getDataFine() {
        return dataFine;
    }

    public String getCopertina() {
        return copertina;
    }

    public String getEmbedPdf() {
        return embedPdf;
    }

    public String getLinkPdf() {
        return linkPdf;
    }

    public int getIdInsegnaNord() {
        return idInsegnaNord;
    }

    public String getIdVolantino_NORD() {
        return IdVolantino_NORD;
    }

    public String getLinkPdf_NORD() {
        return linkPdf_NORD;
    }
}
