/*
 * Shows the quiz contest screen and asks the call manager to refresh the logged user's profile
 * each time the view is built. Tapping the rules text opens the quiz in a WebQuizFragment at the
 * monthly recipe's link when the user has a card number; otherwise a dialog offers to open the
 * profile-edit web page to add one. Both paths read Costanti.UtenteLoggato, so a logged user is
 * required.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class QuizFragment extends Fragment  {
    TextView ComeFunziona;
    TextView InquadraQrCode;
    View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.quiz_layout,null);
        ((MainActivity)getActivity()).SetTextToTileBar(getResources().getString(R.string.concorso));
        ((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        ComeFunziona =view.findViewById(R.id.txtRegolamento);

        // The card check in the tap handler reads Costanti.UtenteLoggato at tap time, not at this
        // point.
        Engine.getCallManager().AggiornaProfilo(Costanti.UtenteLoggato.getToken());
        ComeFunziona.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty card number is taken to mean the user has no card, which leads to the
                // dialog.
                if(!Costanti.UtenteLoggato.getTessera().equals("")) {
                    Fragment fragment = new WebQuizFragment();
                    Bundle args = new Bundle();
                    // The quiz URL comes from Costanti.RicettaDelMese, so that object must be set
                    // before the tap.
                    args.putString("callerUrl", Costanti.RicettaDelMese.getLink());
                    args.putString("title", "Quiz");
                    fragment.setArguments(args);
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.replace(R.id.frameContent, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    popupInserisciTessera();
                }
            }
        });
        return view;
    }

    /**
     * Looks up a drawable by name in the app package; getIdentifier returns 0 when no such
     * drawable exists, so a name with no matching drawable gives 0.
     */
    public int getImage(String imageName) {

        int drawableResourceId = getResources().getIdentifier(imageName, "drawable", getActivity().getPackageName());

        return drawableResourceId;
    }

    public void popupInserisciTessera() {
        // Not cancelable, so Back or an outside tap cannot dismiss it; CHIUDI has no callback and
        // only closes it.
        new MaterialDialog.Builder(getActivity())
                .cancelable(false)
                .title("Carta Essere Decò non presente")
                .positiveColor(getActivity().getResources().getColor(R.color.blu))
                .negativeColor(getActivity().getResources().getColor(R.color.blu))
                .content("Per partecipare al LIVE QUIZ Decò è necessario essere titolare di una Carta Essere Decò. Vuoi aggiungerla al tuo profilo?")
                .negativeText("CHIUDI")
                .positiveText("INSERISCI CARTA")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Opens the same profile-edit page as the profile screen, with the token
                        // as query parameter, on the back stack.
                        Fragment fragment = new WebFragment();
                        Bundle args = new Bundle();
                        args.putString("callerUrl",Costanti.Url_ModProfilo+"?token="+Costanti.UtenteLoggato.getToken());
                        args.putString("title","Modifica Profilo");
                        fragment.setArguments(args);
                        FragmentManager fragmentManager = getFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.replace(R.id.frameContent, fragment);
                        fragmentTransaction.addToBackStack(null);
                        fragmentTransaction.commit();
                    }
                }).show();
    }
}
