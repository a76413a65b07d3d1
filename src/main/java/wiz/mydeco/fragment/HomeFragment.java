/*
 * Builds the home screen: it fills three shortcut boxes from the shared Costanti.ListaBox, shows
 * either the contest banner or the recipe-of-the-month banner, and wires each tile to a new screen
 * in frameContent, or to LoginActivity when no user is logged in. A background request fills the
 * static listaSup and then binds the carousel ViewPager and its page indicator. Each box click
 * goes through OnclickButton, which matches the box tag against BOXCATEGORIA values. Listeners
 * read the static Costanti fields when clicked, not when the view is built, so later changes to
 * them are seen.
 */
package wiz.mydeco.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.adpter.UpperPagerAdapter;
import wiz.mydeco.bean.BOXCATEGORIA;
import wiz.mydeco.bean.Box;
import wiz.mydeco.bean.Multifocus_Bean;
import wiz.mydeco.engine.Alert;
import wiz.mydeco.engine.CirclePageIndicator;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class HomeFragment extends Fragment {

    View view;
    ViewPager vpFocus;
    CirclePageIndicator indicator;
    /**
     * Shared static carousel list: onCreateView replaces it with a new empty list, and the request
     * callback clears and refills it. The pager adapter is given this same instance.
     */
    public static List<Multifocus_Bean> listaSup;
    TextView Title;
    ImageView imgRicetta;
    RelativeLayout Contatti, AreaPersonale;
    private String caller = "";
    ImageView img_0, img_2, img_3;
    ImageView img_BG_0, img_BG_2, img_BG_3;
    TextView text_0, text_2, text_3;
    RelativeLayout Box_0, Box_2, Box_3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The root is inflated with no parent, so the layout_* attributes of the root element are
        // ignored. The host activity must be a MainActivity, or the casts below throw
        // ClassCastException.
        view = Engine.getLayoutInflater().inflate(R.layout.layout_home, null);

        ((MainActivity)getActivity()).SetTextToTileBar(getResources().getString(R.string.menu_home));
        // Kept in a field because the carousel callback binds its adapter later.
        vpFocus = view.findViewById(R.id.vpFocus2);
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics("Home");
        ((MainActivity)getActivity()).showActioBar();


        Box_0 = view.findViewById(R.id.puntoVendita);
        Box_2 = view.findViewById(R.id.ListaSpesa);
        Box_3 = view.findViewById(R.id.NewsEventi);

        text_0 = view.findViewById(R.id.textView);
        text_2 = view.findViewById(R.id.textView22);
        text_3 = view.findViewById(R.id.textView3);

        img_0 = view.findViewById(R.id.imageView3);
        img_2 = view.findViewById(R.id.imageView322);
        img_3 = view.findViewById(R.id.imageView33);

        // The first box shows no icon, even though PopolaBox still sets its drawable.
        img_0.setVisibility(View.INVISIBLE);

        // All nine box views must be looked up before PopolaBox runs, since it writes into each of
        // them.
        img_BG_0 = view.findViewById(R.id.bg_1);
        img_BG_2 = view.findViewById(R.id.bg_3);
        img_BG_3 = view.findViewById(R.id.bg_4);

        //*** Popola i 3 box ***
        PopolaBox();

        Contatti = view.findViewById(R.id.contatti);
        AreaPersonale = view.findViewById(R.id.areapersonale);

        imgRicetta = view.findViewById(R.id.imgRicetta);

        Title = view.findViewById(R.id.SubTitle_Ricetta);

        // The callback uses listaSup and indicator, which are assigned further down, so it must
        // run after this method returns.
        loadMultiFocus();

        //Imposto IMG e Title Qz
        if(Costanti.Concorso != null){
            // The contest takes precedence: when Costanti.Concorso is set, its image fills the
            // banner, the subtitle is blanked and the recipe is ignored. If both are null, the
            // banner gets no image, no title and no click listener.
            Engine.LoadImageWithPicasso(Costanti.Concorso.getImg(),imgRicetta);
            Title.setText("");
            // The login state is checked when the banner is tapped, so a login made after this
            // view was built is honoured.
            imgRicetta.setOnClickListener(view -> {

                if(Costanti.UtenteLoggato!=null){

                    Fragment newFragment = new ConcorsoWebFragment();

                    Bundle args = new Bundle();
                    // The page address is getTempo() followed by "?c=&token=" and the session
                    // token as is, so getTempo() must return an address with no query string of
                    // its own.
                    args.putString("callerUrl", Costanti.Concorso.getTempo() + "?c=&token=" + Costanti.UtenteLoggato.getToken());
                    args.putString("title", "Concorso");
                    newFragment.setArguments(args);

                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.frameContent, newFragment);
                    // Adding to the back stack lets the back button return to the home screen
                    // instead of leaving the activity.
                    ft.addToBackStack(null);
                    ft.commit();
                }else{
                    Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                    myIntent.putExtra("caller", "concorso");
                    startActivity(myIntent);
                }
            });
        }else {
            if (Costanti.RicettaDelMese != null){
                Engine.LoadImageWithPicasso(Costanti.RicettaDelMese.getImg(),imgRicetta);
                Title.setText(Costanti.RicettaDelMese.getTitle());
                imgRicetta.setOnClickListener(view -> {

                    // Checked again because the static recipe may be cleared between building the
                    // view and the tap.
                    if(Costanti.RicettaDelMese != null){

                        // An exact match on this one link opens the native quiz screen, which
                        // needs a login; any other link opens in the web screen. getLink() must
                        // not be null, or equals throws NullPointerException.
                        if(Costanti.RicettaDelMese.getLink().equals("https://quiz.example/")){
                            if(Costanti.UtenteLoggato != null){
                                QuizFragment newFragment = new QuizFragment();
                                FragmentTransaction ft = getFragmentManager().beginTransaction();
                                ft.replace(R.id.frameContent, newFragment);
                                ft.addToBackStack(null);
                                ft.commit();
                            }else{
                                startActivity(new Intent(getActivity(), LoginActivity.class));
                            }
                        }else{
                            Fragment newFragment = new WebFragment();
                            Bundle args = new Bundle();
                            args.putString("callerUrl", Costanti.RicettaDelMese.getLink());
                            args.putString("title", "Ricetta");
                            newFragment.setArguments(args);
                            FragmentTransaction ft = getFragmentManager().beginTransaction();
                            ft.replace(R.id.frameContent, newFragment);
                            ft.addToBackStack(null);
                            ft.commit();
                        }
                    }else{
                        // Reached only when the recipe was cleared after this listener was set.
                        Alert.Alert_popup(getActivity(),"Attenzione","Nessuna ricetta del mese");
                    }
                });
            }

        }


        //   Area Personale - Profilo
        AreaPersonale.setOnClickListener(view -> {

            // The profile opens only with a logged-in user. Otherwise LoginActivity gets the
            // caller extra "Home".
            if(Costanti.UtenteLoggato!=null){
                ProfiloFragment newFragment = new ProfiloFragment();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frameContent, newFragment);
                ft.addToBackStack(null);
                ft.commit();
            }else{
                Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                myIntent.putExtra("caller", "Home");
                startActivity(myIntent);
            }
        });

        //   Contattaci
        Contatti.setOnClickListener(view -> {

            if(Costanti.UtenteLoggato!=null){
                Fragment newFragment = new WebFragment();
                Bundle args = new Bundle();
                // Each user field is URI-encoded before it is joined into the query, so a first
                // name "Anna Maria" is sent as "Anna%20Maria".
                args.putString("callerUrl", Costanti.Url_ServizioClien + "?nome=" + Uri.encode(Costanti.UtenteLoggato.getNome()) +"&cognome=" + Uri.encode(Costanti.UtenteLoggato.getCognome()) + "&email=" + Uri.encode(Costanti.UtenteLoggato.getEmail()) + "&tessera=" + Uri.encode(Costanti.UtenteLoggato.getTessera()));
                args.putString("title", "Contattaci");
                newFragment.setArguments(args);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frameContent, newFragment);
                ft.addToBackStack(null);
                ft.commit();
            }else{
                Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                // Login requests carry the caller extra "concorso", "servizio", "Home" or
                // "coupon", depending on the tile tapped; some paths pass none.
                myIntent.putExtra("caller", "servizio");
                startActivity(myIntent);
            }

        });

        // The indicator colours are set here, but it is bound to the pager only when the carousel
        // response has items.
        indicator = view.findViewById(R.id.indicator2);
        indicator.setPageColor(getResources().getColor(R.color.white));
        indicator.setFillColor(getResources().getColor(R.color.blu));
        indicator.setStrokeColor(getResources().getColor(R.color.blu));
        // A new list on every view creation; items from an earlier view are dropped.
        listaSup = new ArrayList<Multifocus_Bean>();

        // Box_0, Box_2 and Box_3 map to ListaBox indexes 0, 1 and 2. When ListaBox has fewer
        // entries, a tap on the missing box shows a toast instead of crashing.
        Box_0.setOnClickListener(view -> {
            try{
                OnclickButton(Costanti.ListaBox.get(0));
            }catch (IndexOutOfBoundsException e){
                Toast.makeText(Engine.getContext(), "Errore nel download dei dati", Toast.LENGTH_SHORT).show();
            }

        });

        Box_2.setOnClickListener(view -> {
            try{
                OnclickButton(Costanti.ListaBox.get(1));
            }catch (IndexOutOfBoundsException e){
                Toast.makeText(Engine.getContext(), "Errore nel download dei dati", Toast.LENGTH_SHORT).show();
            }

        });

        Box_3.setOnClickListener(view -> {
            try{
                OnclickButton(Costanti.ListaBox.get(2));
            }catch (IndexOutOfBoundsException e){
                Toast.makeText(Engine.getContext(), "Errore nel download dei dati", Toast.LENGTH_SHORT).show();
            }

        });
        return view;
    }

    /**
     * Each tag test is a separate if, not an else-if, so a box runs every branch whose constant
     * its tag equals. getTag() must not be null.
     */
    public void OnclickButton( Box boxSelezionato){

        if(boxSelezionato.getTag().equals(BOXCATEGORIA.PUNTIVENDITA) || boxSelezionato.getTag().equals(BOXCATEGORIA.PROMOZIONI)){

            // A null or empty box address falls back to Costanti.Url_PuntiVendEXT; for example, a
            // PROMOZIONI box with url "" opens that page. The box description becomes the page
            // title.
            String url = boxSelezionato.getUrl() != null && !boxSelezionato.getUrl().isEmpty() ? boxSelezionato.getUrl() : Costanti.Url_PuntiVendEXT;
            Bundle args = new Bundle();
            args.putString("callerUrl", url);
            args.putString("title", boxSelezionato.getDescrizione());
            Engine.startFragment(getActivity(), new WebFragment(), args);
        }


        //Verifico la lista spesa
        if(boxSelezionato.getTag().equals(BOXCATEGORIA.LISTASPESA)){
            if(Costanti.UtenteLoggato!=null){
                // Only the request is started here; nothing in this method opens a screen for the
                // shopping list.
                Engine.getCallManager().getListaSpesa(getActivity(), true);
            }else{
                Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                myIntent.putExtra("caller", "Home");
                startActivity(myIntent);
            }
        }

        //Verio News
        if(boxSelezionato.getTag().equals(BOXCATEGORIA.NEWSEVENTI)){
            Engine.getCallManager().getNews(getActivity());
        }

        // The QR screen receives the box address under the key "link", not "callerUrl" as the web
        // screens do.
        if(boxSelezionato.getTag().equals(BOXCATEGORIA.QRCODE)){
            //Aprire il fragment con QRCODE

            if(Costanti.UtenteLoggato!=null){
                Bundle args = new Bundle();
                args.putString("link", boxSelezionato.getUrl());
                Engine.startFragment(getActivity(), new QrCodeFragment(), args);
            }else{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }
        if(boxSelezionato.getTag().equals(BOXCATEGORIA.SCONTICOUP)){
            if(Costanti.UtenteLoggato!=null){
                Engine.getCallManager().getCoupon(getActivity());
            }else{
                Intent myIntent = new Intent(getActivity(), LoginActivity.class);
                myIntent.putExtra("caller", "coupon");
                startActivity(myIntent);
            }
        }

        if(boxSelezionato.getTag().equals(BOXCATEGORIA.AREAFIDELITY)){
            if(Costanti.UtenteLoggato!=null){
                // An empty card number opens the no-card screen, any other opens the card screen.
                // getTessera() must not be null.
                if(Costanti.UtenteLoggato.getTessera().equals("")) {
                    // nessuna tessera
                    Engine.startFragment(getActivity(), new NessunaCartaVantaggiFragment(), null);
                }else{
                    Engine.startFragment(getActivity(), new CartaVantaggiFragment(), null);
                }
            }else{
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        }

        if(boxSelezionato.getTag().equals(BOXCATEGORIA.PRODAMARCHIO)){
            // The branded-products list is fetched through the call manager only while
            // Costanti.Prodotti_a_Marchio is null; once it is set, PAMFragment opens directly.
            if(Costanti.Prodotti_a_Marchio == null) {
                Engine.getCallManager().getProdottiMarchio(getActivity(), "13", "");
            }else{
                Engine.startFragment(getActivity(), new PAMFragment(), null);
            }
        }

        // No login check and no fallback address here: the box address is passed as is, even if
        // empty.
        if(boxSelezionato.getTag().equals(BOXCATEGORIA.SERVIZONLINE)){
                Bundle args = new Bundle();
                args.putString("callerUrl", boxSelezionato.getUrl());
                args.putString("title", "Servizi Online");
                Engine.startFragment(getActivity(), new WebFragment(), args);
        }
    }

    /**
     * All reads share one try, so the first failure stops the rest. With only two boxes, text_0
     * and text_2 are set, get(2) then throws, and no icons or backgrounds are set. A background
     * whose image string is empty is skipped and keeps its layout default.
     */
    public void PopolaBox(){
        try{
            text_0.setText(Costanti.ListaBox.get(0).getDescrizione());
            text_2.setText(Costanti.ListaBox.get(1).getDescrizione());
            text_3.setText(Costanti.ListaBox.get(2).getDescrizione());

            img_0.setImageDrawable(Costanti.ListaBox.get(0).getNameDrawable());
            img_2.setImageDrawable(Costanti.ListaBox.get(1).getNameDrawable());
            img_3.setImageDrawable(Costanti.ListaBox.get(2).getNameDrawable());

            if(!Costanti.ListaBox.get(0).getImg().equals("")) Engine.LoadImageWithPicasso(Costanti.ListaBox.get(0).getImg(),img_BG_0);
            if(!Costanti.ListaBox.get(1).getImg().equals("")) Engine.LoadImageWithPicasso(Costanti.ListaBox.get(1).getImg(),img_BG_2);
            if(!Costanti.ListaBox.get(2).getImg().equals("")) Engine.LoadImageWithPicasso(Costanti.ListaBox.get(2).getImg(),img_BG_3);

        }catch (RuntimeException e){
            Log.d("Exce", e.getLocalizedMessage());
        }catch (Exception e){
            Log.d("Exce", e.getLocalizedMessage());
        }
    }

    /**
     * Sends a GET with no parameters to Costanti.Url_Multifocus. The parsed items go into listaSup
     * and the pager is bound to them.
     */
    public void loadMultiFocus(){
        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    // Malformed JSON is handled as an error.
                    onError(result);
                    return;
                }

                try {
                    // Clearing first keeps a repeated response from duplicating the slides.
                    listaSup.clear();

                    JSONArray arr = obj.optJSONArray("MULTIFOCUS");
                    if (arr != null) {
                        // The raw array is saved to preferences before the items are built. If the
                        // key is absent, the earlier saved value is kept.
                        Engine.getPrefMan().saveString(Costanti.PREFERENCES_FOCUS, arr.toString());
                    }

                    for (int p = 0; arr != null && p < arr.length(); p++) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null is passed to Multifocus_Bean as is.
                        listaSup.add(new Multifocus_Bean(arr.optJSONObject(p)));
                    }

                    // With no items, the pager gets no adapter and the indicator is never bound.
                    // Once this fragment is detached, requireActivity throws IllegalStateException
                    // and the pager is left alone.
                    if (!listaSup.isEmpty()) {
                        // The slides use the activity's fragment manager, not this fragment's
                        // child manager.
                        vpFocus.setAdapter(new UpperPagerAdapter(listaSup, requireActivity().getSupportFragmentManager()));
                        vpFocus.setCurrentItem(0);
                        indicator.setViewPager(vpFocus);
                    }

                }catch (IllegalStateException ex) {
                }
            }

            // Failures are ignored: the pager keeps whatever state it had.
            @Override
            public void onError(String error) {

            }
        };
        SingletonAPI.ApiGet(callback, new HashMap<>(), Costanti.Url_Multifocus);
    }
}
