/*
 * Contest screen where a logged-in user types or scans a code, sends it to the contest service and
 * sees the outcome. Costanti.UtenteLoggato and Costanti.Concorso are read with no null checks, so
 * both must be set before this fragment opens. Sending the code hides the input and shows a
 * spinner. After a 3-second delay the request goes out, and its callback restores the input and
 * then shows an error alert or opens EsitoConcorsoFragment with the full response. Scanning is
 * started through the host activity, so the scan result arrives there.
 */
package wiz.mydeco.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.integration.android.IntentIntegrator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.Act_Scanned.ActivityScannerSCustom;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.EsitoConcorso;
import wiz.mydeco.engine.Alert;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class InserimentoCodiceConcorsoFragment extends Fragment {
    View view;
    EditText CodiceConcorso;
    TextView Gioca, btFunzionamento, InquadraCamera;
    private VideoView videoView;
    ImageView quiz;
    RelativeLayout rl_spinner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = Engine.getLayoutInflater().inflate(R.layout.inserimento_codice_concorso, null);

        // The fragment currently in frameContent is sent to analytics as a label by its
        // toString(). That container must already hold a fragment, or frag is null and the call
        // throws.
        Fragment frag = getFragmentManager().findFragmentById(R.id.frameContent);
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(frag.toString());
        ((MainActivity) getActivity()).SetTextToTileBar(getResources().getString(R.string.concorso));
        ((MainActivity)getActivity()).hideActioBar();

        // The profile refresh needs a logged-in user; with none, getToken() throws
        // NullPointerException.
        Engine.getCallManager().AggiornaProfilo(Costanti.UtenteLoggato.getToken());

        CodiceConcorso = view.findViewById(R.id.DataOra);
        Gioca = view.findViewById(R.id.txt_gioca);
        InquadraCamera = view.findViewById(R.id.txt_gioca2);
        rl_spinner = view.findViewById(R.id.rl_spinner);
        btFunzionamento = view.findViewById(R.id.textView33);
        videoView = view.findViewById(R.id.videoView);

        //Obbligo le lettere maiuscole
        CodiceConcorso.setFilters(new InputFilter[]{new InputFilter.AllCaps()});

        rl_spinner.setVisibility(View.INVISIBLE);

        // The bundled video is addressed with an android.resource URI and loops once it is
        // prepared. With setZOrderOnTop(false), its surface stays behind the window, so other
        // views can draw over it.
        String path = "android.resource://" + getActivity().getPackageName() + "/" + R.raw.video_concorso;
        videoView.setVideoURI(Uri.parse(path));
        videoView.setOnPreparedListener(mp -> {
            mp.setLooping(true);
            videoView.start();
        });
        videoView.setZOrderOnTop(false);

        InquadraCamera.setOnClickListener(view -> {
            // Without the camera permission, this only requests it. Nothing here retries the scan
            // after a grant, so the user must tap again.
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The request code is stored on MainActivity before the scanner starts with the
                // custom capture activity.
                MainActivity.setRequestCode(789);
                IntentIntegrator integrator = new IntentIntegrator(getActivity());
                integrator.setCaptureActivity(ActivityScannerSCustom.class);
                integrator.initiateScan();
            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 9);
            }
        });

        Gioca.setOnClickListener(view -> {

            // Only an empty field is ignored; a code made only of spaces is still sent.
            if(!CodiceConcorso.getText().toString().equals("")){
                //Chiamo la API

                sendNumberConcorso(CodiceConcorso.getText().toString());
            }
        });

        btFunzionamento.setOnClickListener(view -> {
            Fragment newFragment = new WebFragment();
            Bundle args = new Bundle();
            // The contest's info link opens in the web screen.
            args.putString("callerUrl", Costanti.Concorso.getLink());
            args.putString("title", "Dettagli Concorso");
            newFragment.setArguments(args);
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frameContent, newFragment);
            ft.addToBackStack(null);
            ft.commit();
        });

        return view;
    }

    /**
     * Looks up a drawable resource id by name; getIdentifier returns 0 when no drawable has that
     * name.
     */
    public int getImage(String imageName) {

        int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        return drawableResourceId;
    }

    /**
     * The dialog cannot be cancelled by back or an outside tap. The positive button opens the
     * profile-edit page with the session token, and the negative button has no callback of its
     * own.
     */
    public void popupInserisciTessera(){
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title("Carta Nova non presente")
                .positiveColor(getActivity().getResources().getColor(R.color.blu))
                .negativeColor(getActivity().getResources().getColor(R.color.blu))
                .content("Per partecipare al LIVE QUIZ Nova è necessario essere titolare di una Carta Nova. Vuoi aggiungerla al tuo profilo?")
                .negativeText("CHIUDI")
                .positiveText("INSERISCI CARTA")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        Fragment newFragment = new WebFragment();
                        Bundle args = new Bundle();
                        args.putString("callerUrl", Costanti.Url_ModProfilo + "?token=" + Costanti.UtenteLoggato.getToken());
                        args.putString("title", "Modifica Profilo");
                        newFragment.setArguments(args);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.frameContent, newFragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }).show();
    }

    /**
     * Hiding the input and the play button keeps the same code from being sent again until the
     * callback brings them back.
     */
    public void sendNumberConcorso(String numeroScontrino) {

        // Input hidden and spinner shown until the answer or the error arrives.
        CodiceConcorso.setVisibility(View.INVISIBLE);
        Gioca.setVisibility(View.INVISIBLE);
        rl_spinner.setVisibility(View.VISIBLE);

        VolleyCallback callback = new VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject obj;
                try {
                    obj = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }

                // The views are restored only after the JSON parses; a malformed reply goes
                // through onError, which restores them the same way.
                rl_spinner.setVisibility(View.GONE);

                CodiceConcorso.setVisibility(View.VISIBLE);
                Gioca.setVisibility(View.VISIBLE);

                // Only the first element of CONCORSO_GIOCATA is used. If the array is missing or
                // its first element is not an object, the user sees only the restored input.
                if (obj.optJSONArray("CONCORSO_GIOCATA") != null) {
                    JSONArray array = obj.optJSONArray("CONCORSO_GIOCATA");
                    JSONObject json = array.optJSONObject(0);

                    if(json != null){
                        EsitoConcorso esitoConcorso = new EsitoConcorso(json);

                        if (esitoConcorso.isErrore()) {
                            Alert.Alert_popup_Error(getActivity(),"Attenzione",esitoConcorso.getErroreMSG());
                        }else{
                            Bundle args = new Bundle();
                            // The outcome screen receives the whole response as a string, not just
                            // the first array element.
                            args.putString("esito", obj.toString());
                            Engine.startFragment(getActivity(), new EsitoConcorsoFragment(), args);

                        }
                    }

                }

            }
            @Override
            public void onError(String error) {
                rl_spinner.setVisibility(View.GONE);
                CodiceConcorso.setVisibility(View.VISIBLE);
                Gioca.setVisibility(View.VISIBLE);
            }
        };
        // Parameters start with '&', so UrlConcorso must already contain a query string. Only the
        // typed code is URI-encoded. The request is sent after 3 s, without blocking the main
        // thread meanwhile.
        String url = Costanti.UrlConcorso + "&id=" + Costanti.Concorso.getId() + "&token=" + Costanti.UtenteLoggato.getToken() + "&codice=" + Uri.encode(numeroScontrino);
        new Handler(Looper.getMainLooper()).postDelayed(() -> SingletonAPI.ApiGet(callback, null, url), 3_000);

    }
}
