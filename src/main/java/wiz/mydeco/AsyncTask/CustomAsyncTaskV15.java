/*
 * Base for Android background tasks that show a modal waiting dialog while the work runs.
 * onPreExecute opens a WaitingDialogV15 on the activity's fragment manager, and onPostExecute
 * dismisses it and clears the field. Subclasses that override these hooks must call super, or the
 * dialog is never shown or never hidden.
 */
package wiz.mydeco.AsyncTask;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.util.Log;

import wiz.mydeco.R;

public abstract class CustomAsyncTaskV15<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	protected WaitingDialogV15 progressDialog;
	Activity activity;
	String TextShowed;
	int colorText;
	int colorBg;
	int colorStroke;

	public CustomAsyncTaskV15(Activity activity) {
		this.activity = activity;
	}

	protected void showLoadDialog() {
		try{
			progressDialog = new WaitingDialogV15();
			progressDialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.genericRoundedDialog);
			// The dialog cannot be cancelled, so the user cannot dismiss it before onPostExecute
			// hides it.
			progressDialog.setCancelable(false);
			progressDialog.show(activity.getFragmentManager(), "WaitingDialog");
		}catch (Exception e) {
			Log.e(getClass().getName(), e.getMessage(), e);
		}
	}

	protected void hideLoadDialog() {
		try{
			// The null check and the reset make a repeated call do nothing.
			if (progressDialog != null){
				progressDialog.dismiss();
				progressDialog = null;
			}
		}catch (Exception e) {
		}
	}

	public boolean checkInternet() {
		ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// A network that is still being set up counts as available here.
		return (networkInfo != null && networkInfo.isConnectedOrConnecting());
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		showLoadDialog();
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		hideLoadDialog();
	}

}
