/*
 * Builds a home-screen box from a JSON object and picks its icon from the two-letter TAG at
 * construction time. Text fields come from optString, so a missing key gives an empty string. The
 * icon lookup needs Engine's context to be available when the object is built.
 */
package wiz.mydeco.bean;

import android.graphics.drawable.Drawable;

import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.engine.Engine;

public class Box{
    private String Id;
    private String Descrizione;
    private String Tag;
    private String img;
    private String url;
    private Drawable NameDrawable;

    public Box(JSONObject dati){
        // The keys ID, DESCRIZIONE and TAG are upper-case, while img and url are lower-case.
        this.Id = dati.optString("ID");
        this.Descrizione = dati.optString("DESCRIZIONE");
        this.Tag = dati.optString("TAG");
        this.img = dati.optString("img");
        this.url = dati.optString("url");
        // These are exact, case-sensitive comparisons, so at most one branch matches. A tag
        // outside the list, such as "SO", "QR" or an empty one, leaves NameDrawable null, so
        // callers of getNameDrawable must handle null.
        if(this.Tag.equals("PM")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.prodotti_a_marchio);
        }
        if(this.Tag.equals("PV")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.punti_vendita);
        }
        if(this.Tag.equals("PR")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.promozioni);
        }
        if(this.Tag.equals("LS")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.lista_spesa);
        }
        if(this.Tag.equals("NE")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.perte_ico);
        }
        if(this.Tag.equals("RI")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.ricette_sidebar);
        }
        if(this.Tag.equals("SC")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.sconti_e_coupon);
        }
        if(this.Tag.equals("AF")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.prodotto_card);
        }
        // The literal "||" maps to the same icon as PM.
        if(this.Tag.equals("||")){
            this.NameDrawable = Engine.getContext().getResources().getDrawable(R.mipmap.prodotti_a_marchio);
        }
    }

    public String getId() {
        return Id;
    }

    public String getDescrizione() {
        return Descrizione;
    }

    public String getTag() {
        return Tag;
    }

    public Drawable getNameDrawable() {
        return NameDrawable;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }
}
