/*
 * Holds process-wide mutable state as public statics: preference keys, the current session
 * objects, cached lists and server endpoint URLs. Any class in the app can read or reassign these
 * fields, and none of them is final or synchronized. The preference keys and most URLs are
 * concatenated when the class initializes. Later changes to DecoApplication.BasePreferences or
 * DecoApplication.BaseUrl therefore do not reach them. The objects and lists begin as null or
 * empty and are filled and replaced by the code that uses them.
 */
package wiz.mydeco.engine;

import java.util.ArrayList;
import java.util.List;

import wiz.mydeco.DecoApplication;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.bean.Box;
import wiz.mydeco.bean.Coupon;
import wiz.mydeco.bean.DettaglioPuntoVendita_Bean;
import wiz.mydeco.bean.FocusVolantino_Bean;
import wiz.mydeco.bean.ListaSpesa;
import wiz.mydeco.bean.News_Bean;
import wiz.mydeco.bean.Prodotti_a_Marchio_Bean;
import wiz.mydeco.bean.ProdottoCatalogoPremi;
import wiz.mydeco.bean.Prodotto_Bean;
import wiz.mydeco.bean.PuntoVendita_Bean;
import wiz.mydeco.bean.PushBeans;
import wiz.mydeco.bean.Reparti_Bean;
import wiz.mydeco.bean.User_Bean;
import wiz.mydeco.bean.Volantino_Bean;

public class Costanti {

    //INIZIO PREFERENZE
    public static String PREFERENCES_MANAGER = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_MANAGER";
    /**
     * Every preference key has the same shape, the BasePreferences prefix followed by a fixed
     * suffix, so two keys differ only by their suffix.
     */
    public static String PREFERENCES_ISFIRST = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_FIRST";
    public static String PREFERENCES_FOCUS = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_FOCUS";
    public static String PREFERENCES_PUNTIVENDITA = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_PUNTIVENDITA";
    public static String PREFERENCES_USER = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_USER";
    public static String PREFERENCES_LISTA_PV = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_LISTA_PV";
    public static String PREFERENCES_LISTA_INSEGNE = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_LISTA_INSEGNE";
    public static String PREFERENCES_LISTA_RICETTE = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_LISTA_RICETTE";
    public static String PREFERENCES_LISTA_REPARTI = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_LISTA_REPARTI";
    public static String PREFERENCES_IMMAGINE_PROF = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_IMMAGINE_PROF";
    public static String PREFERENCES_CONCORSO = DecoApplication.BasePreferences + "MYDECO_PREFERENCES_CONCORSO";
    //FINE PREFERENZE

    public static boolean PushIsOpened = false;
    /**
     * This fixed coordinate pair, stored as doubles, is not final and can be overwritten at
     * runtime.
     */
    public static double Latitudine_Center = 40.8539644;
    public static double Longitudine_Center = 14.176391;

    public static User_Bean UtenteLoggato;//CONTIENE I DATI DELL'UTENTE ( mydeco id_user )
    public static ArrayList<Reparti_Bean> reparti;
    public static PuntoVendita_Bean PuntoVenditaPreferito;//INDICA QUAL'è IL PUNTO VENDITA PREFERITO IMPOSTATO DALL'UTENTE
    /**
     * The three push strings start empty rather than null, so string methods can be called on them
     * before any push arrives.
     */
    public static String TitoloPush = "", TestoPush="", UrlPushPop="";
    public static String UrlConcorsoScanned = "";


    /**
     * These are ten consecutive codes from 0 to 9. LOST_1 to LOST_8 take 0 to 7 in order, so
     * LOST_n equals n minus 1, and PREMIO_DECO and SUPERPREMIO follow at 8 and 9.
     */
    public static int LOST_1 = 0;
    public static int LOST_2 = 1;
    public static int LOST_3 = 2;
    public static int LOST_4 = 3;
    public static int LOST_5 = 4;
    public static int LOST_6 = 5;
    public static int LOST_7 = 6;
    public static int LOST_8 = 7;
    public static int PREMIO_DECO = 8;
    public static int SUPERPREMIO = 9;


    /**
     * This counter starts at zero and is changed only by assignment from outside this class.
     */
    public static int CountPushUnRead = 0;


    /**
     * These objects stay null until code elsewhere assigns them, so every reader must check for
     * null first.
     */
    public static ArchivioRicetta RicettaDelMese = null;
    public static ArchivioRicetta Concorso = null;


    public static PuntoVendita_Bean PuntoVenditaSelezionato = null;
    public static Prodotti_a_Marchio_Bean Prodotti_a_Marchio = null;
    public static Prodotto_Bean ProdottoSelezionato = null;
    public static DettaglioPuntoVendita_Bean PV_Dett_Sel = null;
    public static Volantino_Bean volantino = null;
    /**
     * Unlike the lists below, this list and insegne start as null, not empty, so callers must
     * check for null before iterating.
     */
    public static ArrayList<ProdottoCatalogoPremi> ListaCatalogoPremi = null;

