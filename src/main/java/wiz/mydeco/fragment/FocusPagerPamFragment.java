/*
 * Shows one image from Costanti.elencoPager as a pager page, chosen by the "posizione" argument,
 * and makes the action bar visible.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class FocusPagerPamFragment extends Fragment {
    private int position=0;
    ImageView imgFocus;
    RelativeLayout main;

    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.pam_pager, null);
        ((MainActivity)getActivity()).showActioBar();
        imgFocus = view.findViewById(R.id.imgFocus);
        Bundle extras = this.getArguments();
        // Without arguments, or without the key, position is 0, so the first image is shown.
        if (extras != null) {
            position = extras.getInt("posizione");
        }

        main = view.findViewById(R.id.my_activity_view);
        // position must lie within elencoPager's range, or get throws.
        Engine.LoadImageWithPicasso(Costanti.elencoPager.get(position), imgFocus);
        return view;
    }

}
