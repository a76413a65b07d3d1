/*
 * Keeps app-wide state in static fields filled by StartApplication: the context, layout inflater,
 * preference, call and file-cache managers, and the bundled typefaces. Several helpers read the
 * stored context or managers, so StartApplication must run before them, and it must store the
 * context before it builds FileCacheManager. The other helpers convert dp to px and format
 * distances, file names, versions and Italian month names. They also load images with Picasso,
 * restore saved coupons and open CouponFragment, switch fragments inside MainActivity, hash text
 * with MD5 and build the wallet page URL.
 */
package wiz.mydeco.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.Coupon;
import wiz.mydeco.fragment.CouponFragment;
import wiz.mydeco.manager.CallManager;

public class Engine  {

    /**
     * Set only by StartApplication; until it runs, this and the manager fields below are null, and
     * CheckConnection, getVersion, getVersionCode and the Picasso loaders cannot work.
     */
    static Context context;
    static LayoutInflater layoutInflater;
    static PreferenceManager prefMan;
    static CallManager callManager;
    static FileCacheManager Filecache;
    /**
     * Each face is loaded from the assets fonts folder in StartApplication, and
     * Typeface.createFromAsset throws if a named file is missing, so every path there must exist
     * in assets; the italic setters can swap a loaded face at runtime.
     */
    public static Typeface MuseoSlab_100;
    public static Typeface MuseoSlab_100Italic;
    public static Typeface MuseoSlab_300;
    public static Typeface MuseoSlab_300Italic;
    public static Typeface MuseoSlab_500;
    public static Typeface MuseoSlab_500Italic;
    public static Typeface MuseoSlab_700;
    public static Typeface MuseoSlab_700Italic;
    public static Typeface MuseoSlab_900;
    public static Typeface MuseoSlab_900Italic;
    public static Typeface MuseoSlab_1000;
    public static Typeface MuseoSlab_1000Italic;
    public static Typeface BebasNeue_Bold;

    /**
     * Call once at startup, before any other member that reads the static fields; the context
     * passed here is held statically for the life of the process.
     */
    public static void StartApplication(Context _context) {
        context = _context;
        layoutInflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        prefMan = new PreferenceManager(Costanti.PREFERENCES_MANAGER);
        callManager = new CallManager();
        // Must come after the context assignment, because the FileCacheManager constructor calls
        // Engine.getContext() to name its folder.
        Filecache = new FileCacheManager();

        MuseoSlab_100 = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-100.otf");
        MuseoSlab_100Italic = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-100Italic.otf");
        MuseoSlab_300 = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-300.otf");
        MuseoSlab_300Italic = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-300Italic.otf");
        MuseoSlab_500 = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-500.otf");
        MuseoSlab_500Italic = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-500Italic.otf");
        MuseoSlab_700 = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-700.otf");
        MuseoSlab_700Italic = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-700Italic.otf");
        MuseoSlab_900 = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-900.otf");
        MuseoSlab_900Italic = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-900Italic.otf");
        MuseoSlab_1000 = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-1000.otf");
        MuseoSlab_1000Italic = Typeface.createFromAsset(_context.getAssets(),  "fonts/MuseoSlab-1000Italic.otf");
        BebasNeue_Bold = Typeface.createFromAsset(_context.getAssets(),  "fonts/BebasNeue_Bold.otf");

    }

    public static Typeface getMuseoSlab_100() {
        return MuseoSlab_100;
    }
    public static Typeface getMuseoSlab_300() {
        return MuseoSlab_300;
    }
    public static Typeface getBebasNeue_Bold(){
        return BebasNeue_Bold;
    }

    public static Typeface getMuseoSlab_500() {
        return MuseoSlab_500;
    }

    public static Typeface getMuseoSlab_700() {
        return MuseoSlab_700;
    }

    public static Typeface getMuseoSlab_900() {
        return MuseoSlab_900;
    }

    public static Typeface getMuseoSlab_1000Italic() {
        return MuseoSlab_1000Italic;
    }

    public static void setMuseoSlab_100Italic(Typeface museoSlab_100Italic) {
        MuseoSlab_100Italic = museoSlab_100Italic;
    }

    public static void setMuseoSlab_300Italic(Typeface museoSlab_300Italic) {
        MuseoSlab_300Italic = museoSlab_300Italic;
    }

    public static void setMuseoSlab_500Italic(Typeface museoSlab_500Italic) {
        MuseoSlab_500Italic = museoSlab_500Italic;
    }