    public static ArrayList<FocusVolantino_Bean> insegne = null;
    /**
     * These lists are created empty at class load, so iterating or calling size() before any data
     * is loaded is safe and yields nothing.
     */
    public static ArrayList<PuntoVendita_Bean> listaPV = new ArrayList<>();
    public static ArrayList<News_Bean> listaNews = new ArrayList<>();
    public static ArrayList<PushBeans> ListaPush = new ArrayList<>();
    public static ArrayList<ListaSpesa> ListaSpesa = new ArrayList<>();
    public static ArrayList<Box> ListaBox = new ArrayList<>();
    public static ArrayList<ArchivioRicetta> ListaRicetta = new ArrayList<>();
    public static ArrayList<Coupon> ListaCoupon = new ArrayList<>();


    /**
     * These three fields are declared through the List interface or as ArrayList, but each starts
     * as an empty ArrayList.
     */
    public static ArrayList<String> ElencoTipologieNews = new ArrayList<>();
    public static List<FocusVolantino_Bean> ElencoVolantino = new ArrayList<>();
    public static List<String> elencoPager = new ArrayList<>();


    /**
     * Most endpoints below hit the same mydeco.aspx page and differ only in the cmd query value,
     * so each one is built by appending its own cmd to BaseUrl.
     */
    public static String Url_Multifocus = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=multifocus";
    /**
     * This URL is absolute and does not depend on BaseUrl.
     */
    public static String UrlDatiApp = "http://app.vendor.example/versioniapp.json";
    public static String Url_PuntiVendita = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=pv";
    public static String Url_UpdatePV = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=updPV";
    public static String Url_PV_DETT = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=pv_dett";
    public static String Url_PAM = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=pam";
    public static String Url_Login = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=login";
    public static String Url_LoginFB = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=loginFB";
    public static String Url_News = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=news";
    public static String Url_Reparti = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=reparti";
    public static String UrlVolantino = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=volantino";
    public static String UrlRicetta = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=ricette";
    public static String UrlPush = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=push";
    public static String UrlPushRead = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=push_letta";
    public static String Url_Box = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=boxapp";
    public static String UrlVolantini = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=volantini";
    public static String UrlInsegne = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=insegne";
    public static String UrlCoupon = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=coupon";
    public static String UrlRicette = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=ricette_archivio";
    public static String UrlConcorso = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=concorso_giocata_superpremio";
    public static String QrCodeCoupon = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=qrcode_coupon";
    public static String SendCoupon = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=qrcode_ricevi_coupon";
    /**
     * The URL ends with "saldo=", so callers append the value. For example, UrlCatPremi + 150 ends
     * in "cmd=catalogo_tessera&saldo=150".
     */
    public static String UrlCatPremi = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=catalogo_tessera&saldo=";
    /**
     * This endpoint and the pages after it address separate .aspx or .html pages rather than a cmd
     * value.
     */
    public static String Url_ModProfilo = DecoApplication.BaseUrl + "web/uprofileT.aspx";

    public static String UrlElencoListe = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=liste_spesa";
    public static String UrlCancellaLista = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=lista_spesa_remove";
    public static String UrlModificaLista = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=lista_spesa_create";
    public static String UrlInsertProdotto = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=lista_spesa_create_prodotto";
    public static String UrlDeleteProdotto = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=lista_spesa_remove_prodotto";
    public static String UrlUpdateLista = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=liste_spesa_prodotti";


    /**
     * The URL ends with "token=", so the token has to be appended before use; Url_DeleteAccount
     * works the same way.
     */
    public static String Url_AggiornaProfi = DecoApplication.BaseUrl + "web/mydeco.aspx?cmd=logintoken&token=";

    public static String Url_Registrazione = DecoApplication.BaseUrl + "web/registrazioneAppNew.aspx";
    public static String Url_RecupPassword = DecoApplication.BaseUrl + "web/passwordRecoveryApp.aspx";
    public static String Url_Wallet = DecoApplication.BaseUrl + "web/wallet.aspx";
    /**
     * The URL ends with "id=", so callers append the id after this prefix.
     */
    public static String Url_RicettaMese = DecoApplication.BaseUrl + "web/ricetteapp.aspx?id=";
    public static String Url_DeleteAccount = DecoApplication.BaseUrl + "web/userdel.aspx?token=";
    public static String Url_ServizioClien = DecoApplication.BaseUrl + "web/ContattiApp.aspx";

    public static String Url_PaginaPrivacy = DecoApplication.BaseUrl + "web/privacy-app.html";
    /**
     * This is a fixed absolute HTTPS URL outside BaseUrl, so changing the base URL does not affect
     * it.
     */
    public static String Url_PuntiVendEXT = "https://stores.retailer.example/app/it";


}
