/*
 * Mutable coupon record filled from a JSON object. The constructor copies nineteen keys with
 * optString, so each absent key becomes an empty string. Every field, including validity dates and
 * values, stays a String and nothing is parsed. Setters overwrite single fields after
 * construction, and only the image path is changed on the way in.
 */
package wiz.mydeco.bean;

import org.json.JSONObject;

public class Coupon {

    private String  Cod;
    private String  TipoCoupon;
    private String  DescrizioneCoupon;
    /**
     * The validity bounds keep the raw text received, and nothing in this class parses or compares
     * them.
     */
    private String  ValidoDal;
    private String  ValidoAl;
    private String  Stato;
    private String  TipoUso;
    /**
     * Val is also text, so any numeric use requires the caller to parse it.
     */
    private String  Val;
    private String  TipoVal;
    private String  Util;
    private String  TipoRed;
    private String  CatPromo;
    private String  CodDisp;
    private String  Preferenziale;
    /**
     * These are read with optString like the other fields, so a JSON boolean arrives as the text
     * "true" or "false".
     */
    private String  RegoleUtilizzoPresenti;
    private String  RegolamentoPresente;
    private String  CodOrigine;
    private String  img;
    private String  Note;





    /**
     * Keys are case-sensitive, so a JSON field named "cod" instead of "Cod" would leave Cod empty.
     */
    public Coupon(JSONObject params){
        this.Cod = params.optString("Cod");
        this.TipoCoupon = params.optString("TipoCoupon");
        this.DescrizioneCoupon = params.optString("DescrizioneCoupon");
        this.ValidoDal = params.optString("ValidoDal");
        this.ValidoAl = params.optString("ValidoAl");
        this.Stato = params.optString("Stato");
        this.TipoUso = params.optString("TipoUso");
        this.Val = params.optString("Val");
        this.TipoVal = params.optString("TipoVal");
        this.Util = params.optString("Util");
        this.TipoRed = params.optString("TipoRed");
        this.CatPromo = params.optString("CatPromo");
        this.CodDisp = params.optString("CodDisp");
        this.Preferenziale = params.optString("Preferenziale");
        this.RegoleUtilizzoPresenti = params.optString("RegoleUtilizzoPresenti");
        this.RegolamentoPresente = params.optString("RegolamentoPresente");
        this.CodOrigine = params.optString("CodOrigine");
        // Same escaping as the recipe beans: ò becomes %F2 and spaces become %20, so "buono
        // spesa.png" becomes "buono%20spesa.png".
        this.img = params.optString("img").replace("ò","%F2").replace(" ", "%20");
        this.Note = params.optString("Note");
    }

    public String getCod() {
        return Cod;
    }

    /**
     * Setters replace a field in memory only; nothing here writes the change back to JSON.
     */
    public void setCod(String cod) {
        Cod = cod;
    }

    public String getTipoCoupon() {
        return TipoCoupon;
    }

    public void setTipoCoupon(String tipoCoupon) {
        TipoCoupon = tipoCoupon;
    }

    public String getDescrizioneCoupon() {
        return DescrizioneCoupon;
    }

    public void setDescrizioneCoupon(String descrizioneCoupon) {
        DescrizioneCoupon = descrizioneCoupon;
    }

    public String getValidoDal() {
        return ValidoDal;
    }

    public void setValidoDal(String validoDal) {
        ValidoDal = validoDal;
    }

    public String getValidoAl() {
        return ValidoAl;
    }

    public void setValidoAl(String validoAl) {
        ValidoAl = validoAl;
    }

    public String getStato() {
        return Stato;
    }

    public void setStato(String stato) {
        Stato = stato;
    }

    public String getTipoUso() {
        return TipoUso;
    }

    public void setTipoUso(String tipoUso) {
        TipoUso = tipoUso;
    }

    public String getVal() {
        return Val;
    }

    public void setVal(String val) {
        Val = val;
    }

    public String getTipoVal() {
        return TipoVal;
    }

    public void setTipoVal(String tipoVal) {
        TipoVal = tipoVal;
    }

    public String getUtil() {
        return Util;
    }

    public void setUtil(String util) {
        Util = util;
    }

    public String getTipoRed() {
        return TipoRed;
    }

    public void setTipoRed(String tipoRed) {
        TipoRed = tipoRed;
    }

    public String getCatPromo() {
        return CatPromo;
    }

    public void setCatPromo(String catPromo) {
        CatPromo = catPromo;
    }

    public String getCodDisp() {
        return CodDisp;
    }

    public void setCodDisp(String codDisp) {
        CodDisp = codDisp;
    }

    public String getPreferenziale() {
        return Preferenziale;
    }

    public void setPreferenziale(String preferenziale) {
        Preferenziale = preferenziale;
    }

    public String getRegoleUtilizzoPresenti() {
        return RegoleUtilizzoPresenti;
    }

    public void setRegoleUtilizzoPresenti(String regoleUtilizzoPresenti) {
        RegoleUtilizzoPresenti = regoleUtilizzoPresenti;
    }

    public String getRegolamentoPresente() {
        return RegolamentoPresente;
    }

    public void setRegolamentoPresente(String regolamentoPresente) {
        RegolamentoPresente = regolamentoPresente;
    }

    public String getCodOrigine() {
        return CodOrigine;
    }

    public void setCodOrigine(String codOrigine) {
        CodOrigine = codOrigine;
    }

    public String getImg() {
        return img;
    }

    /**
     * Stores the value unchanged. Unlike the constructor it applies no escaping, so a path with
     * spaces keeps them.
     */
    public void setImg(String img) {
        this.img = img;
    }

    public String getNote() {
        return Note;
    }

    public void setNote(String note) {
        Note = note;
    }
}