    public static void setMuseoSlab_700Italic(Typeface museoSlab_700Italic) {
        MuseoSlab_700Italic = museoSlab_700Italic;
    }

    public static void setMuseoSlab_900Italic(Typeface museoSlab_900Italic) {
        MuseoSlab_900Italic = museoSlab_900Italic;
    }

    public static void setMuseoSlab_1000Italic(Typeface museoSlab_1000Italic) {
        MuseoSlab_1000Italic = museoSlab_1000Italic;
    }

    public static Context getContext() {
        return context;
    }

    public static FileCacheManager getFilecache() {
        return Filecache;
    }

    public static LayoutInflater getLayoutInflater() {
        return layoutInflater;
    }

    public static PreferenceManager getPrefMan() {
        return prefMan;
    }

    public static CallManager getCallManager() {
        return callManager;
    }
    /**
     * Scales by the screen's physical xdpi and ydpi against the 160 dpi baseline rather than by
     * the density bucket, so the two axes can differ; e.g. 10 dp on a 320 xdpi screen gives
     * round(10 * 2.0) = 20 px. The result is {xPx, yPx}.
     */
    public static int[] FromDpToPx(Context context, int dpX, int dpY){

        Resources r = context.getResources();
        DisplayMetrics metrics = r.getDisplayMetrics();
        float xdpi_dispositivo = metrics.xdpi;
        float ydpi_dispositivo = metrics.ydpi;

        int px[] = new int[]{
            Math.round(dpX * (xdpi_dispositivo / DisplayMetrics.DENSITY_DEFAULT)),
            Math.round(dpY * (ydpi_dispositivo / DisplayMetrics.DENSITY_DEFAULT))
        };

        return px;
    }

    /**
     * Treats dist as metres and prints at most two decimals with the default locale's separator:
     * 1500 gives "1.5 km", 1234 gives "1.23 km" and 1000 gives "1 km".
     */
    public static String getDistance(float dist)
    {
        DecimalFormat newFormat = new DecimalFormat("#.##");
        float value = dist / 1000;
        return newFormat.format(value) + " km";
    }

    /**
     * Takes the last '/' segment and keeps the text before its first dot, so
     * ".../img/foto.large.jpg" yields "foto"; a name without a dot comes back whole, and a null
     * url throws.
     */
    public static String GetFileNamePath(String url_immagine){
        String NomeImmagine = url_immagine.split("/")[url_immagine.split("/").length - 1].split("\\.")[0];
        return NomeImmagine;
    }

