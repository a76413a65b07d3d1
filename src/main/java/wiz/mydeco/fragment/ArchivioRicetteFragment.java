/*
 * Shows the shared recipe list in a ListView, with a search box that the activity's find button
 * reveals. The fragment's ListaRicette field first points at the same list object as
 * Costanti.ListaRicetta. A filter's results replace that field, so the adapter's count and rows
 * and the row-click handler all read whichever list was last published. Pressing Enter in the
 * search box creates a new adapter, starts a title filter on it, attaches it and hides the box.
 * Tapping a row opens its link in the activity's web view, with the logged-in user's token added
 * when there is one.
 */
package wiz.mydeco.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.ArchivioRicetta;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class ArchivioRicetteFragment extends Fragment {

    View view;

    ListView Ricette;

    EditText Find;

    private ArrayList<ArchivioRicetta> ListaRicette = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.ricette_layout, null);

        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        ((MainActivity)getActivity()).SetTextToTileBar(getResources().getString(R.string.menu_ricette));
        ((MainActivity)getActivity()).GetButtonFind().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the search box, gives it focus and asks for the soft keyboard. Find is
                // assigned further down in onCreateView, before any click can happen.
                Find.setVisibility(View.VISIBLE);
                Find.requestFocus();
                InputMethodManager imm=(InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(Find,InputMethodManager.SHOW_IMPLICIT);
            }
        });

        Ricette=view.findViewById(R.id.lista_ricette);
        Find=view.findViewById(R.id.edt_find);
        ListaRicette=Costanti.ListaRicetta;
        // When the list is empty only a toast is shown and no adapter is set, so the list has no
        // rows and the click handler below cannot fire.
        if(ListaRicette.size()==0)
            Toast.makeText(Engine.getContext(),"Lista vuota",Toast.LENGTH_SHORT).show();
        else
            Ricette.setAdapter(new RicetteAdapter());
        Ricette.setOnItemClickListener((parent,view,position,id)->{
            // Rows whose link is null or empty ignore taps.
            if(ListaRicette.get(position).getLink()!=null && !ListaRicette.get(position).getLink().equals("")) {
                // With a user logged in, the token goes on as a query parameter, so a link ending
                // in "/r1" with token "abc" becomes ".../r1?token=abc".
                if (Costanti.UtenteLoggato != null)
                    ((MainActivity) getActivity()).StartWebNews(ListaRicette.get(position).getLink() + "?token=" + Costanti.UtenteLoggato.getToken(),"Dettaglio Ricetta");
                else
                    ((MainActivity) getActivity()).StartWebNews(ListaRicette.get(position).getLink(),"Dettaglio Ricetta");
            }
        });

        Find.setImeActionLabel("Filtra", KeyEvent.KEYCODE_ENTER);
        Find.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key code is checked. Returning false at the end lets the EditText still
                // handle the key itself.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    RicetteAdapter adp=new RicetteAdapter();
                    // Filtering runs on a worker thread and publishes later. The adapter is
                    // attached straight away and refreshes itself once publishResults swaps the
                    // list.
                    adp.getFilter().filter(Find.getText().toString());
                    Ricette.setAdapter(adp);
                    // Clears and hides the box after each search, so the next search starts from
                    // an empty text.
                    Find.setText("");
                    Find.setVisibility(View.GONE);
                }
                return false;
            }
        });

        return view;
    }

    /**
     * Reads the outer ListaRicette field directly, so replacing that field changes what every
     * RicetteAdapter of this fragment shows.
     */
    class RicetteAdapter extends BaseAdapter implements Filterable {

        private ItemFilter mFilter = new ItemFilter();

        Map<Integer, View> mapView;

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            view = Engine.getLayoutInflater().inflate(R.layout.ricette_item, null);

            ArchivioRicetta ricetta = ListaRicette.get(position);

            TextView nome = view.findViewById(R.id.txt_nome);
            TextView abs = view.findViewById(R.id.txt_abs);
            ImageView bgEvento = view.findViewById(R.id.bgEvento);

            nome.setTypeface(Engine.getMuseoSlab_500());

            Engine.LoadImageWithPicasso(ricetta.getImg(), bgEvento);
            nome.setText(ricetta.getTitle());

            // The abstract line is hidden when the text is null or empty.
            if(ricetta.getTxt_abstract()!=null && !ricetta.getTxt_abstract().isEmpty())
                abs.setText(ricetta.getTxt_abstract());
            else
                abs.setVisibility(View.GONE);

            return view;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        @Override
        public int getCount() {
            return ListaRicette.size();
        }

        @Override
        public Object getItem(int position) {
            return ListaRicette.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply the positions.
            return position;
        }

        private class ItemFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The constraint is lowercased and its newlines removed, so "Pasta\n" becomes
                // "pasta".
                String filterString = constraint.toString().toLowerCase().replace("\n","");

                FilterResults results = new FilterResults();
                // An empty constraint restores the full shared list itself rather than a filtered
                // copy.
                if(filterString.equals("")){
                    results.values = Costanti.ListaRicetta;
                    results.count = Costanti.ListaRicetta.size();
                }
                else {
                    final List<ArchivioRicetta> list = Costanti.ListaRicetta;

                    int count = list.size();
                    final ArrayList<ArchivioRicetta> nlist = new ArrayList<>(count);

                    ArchivioRicetta filterableString;

                    for (int i = 0; i < count; i++) {
                        filterableString = list.get(i);
                        // A case-insensitive substring match on the title, so "pasta" matches
                        // "PASTA al forno".
                        if (filterableString.getTitle().toLowerCase().contains(filterString.toLowerCase())) {
                            nlist.add(filterableString);
                        }
                    }

                    results.values = nlist;
                    results.count = nlist.size();
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread and replaces the fragment's list, which the adapter and
                // the click handler both read.
                ListaRicette = (ArrayList<ArchivioRicetta>) results.values;
                notifyDataSetChanged();
            }
        }
    }
}
