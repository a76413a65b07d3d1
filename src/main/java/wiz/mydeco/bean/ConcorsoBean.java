/*
 * Read-only record built from a JSON object with the same keys and handling as ArchivioRicetta.
 * Each field is read with optString and is empty when its key is absent.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class ConcorsoBean  {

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


    public ConcorsoBean(JSONObject params){
        this.Id = params.optString("Id");
        this.title = params.optString("title");
        // Read from the "abstract" key.
        this.txt_abstract = params.optString("abstract");
        this.body = params.optString("body");
        this.Portata = params.optString("Portata");
        this.Tempo = params.optString("Tempo");
        this.Difficolta = params.optString("Difficolta");
        this.Ingredienti = params.optString("Ingredienti");
        this.link = params.optString("link");
        // Only the image path is rewritten: ò becomes %F2 and spaces become %20, so "premio
        // finale.png" turns into "premio%20finale.png". Everything else stays unchanged.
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
