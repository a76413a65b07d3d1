/*
 * Lists the coupons held in Costanti.ListaCoupon, or shows a "no coupon" panel when that list is
 * empty, and opens a dialog with a Code 128 barcode for a tapped coupon. onCreateView sets the
 * title bar and analytics, then chooses between the panel and the list. The inner adapter builds
 * one row per coupon and routes a tap on the row to PopUp_Prodotto_Dettaglio. That method starts a
 * GenerateBarcode task, which draws the bitmap off the main thread through generateBarCode and
 * then fills the dialog views stored in this fragment's fields.
 */
package wiz.mydeco.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import wiz.mydeco.R;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bean.Coupon;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class CouponFragment extends Fragment {
    /**
     * Holds the same list object as Costanti.ListaCoupon once onCreateView has run, since the
     * assignment there copies the reference and not the contents.
     */
    private ArrayList<Coupon> ElencoCoupon=new ArrayList<Coupon>();
    ImageView Barcode;
    ListView ListViewCoupon;

    TextView textBarcode;
    ProgressBar pbLoader;

    ImageView imgCoupon;
    private static final String IMAGE_CACHE_DIR = "thumbs";
    private int mImageThumbSize;
    View view;
    RelativeLayout Rl_NoCoupon;

    public View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = Engine.getLayoutInflater().inflate(R.layout.coupon_layout, null);
        Rl_NoCoupon = view.findViewById(R.id.Rl_NoCoupon);
        ((MainActivity)getActivity()).SetTextToTileBar(getResources().getString(R.string.menu_coupon));
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());
        ListViewCoupon = view.findViewById(R.id.lista_news);

        // With an empty list no adapter is set at all, so the list stays blank behind the visible
        // panel.
        if(Costanti.ListaCoupon.size() ==0) {
            Rl_NoCoupon.setVisibility(View.VISIBLE);
        }else{

            Rl_NoCoupon.setVisibility(View.GONE);
            ListViewCoupon.setAdapter(new CouponAdapter());

        }
        ElencoCoupon =  Costanti.ListaCoupon;

        return view;
    }


    /**
     * Opens a dialog for one coupon and saves its views into the fragment fields, so a later
     * dialog overwrites the references an earlier task would write to. It then starts barcode
     * generation, loads the coupon image, and lets the close icon dismiss the dialog.
     */
    public void PopUp_Prodotto_Dettaglio(final Coupon CouponSelezionato){
        final MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                .customView(R.layout.dettaglio_barcode_coupon, false)
                .show();
        View mView = dialog.getCustomView();
        textBarcode = mView.findViewById(R.id.txtBarcode);
        imgCoupon = mView.findViewById(R.id.img_coupon);
        Barcode = mView.findViewById(R.id.imgBarcode);
        ImageView btnChiudi = mView.findViewById(R.id.imageView30);
        pbLoader =  mView.findViewById(R.id.pbLoader);
        GenerateBarcode  generate = new GenerateBarcode( CouponSelezionato);
        // The task reads Barcode, pbLoader and textBarcode in onPostExecute, so these fields must
        // be assigned before this call.
        generate.execute((Void) null);
        Engine.LoadImageWithPicassoNoCrop(CouponSelezionato.getImg(),imgCoupon);

        btnChiudi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Picks QRCodeWriter only for QR_CODE and Code128Writer for every other format, encodes the
     * string into a matrix, then copies each cell into a same-sized bitmap as black or white. A 4
     * by 2 size takes 8 setPixel calls. If encoding throws, the stack trace is printed and null is
     * returned, so callers must accept a null bitmap.
     */
    public Bitmap generateBarCode(String barcodeString, BarcodeFormat format, int width, int height) {

        Writer writer;

        if(format == BarcodeFormat.QR_CODE) {
            writer = new QRCodeWriter();
        }else {
            writer = new Code128Writer();
        }

        Bitmap bitmap=null;
        try {
            BitMatrix bitMatrix = writer.encode(barcodeString, format, width, height);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            for (int i = 0; i < width; i++) {
                for (int j = 0; j < height; j++) {
                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? Color.BLACK : Color.WHITE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    class CouponAdapter extends BaseAdapter {
        Map<Integer, View> mapView= new HashMap<Integer, View>();

        public CouponAdapter() {}

        @Override public int getCount() {
            return ElencoCoupon.size();
        }

        @Override public Object getItem(int position) {
            return ElencoCoupon.get(position);
        }

        @Override public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new coupon_item row on each call and fills it from the coupon at this
            // position.
            View vi = Engine.getLayoutInflater().inflate(R.layout.coupon_item, null);

            final Coupon coupon = ElencoCoupon.get(position);

            RelativeLayout rl_coup = vi.findViewById(R.id.rl_coupn);
            TextView txtNome = vi.findViewById(R.id.txt_nome);
            TextView abstract_txt = vi.findViewById(R.id.txt_abs);
            TextView txt_prezzo =  vi.findViewById(R.id.prezzo);
            TextView barcode =  vi.findViewById(R.id.barcode);
            TextView attiva =  vi.findViewById(R.id.Attiva);
            ImageView imgBackground =vi.findViewById(R.id.bgEvento);
            Engine.LoadImageWithPicassoNoCrop(coupon.getImg(), imgBackground);
            // split takes a regex, hence the escaped bar. Exactly two parts fill name and price,
            // so "Pane|2,00" gives "Pane" and "2,00". Any other count, such as "A|B|C", puts the
            // whole text in the name and leaves the price untouched.
            if(coupon.getDescrizioneCoupon().split("\\|").length==2){
                txtNome.setText(coupon.getDescrizioneCoupon().split("\\|")[0]);
                txt_prezzo.setText(coupon.getDescrizioneCoupon().split("\\|")[1]);
            }else{
                txtNome.setText(coupon.getDescrizioneCoupon());
            }

            // Reads each value as four year digits, two month digits and two day digits and prints
            // them day first, so "12345678" becomes "78-56-1234".
            if(coupon.getValidoDal().length()>=7 && coupon.getValidoAl().length()>=7){
                abstract_txt.setText("Valido dal "+coupon.getValidoDal().substring(6,8)+"-"+coupon.getValidoDal().substring(4,6)+"-"+coupon.getValidoDal().substring(0,4)+ " al "+coupon.getValidoAl().substring(6,8)+"-"+coupon.getValidoAl().substring(4,6)+"-"+coupon.getValidoAl().substring(0,4));
            }else{
                abstract_txt.setText("Valido dal "+coupon.getValidoDal()+ " al "+coupon.getValidoAl());
            }

            // INVISIBLE hides the status label but keeps its space in the row layout.
            if(coupon.getCodOrigine().equals("QR-CODE")){
                attiva.setVisibility(View.INVISIBLE);

            }else{
                attiva.setVisibility(View.VISIBLE);
            }

            rl_coup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PopUp_Prodotto_Dettaglio(coupon);

                }
            });

            if(coupon.getStato().equals("U")){
                attiva.setText("Utilizzato");
                attiva.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.coupon_red, 0, 0, 0);
                attiva.setBackground(getResources().getDrawable(R.drawable.bg_button_red));
            }
            if(coupon.getStato().equals("B")){
                attiva.setText("Bloccato");
                attiva.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.coupon_red, 0, 0, 0);
                attiva.setBackground(getResources().getDrawable(R.drawable.bg_button_red));
            }
            if(coupon.getStato().equals("C")){
                attiva.setText("Cancellato");
                attiva.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.coupon_red, 0, 0, 0);
                attiva.setBackground(getResources().getDrawable(R.drawable.bg_button_red));
            }
            if(coupon.getStato().equals("I")){
                attiva.setText("Impegnato");
                attiva.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.coupon_yellow, 0, 0, 0);
                attiva.setBackground(getResources().getDrawable(R.drawable.bg_button_arancio));
            }
            if(coupon.getStato().equals("D")){
                attiva.setText("Da Assegnare");
                attiva.setCompoundDrawablesWithIntrinsicBounds( R.mipmap.coupon_yellow, 0, 0, 0);
                attiva.setBackground(getResources().getDrawable(R.drawable.bg_button_arancio));
            }

            return vi;
        }

    }

    /**
     * Draws the coupon's barcode on a background thread, then hides the loader and shows the
     * bitmap and the code in the dialog on the main thread.
     */
    class GenerateBarcode extends AsyncTask<Void, Void, Bitmap> {

      Coupon CouponSelezionato;

        GenerateBarcode(Coupon CouponSelezionato) {
            this.CouponSelezionato = CouponSelezionato;
        }

        @Override
        protected Bitmap doInBackground(Void... params) {
            Bitmap myBitmap=null;
            // Draws only when the logged-in user's tessera is not empty. Otherwise null is
            // returned, the image view is set to no bitmap, and the code text is still shown.
            if(!Costanti.UtenteLoggato.getTessera().equals("")){

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // sizePx[0] and sizePx[1] become the bitmap's width and height, and the coupon
                // code is always encoded as CODE_128.
                int[] sizePx  =Engine.FromDpToPx(getActivity(), 500, 100);
                myBitmap = generateBarCode(CouponSelezionato.getCod(), BarcodeFormat.CODE_128, sizePx[0],sizePx[1]);


            }
            return myBitmap;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs on the main thread, so the dialog views can be touched here.
            pbLoader.setVisibility(View.GONE);
            Barcode.setImageBitmap(result);
            textBarcode.setText(CouponSelezionato.getCod());
        }

    }



}
