/*
 * Plays a three-reel slot animation for a contest result, then shows the outcome. onCreateView
 * hides the result texts, registers the fragment as the end listener of each reel, parses the
 * "esito" argument into an EsitoConcorso and starts each reel toward a target chosen from that
 * result. Each reel reports its stop through eventEng, which counts the calls in count_done and,
 * on the third, compares the three reels' values to pick the win, super-prize or loss text. The
 * buttons then replace frameContent with the code-entry screen or HomeFragment, or open a mail
 * chooser addressed to the shown email text.
 */
package wiz.mydeco.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.adpter.IEventEnd;
import wiz.mydeco.adpter.ImageViewScoll;
import wiz.mydeco.bean.EsitoConcorso;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class SlotEsitoConcorsoFragment extends Fragment implements IEventEnd {

	TextView TitoloEsito;
	TextView SottoTitoloEsito;
	TextView Ritenta;
	TextView Chiudi;
	View view;
	ImageViewScoll img_1, img_2, img_3;
	EsitoConcorso esito;
	TextView EmailEsito, email_txt;
	String esitoJson;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = Engine.getLayoutInflater().inflate(R.layout.prova_slot, null);
		
		TitoloEsito = view.findViewById(R.id.textView24);
		SottoTitoloEsito = view.findViewById(R.id.textView25);
		EmailEsito = view.findViewById(R.id.textView29);
		email_txt =  view.findViewById(R.id.textView29BIS);
		Ritenta = view.findViewById(R.id.textView30);
		Chiudi = view.findViewById(R.id.textView31);
		// All result texts and buttons start hidden; only eventEng makes a subset visible, once
		// every reel has stopped.
		TitoloEsito.setVisibility(View.GONE);
		SottoTitoloEsito.setVisibility(View.GONE);
		Ritenta.setVisibility(View.GONE);
		email_txt.setVisibility(View.GONE);
		EmailEsito.setVisibility(View.GONE);
		Chiudi.setVisibility(View.GONE);
		img_1 = view.findViewById(R.id.image_1);
		img_2 = view.findViewById(R.id.image_2);
		img_3 = view.findViewById(R.id.image_3);
		// Registering the same listener on all three reels is what makes eventEng run once per
		// reel stop, three times per spin.
		img_1.setEventEnd(this);
		img_2.setEventEnd(this);
		img_3.setEventEnd(this);
		
		try {
			// The "esito" argument is a JSON string. Only the first element of its
			// CONCORSO_GIOCATA array is read. Without a result nothing spins and no outcome shows.
			esitoJson = getArguments() == null ? null : getArguments().getString("esito");
			if(esitoJson!=null){
				JSONObject jsonObject = new JSONObject(esitoJson);
				JSONArray jsonArray = jsonObject.optJSONArray("CONCORSO_GIOCATA");
				JSONObject jsonObjectApp = jsonArray == null ? null : jsonArray.optJSONObject(0);
				if(jsonObjectApp!=null)
				{
					esito = new EsitoConcorso(jsonObjectApp);
				}
			}
			if(esito != null && esito.isVittoria()){
				if(esito.isSuperPremio())
				{
					// On a super prize every reel gets target SUPERPREMIO. The second argument is
					// drawn from 5 to 30 inclusive (nextInt(26) gives 0..25).
					img_1.setValueRandom(Costanti.SUPERPREMIO,new Random().nextInt(26)+5);
					img_2.setValueRandom(Costanti.SUPERPREMIO,new Random().nextInt(26)+5);
					img_3.setValueRandom(Costanti.SUPERPREMIO,new Random().nextInt(26)+5);
				}
				else
				{
					// On a regular win every reel gets target PREMIO_DECO. The second argument is
					// drawn from 5 to 15 inclusive.
					img_1.setValueRandom(Costanti.PREMIO_DECO,new Random().nextInt(11)+5);
					img_2.setValueRandom(Costanti.PREMIO_DECO,new Random().nextInt(11)+5);
					img_3.setValueRandom(Costanti.PREMIO_DECO,new Random().nextInt(11)+5);
				}
			}
			else if(esito != null)
			{
				// On a loss the three targets are rand, rand+1 and rand+2, for example rand 2
				// gives 2, 3 and 4, so the three targets always differ.
				int rand = new Random().nextInt(4);
				img_1.setValueRandom(rand,new Random().nextInt(11)+5);
				img_2.setValueRandom(rand + 1,new Random().nextInt(11)+5);
				img_3.setValueRandom(rand + 2,new Random().nextInt(11)+5);
			}
		} catch (JSONException e) {
		}
		// The recipient is whatever text email_txt shows at tap time; this field is made visible
		// only in the super-prize branch of eventEng.
		email_txt.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		       Intent Email = new Intent(Intent.ACTION_SEND);
		       Email.setType("message/rfc822");
		       Email.putExtra(Intent.EXTRA_EMAIL, new String[]{ email_txt.getText().toString()});
		       Email.putExtra(Intent.EXTRA_SUBJECT, " ");
		       Email.putExtra(Intent.EXTRA_TEXT, " ");
		       try {
		           // The chooser lets the user pick a mail app; if none can handle the intent, a
		           // toast is shown instead.
		           startActivity(Intent.createChooser(Email, "Send mail..."));
		       } catch (ActivityNotFoundException ex) {
		           Toast.makeText(getActivity(), "Email non configurata sul dispositivo", Toast.LENGTH_SHORT).show();
		       }
		    }
		});
		
		Ritenta.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The transaction replaces this fragment in frameContent and is not added to the
				// back stack, so Back does not return to the slot.
				InserimentoCodiceConcorsoFragment fragment = new InserimentoCodiceConcorsoFragment();
				FragmentTransaction ft = getActivity().getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.frameContent, fragment);
				ft.commit();
			}
		});
		Chiudi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HomeFragment fragment = new HomeFragment();
				FragmentTransaction ft = getActivity().getSupportFragmentManager()
						.beginTransaction();
				ft.replace(R.id.frameContent, fragment);
				ft.commit();
			}
		});
		return view;
	}
	/**
	 * Reel stops seen since the last result: it goes 0, 1, 2, and the third stop resets it to 0
	 * and shows the outcome, so a later spin counts from zero again.
	 */
	int count_done = 0;
	@Override
	public void eventEng(int num,int pos) {
		// the result is shown only once all three reels have stopped
		if(count_done < 2)
		{
			count_done++;
		}
		else
		{
			count_done = 0;
			
			// Three equal values of PREMIO_DECO show the prize with the retry button relabelled
			// RIGIOCA. The super-prize case below shows the email fields and no retry button. Any
			// other combination shows the error message held by esito.
			if(img_1.getValue() == img_2.getValue() && img_2.getValue() == img_3.getValue() && img_3.getValue() == Costanti.PREMIO_DECO){
				TitoloEsito.setVisibility(View.VISIBLE);
				SottoTitoloEsito.setVisibility(View.VISIBLE);
				Ritenta.setVisibility(View.VISIBLE);
				Chiudi.setVisibility(View.VISIBLE);
				Ritenta.setText("RIGIOCA");
				TitoloEsito.setText("COMPLIMENTI!");
				SottoTitoloEsito.setText(esito.getPremio());
			}
			else if(img_1.getValue() == img_2.getValue() && img_2.getValue() == img_3.getValue() && img_3.getValue() == Costanti.SUPERPREMIO)
			{
				TitoloEsito.setVisibility(View.VISIBLE);
				SottoTitoloEsito.setVisibility(View.VISIBLE);
				EmailEsito.setVisibility(View.VISIBLE);
				email_txt.setVisibility(View.VISIBLE);
				Chiudi.setVisibility(View.VISIBLE);
				TitoloEsito.setText("COMPLIMENTI, HAI VINTO\nIL SUPER PREMIO DEC\u00f2".toUpperCase());
				SottoTitoloEsito.setText(esito.getPremio());
			}
			else
			{
				TitoloEsito.setVisibility(View.VISIBLE);
				SottoTitoloEsito.setVisibility(View.VISIBLE);
				Ritenta.setVisibility(View.VISIBLE);
				Chiudi.setVisibility(View.VISIBLE);
				Ritenta.setText("RITENTA");
				TitoloEsito.setText("NON HAI VINTO");
				SottoTitoloEsito.setText(esito.getErroreMSG());
			}
		}
	}

}
