/*
 * Hosts the app's fragments in frameContent and drives navigation through a side ResideMenu, a
 * title bar and shared global values in Costanti. onCreate first shows any pending push popup,
 * builds the menu, then reads the caller extra and opens the matching screen or request, falling
 * back to HomeFragment when anything there throws. Menu entries that need an account check
 * Costanti.UtenteLoggato and, when it is null, start LoginActivity with a caller value that
 * LoginActivity hands back here after login. QR scanning takes two steps:
 * onRequestPermissionsResult stores a mode in the static REQUEST_CODE before launching the
 * scanner, and onActivityResult branches on that stored mode.
 */
package wiz.mydeco.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import wiz.mydeco.R;
import wiz.mydeco.ResideMenu.ResideMenu;
import wiz.mydeco.ResideMenu.ResideMenuItem;
import wiz.mydeco.activity.Act_Scanned.ActivityScannerSCustom;
import wiz.mydeco.bean.QrCodeScanner;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.fragment.CartaVantaggiFragment;
import wiz.mydeco.fragment.ConcorsoWebFragment;
import wiz.mydeco.fragment.HomeFragment;
import wiz.mydeco.fragment.InserimentoCodiceConcorsoFragment;
import wiz.mydeco.fragment.MultiFocusNewsDetailsFragment;
import wiz.mydeco.fragment.NessunaCartaVantaggiFragment;
import wiz.mydeco.fragment.PAMFragment;
import wiz.mydeco.fragment.ProfiloFragment;
import wiz.mydeco.fragment.WebFragment;

public class MainActivity extends FragmentActivity{

    private ImageView Menu;
    private ImageView FilterRight;
    private TextView  Title;
    private ImageView  Find;
    public ImageView  Share;
    RelativeLayout actionBar;
    RelativeLayout Spinner;
    /**
     * Static scan mode shared by all instances. It starts as the integrator's own request code and
     * is overwritten with 111, 456 or 789 by setRequestCode just before a scan, so
     * onActivityResult reads it instead of its requestCode argument.
     */
    public static int REQUEST_CODE  = IntentIntegrator.REQUEST_CODE;
    QrCodeScanner CouponBean;
    public ResideMenu resideMenu;
    public ImageView LogoDeco;
    /**
     * Set by the first back press at the bottom of the back stack and cleared by a delayed task in
     * onBackPressed.
     */
    boolean doubleBackToExitPressedOnce = false;
    String caller = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // PushIsOpened is reset inside popUp, so a pending push message is shown once and not
        // again on the next onCreate.
        if(Costanti.PushIsOpened) {
            popUp(MainActivity.this, Costanti.TestoPush, Costanti.TitoloPush);
        }

        Title = findViewById(R.id.Title);
        Menu = findViewById(R.id.menu);
        FilterRight = findViewById(R.id.rightfilter);
        Find =findViewById(R.id.find);
        Share = findViewById(R.id.share);
        LogoDeco = findViewById(R.id.logoDeco);
        actionBar =findViewById(R.id.actionBar);
        Spinner = findViewById(R.id.spinner);


        // Rebuilds the menu items on every open, so entries reflect the current login state. The
        // listener only runs on a click, after resideMenu below has been created.
        Menu.setOnClickListener(view -> {
            resideMenu.reloadMenu();
            InitResideMenu();
            resideMenu.openMenu(0);
        });
        resideMenu = new ResideMenu(this);
        resideMenu.attachToActivity(this);
        resideMenu.setUse3D(false);
        // Swipe opening is disabled in both directions, leaving the menu icon as the only way to
        // open it.
        resideMenu.setSwipeDirectionDisable(1);
        resideMenu.setSwipeDirectionDisable(0);

