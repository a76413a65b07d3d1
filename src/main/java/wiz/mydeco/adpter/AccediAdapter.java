/*
 * Builds the last tutorial page, a fragment whose three text buttons each start a different
 * activity. One skips straight to MainActivity, one opens LoginActivity with a caller marker, and
 * one opens WebActivity on the registration URL from Costanti. The view is inflated from Engine's
 * shared inflater rather than the one passed in. All listeners are wired inside onCreateView, so
 * they are rebuilt each time the view is recreated.
 */
package wiz.mydeco.adpter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import wiz.mydeco.R;
import wiz.mydeco.activity.LoginActivity;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.activity.WebActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class AccediAdapter extends Fragment {
    TextView accedi;
    TextView registrati;
    TextView Vai;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.accedi_layout,null);

        accedi = view.findViewById(R.id.accedi);
        registrati = view.findViewById(R.id.registrati);

        Vai = view.findViewById(R.id.salta);

        Vai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });


        accedi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // LoginActivity receives the string "Home" under the "caller" key, so the
                // receiving side must read that exact key.
                intent.putExtra("caller","Home");
                startActivity(intent);
            }
        });

        // The label comes from the tutorial_item_1 string, upper-cased with the default locale,
        // and replaces whatever text the layout declares.
        registrati.setText(Engine.getContext().getString(R.string.tutorial_item_1).toUpperCase());
        registrati.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                intent.putExtra("url",Costanti.Url_Registrazione);
                startActivity(intent);
            }
        });

        return view;
    }
}
