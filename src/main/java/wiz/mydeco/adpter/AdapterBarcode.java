/*
 * Shows one tutorial page whose image and title depend on the "posizione" argument and whose body
 * text is the "testo" argument. A skip button on the page launches MainActivity. TutorialAdapter
 * sets these arguments when it creates each page.
 */
package wiz.mydeco.adpter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.engine.Engine;

public class AdapterBarcode extends Fragment {
    private String Testo;
    private ImageView immagine;
    private TextView txt;
    private TextView Title;
    private TextView Vai;
    private int position;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_adapter_barcode, container, false);

        immagine = view.findViewById(R.id.immagine);
        txt = view.findViewById(R.id.txt_tutorial);
        Title = view.findViewById(R.id.Title);
        Vai = view.findViewById(R.id.salta);

        Vai.setTypeface(Engine.getMuseoSlab_100());

        Vai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Without arguments, position stays 0 and Testo stays null, so the text is set from null
        // and neither branch below runs.
        Bundle b = this.getArguments();
        if(b!=null) {
            position = b.getInt("posizione");
            Testo = b.getString("testo");
        }
        txt.setText(Testo);

        // Only 2 and 3 are handled: position 2 shows tutorial_1 with title 2, position 3 shows
        // tutorial_2 with title 3, and any other value leaves the layout's default image and
        // title.
        if(position==2){
            immagine.setImageDrawable(getResources().getDrawable(R.mipmap.tutorial_1));
            Title.setText(getResources().getString(R.string.Tutorial_title_2));
        }

        if(position==3){
            immagine.setImageDrawable(getResources().getDrawable(R.mipmap.tutorial_2));
            Title.setText(getResources().getString(R.string.Tutorial_title_3));
        }

        return view;
    }

}
