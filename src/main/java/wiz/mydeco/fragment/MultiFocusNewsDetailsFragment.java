/*
 * Shows one item of HomeFragment.listaSup in the news detail layout, picked by the "position"
 * argument: image, title, abstract and HTML body. It also sets the title bar text and passes the
 * fragment found in frameContent to MainActivity's analytics call.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Engine;

public class MultiFocusNewsDetailsFragment extends Fragment {
    View view;
    TextView title,abstract_txt,body;
    ImageView img;
    int position = -1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.details_news_layout,null);
        ((MainActivity)getActivity()).SetTextToTileBar("Dettaglio News");
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        title = view.findViewById(R.id.title);
        abstract_txt = view.findViewById(R.id.txtAbstract);
        body = view.findViewById(R.id.body);
        img = view.findViewById(R.id.img);
        // Without arguments getArguments() returns null, the NullPointerException is caught and no
        // view is returned; a bundle lacking "position" gives 0 instead.
        try {
            position = getArguments().getInt("position");
        }catch (NullPointerException e){
            return null;
        }

        // position must be a valid index into HomeFragment.listaSup.
        Engine.LoadImageWithPicasso(HomeFragment.listaSup.get(position).getUrlImage(),img);
        title.setText(HomeFragment.listaSup.get(position).getTitle());
        abstract_txt.setText(HomeFragment.listaSup.get(position).getTxt_abstract());
        // The body holds HTML, turned into styled text by Html.fromHtml.
        body.setText(Html.fromHtml(HomeFragment.listaSup.get(position).getBody()));

        return view;
    }
}
