/*
 * Lists the push-notification history held in the shared Costanti.ListaPush and lets the user open
 * each entry. onCreateView sets the title bar, reports the screen to analytics and attaches
 * PushAdapter unless the list is empty, in which case only a toast appears. Tapping a row opens
 * popupRiepilogoPush. Closing the dialog on an unread push lowers the shared unread count, marks
 * the entry read and calls sendInfoReadPush, whose success refreshes the list. The adapter reads
 * the shared list on every call, so changes to it show up on the next redraw.
 */
package wiz.mydeco.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;


import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.PushBeans;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class StoricoPushFragment extends Fragment {

	private static final String IMAGE_CACHE_DIR = "thumbs";
	View view;
	ListAdapter adapter;
	ListView Push;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = Engine.getLayoutInflater().inflate(R.layout.push_layout, null);
		((MainActivity) getActivity()).SetTextToTileBar(getResources().getString(R.string.push));
		((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
		Push = view.findViewById(R.id.lista_news);

		if(Costanti.ListaPush.size() == 0)
		{
			Toast.makeText(Engine.getContext(), "Lista vuota", Toast.LENGTH_SHORT).show();
		}
		else
		{
			adapter = new PushAdapter();
			Push.setAdapter(adapter);
		}

		// The row position indexes ListaPush directly, matching the order PushAdapter uses to draw
		// the rows.
		Push.setOnItemClickListener((parent,itemView,position,id) -> {
			popupRiepilogoPush(Costanti.ListaPush.get(position));
		});

		return view;
	}
	public void popupRiepilogoPush(PushBeans push) {
		MaterialDialog.Builder dialog;
		dialog = new MaterialDialog.Builder(getActivity())
				.cancelable(false)
				.title("Notifica")
				.negativeColor(getActivity().getResources().getColor(R.color.blu))
				.negativeText("Chiudi")
				.onNegative((dialog1, which) -> {
					if (!push.isLetta()){
						// The guard keeps the shared unread counter from going below zero.
						if (Costanti.CountPushUnRead > 0)
							Costanti.CountPushUnRead--;

						// The entry is located with indexOf, that is by equals, and the read flag
						// is set on the list's own element.
						Costanti.ListaPush.get(Costanti.ListaPush.indexOf(push)).setLetta(true);
						sendInfoReadPush(push.getId());
					}
					return;
				})
				.content(push.getTitle());

		if (!push.getLink().equals("")){
			dialog.positiveText("Accedi al link");
			dialog.onPositive((dialog21, which) -> {
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(push.getLink().startsWith("http") ? push.getLink() : "https://" + push.getLink())));
				} catch (ActivityNotFoundException e) {
					Toast.makeText(getActivity(), "Impossibile aprire il seguente link", Toast.LENGTH_LONG).show();
				}
			});
		}

		dialog.show();
	}
	/**
	 * Sends the push id and the user token as query parameters. On error only the spinner is
	 * hidden, and the local read flag stays set. The spinner is hidden also when this screen has
	 * been left.
	 */
	public void sendInfoReadPush(String id) {
		MainActivity activity = (MainActivity) getActivity();
		activity.showSpinner(true);
		SingletonAPI.ApiGet(new VolleyCallback() {
			@Override
			public void onSuccess(String result) {
				// Refreshing the adapter redraws the rows, so the entry just marked read switches
				// from the grey to the white background.
				activity.showSpinner(false);
				((BaseAdapter)Push.getAdapter()).notifyDataSetChanged();
			}
			@Override
			public void onError(String error) {
				activity.showSpinner(false);
				return;
			}
		}, null, Costanti.UrlPushRead +"&idpush=" +id+ "&token=" + Costanti.UtenteLoggato.getToken());
	}

	class PushAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return Costanti.ListaPush.size();
		}

		@Override
		public Object getItem(int position) {
			return Costanti.ListaPush.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is not reused.
			View view = Engine.getLayoutInflater().inflate(R.layout.push_item,
					null);
			PushBeans current = Costanti.ListaPush.get(position);
			RelativeLayout rl_notifiche = view.findViewById(R.id.rl_notifiche);
			TextView txtNome = view.findViewById(R.id.txt_nome);
			TextView txtData = view.findViewById(R.id.data);
			// Unread entries get a light grey background and read ones white.
			if(!current.isLetta()){
				rl_notifiche.setBackgroundColor(getActivity().getResources().getColor(R.color.light_grey));
			} else {
				rl_notifiche.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
			}

			txtNome.setText(current.getTitle());
			// getData_ora must contain at least two slashes: a value shaped "D/M/Y hh:mm" splits
			// into day D, month M and year Y, the year being cut at the first space and the month
			// turned into a name by Engine.ReplaceMeseDellAnno.
			String giorno = current.getData_ora().split("/")[0];
			String mese = current.getData_ora().split("/")[1];
			String anno = current.getData_ora().split("/")[2].split(" ")[0];
			txtData.setText(giorno + " " + Engine.ReplaceMeseDellAnno(mese)
					+ " " + anno);

			// return the view, populated with data, for display
			return view;
		}
	}
}
