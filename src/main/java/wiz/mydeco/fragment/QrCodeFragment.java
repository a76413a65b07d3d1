/*
 * Shows the QR-code screen: a button that scans with ZXing through a custom capture activity, and
 * an optional "find out more" link taken from the "link" argument that opens a WebFragment on the
 * back stack. Without camera permission the button only asks for it, so the user has to tap again
 * after granting it.
 */
package wiz.mydeco.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;

import wiz.mydeco.R;
import wiz.mydeco.activity.Act_Scanned.ActivityScannerSCustom;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Engine;

public class QrCodeFragment extends Fragment {

    View view;
    TextView InquadraQrCode,ScopridiPiu;
    String urlscopridipiù;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.qrcode_fragment,null);

        InquadraQrCode =view.findViewById(R.id.qrcode2);
        ScopridiPiu =view.findViewById(R.id.come);
        ((MainActivity)getActivity()).SetTextToTileBar(getResources().getString(R.string.qrcode));
        // getArguments() must not be null; a missing "link" defaults to "", which hides the link
        // below.
        urlscopridipiù = getArguments().getString("link", "");
        ((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        InquadraQrCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
                    if(cameraPermission == PackageManager.PERMISSION_GRANTED) {
                        // IntentIntegrator is built on the activity, so the scan result goes to
                        // MainActivity rather than this fragment; 456 is recorded there before the
                        // scan starts.
                        MainActivity.setRequestCode(456);
                        IntentIntegrator integrator = new IntentIntegrator(getActivity());
                        integrator.setCaptureActivity(ActivityScannerSCustom.class);
                        integrator.initiateScan();
                    } else {
                        // Request code 7; the answer reaches the activity's permission callback
                        // and no scan starts from here.
                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 7);
                    }
                }
            });
        if(urlscopridipiù.equals("")) {
            // INVISIBLE keeps the link's space in the layout, unlike GONE.
            ScopridiPiu.setVisibility(View.INVISIBLE);
        } else {
            ScopridiPiu.setVisibility(View.VISIBLE);
        }

        ScopridiPiu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new WebFragment();
                Bundle args = new Bundle();
                args.putString("callerUrl",urlscopridipiù);
                args.putString("title","");
                fragment.setArguments(args);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frameContent, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });
        return view;
    }
}
