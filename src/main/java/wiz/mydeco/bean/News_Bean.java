/*
 * Holds one news item read from JSON: id, title, abstract as subtitle, body, a category id and
 * name, an image URL and two links. All values are strings and missing keys leave empty strings.
 * There are no setters, so the item is fixed once built.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class News_Bean {

    private String id;
    private String title;
    private String subtitle;
    private String body;
    private String id_Tipologia;
    private String Tipologia;
    private String img;
    private String link;
    private String link_esterno;

    public News_Bean(JSONObject jsonObject) {
        this.id = jsonObject.optString("Id");
        this.title = jsonObject.optString("title");
        this.subtitle = jsonObject.optString("abstract");
        this.body = jsonObject.optString("body");
        this.id_Tipologia = jsonObject.optString("IDTIPOLOGIA");
        this.Tipologia = jsonObject.optString("TIPOLOGIA");
        // Only the image URL is escaped, turning ò into %F2 and spaces into %20. The links and the
        // body are stored as received.
        this.img = jsonObject.optString("img").replace("ò","%F2").replace(" ","%20");
        this.link = jsonObject.optString("link");
        this.link_esterno = jsonObject.optString("link_sterno");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getBody() {
        return body;
    }

    public String getId_Tipologia() {
        return id_Tipologia;
    }

    public String getTipologia() {
        return Tipologia;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getLink_esterno() {
        return link_esterno;
    }
}
