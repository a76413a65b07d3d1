/*
 * Wraps one push notification read from JSON and adds each notification that arrives unread to the
 * shared static counter Costanti.CountPushUnRead. The counter goes up once per constructor call
 * and nothing here lowers it, so building the same notifications twice counts them twice.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

import wiz.mydeco.engine.Costanti;

public class PushBeans {
    private String  id;
    private String  title;
    private String  data_ora;
    private String  data;
    private boolean letta;
    private String  Link;

    public PushBeans(JSONObject json){
        id = json.optString("Id");
        title = json.optString("title");
        data_ora = json.optString("data_ora");
        data = json.optString("data");
        // Only the exact text "true" marks it as read; a missing key, "True" or "1" all count as
        // unread.
        letta = json.optString("letta").equals("true");
        Link = json.optString("Link");

        if(!letta) Costanti.CountPushUnRead++;
    }

    public String getLink() { return Link; }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getData_ora() {
        return data_ora;
    }

    public boolean isLetta() {
        return letta;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setData_ora(String data_ora) {
        this.data_ora = data_ora;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setLetta(boolean letta) {
        this.letta = letta;
    }

    public void setLink(String link) {
        Link = link;
    }
}
