/*
 * Holds a product line id and title. The public constructor builds entries by hand, such as the
 * "0" entry, while the package-private one reads "Id" and "title" from JSON.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Linee_Bean {

    private String id;
    private String title;

    public Linee_Bean(String id, String title) {
        this.id = id;
        this.title = title;
    }

    Linee_Bean(JSONObject jsonObject) {
        this.id = jsonObject.optString("Id");
        this.title = jsonObject.optString("title");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

}
