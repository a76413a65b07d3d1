/*
 * Groups a department id and title with its list of sub-entries, which are either passed in
 * directly or built from the SOTTOREPARTO array of a JSON object.
 */
package wiz.mydeco.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RepartoPAM_Bean {
    private String id;
    private String title;
    private ArrayList<Linee_Bean> SottoReparto = new ArrayList<Linee_Bean>();

    public RepartoPAM_Bean(String id,String title,ArrayList<Linee_Bean> sottoareparto){
        this.id = id;
        this.title = title;
        // Stores the caller's list itself, so later changes the caller makes to that list show
        // through getSottoReparto.
        SottoReparto = sottoareparto;
    }

    RepartoPAM_Bean(JSONObject json){
        id = json.optString("Id");
        title = json.optString("title");
        SottoReparto = PopulateArray(json.optJSONArray("SOTTOREPARTO"));
    }
    /**
     * Builds one Linee_Bean per array element, in order. A missing SOTTOREPARTO key passes null
     * here, and the length call then throws NullPointerException.
     */
    public ArrayList<Linee_Bean> PopulateArray(JSONArray json){
        ArrayList<Linee_Bean> list = new ArrayList<>();
        for(int i=0;i<json.length();i++){
            list.add(new Linee_Bean(json.optJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Linee_Bean> getSottoReparto() {
        return SottoReparto;
    }
}
