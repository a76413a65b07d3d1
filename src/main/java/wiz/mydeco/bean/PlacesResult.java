package wiz.mydeco.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlacesResult {

    private String description;
    private String id;
    private String place_id;
    private String reference;
    private ArrayList<TermsBean> Terms;

    /**
     * A missing string key gives an empty string. The terms are parsed into a new list.
     */
    public PlacesResult(JSONObject jsonObject){
        this.description = jsonObject.optString("description");
        this.id = jsonObject.optString("id");
        this.place_id = jsonObject.optString("place_id");
        this.reference = jsonObject.optString("reference");

        this.Terms = populateTerms(jsonObject.optJSONArray("terms"));
    }

    /**
     * Each element must be an object, otherwise getJSONObject throws JSONException. The exception
     * is printed and ends the loop, so the list keeps only the terms read before that element. A
     * missing offset gives 0 and a missing value gives an empty string. A missing array gives an
     * empty list.
     */
    public ArrayList<TermsBean> populateTerms(JSONArray json){
        ArrayList<TermsBean> termsBeanList = new ArrayList<>();

        try {
            for (int i = 0; json != null && i < json.length(); i++){

                TermsBean termsBean = new TermsBean(json.getJSONObject(i).optInt("offset"), json.getJSONObject(i).optString("value") );
                termsBeanList.add(termsBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return  termsBeanList;
    }

    public ArrayList<TermsBean> getTerms() {
        return Terms;
    }

    public void setTerms(ArrayList<TermsBean> terms) {
        Terms = terms;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlace_id() {
        return place_id;
    }

    public void setPlace_id(String place_id) {
        this.place_id = place_id;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }
}
