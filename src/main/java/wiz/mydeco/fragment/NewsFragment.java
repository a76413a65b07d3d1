/*
 * Shows the news held in Costanti.listaNews as a list, with a row of category labels above it that
 * narrow the list to one category. Each category tap highlights its label and sets a new
 * EventiAdapter, whose filter replaces the fragment's News field with the matching items. Rows,
 * item count and click handling all read News, so a list position always refers to the currently
 * filtered items. Tapping an item opens NewsDetailsFragment with that item's index in the full
 * list, or hands its link to MainActivity to open a web page.
 */
package wiz.mydeco.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.News_Bean;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class NewsFragment extends Fragment {

    View view;
    private static final String IMAGE_CACHE_DIR = "thumbs";

    ListView Eventi;
    LinearLayout ListaTipologieNews;
    /**
     * Starts empty and is later replaced, not copied: by Costanti.listaNews at the end of
     * onCreateView and by each filter result.
     */
    private ArrayList<News_Bean> News = new ArrayList<News_Bean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.news_layout, null);

        ((MainActivity) getActivity()).SetTextToTileBar(getResources().getString(R.string.menu_news));
        ((MainActivity) getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());

        Eventi = view.findViewById(R.id.lista_news);
        ListaTipologieNews = view.findViewById(R.id.TipologieNews);

        View head = Engine.getLayoutInflater().inflate(R.layout.tipologia_news_item, null);
        TextView ten = head.findViewById(R.id.nome_tipologia);
        ten.setText("TUTTI");
        ListaTipologieNews.addView(head);
        // The "TUTTI" head is the only child at this point, so only it gets coloured; the category
        // views added below are not touched by this call.
        ColoraBottoniTipologie("TUTTI");
        //listener per selezionare tutte le news
        head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColoraBottoniTipologie("TUTTI");
                EventiAdapter adapter = new EventiAdapter();
                // An empty constraint makes performFiltering return the whole Costanti.listaNews.
                // Filter.filter works asynchronously, so the adapter shows the current News until
                // publishResults swaps in the result.
                adapter.getFilter().filter("");
                Eventi.setAdapter(adapter);
            }
        });

        // The shared list is cleared first so that each run of onCreateView refills it rather than
        // appending a second set of names.
        Costanti.ElencoTipologieNews.clear();
        Costanti.ElencoTipologieNews.add("BLOG");
        Costanti.ElencoTipologieNews.add("NOTIZIE");
        Costanti.ElencoTipologieNews.add("NUOVE APERTURE");
        Costanti.ElencoTipologieNews.add("RASSEGNA STAMPA");
        Costanti.ElencoTipologieNews.add("AVVISI");

        for (int i = 0; i < Costanti.ElencoTipologieNews.size(); i++) {
            // A final copy is captured by the lambda so each label filters by its own name, not by
            // the loop index.
            final String tipologia = Costanti.ElencoTipologieNews.get(i);
            final View v = Engine.getLayoutInflater().inflate(R.layout.tipologia_news_item, null);
            TextView nl = v.findViewById(R.id.nome_tipologia);
            nl.setText(tipologia);
            ListaTipologieNews.addView(v);
            v.setOnClickListener(view -> {
                ColoraBottoniTipologie(tipologia);
                EventiAdapter adapter = new EventiAdapter();
                adapter.getFilter().filter(tipologia);
                Eventi.setAdapter(adapter);
            });
        }


        // When the list is empty, only a toast is shown and no adapter is set; a later category
        // tap still sets one.
        if (Costanti.listaNews.size() == 0)
            Toast.makeText(Engine.getContext(), "Lista vuota", Toast.LENGTH_SHORT).show();
        else {
            BaseAdapter devAdapter = new EventiAdapter();
            Eventi.setAdapter(devAdapter);
        }

        Eventi.setOnItemClickListener((parent, v, position, id) -> {
            // A null or empty link sends the user to the in-app detail page; any other link is
            // opened as a web page.
            if (News.get(position).getLink() == null || News.get(position).getLink().equals("")) {
                //Link vuoto allora va alla pagina locale dei dettagli dell'articolo
                NewsDetailsFragment fragment = new NewsDetailsFragment();
                FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                Bundle b = new Bundle();
                // NewsDetailsFragment reads the full list, so the item's index there is handed on.
                b.putInt("position", Costanti.listaNews.indexOf(News.get(position)));
                fragment.setArguments(b);
                fragmentTransaction.replace(R.id.frameContent, fragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            } else {
                //è un link esterno allora apri la pagina web
                ((MainActivity) getActivity()).StartWebNews(News.get(position).getLink(), "Per Te");
            }
        });

        // From here on, News is the same list object as Costanti.listaNews until a filter result
        // replaces it.
        News = Costanti.listaNews;
        return view;
    }

    class EventiAdapter extends BaseAdapter implements Filterable {

        private ItemFilter mFilter = new ItemFilter();

        public EventiAdapter() {
        }

        @Override
        public int getCount() {
            return News.size();
        }

        @Override
        public Object getItem(int position) {
            return News.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position in the current News list.
            return position;
        }

        Map<Integer, View> mapView = new HashMap<Integer, View>();

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Each row is inflated anew on every call, and convertView is not used.
            View v = Engine.getLayoutInflater().inflate(R.layout.evento_item, null);

            News_Bean n = News.get(position);

            TextView nome = v.findViewById(R.id.txt_nome);
            TextView desc = v.findViewById(R.id.txt_abs);
            ImageView img = v.findViewById(R.id.bgEvento);


            nome.setTypeface(Engine.getMuseoSlab_500());
            Engine.LoadImageWithPicassoNoCrop(n.getImg(), img);

            nome.setText(n.getTitle());
            desc.setText(n.getSubtitle());

            return v;
        }

        @Override
        public Filter getFilter() {
            return mFilter;
        }

        private class ItemFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {

                // The constraint is matched in lower case. The "RASSEGNA STAMPA" label is mapped
                // to "riviste", so that button finds items whose tipologia contains "riviste",
                // e.g. "Riviste".
                String filterString = constraint.toString().toLowerCase();
                if (filterString.equals("rassegna stampa")) {
                    filterString = "riviste";
                }
                FilterResults results = new FilterResults();

                // "TUTTI" passes an empty constraint, which returns the full shared list itself
                // rather than a copy.
                if (filterString.equals("")) {
                    results.values = Costanti.listaNews;
                    results.count = Costanti.listaNews.size();
                } else {
                    final List<News_Bean> list = Costanti.listaNews;
                    int count = list.size();
                    final ArrayList<News_Bean> nlist = new ArrayList<News_Bean>(count);
                    News_Bean filterableString;

                    for (int i = 0; i < count; i++) {
                        filterableString = list.get(i);
                        // The match is a case-insensitive substring test: "notizie" matches a
                        // tipologia of "Notizie" or "Notizie locali".
                        if (filterableString.getTipologia().toLowerCase().contains(filterString.toLowerCase())) {
                            nlist.add(filterableString);
                        }
                    }

                    results.values = nlist;
                    results.count = nlist.size();
                }

                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // This writes the fragment's News field, which all EventiAdapter instances read,
                // so the newest published result decides what every adapter and the click handler
                // see.
                News = (ArrayList<News_Bean>) results.values;
                notifyDataSetChanged();
            }

        }

    }

    /**
     * Colours every label in the row: the one whose text equals tipologia, ignoring case, turns
     * orange and all others turn grey. For example, passing "avvisi" makes "AVVISI" orange.
     */
    public void ColoraBottoniTipologie(String tipologia) {
        for (int i = 0; i < ListaTipologieNews.getChildCount(); i++) {
            View v = ListaTipologieNews.getChildAt(i);
            TextView nl = v.findViewById(R.id.nome_tipologia);
            if (nl.getText().toString().toLowerCase().equals(tipologia.toLowerCase()))
                nl.setTextColor(Engine.getContext().getResources().getColor(R.color.arancio));
            else
                nl.setTextColor(Engine.getContext().getResources().getColor(R.color.grey));
        }
    }

}
