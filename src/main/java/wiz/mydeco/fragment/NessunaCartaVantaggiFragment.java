/*
 * Shows a screen for users with no card, with the title bar set and the current fragment passed to
 * MainActivity's analytics call. Tapping the nocarta view opens WebFragment with
 * Costanti.Url_ModProfilo plus the logged user's token, titled "Aggiungi Tessera".
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class NessunaCartaVantaggiFragment extends Fragment {

    View view;
    TextView Carta;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.no_carta_vantaggi_layout,null);
        ((MainActivity)getActivity()).SetTextToTileBar("My Decò");
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        Carta = view.findViewById(R.id.nocarta);
        Carta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment nextFrag= new WebFragment();
                Bundle bundle = new Bundle();
                // The token is appended to the query as is, and WebFragment receives the URL under
                // "callerUrl" and the title under "title".
                bundle.putString("callerUrl",Costanti.Url_ModProfilo + "?token=" + Costanti.UtenteLoggato.getToken());
                bundle.putString("title","Aggiungi Tessera");
                nextFrag.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // replace together with addToBackStack lets Back return to this screen.
                ft.replace(R.id.frameContent, nextFrag);
                ft.addToBackStack(null);
                ft.commit();
            }
        });
        return view;
    }
}
