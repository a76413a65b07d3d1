/*
 * Represents a department, built either from JSON or as an entry that has only a title.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Reparti_Bean {
    private String id;
    private String title;
    private String urlImage;
    private String obgJsonCache;

    /**
     * Title-only entry with id "-1" and no image or cached JSON, so getUrlImage and
     * getObgJsonCache return null for it.
     */
    public Reparti_Bean(String x){
        title = x;
        id = "-1";
    }

    public Reparti_Bean(JSONObject json){
        id = json.optString("Id");
        title = json.optString("title");
        // ò and spaces become percent escapes, while the cached JSON below keeps the unescaped
        // value.
        urlImage = json.optString("img").replace("ò","%F2").replace(" ","%20");
        obgJsonCache = json.toString();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getObgJsonCache() {
        return obgJsonCache;
    }
}