        InitResideMenu();
        try {
            // This local shadows the caller field. A missing extras bundle or caller key throws
            // NullPointerException, which the catch below turns into HomeFragment. A caller that
            // matches none of the checks starts nothing.
            String caller =getIntent().getExtras().getString("caller");
            if(caller.equals("servizio")){
                Bundle bundle = new Bundle();
                // Each user field is URI-encoded before being appended, so spaces or ampersands in
                // a name cannot break the query string.
                bundle.putString("callerUrl",  Costanti.Url_ServizioClien + "?nome="+Uri.encode(Costanti.UtenteLoggato.getNome())+"&cognome="+Uri.encode(Costanti.UtenteLoggato.getCognome())+"&email="+Uri.encode(Costanti.UtenteLoggato.getEmail())+"&tessera="+Uri.encode(Costanti.UtenteLoggato.getTessera()));
                bundle.putString("title", "Contattaci");
                Engine.startFragment(this,new WebFragment(), bundle);
            }
            //Push Caller
            if(caller.equals("push")){
                Engine.getCallManager().getPush(this);
            }

            //Ricette
            if(caller.equals("ricette")){
                Engine.getCallManager().getRicette(this);
            }

            //Push ListaSpesa
            if(caller.equals("ListaSpesa")){
                Engine.getCallManager().getListaSpesa(this, true);
            }

            //Push Carta
            if(caller.equals("carta")){
                // An empty card number selects the no-card screen, and any other value selects the
                // card screen.
                Engine.startFragment(this, Costanti.UtenteLoggato.getTessera().equals("") ? new NessunaCartaVantaggiFragment(): new CartaVantaggiFragment(), null);
            }


            //Home
            if(caller.equals("Home")){
                Engine.startFragment(this, new HomeFragment(), null);
            }

            //External Url
            if(caller.equals("ext_concorso")){
                // Unlike the other branches, this one checks for a logged-in user and otherwise
                // goes to LoginActivity with the same caller, which returns here with
                // "ext_concorso" after login.
                if(Costanti.UtenteLoggato!=null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("callerUrl", Costanti.UrlConcorsoScanned + "&token=" + Costanti.UtenteLoggato.getToken());
                    bundle.putString("title", "Concorso");
                    Engine.startFragment(this, new ConcorsoWebFragment(), bundle);
                }
                else{
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("caller","ext_concorso");
                    startActivity(intent);
                }

            }


            // Push concorso
            if(caller.equals("concorso")){
                Bundle bundle = new Bundle();
                bundle.putString("callerUrl", Costanti.Concorso.getTempo() + "?c=&token="+Costanti.UtenteLoggato.getToken());
                bundle.putString("title", "Concorso");
                Engine.startFragment(this, new ConcorsoWebFragment(), bundle);
            }

            //Push PAM

            if(caller.equals("Pam")) {
                // When the branded products are not loaded yet, the request for category "13" is
                // made instead of opening PAMFragment directly.
                if (Costanti.Prodotti_a_Marchio == null) {
                    Engine.getCallManager().getProdottiMarchio(this, "13", "");
                } else {
                    Engine.startFragment(this, new PAMFragment(), null);
                }
            }

            // Push QrCode
            if(caller.equals(("QrCode"))){
                Engine.getCallManager().getProdottiMarchio(this, "13", "");
            }

            //Push Wallet
            if(caller.equals("coupon")){
                // The wallet opens in an external viewer, and HomeFragment is put behind it so the
                // app shows the home screen on return.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Costanti.Url_Wallet +"?token="+Costanti.UtenteLoggato.getToken()));
                startActivity(i);
                Engine.startFragment(this, new HomeFragment(), null);
            }
        }
        catch (Exception e){
            // Any exception from the caller dispatch, including a null UtenteLoggato in branches
            // that read it, ends on HomeFragment.
            e.printStackTrace();
            Engine.startFragment(this, new HomeFragment(), null);
        }
    }

    public void showSpinner(boolean flag){
        Spinner.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void showActioBar(){
        actionBar.setVisibility(View.VISIBLE);
    }

    public void hideActioBar(){
        actionBar.setVisibility(View.GONE);
    }
    /**
     * Shows the action bar and sets its title, hiding Share until SetShareElement runs again. The
     * home title is replaced by the logo with blank text, Find is shown only for the recipes
     * title, and the filter only for the products title.
     */
    public void SetTextToTileBar(String s){
        actionBar.setVisibility(View.VISIBLE);
        Title.setText(s);
        Share.setVisibility(View.GONE);

        if(s.equals(getResources().getString(R.string.menu_home))) {
            LogoDeco.setVisibility(View.VISIBLE);
            Title.setText("");
        }else{
            LogoDeco.setVisibility(View.GONE);
            Find.setVisibility(View.GONE);
        }

        //Visibilità find solo per le ricette
        if(s.equals(getResources().getString(R.string.menu_ricette))){
            Find.setVisibility(View.VISIBLE);
        }else{
            Find.setVisibility(View.GONE);
        }

        //Visibilità filter solo per i prodotti
        if(s.equals(getResources().getString(R.string.menu_prodotti))){
            FilterRight.setVisibility(View.VISIBLE);
        }
        else{
            FilterRight.setVisibility(View.GONE);
        }
    }
    public ImageView GetPointerOfFilterButton(){
        return FilterRight;
    }
    public ImageView GetButtonFind(){return Find;}
    /**
     * Clears the menu first so that repeated calls from the menu icon do not stack duplicate
     * entries. The two arrays are matched by index, so a label and its icon must sit at the same
     * position.
     */
    public void InitResideMenu(){
        resideMenu.RemoveAllView();
        final String []ListOfMainMenu = new String[]{
                getResources().getString(R.string.menu_home),
                getResources().getString(R.string.menu_news),
                getResources().getString(R.string.menu_prodotti),
                getResources().getString(R.string.menu_punti_vendita),
                getResources().getString(R.string.menu_lista_spesa),
                getResources().getString(R.string.menu_carta_vantaggi),
                getResources().getString(R.string.menu_coupon),
                getResources().getString(R.string.menu_ricette),
                getResources().getString(R.string.privacy)
        };

        final int []IcoListMenu = new int[]{
                R.mipmap.home_ico_sidebar,
                R.mipmap.perte_ico_sidebar,
                R.mipmap.prodotti_ico_sidebar,
                R.mipmap.promo_ico_sidebar,
                R.mipmap.lista_ico_sidebar,
                R.mipmap.carta_ico_sidebar,
                R.mipmap.coupon_ico_sidebar,
                R.mipmap.ricette_ico_sidebar,
                R.mipmap.privacy_ico_sidebar,
        };

        // The products entry at index 2 gets no item. Wallet reuses the coupon label and icon at
        // index 6.
        ResideMenuItem itemHome = new ResideMenuItem(this, IcoListMenu[0], ListOfMainMenu[0], 0);
        ResideMenuItem itemNews = new ResideMenuItem(this, IcoListMenu[1], ListOfMainMenu[1], 0);
        ResideMenuItem itemPV = new ResideMenuItem(this, IcoListMenu[3], ListOfMainMenu[3], 0);
        ResideMenuItem itemListaSpesa = new ResideMenuItem(this, IcoListMenu[4], ListOfMainMenu[4], 0);
        ResideMenuItem itemCartaVantaggi = new ResideMenuItem(this, IcoListMenu[5], ListOfMainMenu[5], 0);
        ResideMenuItem itemWallet = new ResideMenuItem(this, IcoListMenu[6], ListOfMainMenu[6], 0);
        ResideMenuItem itemCoupon = new ResideMenuItem(this, IcoListMenu[6], ListOfMainMenu[6], 0);
        ResideMenuItem itemRicette = new ResideMenuItem(this, IcoListMenu[7], ListOfMainMenu[7], 0);
        ResideMenuItem itemPrivacy = new ResideMenuItem(this, IcoListMenu[8], ListOfMainMenu[8], 0);

        // Items appear in the menu in this order of addMenuItem calls.
        resideMenu.addMenuItem(itemHome, 0);
        resideMenu.addMenuItem(itemNews, 0);
        resideMenu.addMenuItem(itemPV, 0);
        resideMenu.addMenuItem(itemListaSpesa, 0);
        resideMenu.addMenuItem(itemCartaVantaggi,0);
        resideMenu.addMenuItem(itemWallet, 0);
        resideMenu.addMenuItem(itemRicette, 0);
        resideMenu.addMenuItem(itemPrivacy, 0);

        // The change button only closes the menu.
        resideMenu.getCambia().setOnClickListener(view -> resideMenu.closeMenu());
        // Opens the profile when someone is logged in, otherwise LoginActivity with caller "Home",
        // which brings the user back to the home screen after login.
        resideMenu.getAccedi().setOnClickListener(view -> {
            resideMenu.closeMenu();
            if(Costanti.UtenteLoggato != null) {
                ProfiloFragment fragment = new ProfiloFragment();
                FragmentManager fragmentManager = getSupportFragmentManager ();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
                fragmentTransaction.replace (R.id.frameContent, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit ();
            }
            else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("caller","Home");
                startActivity(intent);
            }

        });

        resideMenu.getImgAccedi().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.closeMenu();
                if(Costanti.UtenteLoggato != null) {
                    Engine.startFragment(MainActivity.this, new ProfiloFragment(), null);
                }
                else {
                    Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                    intent.putExtra("caller","Home");
                    startActivity(intent);
                }
            }
        });

        itemHome.setOnClickListener(view ->
                {
                    resideMenu.closeMenu();
                    Engine.startFragment(MainActivity.this,new HomeFragment(), null);
                }
        );
        itemNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resideMenu.closeMenu();
                Engine.getCallManager().getNews(MainActivity.this);
            }
        });

        itemPrivacy.setOnClickListener(view ->{
                    resideMenu.closeMenu();
                    Bundle bundle = new Bundle();
                    bundle.putString("callerUrl",  Costanti.Url_PaginaPrivacy);
                    bundle.putString("title", "Privacy");
                    Engine.startFragment(MainActivity.this,new WebFragment(), bundle);
        });

        itemPV.setOnClickListener(view ->{
                resideMenu.closeMenu();
                Bundle bundle = new Bundle();
                bundle.putString("callerUrl",  Costanti.Url_PuntiVendEXT);
                bundle.putString("title", "Punti vendita");
                Engine.startFragment(MainActivity.this,new WebFragment(), bundle);
        });


        // Unlike most entries, the menu is closed only on the logged-in path, so it stays open
        // behind LoginActivity.
        itemListaSpesa.setOnClickListener(view -> {
            if(Costanti.UtenteLoggato != null) {
                Engine.getCallManager().getListaSpesa(MainActivity.this, true);
                resideMenu.closeMenu();
            }
            else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("caller","ListaSpesa");
                startActivity(intent);
            }
        });

        // The menu is closed after either branch has started its screen.
        itemCartaVantaggi.setOnClickListener(view -> {

            if(Costanti.UtenteLoggato != null) {
                if(Costanti.UtenteLoggato.getTessera().equals(""))
                    Engine.startFragment(MainActivity.this, new NessunaCartaVantaggiFragment(), null);
                else
                    Engine.startFragment(MainActivity.this, new CartaVantaggiFragment(), null);
            }
            else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("caller","carta");
                startActivity(intent);
            }
            resideMenu.closeMenu();
        });


        itemWallet.setOnClickListener(v -> {
            resideMenu.closeMenu();
            if(Costanti.UtenteLoggato!=null) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(Costanti.Url_Wallet + "?token=" + Costanti.UtenteLoggato.getToken()));
                startActivity(i);
            }
            else{
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("caller","coupon");
                startActivity(intent);
            }
        });

        // Not added to the menu
        itemCoupon.setOnClickListener(v -> {
            resideMenu.closeMenu();
            if(Costanti.UtenteLoggato!=null) {
                Engine.getCallManager().getCoupon(MainActivity.this);
            }
            else{
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("caller","coupon");
                startActivity(intent);
            }
        });

        itemRicette.setOnClickListener(view -> {
            resideMenu.closeMenu();
            if(Costanti.UtenteLoggato!=null) {
                Engine.getCallManager().getRicette(MainActivity.this);
            }
            else{
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                intent.putExtra("caller","ricette");
                startActivity(intent);
        }
        });
    }

    /**
     * Each call replaces the share listener, so the button shares the name and link from the
     * latest call as two lines of plain text through a chooser.
     */
    public void SetShareElement(final String nome, final String link){
        Share.setVisibility(View.VISIBLE);
        Share.setOnClickListener(view -> {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, nome + "\n" + link);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, "Condividi tramite"));
        });
    }




    /**
     * The position is passed in the arguments so the news detail fragment can pick the item. The
     * transaction is on the back stack, so back returns to the list.
     */
    public void StartNews(int position){
        Fragment fragment;
        fragment = new MultiFocusNewsDetailsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager ();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        fragmentTransaction.replace (R.id.frameContent, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit ();
    }

    /**
     * Wraps any URL and title in a WebFragment placed on the back stack.
     */
    public void StartWebNews( String url, String title){
        Fragment fragment;
        fragment = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("callerUrl", url);
        bundle.putString("title", title);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction ();
        fragmentTransaction.replace (R.id.frameContent, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit ();
    }



    /**
     * With two or more back stack entries it pops one. With exactly one, the first press shows a
     * toast and sets the flag, and a press within 7000 ms sends the app to the home screen. With
     * none, it goes home at once.
     */
    @Override
    public void onBackPressed() {
        try {
            // When the flag is already set the home intent is sent and the count checks below
            // still run, so with one entry the toast is shown again and the flag stays set.
            if (doubleBackToExitPressedOnce) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

            if (getSupportFragmentManager().getBackStackEntryCount() >= 2) {
                getSupportFragmentManager().popBackStack();
            } else if (getSupportFragmentManager().getBackStackEntryCount() >= 1) {
                Toast.makeText(Engine.getContext(), "Premere una seconda volta per uscire", Toast.LENGTH_LONG).show();
                doubleBackToExitPressedOnce = true;
            } else {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
        catch(IllegalStateException e)
        {
        }

        // Each press posts its own reset, so the flag clears 7000 ms after the press that set it,
        // or sooner if an earlier press's timer is still pending.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 7000);
    }

    /**
     * Shows a push message with an OK button and, only when UrlPushPop is non-null and not empty,
     * a second button that opens that URL in an external viewer.
     */
    public static void popUp(final Activity act, String Message, String title) {
        Costanti.PushIsOpened = false;
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        builder.setMessage(Message)
                .setTitle(title)
                .setNegativeButton("OK",null);

        if(Costanti.UrlPushPop !=null && !Costanti.UrlPushPop.isEmpty())
        builder.setPositiveButton("Accedi al link",(dialog, id) -> {
            try {
                act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Costanti.UrlPushPop)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 dials the selected store's phone number. Codes 6, 7 and 9 each start the custom
        // scanner after storing the scan mode 111, 456 or 789 that onActivityResult will read.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:" + Costanti.PV_Dett_Sel.getTelefono()));
                        startActivity(intent);
                    }
                return;
            }

            case 6: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setRequestCode(111);
                    new IntentIntegrator(this)
                            .setCaptureActivity(ActivityScannerSCustom.class)
                            .initiateScan();
                }
                return;
            }

            case 7: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setRequestCode(456);
                    new IntentIntegrator(this)
                            .setCaptureActivity(ActivityScannerSCustom.class)
                            .initiateScan();
                }
                return;
            }
            case 9: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setRequestCode(789);
                    new IntentIntegrator(this)
                            .setCaptureActivity(ActivityScannerSCustom.class)
                            .initiateScan();
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // parseActivityResult returns null for results that are not from the scanner, and the
        // contents are null when the scan was cancelled, so both cases do nothing.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (scanResult != null) {
            String jsonString = scanResult.getContents();
            if (jsonString != null) {
                // This exact string opens the contest code entry screen. That screen replaces the
                // current fragment without being added to the back stack.
                if (jsonString.equals("https://store.example/apps.html")) {
                    Fragment fragment = new InserimentoCodiceConcorsoFragment();
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frameContent, fragment);
                    fragmentTransaction.commit();
                } else {
                    if (REQUEST_CODE == 456) {
                        Engine.getCallManager().getQrCode(this, jsonString);
                    } else if (REQUEST_CODE == 789) {
                        Engine.getCallManager().SendNumberConcorso(this, jsonString);
                    } else if (REQUEST_CODE == 111) {
                        Uri scannedUri = Uri.parse(jsonString);
                        // In contest mode only https links on the contest host are opened, with
                        // the user's token appended. Any other scanned text is dropped silently.
                        if ("https".equalsIgnoreCase(scannedUri.getScheme())
                                && "contest.example".equalsIgnoreCase(scannedUri.getHost())) {
                            Fragment fragment = new ConcorsoWebFragment();
                            Bundle bundle = new Bundle();
                            // Needs a logged-in user, because the token is read from
                            // UtenteLoggato.
                            bundle.putString("callerUrl", jsonString + "&token=" + Costanti.UtenteLoggato.getToken());
                            bundle.putString("title", "Concorso");
                            fragment.setArguments(bundle);
                            FragmentManager fragmentManager = getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.frameContent, fragment);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    } else {
                        // Reached when REQUEST_CODE still holds the integrator's default or any
                        // value other than 111, 456 or 789.
                        Toast.makeText(Engine.getContext(), "QrCode non valido", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }

    }

    /**
     * Writes the static scan mode that onActivityResult later reads. It must run before
     * initiateScan.
     */
    public static void setRequestCode(int requestCode){
        REQUEST_CODE=requestCode;
    }

    public void SegnalazioneTracciamentoAnalitics(String url) {
    }
}
