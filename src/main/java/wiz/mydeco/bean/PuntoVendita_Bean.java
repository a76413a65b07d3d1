/*
 * Holds one store entry read from a JSON object, with its coordinates, address, sign and logo,
 * plus a distance that callers set later and by which instances sort. The constructor copies
 * fields with optInt and optString, so a missing key gives 0 or an empty string rather than an
 * exception. It also keeps the whole source object as text. compareTo delegates to the static
 * compare, so sorting a list of these puts the smallest distance first.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class PuntoVendita_Bean implements Comparable<PuntoVendita_Bean>{
    private int Id;
    private String Title;
    private String TxtAbstract;
    private String Address;
    private String Descrizione;
    private int     mId;
    private String Latitudine;
    private String Longitudine;
    private String Deco_Sud_Nord;

    private String m_Address;
    private String link;
    private String insegna;
    private String Logo;

    private String serializedObject;

    /**
     * Stays 0 until setDistance is called, so an instance never given a distance sorts as if it
     * were at distance zero, ahead of every positive distance.
     */
    private float distance;

    public PuntoVendita_Bean(JSONObject json){
        Id = json.optInt("IdDocument");
        Title = json.optString("title");
        TxtAbstract = json.optString("abstract");
        Address = json.optString("address");
        Descrizione = json.optString("DescrProvincia");
        mId = json.optInt("mId");
        // Turns a decimal comma into a point, so "45,46" becomes "45.46", the form
        // Double.parseDouble accepts; a missing key stays an empty string.
        Latitudine = json.optString("latitude").replace(",",".");
        Longitudine = json.optString("longitude").replace(",",".");
        Deco_Sud_Nord = json.optString("Deco_Sud_Nord");
        m_Address = json.optString("m_address");
        link = json.optString("href");
        // Replaces ò and spaces with percent escapes so the value can go into a URL; no other
        // characters are escaped, and the getter returns the escaped form.
        insegna = json.optString("insegna").replace("ò","%F2").replace(" ","%20");
        Logo = json.optString("logo").replace("ò", "%F2").replace(" ","%20");

        // Keeps the raw JSON text, which still holds the unescaped insegna and logo and the comma
        // coordinates, and which later setter calls do not change.
        serializedObject = json.toString();
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTxtAbstract() {
        return TxtAbstract;
    }

    public void setTxtAbstract(String txtAbstract) {
        TxtAbstract = txtAbstract;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public void setDescrizione(String descrizione) {
        Descrizione = descrizione;
    }

    public int getmId() {
        return mId;
    }

    public void setmId(int mId) {
        this.mId = mId;
    }

    public String getLatitudine() {
        return Latitudine;
    }

    public void setLatitudine(String latitudine) {
        Latitudine = latitudine;
    }

    public String getLongitudine() {
        return Longitudine;
    }

    public void setLongitudine(String longitudine) {
        Longitudine = longitudine;
    }

    public String getM_Address() {
        return m_Address;
    }

    public void setM_Address(String m_Address) {
        this.m_Address = m_Address;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getInsegna() {
        return insegna;
    }

    public void setInsegna(String insegna) {
        this.insegna = insegna;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getSerializedObject() {
        return serializedObject;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public String getDeco_Sud_Nord() {
        return Deco_Sud_Nord;
    }

    @Override
    public int compareTo(PuntoVendita_Bean v) {
        // The float distances widen to double; with 1.5 and 3.0 this returns -1, so an ascending
        // sort puts the nearer store first.
        return compare(this.distance,v.getDistance());
    }

    public static int compare(double x, double y) {
        if (x < y) return -1;
        if (x > y) return 1;
        // equal or NaN: order by bit pattern (handles -0.0/0.0 and NaN)
        long xBits = Double.doubleToLongBits(x);
        long yBits = Double.doubleToLongBits(y);
        return (xBits == yBits) ? 0 : ((xBits < yBits) ? -1 : 1);
    }
}
