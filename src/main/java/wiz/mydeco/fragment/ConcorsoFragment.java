/*
 * Contest landing page with two actions. The QR label swaps the content frame to
 * InserimentoCodiceConcorsoFragment without adding a back-stack entry. The rules label opens a
 * WebFragment on the contest link from Costanti.Concorso, with a back-stack entry, so Back returns
 * to this page.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class ConcorsoFragment extends Fragment {

    View view;

    TextView InquadraQrCode;

    TextView ComeFunziona;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view  = Engine.getLayoutInflater().inflate(R.layout.concorso_layout, null);
        ((MainActivity) getActivity()).SetTextToTileBar(getResources().getString(R.string.concorso));
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());

        InquadraQrCode=view.findViewById(R.id.txtQrCode);
        ComeFunziona=view.findViewById(R.id.txtRegolamento);

        InquadraQrCode.setOnClickListener(v->{
            InserimentoCodiceConcorsoFragment ccf=new InserimentoCodiceConcorsoFragment();
            // No addToBackStack here, so Back does not return to this page from the code-entry
            // screen.
            FragmentManager fManager = getFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            fTransaction.replace(R.id.frameContent, ccf);
            fTransaction.commit();
        });

        ComeFunziona.setOnClickListener(v->{
            Fragment fragment = new WebFragment();
            Bundle data = new Bundle();
            // The same "callerUrl" and "title" argument keys that the other screens pass to
            // WebFragment.
            data.putString("callerUrl", Costanti.Concorso.getLink());
            data.putString("title", "Dettagli Concorso");
            fragment.setArguments(data);
            FragmentManager fManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fTransaction = fManager.beginTransaction();
            fTransaction.replace(R.id.frameContent, fragment);
            fTransaction.addToBackStack(null);
            fTransaction.commit();
        });

        return view;
    }


}
