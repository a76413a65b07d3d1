/*
 * Loyalty card screen. For a logged-in user it shows the name, the points, an EAN-13 barcode of
 * the card number and a grid of prize catalogue items. The barcode is drawn by an AsyncTask on a
 * worker thread. Meanwhile getPremiCatalogo requests the catalogue at a URL ending with the user's
 * points, refills Costanti.ListaCatalogoPremi and sets the grid adapter. The grid adapter and the
 * grid click handler both index that shared list. Grid items and the catalogue label each open a
 * WebFragment on a link carrying the user's token. Without a logged-in user only the layout is
 * inflated and nothing is loaded.
 */
package wiz.mydeco.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.adpter.ExpandableHeightGridView;
import wiz.mydeco.bean.ProdottoCatalogoPremi;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;
import wiz.mydeco.engine.SingletonAPI;
import wiz.mydeco.engine.VolleyCallback;

public class CartaVantaggiFragment extends Fragment {

    View view;
    ImageView imgBarcode;
    TextView txtBarcode;
    TextView nome;
    TextView Punti;
    TextView TitoloCatalogoPremi;
    TextView AbstractCatalogoPremi;
    TextView CatalogoPremi;
    ExpandableHeightGridView gridview;
    ProgressBar pbLoader;
    String urlCatalogoPremi;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.carta_vantaggi, null);

        ((MainActivity)getActivity()).SetTextToTileBar("Carta Decò");
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());

        imgBarcode=view.findViewById(R.id.imgBarcode);
        txtBarcode=view.findViewById(R.id.txtBarcode);
        nome=view.findViewById(R.id.utente);
        Punti=view.findViewById(R.id.punti);
        TitoloCatalogoPremi=view.findViewById(R.id.titolocatalogo);
        AbstractCatalogoPremi=view.findViewById(R.id.abstractCatalogo);
        gridview=view.findViewById(R.id.grigliaprodotti);
        gridview.setExpanded(true);
        pbLoader=view.findViewById(R.id.pbLoader);
        CatalogoPremi=view.findViewById(R.id.Catalogo);

        if(Costanti.UtenteLoggato != null) {
            nome.setText(Costanti.UtenteLoggato.getNome()+" "+Costanti.UtenteLoggato.getCognome());

            Punti.setText(Costanti.UtenteLoggato.getPuntiCartaDeco());

            // Barcode drawing and the catalogue request both start here and finish asynchronously,
            // in either order.
            new GenerateBarcode().execute();

            getPremiCatalogo();

            // The position indexes Costanti.ListaCatalogoPremi, the same list the grid adapter
            // reads, and the token is appended as a query parameter.
            gridview.setOnItemClickListener((parent, v, position, id)->{
                Bundle in=new Bundle();
                in.putString("callerUrl", Costanti.ListaCatalogoPremi.get(position).getLink()+"?token="+Costanti.UtenteLoggato.getToken());
                in.putString("title", Costanti.ListaCatalogoPremi.get(position).getTitoloProdotto());
                Engine.startFragment(getActivity(), new WebFragment(),in);
            });

            CatalogoPremi.setOnClickListener(v1 ->{
                Bundle in=new Bundle();
                // urlCatalogoPremi is only assigned when the catalogue response arrives.
                in.putString("callerUrl", urlCatalogoPremi + "?token="+Costanti.UtenteLoggato.getToken());
                in.putString("title", "Catalogo Premi");
                Engine.startFragment(getActivity(), new WebFragment(),in);
            });

            // The catalogue label, grid, title and abstract all start invisible.
            CatalogoPremi.setVisibility(View.INVISIBLE);
            gridview.setVisibility(View.INVISIBLE);
            TitoloCatalogoPremi.setVisibility(View.INVISIBLE);
            AbstractCatalogoPremi.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Reads Costanti.ListaCatalogoPremi directly, so the grid shows whatever list that field holds
     * at the time it draws.
     */
    public class ProdottoCatalogoAdapter extends BaseAdapter {
        private Context mContext;

        public ProdottoCatalogoAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return Costanti.ListaCatalogoPremi.size();
        }

        public Object getItem(int position) {
            return Costanti.ListaCatalogoPremi.get(position);
        }

        /**
         * Every item reports id 0.
         */
        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {

            // Each row is inflated fresh and filled with the product title, points, alternative
            // points text and image.
            View view1 = Engine.getLayoutInflater().inflate(R.layout.prodotto_catalogo_premi, null);

            ImageView img_prodotto =  view1.findViewById(R.id.img_prodotto);
            TextView titolo =  view1.findViewById(R.id.Titolo);
            TextView punti =  view1.findViewById(R.id.punti);
            TextView alternativa_punti =  view1.findViewById(R.id.alternativa_punti);

            titolo.setText(Costanti.ListaCatalogoPremi.get(position).getTitoloProdotto());
            punti.setText(Costanti.ListaCatalogoPremi.get(position).getPunti());
            alternativa_punti.setText(Costanti.ListaCatalogoPremi.get(position).getAlternativaPunti());
            Engine.LoadImageWithPicassoNoCrop(Costanti.ListaCatalogoPremi.get(position).getLinkImmagine(), img_prodotto);

            return view1;
        }

    }

    /**
     * Produces the card barcode off the UI thread. A null bitmap is returned when the card number
     * is empty.
     */
    class GenerateBarcode extends AsyncTask<Void, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(Void... args) {

            if(!Costanti.UtenteLoggato.getTessera().equals("")) {
                getResources().getDisplayMetrics();
                // Converts a 500 by 100 dp area to pixels. Index 0 is used as the width and index
                // 1 as the height.
                int[] dimens=Engine.FromDpToPx(getActivity(),500,100);

                return generateBarCode(Costanti.UtenteLoggato.getTessera(),
                        BarcodeFormat.EAN_13, dimens[0], dimens[1]);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            // Runs on the UI thread. It hides the loader and shows the bitmap, which leaves the
            // image empty if the bitmap is null, plus the card number as text.
            pbLoader.setVisibility(View.GONE);

            imgBarcode.setImageBitmap(bitmap);
            txtBarcode.setText(Costanti.UtenteLoggato.getTessera());

        }
    }

    /**
     * Uses QRCodeWriter only for QR_CODE and EAN13Writer for every other format.
     */
    public Bitmap generateBarCode(String textToConvert, BarcodeFormat barcodeFormat, int width, int height) {
        Writer codeWriter;

        if(barcodeFormat == BarcodeFormat.QR_CODE) codeWriter = new QRCodeWriter();
        else codeWriter = new EAN13Writer();

        Bitmap bitmap = null;

        try {
            // EAN-13 encoding needs 12 or 13 digits and throws otherwise. The exception is caught
            // below, and the method then returns null.
            BitMatrix bitMatrix = codeWriter.encode(textToConvert, barcodeFormat, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // Copies the matrix pixel by pixel: set modules become black, the rest white.
                    bitmap.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Fetches the prize catalogue from Costanti.UrlCatPremi with the user's points appended.
     */
    public void getPremiCatalogo(){
        SingletonAPI.ApiGet(new VolleyCallback() {
            @Override
            public void onSuccess(String result) {

                JSONObject jsonObject;
                try {
                    // A response that is not a JSON object is passed to onError, which does
                    // nothing, so the grid keeps no adapter.
                    jsonObject = new JSONObject(result);
                } catch (JSONException e) {
                    onError(result);
                    return;
                }
                // Replaces the shared list with a new one before parsing, so earlier entries are
                // dropped.
                Costanti.ListaCatalogoPremi =new ArrayList<>();
                Costanti.ListaCatalogoPremi.clear();
                JSONArray catalogo = jsonObject.optJSONArray("CATALOGO");
                if(catalogo!=null){
                    // Only the first element of CATALOGO is read, for the title (upper-cased), the
                    // abstract, the catalogue link and its PREMI array.
                    TitoloCatalogoPremi.setText(catalogo.optJSONObject(0).optString("title").toUpperCase());

                    AbstractCatalogoPremi.setText(catalogo.optJSONObject(0).optString("abstract"));

                    urlCatalogoPremi= catalogo.optJSONObject(0).optString("link");

                    JSONArray premi = catalogo.optJSONObject(0).optJSONArray("PREMI");
                    if(premi!=null){
                        for (int i = 0; i<premi.length(); i++){
                            // Each PREMI entry becomes one ProdottoCatalogoPremi.
                            Costanti.ListaCatalogoPremi.add(new ProdottoCatalogoPremi(premi.optJSONObject(i)));
                        }
                    }

                }

                // The adapter is set even when CATALOGO is missing, which gives an empty grid.
                gridview.setAdapter(new ProdottoCatalogoAdapter(getActivity()));
            }

            @Override
            public void onError(String e) {

            }
        },null, Costanti.UrlCatPremi+Costanti.UtenteLoggato.getPuntiCartaDeco());

    }

}
