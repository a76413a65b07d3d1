/*
 * Shows the detail of the recipe stored in Costanti.RicettaDelMese, reusing the news-detail
 * layout: the image loads through Picasso, the title is set as plain text, and the ingredients and
 * body are rendered from HTML. The share icon sends the title and body as plain text through a
 * chooser. Costanti.RicettaDelMese must be set before the view is created.
 */
package wiz.mydeco.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class RicettaDetailFragment extends Fragment {

    View view;
    TextView title,abstract_txt,body;
    ImageView img;
    ImageView share;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.details_news_layout,null);
        ((MainActivity)getActivity()).SetTextToTileBar("Dettaglio Ricetta");
        ((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        title = view.findViewById(R.id.title);
        abstract_txt = view.findViewById(R.id.txtAbstract);
        body = view.findViewById(R.id.body);
        img =view.findViewById(R.id.img);
        share=view.findViewById(R.id.share);
        Engine.LoadImageWithPicasso(Costanti.RicettaDelMese.getImg(),img);
        title.setText(Costanti.RicettaDelMese.getTitle());

        // Ingredients go into the layout's abstract field, parsed as HTML.
        abstract_txt.setText(Html.fromHtml(Costanti.RicettaDelMese.getIngredienti()));
        body.setText(Html.fromHtml(Costanti.RicettaDelMese.getBody()));
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The body is sent as its raw string, so any HTML markup in it is shared
                // unrendered.
                sendIntent.putExtra(Intent.EXTRA_TEXT, Costanti.RicettaDelMese.getTitle()+"\n"+Costanti.RicettaDelMese.getBody() );
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Condividi Ricetta"));
            }
        });
        return view;
    }
}