    /**
     * Controllo su esistenza connessione
     * @return boolean
     */
    public static boolean CheckConnection() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; no active network gives false.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    /**
     * valorizza la versione corretta
     */
    public static String getVersion(){
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            String version = pInfo.versionName;
            int verCode = pInfo.versionCode;

            // Joins the version name and code, e.g. name 2.1 and code 34 give "2.1 (34)"; callers
            // get null if the package lookup fails.
            String ver =  version + " (" + verCode + ")";
            return ver;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as getVersion, but it returns only the numeric code as text, e.g. "34", and null
     * on lookup failure.
     */
    public static String getVersionCode(){
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            int verCode = pInfo.versionCode;
            return verCode + "";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Months 1 to 9 match with or without a leading zero, 10 to 12 only as written; any other text
     * yields "", and null throws.
     */
    public static String ReplaceMeseDellAnno(String mese){
        String meseAnno = "";
        if (mese.equals("1") || mese.equals("01")){
            meseAnno = "Gennaio";
        }
        else if (mese.equals("2") || mese.equals("02")){
            meseAnno = "Febbraio";
        }
        else if (mese.equals("3") || mese.equals("03")){
            meseAnno = "Marzo";
        }
        else if (mese.equals("4") || mese.equals("04")){
            meseAnno = "Aprile";
        }
        else if (mese.equals("5") || mese.equals("05")){
            meseAnno = "Maggio";
        }
        else if (mese.equals("6") || mese.equals("06")){
            meseAnno = "Giugno";
        }
        else if (mese.equals("7") || mese.equals("07")){
            meseAnno = "Luglio";
        }

        else if (mese.equals("8") || mese.equals("08")){
            meseAnno = "Agosto";
        }

        else if (mese.equals("9") || mese.equals("09")){
            meseAnno = "Settembre";
        }

        else if (mese.equals("10")){
            meseAnno = "Ottobre";
        }

        else if (mese.equals("11")){
            meseAnno = "Novembre";
        }

        else if (mese.equals("12")){
            meseAnno = "Dicembre";
        }

        return meseAnno;

    }

    /**
     * A null or empty URL leaves the ImageView untouched, so any previous image stays. fit() waits
     * for the view's measured size and centerCrop fills it, cropping the overflow; the load uses
     * the context stored by StartApplication.
     */
    public static void LoadImageWithPicasso(String UrlImmagine, ImageView immagineProdotto){
        if (UrlImmagine != null && !UrlImmagine.equals("")){
            Picasso.with(context).load(UrlImmagine).fit().centerCrop().into(immagineProdotto);
        }
    }
    /**
     * Same guard as above, but the image is loaded at its own size with no fitting or cropping.
     */
    public static void LoadImageWithPicassoNoCrop(String UrlImmagine, ImageView immagineProdotto){
        if (UrlImmagine != null && !UrlImmagine.equals("")){
            Picasso.with(context).load(UrlImmagine).into(immagineProdotto);
        }
    }

    /**
     * Restores the coupon list saved as JSON under "array_coupon", publishes it in
     * Costanti.ListaCoupon and opens CouponFragment; when nothing is saved the list is empty. The
     * TypeToken keeps the ArrayList<Coupon> element type that erasure would lose, so Gson builds
     * Coupon objects.
     */
    public static void getLiveDataArrayListaSpesa(Activity act) {
        Costanti.ListaCoupon = new ArrayList<>();
        ArrayList<Coupon>listaCouponPresistentLocal = new ArrayList<>();
        String array_coupon = Engine.getPrefMan().getString("array_coupon", null);
        if (array_coupon != null){
            Type listType = new TypeToken<ArrayList<Coupon>>() {
            }.getType();
            listaCouponPresistentLocal = new Gson().fromJson(array_coupon, listType);
        }

        Costanti.ListaCoupon = listaCouponPresistentLocal;
        Fragment coupon = new CouponFragment();
        Engine.startFragment(act, coupon, null);
    }

    /**
     * Works only when act is a MainActivity, otherwise the cast throws. Any bundle is attached
     * before the transaction, the fragment replaces whatever is in frameContent, and the step goes
     * on the back stack so Back returns to the previous fragment.
     */
    public static void startFragment(Activity act, Fragment fragment, Bundle bundle) {
        FragmentTransaction movetoFragment = ((MainActivity) act).getSupportFragmentManager().beginTransaction();
        if (bundle != null) fragment.setArguments(bundle);
        movetoFragment.replace(R.id.frameContent, fragment);
        movetoFragment.addToBackStack(null);
        // commit() runs asynchronously and throws IllegalStateException if the activity has
        // already saved its state.
        movetoFragment.commit();
    }

    /**
     * Returns 32 lowercase hex digits, two per digest byte. getBytes() uses the platform default
     * charset, so non-ASCII text hashes to that charset's bytes; "" is returned only if MD5 is
     * unavailable.
     */
    public static final String md5(final String s) {
        try {MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                String h = Integer.toHexString(0xFF & messageDigest[i]);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Builds the wallet page URL with a fixed host, instance, source and Italian language. A
     * logged-in user with non-empty consumer data adds a consumerData parameter.
     */
    public static URL urlWebSavi(){
        StringBuilder stringBuilder = new StringBuilder("https://");
        stringBuilder.append("coupons.valassis.eu");
        stringBuilder.append("/instances/");
        stringBuilder.append("YOUR_C2C_INSTANCE_ID");
        stringBuilder.append("?lang=it&synSrc=");
        stringBuilder.append("YOUR_SYN_SRC");

        // Adding user info in url
        if (Costanti.UtenteLoggato!=null) {
            String SaviInfo = Costanti.UtenteLoggato.getSaviConsumerData();
            if (SaviInfo!=null && SaviInfo.length()>0) {

                try {
                    //Encoding saviconsumerdata to not break the URL
                    String EncodedSaviInfo = URLEncoder.encode(SaviInfo, StandardCharsets.UTF_8.toString());
                    // URLEncoder uses form encoding, so spaces become '+' and any '&' or '='
                    // inside the data becomes %26 or %3D, keeping the query intact.
                    stringBuilder.append("&consumerData=");
                    stringBuilder.append(EncodedSaviInfo);
                }
                catch (UnsupportedEncodingException e) { throw new RuntimeException(e);}

            }
        }


        String WalletSaviURL = stringBuilder.toString();

        System.out.println("WalletSaviURL: "+WalletSaviURL);

        URL url = null;
        try {
            url = new URL(WalletSaviURL);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // Null when the URL constructor rejects the string, so callers must check it.
        return url;
    }
}
