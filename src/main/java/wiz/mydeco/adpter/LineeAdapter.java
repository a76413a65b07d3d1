/*
 * Backs a spinner of product lines: each row shows a line's title and keeps its id in a hidden
 * TextView with id R.id.id, so code holding only the row view can read the id back. The static row
 * builder is shared with RepartiPAMAdapter.
 */
package wiz.mydeco.adpter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import wiz.mydeco.R;
import wiz.mydeco.bean.Linee_Bean;

/**
 * Spinner rows of the product lines: the title shown, the id in the view R.id.id that the
 * filter reads back.
 */
public class LineeAdapter extends ArrayAdapter<Linee_Bean> {

    private final int layout;

    public LineeAdapter(Context context, int layout, List<Linee_Bean> linee, Resources res) {
        super(context, layout, linee);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused; the closed spinner
        // and its drop-down list get the same row.
        return row(getContext(), layout, getItem(position).getId(), getItem(position).getTitle());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * The layout must contain views with ids R.id.title and R.id.id, or findViewById returns null
     * and setText throws.
     */
    static View row(Context context, int layout, String id, String title) {
        View row = LayoutInflater.from(context).inflate(layout, null);
        ((TextView) row.findViewById(R.id.title)).setText(title);
        TextView idView = row.findViewById(R.id.id);
        idView.setText(id);
        idView.setVisibility(View.GONE);
        return row;
    }
}
