/*
 * A dialog fragment that shows a progress bar on a rounded, bordered background at a fixed size.
 * Its colours are read through Engine's context when the fragment object is created. onCreateView
 * builds the background and finds the bar, which setValue later updates. onStart then sizes the
 * dialog window from dimension resources.
 */
package wiz.mydeco.AsyncTask;

import android.app.DialogFragment;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.GradientDrawable.Orientation;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import wiz.mydeco.R;
import wiz.mydeco.engine.Engine;

public class WaitingDialogV15 extends DialogFragment{
	ProgressBar progressBar;
	int colorText = Engine.getContext().getResources().getColor(R.color.blu);
	int colorbackground = Engine.getContext().getResources().getColor(R.color.white);
	int colorBorder = Engine.getContext().getResources().getColor(R.color.blu);
	String TextShowed="Attendere";
	int layoutId = R.layout.loading;

	public void setLayoutId(int layoutId) {
		this.layoutId = layoutId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// set the background to be a rounded rect
		int color1 = colorbackground;
		int color2 = colorbackground;
		// Both gradient stops use the same colour, so the fill is flat.
		int[] colors = { color1, color2 };
		Orientation orientation = Orientation.TOP_BOTTOM;
		GradientDrawable gb = new GradientDrawable(orientation, colors);
		gb.setShape(GradientDrawable.RECTANGLE);
		// The border is 1 pixel wide and the corners are rounded by 10 pixels.
		gb.setStroke(1, colorBorder);
		gb.setCornerRadius(10);

		View view = inflater.inflate(layoutId, null);
		view.setBackgroundDrawable(gb);
		progressBar = view.findViewById(R.id.progressBar1);
		// A layout set through setLayoutId may have no progressBar1 view, and then setValue has no
		// effect.
		if(progressBar!=null){
			// With a maximum of 100, setValue takes a percentage, so 50 fills half the bar.
			progressBar.setMax(100);
		}
		return view;
	}
	public void setValue(int value){
		if(progressBar!=null){
			progressBar.setProgress(value);
		}
	}
	@Override
	public void onStart() {
		super.onStart();
		// get a reference to the Window created for this dialog
		try{
			int dim_x=getResources().getDimensionPixelSize(R.dimen.waiting_width);
			int dim_y=getResources().getDimensionPixelSize(R.dimen.waiting_height);
			// This runs after super.onStart, when the dialog window exists. Any failure is
			// swallowed and leaves the default size.
			getDialog().getWindow().setLayout(dim_x, dim_y);	
		}catch(Exception e){}

	}
}
