/*
 * Holds one focus card read from JSON: the id taken from "newsId", the text fields, an image URL
 * and two links. The image URL is stored with ò, è and spaces percent-escaped. The setters
 * overwrite the parsed values in place, while the two links have getters only.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Multifocus_Bean {

    private String Id;
    private String Title;
    private String txt_abstract;
    private String UrlImage;
    private String body;
    private String link;
    private String LinkEsterno;

    public Multifocus_Bean(JSONObject jsonObject) {
        this.Id = jsonObject.optString("newsId");
        this.Title = jsonObject.optString("title");
        this.txt_abstract = jsonObject.optString("abstract");
        // The escapes are chained and independent, so their order does not change the result; for
        // example "foto è.jpg" becomes "foto%20%E8.jpg".
        this.UrlImage = jsonObject.optString("img").replace("ò","%F2").replace("è","%E8").replace(" ","%20");
        this.body = jsonObject.optString("body");
        this.link = jsonObject.optString("link");
        this.LinkEsterno = jsonObject.optString("link_esterno");
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTxt_abstract() {
        return txt_abstract;
    }

    public void setTxt_abstract(String txt_abstract) {
        this.txt_abstract = txt_abstract;
    }

    public String getUrlImage() {
        return UrlImage;
    }

    public void setUrlImage(String urlImage) {
        UrlImage = urlImage;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getLink() {
        return link;
    }

    public String getLinkEsterno() {
        return LinkEsterno;
    }
}
