/*
 * Backs a spinner of departments with the same rows as the product-line spinner: each shows a
 * department's title and keeps its id in a hidden R.id.id view.
 */
package wiz.mydeco.adpter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import wiz.mydeco.bean.RepartoPAM_Bean;

/**
 * Spinner rows of the departments, laid out as LineeAdapter's.
 */
public class RepartiPAMAdapter extends ArrayAdapter<RepartoPAM_Bean> {

    private final int layout;

    public RepartiPAMAdapter(Context context, int layout, List<RepartoPAM_Bean> reparti, Resources res) {
        super(context, layout, reparti);
        this.layout = layout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses LineeAdapter's builder, so the layout passed in must have R.id.title and R.id.id
        // views.
        return LineeAdapter.row(getContext(), layout, getItem(position).getId(), getItem(position).getTitle());
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
