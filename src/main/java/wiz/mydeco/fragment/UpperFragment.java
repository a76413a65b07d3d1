/*
 * Shows one entry of the static HomeFragment.listaSup as a tappable image. onCreateView takes the
 * index from the "posizione" argument, defaulting to 0, and loads that entry's image with Picasso.
 * A tap opens the entry's external link through StartWebNews when the link is non-null and
 * non-empty, otherwise StartNews with the same index. The list must already hold that index,
 * because it is read without a bounds check.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.Multifocus_Bean;
import wiz.mydeco.engine.Engine;

public class UpperFragment extends Fragment {

	ImageView imgFocus;
	TextView txtTitle, txtAbstract;
	private int position = 0;
	RelativeLayout main;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
		View view = inflater.inflate(R.layout.upper_multifocus, null);
		((MainActivity) getActivity()).showActioBar();
		imgFocus = view.findViewById(R.id.imgFocus);
		txtTitle = view.findViewById(R.id.prezzo_1);
		txtAbstract = view.findViewById(R.id.txtAbstract);

		Bundle args = getArguments();
		if (args != null) {
			position = args.getInt("posizione");
		}
		final Multifocus_Bean current = HomeFragment.listaSup.get(position);
		main = view.findViewById(R.id.my_activity_view);
		Engine.LoadImageWithPicasso(current.getUrlImage(), imgFocus);
		imgFocus.setOnClickListener(v -> {
			if(current.getLinkEsterno() != null && !current.getLinkEsterno().equals("")){
				((MainActivity) getActivity()).StartWebNews(current.getLinkEsterno(), "");
			} else {
				((MainActivity) getActivity()).StartNews(position);
			}
		});
		return view;
	}
}
