/*
 * A bottom sheet fragment that shows a WebView loading the URL held in urlCaller. setupDialog
 * inflates web_layout, creates the WebView and adds it to the frame with id web. It then hooks the
 * sheet's behavior so that a drag snaps the sheet back to expanded, and finally loads the URL. The
 * URL is read only once, at the end of setupDialog, so setUrlCaller must be called before the
 * dialog is set up; if it is not, the empty default is loaded.
 */
package wiz.mydeco.bottomSheet;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.lang.reflect.Field;

import wiz.mydeco.R;

public class DialogWebView extends BottomSheetDialogFragment {

    WebView mWebView;
    FrameLayout web;
    String urlCaller = "";

    public String getUrlCaller() {
        return urlCaller;
    }

    public void setUrlCaller(String urlCaller) {
        this.urlCaller = urlCaller;
    }

    public static DialogWebView newInstance() {
        return new DialogWebView();
    }

    @Override
    public void setupDialog(final Dialog dialog, int style) {
        BottomSheetDialog dialog1 = (BottomSheetDialog) dialog;
        dialog1.setContentView(R.layout.web_layout);
        web = dialog1.findViewById(R.id.web);
        // The WebView is created in code with the activity as context rather than inflated, so the
        // layout only has to provide the empty container.
        mWebView = new WebView(getActivity());
        web.addView(mWebView);

        try {
            // The dialog's behavior is private, so it is read by reflection to keep the sheet from being dragged down
            Field behaviorField = dialog1.getClass().getDeclaredField("behavior");
            behaviorField.setAccessible(true);
            final BottomSheetBehavior behavior = (BottomSheetBehavior) behaviorField.get(dialog1);
            // Any change to the dragging state is answered by forcing the expanded state, so a
            // swipe down cannot collapse or dismiss the sheet.
            behavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset) {
                }
            });
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // If the field lookup or access fails, the sheet stays draggable, and the page is
            // still loaded below.
            e.printStackTrace();
        }

        // This runs after the try/catch, so the page loads whether or not the reflection step
        // succeeded.
        mWebView.loadUrl(getUrlCaller());
    }
}
