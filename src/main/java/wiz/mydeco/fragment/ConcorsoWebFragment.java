package wiz.mydeco.fragment;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.zxing.integration.android.IntentIntegrator;

import java.util.HashMap;

import wiz.mydeco.AsyncTask.WaitingDialogV15;
import wiz.mydeco.R;
import wiz.mydeco.activity.Act_Scanned.ActivityScannerSCustom;
import wiz.mydeco.activity.MainActivity;
import wiz.mydeco.bottomSheet.DialogWebView;
import wiz.mydeco.engine.Costanti;
import wiz.mydeco.engine.Engine;

public class ConcorsoWebFragment extends Fragment {

    protected WaitingDialogV15 progressDialog;

    WebView mWebView;
    View view;
    FrameLayout web;
    RelativeLayout activityRootView;
    RelativeLayout Rl_Spinner;

    String urlCaller = "", title = "";

    /**
     * The last measured height difference, so the layout params are replaced only when it changes.
     */
    int lastValue = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view  = Engine.getLayoutInflater().inflate(R.layout.web_layout, null);
        web=view.findViewById(R.id.web);
        Rl_Spinner=view.findViewById(R.id.Rl_Spinner);

        // The WebView is built in code and placed inside the web frame from the layout.
        mWebView = new WebView(getActivity());
        web.addView(mWebView);
        ((MainActivity)getActivity()).SegnalazioneTracciamentoAnalitics(getFragmentManager().findFragmentById(R.id.frameContent).toString());

        // Without arguments the exception is swallowed, and urlCaller and title keep their empty
        // defaults.
        try
        {
            Bundle data = getArguments();
            urlCaller = data.getString("callerUrl");
            title = data.getString("title");
        }
        catch (Exception ex)
        {}

        // headers is a field initialised at construction, so it already exists here. Putting the
        // same key again on a later call overwrites it.
        headers.put("ANG-PP-DEVICE", "Android");

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAllowContentAccess(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setMinimumFontSize(1);
        mWebView.getSettings().setMinimumLogicalFontSize(1);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setGeolocationEnabled(true);

        mWebView.setWebViewClient(swc);

        mWebView.setOnKeyListener((v, keyCode, event)->{
            // Every event except ACTION_DOWN is consumed, so the back logic runs once per press.
            if ((event.getAction()!= KeyEvent.ACTION_DOWN))
                return true;

            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
                if (mWebView.canGoBack())
                {
                    mWebView.goBack();
                }
                else
                {
                    // With no web history left, Back goes to the activity.
                    getActivity().onBackPressed();
                }
                return true;
            }
            return false;
        });

        // The spinner stays visible until onPageFinished hides it.
        Rl_Spinner.setVisibility(View.VISIBLE);
        mWebView.loadUrl(urlCaller,headers);

        Log.d("URL",urlCaller);

        activityRootView= view.findViewById(R.id.webview1);

        // Resize the web container to the visible window area (e.g. when the soft keyboard is shown)
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                activityRootView.getWindowVisibleDisplayFrame(r);
                // The root height minus the visible frame height. For example, a 2000 px root with
                // 1200 px visible gives 800.
                int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

                if (heightDiff != lastValue)
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The container height becomes the visible frame's bottom edge, so it ends
                    // above a shown keyboard.
                    params.height = r.bottom;
                    web.setLayoutParams(params);

                    lastValue = heightDiff;
                }
            }
        });

        return view;
    }

    HashMap<String, String> headers=new HashMap<>();

    SimpleWebViewClient swc=new SimpleWebViewClient();

    private class SimpleWebViewClient extends WebViewClient
    {
        public void onPageStarted(WebView view,String url,Bitmap favicon)
        {
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view,String url)
        {
            super.onPageFinished(view,url);
            try
            {
                ((MainActivity) getActivity()).SetTextToTileBar(view.getTitle());
            }
            catch (NullPointerException e)
            {
                e.printStackTrace();
            }
            Rl_Spinner.setVisibility(View.GONE);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,String url)
        {
            // Keeps mWebView pointing at the view doing the navigation.
            mWebView=view;

            if(url.equals("mydeco://fotocamera")){
                if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    // Stores request code 111 on MainActivity before the scanner activity starts.
                    MainActivity.setRequestCode(111);
                    new IntentIntegrator(getActivity()).setCaptureActivity(ActivityScannerSCustom.class).initiateScan();
                } else {
                    // Without camera permission only the permission request, with code 6, is made.
                    // The scan is not started in this branch.
                    ActivityCompat.requestPermissions(getActivity(), new String[] {Manifest.permission.CAMERA}, 6);
                }

            }else if(url.equals("mydeco://comefunziona")){
                startWebBottomSheet(Costanti.Concorso.getLink());
            }else if(url.equals("mydeco://chiudi")){

                Fragment hf = new HomeFragment();
                FragmentManager fManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fTransaction = fManager.beginTransaction();
                fTransaction.replace(R.id.frameContent, hf);
                fTransaction.addToBackStack(null);
                fTransaction.commit();

            }else{
                // Any other URL is reloaded here so the custom header goes with it. Returning true
                // for every URL keeps the WebView from loading anything on its own.
                view.loadUrl(url,headers);
            }

            return true;
        }
    }

    /**
     * Shows the URL in a DialogWebView bottom sheet on the activity's fragment manager, with the
     * tag "LocaleDialog".
     */
    public void startWebBottomSheet(String UrlCaller)
    {
        DialogWebView sheet = DialogWebView.newInstance();
        sheet.setUrlCaller(UrlCaller);
        sheet.setStyle(DialogFragment.STYLE_NO_TITLE,R.style.BottomSheetDialog);
        sheet.show(getActivity().getSupportFragmentManager(),"LocaleDialog");
    }

}
