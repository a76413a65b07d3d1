/*
 * Department of a flyer, built from JSON or as a title-only placeholder with id "-1", which
 * Volantino_Bean uses as its first entry.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Reparto_Volantino_Bean {
    private String id;
    private String title;

    Reparto_Volantino_Bean(String x){
        title = x;
        id = "-1";
    }

    Reparto_Volantino_Bean(JSONObject json){
        id = json.optString("Id");
        title = json.optString("title");
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
