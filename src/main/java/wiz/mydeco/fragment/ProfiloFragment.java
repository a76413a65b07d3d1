/*
 * Builds the profile screen: the logged user's full name, the app version, a round profile picture
 * and an unread-notification badge, plus rows that log out, open web pages or load the
 * notification history. State is shared through Costanti (logged user, preferred store, push list,
 * unread count) and through preferences reached via Engine. Logout clears that state and replaces
 * the content with HomeFragment without a back-stack entry, while the profile, support and
 * delete-account rows push a WebFragment onto the back stack. A picture picked from the gallery
 * comes back through onActivityResult under request code 233, is saved to the file cache, and its
 * path is kept in preferences so the next onCreateView shows it.
 */
package wiz.mydeco.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.onesignal.OneSignal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.PushBeans;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;
import wiz.mydeco.manager.RoundImage;

public class ProfiloFragment extends Fragment {

    View view;
    TextView Nome,Versione;
    LinearLayout  Profilo,Supporto,Logout,Notifiche;
    ImageView imgProfilo;
    String StringImgProfile;
    public static final int RESULT_OK=-1;
    private final int  RESULT_CROP = 400;
    TextView Push;
    TextView eliminaAccount;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.profilo_layout,null);
        ((MainActivity)getActivity()).SetTextToTileBar("Profilo");
        ((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        Nome =view.findViewById(R.id.nome);
        Versione =view.findViewById(R.id.version);
        Profilo =view.findViewById(R.id.liner_modifica_profilo);
        Supporto =view.findViewById(R.id.liner_supporto);
        Logout =view.findViewById(R.id.liner_logout);
        Notifiche =view.findViewById(R.id.liner_notifiche);
        Push =view.findViewById(R.id.bt_badge);
        imgProfilo =view.findViewById(R.id.imageView16);
        eliminaAccount =view.findViewById(R.id.textView34);
        // Reads Costanti.UtenteLoggato without a null check, so this screen may only be created
        // while a user is logged in.
        Nome.setText(Costanti.UtenteLoggato.getNome()+" "+Costanti.UtenteLoggato.getCognome());

        Logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //leviamo i tagis
                OneSignal.deleteTag("utenteid");
                OneSignal.deleteTag("puntovenditaid");
                //cancellare l'utente loggato dalla costante utente
                Costanti.UtenteLoggato = null;
                Costanti.PuntoVenditaPreferito = null;
                Costanti.CountPushUnRead = 0;
                // The two preference keys are cleared with different values, null here for the
                // stores and an empty string for the user on the next save.
                Engine.getPrefMan().saveString(Costanti.PREFERENCES_PUNTIVENDITA, null);
                //Cancellare l'utente loggato dalle sharred preference
                Engine.getPrefMan().saveString(Costanti.PREFERENCES_USER,"");
                //richiamo il reload del menu
                ((MainActivity)getActivity()).resideMenu.reloadMenu();
                //cancellare immagine profilo
                StringImgProfile = null;
                // With this path gone, the next onCreateView falls back to the default user icon.
                Engine.getPrefMan().saveString(Costanti.PREFERENCES_IMMAGINE_PROF, null);
                Fragment fragment = new HomeFragment();
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // Unlike the other rows, this transaction is not added to the back stack, so Back
                // cannot return to this profile screen after logout.
                fragmentTransaction.replace(R.id.frameContent, fragment);
                fragmentTransaction.commit();
            }
        });

        Profilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new WebFragment();
                Bundle args = new Bundle();
                // The token is appended unencoded as the only query parameter.
                args.putString("callerUrl",Costanti.Url_ModProfilo+"?token="+Costanti.UtenteLoggato.getToken());
                args.putString("title","Modifica Profilo");
                fragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameContent, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        Supporto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new WebFragment();
                Bundle args = new Bundle();
                // The values are URL-encoded into the query string.
                String link = Costanti.Url_ServizioClien+"?nome="+Uri.encode(Costanti.UtenteLoggato.getNome())+"&cognome="+Uri.encode(Costanti.UtenteLoggato.getCognome())+"&email="+Uri.encode(Costanti.UtenteLoggato.getEmail())+"&tessera="+Uri.encode(Costanti.UtenteLoggato.getTessera());
                args.putString("callerUrl",link);
                args.putString("title","Contattaci");
                fragment.setArguments(args);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameContent, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        eliminaAccount.setOnClickListener(view -> {
            Fragment fragment = new WebFragment();
            Bundle args = new Bundle();

            // The token is appended with no separator, so Url_DeleteAccount itself has to end with
            // the parameter name and separator.
            String link =   Costanti.Url_DeleteAccount+Costanti.UtenteLoggato.getToken();
            args.putString("callerUrl",link);
            args.putString("title","Elimina account");
            fragment.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.frameContent, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        });


        Versione.setText("Versione : "+Engine.getVersion());
        Notifiche.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a logged user can load the history, since getPush puts the token in the
                // URL; anyone else is sent to LoginActivity with caller "push".
                if (Costanti.UtenteLoggato != null) {
                        getPush();
                } else {
                    Intent local = new Intent(getActivity(), LoginActivity.class);
                    local.putExtra("caller", "push");
                    startActivity(local);
                }
            }
        });

        imgProfilo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the gallery picker only when write-storage permission is already granted;
                // otherwise the tap does nothing and no permission request is made.
                int writeExtStoragePermission = ContextCompat.checkSelfPermission(Engine.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if(writeExtStoragePermission == PackageManager.PERMISSION_GRANTED){
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // 233 is the request code that onActivityResult matches to handle the picked
                    // image.
                    startActivityForResult(photoPickerIntent, 233);
                }
            }
        });

        // Path saved by onActivityResult; null means no picture has been chosen yet, or it was
        // cleared by logout.
        StringImgProfile = Engine.getPrefMan().getString(Costanti.PREFERENCES_IMMAGINE_PROF,null) ;
        if(StringImgProfile != null) {
            // BitmapFactory.decodeFile returns null when the file is missing or cannot be decoded.
            Bitmap bmp = BitmapFactory.decodeFile(StringImgProfile);
            RoundImage roundedImage = new RoundImage(bmp);
            imgProfilo.setImageDrawable(roundedImage);
        } else {
            Bitmap bmp = BitmapFactory.decodeResource(Engine.getContext().getResources(),R.mipmap.user_ico);
            RoundImage roundedImage = new RoundImage(bmp);
            imgProfilo.setImageDrawable(roundedImage);
        }

        imgProfilo.setBackgroundResource(R.drawable.rounded);

        // The badge reflects Costanti.CountPushUnRead when the view is built, e.g. 3 shows "3";
        // getPush and logout both reset it to 0, which hides the badge the next time.
        if(Costanti.CountPushUnRead == 0) {
            Push.setVisibility(View.GONE);
        } else {
            //commentare nel caso non serve il badge con il numero delle push
            Push.setText(""+Costanti.CountPushUnRead);
        }
        return view;
    }

    /**
     * Needs a logged user, since the request URL carries the token. The spinner is hidden on both
     * success and error, also when this screen has been left; then no screen opens.
     */
    public  void getPush() {

        // The activity is captured before the request so the callbacks can still hide the spinner
        // once the fragment is detached, when getActivity() would return null.
        MainActivity activity = (MainActivity) getActivity();
        activity.showSpinner(true);

        SingletonAPI.ApiGet(new VolleyCallback(){
            @Override
            public void onSuccess(String result){
                activity.showSpinner(false);
                try {
                    JSONObject jsonObj = new JSONObject(result);
                    JSONArray jsonArray =    jsonObj.optJSONArray("PUSH");
                    // The previous list is cleared and the unread count set to 0 before filling,
                    // so a repeated fetch replaces items instead of appending; the count stays 0
                    // whatever the items hold.
                    Costanti.ListaPush.clear();
                    Costanti.CountPushUnRead = 0;
                    // optJSONArray yields null when "PUSH" is missing or not an array; then the
                    // list stays empty and the history screen still opens.
                    if(jsonArray != null)
                    {
                    for (int i=0; i<jsonArray.length(); i++)
                    {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null is passed to PushBeans as is.
                        PushBeans item = new PushBeans(jsonArray.optJSONObject(i));
                        Costanti.ListaPush.add(item);
                    }
                        }
                if (isAdded()) Engine.startFragment(getActivity(), new StoricoPushFragment(), null);
            } catch (JSONException e) {
                // A body that is not a JSON object is handled as an error.
                onError(result);
            }
        }
        @Override
        public void onError(String result){
            activity.showSpinner(false);
        }
    },new HashMap<String, String>(),Costanti.UrlPush+"&token="+Costanti.UtenteLoggato.getToken());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK is -1, the same value as Activity.RESULT_OK, so a cancelled pick (0) returns
        // here with nothing saved.
        if(resultCode!=RESULT_OK){
            return;
        }

        // One buffer serves both attempts below; the fallback only runs when getBitmap produced no
        // bitmap, so it starts with an empty buffer.
        ByteArrayOutputStream baos=new ByteArrayOutputStream();

        if (requestCode == 233)
        {
            Bitmap bitmap = null;

            try {
                // Loads the full-size picked image; a null intent ends in a NullPointerException
                // and a very large image in an OutOfMemoryError, both caught below and leaving
                // bitmap null.
                bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), data.getData());

                // Quality 40 of 100 keeps the cached file small at the cost of detail.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                // The file name is built from the user ID, so every pick by the same user is saved
                // under the same name.
                String imageFilePath = Engine.getFilecache().saveFileExt(Costanti.UtenteLoggato.getID()+".png", baos.toByteArray());
                Engine.getPrefMan().saveString(Costanti.PREFERENCES_IMMAGINE_PROF,imageFilePath);
                RoundImage roundedImage = new RoundImage(bitmap);
                imgProfilo.setImageDrawable(roundedImage);
                imgProfilo.setBackgroundResource(R.drawable.rounded);
            }
            catch (IOException e) {
                e.printStackTrace();
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }
            catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // Fallback for results that carry a Bitmap in the "data" extra instead of a readable
            // URI; it repeats the same compress, save and display steps.
            if(bitmap == null) {
                try {
                    Bitmap profileImage = (Bitmap) data.getExtras().get("data");
                    profileImage.compress(Bitmap.CompressFormat.JPEG, 40, baos);
                    String imageFilePath = Engine.getFilecache().saveFileExt(Costanti.UtenteLoggato.getID() + ".png", baos.toByteArray());
                    Engine.getPrefMan().saveString(Costanti.PREFERENCES_IMMAGINE_PROF, imageFilePath);
                    RoundImage roundedImage = new RoundImage(profileImage);
                    imgProfilo.setImageDrawable(roundedImage);
                    imgProfilo.setBackgroundResource(R.drawable.rounded);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    // A result with neither a readable image nor a "data" extra saves nothing.
                    e.printStackTrace();
                }
            }
        }
    }

}
