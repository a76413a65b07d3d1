/*
 * Holds one product in a shopping list read from JSON: its own id, the product id, the id of the
 * list it belongs to, the title, the price and the image URL.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Prodotto_Lista_Spesa {

    public Prodotto_Lista_Spesa(JSONObject jsonObject) {
        this.id = jsonObject.optString("Id");
        this.prodottoId = jsonObject.optString("prodottoid");
        this.idLista = jsonObject.optString("IdLista");
        this.title = jsonObject.optString("title");
        // Commas become dots, so "1,99" is stored as "1.99". A value with both separators, such as
        // "1.234,50", becomes "1.234.50".
        this.prezzo = jsonObject.optString("price").replace(",",".");
        this.image = jsonObject.optString("image").replace("ò","%F2").replace(" ","%20");
    }

    private String id;

    private String prodottoId;

    private String idLista;

    private String title;

    private String prezzo;

    private String image;

    public String getId() {
        return id;
    }

    public String getProdottoId() {
        return prodottoId;
    }

    public String getIdLista() {
        return idLista;
    }

    public String getTitle() {
        return title;
    }

    public String getPrezzo() {
        return prezzo;
    }

    public String getImage() {
        return image;
    }
}
