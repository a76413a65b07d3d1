/*
 * Builds the logged-in user's profile from a JSON object and keeps the full JSON as text. Besides
 * copying fields, the constructor sends a OneSignal tag carrying the user id, so creating an
 * instance always has that side effect.
 */
package wiz.mydeco.bean;

import com.onesignal.OneSignal;

import org.json.JSONObject;

public class User_Bean {
    private int  ID;
    private String token;
    private String nome;
    private String cognome;
    private String tessera;
    private String PuntiCartaDeco;
    private String email;
    private String saviConsumerData;
    private int    IdPuntoVendita;

    private String UserJsonObject;

    public User_Bean(JSONObject json){
        ID = json.optInt("Id");

        // Runs before the other fields are read, so the tag is sent even if parsing "pv" below
        // then throws; a missing Id sends "0".
        OneSignal.sendTag("utenteid",""+ID);

        token = json.optString("token");
        nome = json.optString("nome");
        cognome = json.optString("cognome");
        tessera = json.optString("tessera");
        PuntiCartaDeco = json.optString("punti");
        email = json.optString("email");
        saviConsumerData = json.optString("consumerData");
        // optString yields an empty string for a missing key, and parseInt then throws
        // NumberFormatException, so "pv" must hold plain digits such as "12".
        IdPuntoVendita = Integer.parseInt(json.optString("pv"));

        UserJsonObject = json.toString();
    }

    public int getIdPuntoVendita() {
        return IdPuntoVendita;
    }

    public int getID() {
        return ID;
    }

    public String getToken() {
        return token;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getTessera() {
        return tessera;
    }

    public String getUserJsonObject() {
        return UserJsonObject;
    }

    public String getPuntiCartaDeco() {
        return PuntiCartaDeco;
    }

    public String getEmail() {
        return email;
    }

    public String getSaviConsumerData() {
        return saviConsumerData;
    }

    public void setSaviConsumerData(String saviConsumerData) {
        this.saviConsumerData = saviConsumerData;
    }
}
