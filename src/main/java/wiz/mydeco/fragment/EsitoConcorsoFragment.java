/*
 * Shows the result of a contest play passed as JSON under the "esito" argument, using the first
 * element of its CONCORSO_GIOCATA array as an EsitoConcorso. The image, title and message are
 * chosen by error, win or loss. Two buttons replace the content frame with the home screen or with
 * the code entry screen.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.EsitoConcorso;
import wiz.mydeco.engine.Engine;

public class EsitoConcorsoFragment extends Fragment {
    View view;
    ImageView Immagine;
    TextView Titolo,Messaggio,txtabstract,Annulla,Riprova;
    EsitoConcorso esito;
    String esitoJson;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view=  Engine.getLayoutInflater().inflate(R.layout.esito_concorso, null);
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        ((MainActivity)getActivity()).SetTextToTileBar("ESITO CONCORSO");
        // Missing arguments, or JSON without the CONCORSO_GIOCATA array, raise a
        // NullPointerException that is caught here. Bad JSON raises a JSONException that is also
        // caught. Either way esito stays null.
        try{
           esitoJson=getArguments().getString("esito");
            if(esitoJson!=null) {
                JSONObject result = new JSONObject(esitoJson);
                JSONArray jArr = result.optJSONArray("CONCORSO_GIOCATA");
                // optJSONObject returns null on an empty array, so esito also stays null then.
                JSONObject jObjElement = jArr.optJSONObject(0);
                if (jObjElement != null) {
                    esito = new EsitoConcorso(jObjElement);
                }
            }

        }catch (JSONException | NullPointerException e){
            e.printStackTrace();
        }

        Titolo=view.findViewById(R.id.Titolo);
        Messaggio=view.findViewById(R.id.Substring);
        Immagine=view.findViewById(R.id.imageView37);
        txtabstract=view.findViewById(R.id.MSGPRemio);
        Annulla=view.findViewById(R.id.txt_annulla);
        Riprova=view.findViewById(R.id.txt_ritenta);
        // replace adds no back stack entry, so Back does not return to this result screen.
        Annulla.setOnClickListener(web -> {
            HomeFragment DynamicFragment = new HomeFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frameContent, DynamicFragment);
            ft.commit();
        });
        Riprova.setOnClickListener(web -> {
            InserimentoCodiceConcorsoFragment DynamicFragment = new InserimentoCodiceConcorsoFragment();
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.frameContent, DynamicFragment);
            ft.commit();
        });
        // When esito is null no text or image is set, and the screen keeps its layout defaults
        // with both buttons still working.
        if(esito!=null) {
            // An error is checked before the win flag, so an error result always shows the "not
            // won" screen.
            if (esito.isErrore()) {
                Immagine.setImageDrawable(getResources().getDrawable(R.mipmap.nonhaivinto));
                Titolo.setText("NON HAI VINTO");
                Messaggio.setText(esito.getErroreMSG());
            } else {
                if (esito.isVittoria()) {
                    Immagine.setImageDrawable(getResources().getDrawable(R.mipmap.vinto_ico));
                    Titolo.setText("COMPLIMENTI HAI VINTO");
                    Messaggio.setText(esito.getPremio());
                    txtabstract.setText("A breve riceverai una mail contenente il tuo coupon e le indicazioni per utilizzarlo\nTrovi il tuo buono anche nella sezione Sconti & Coupon dell’App.".toUpperCase());
                    Riprova.setText("RIGIOCA");
                    Annulla.setText("CHIUDI");


                } else {
                    Immagine.setImageDrawable(getResources().getDrawable(R.mipmap.perso_ico));
                    Titolo.setText("");
                    // An empty error message falls back to a fixed encouragement text.
                    Messaggio.setText(esito.getErroreMSG().isEmpty() ? "Ci dispiace ma non sei stato fortunato! Ritenta con un nuovo codice gioco" : esito.getErroreMSG());

                }
            }
        }
        return view;
    }
}
