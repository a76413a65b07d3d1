package wiz.mydeco.ResideMenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wiz.mydeco.R;

/**
 * One row of the side menu: an icon and its label; a badge count above 0 is shown after the label.
 */
public class ResideMenuItem extends LinearLayout {

    public ResideMenuItem(Context context, int icon, String title, int badge) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.residemenu_item, this);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
        ((TextView) findViewById(R.id.tv_title)).setText(badge > 0 ? title + " (" + badge + ")" : title);
    }
}
