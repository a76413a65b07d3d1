/*
 * Read-only recipe record filled field by field from a JSON object with optString, so any missing
 * key becomes an empty string. Only the image path is changed on the way in.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class ArchivioRicetta {

    private String  Id;
    private String  title;
    private String  txt_abstract;
    private String  body;
    private String  Portata;
    private String  Tempo;
    private String  Difficolta;
    private String  Ingredienti;
    private String  link;
    private String  img;


    public ArchivioRicetta(JSONObject params){
        this.Id = params.optString("Id");
        this.title = params.optString("title");
        // The JSON key is "abstract" and its value is stored as txt_abstract.
        this.txt_abstract = params.optString("abstract");
        this.body = params.optString("body");
        this.Portata = params.optString("Portata");
        this.Tempo = params.optString("Tempo");
        this.Difficolta = params.optString("Difficolta");
        this.Ingredienti = params.optString("Ingredienti");
        this.link = params.optString("link");
        // Percent-escapes ò as %F2 and spaces as %20 so the path fits in a URL; for example "pane
        // e olio.jpg" becomes "pane%20e%20olio.jpg". Other characters are kept as they are.
        this.img = params.optString("img").replace("ò","%F2").replace(" ", "%20");
    }

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return title;
    }

    public String getTxt_abstract() {
        return txt_abstract;
    }

    public String getBody() {
        return body;
    }

    public String getPortata() {
        return Portata;
    }

    public String getTempo() {
        return Tempo;
    }

    public String getDifficolta() {
        return Difficolta;
    }

    public String getIngredienti() {
        return Ingredienti;
    }

    public String getLink() {
        return link;
    }

    public String getImg() {
        return img;
    }

}
