package wiz.mydeco.ResideMenu;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import wiz.mydeco.R;
import wiz.mydeco.engine.Costanti;

/**
 * The side menu: a panel laid over the activity's content, with a header for the logged user
 * (or the login) and a column of items. It shows on openMenu and hides on closeMenu.
 */
public class ResideMenu extends FrameLayout {

    private final LinearLayout itemsLayout;
    private final TextView accedi;
    private final ImageView imgAccedi;
    private final TextView cambia;

    public ResideMenu(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.residemenu, this);
        itemsLayout = findViewById(R.id.layout_left_menu);
        accedi = findViewById(R.id.accedi);
        imgAccedi = findViewById(R.id.imgAccedi);
        cambia = findViewById(R.id.cambia);
        setVisibility(GONE);
        reloadMenu();
    }

    /** Lays the menu over the activity's window, hidden until it is opened. */
    public void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The menu opens only from its button and draws no 3D effect, so this changes nothing. */
    public void setUse3D(boolean use3D) {
    }

    /** No swipe opens the menu, so there is nothing to disable. */
    public void setSwipeDirectionDisable(int direction) {
    }

    /** The header shows the logged user's name, or the way in to the login. */
    public void reloadMenu() {
        if (Costanti.UtenteLoggato != null) {
            accedi.setText(Costanti.UtenteLoggato.getNome() + " " + Costanti.UtenteLoggato.getCognome());
        } else {
            accedi.setText("Accedi / Registrati");
        }
    }

    public void addMenuItem(ResideMenuItem item, int direction) {
        itemsLayout.addView(item);
    }

    public void RemoveAllView() {
        itemsLayout.removeAllViews();
    }

    public void openMenu(int direction) {
        setVisibility(VISIBLE);
        bringToFront();
    }

    public void closeMenu() {
        setVisibility(GONE);
    }

    public TextView getAccedi() {
        return accedi;
    }

    public ImageView getImgAccedi() {
        return imgAccedi;
    }

    public TextView getCambia() {
        return cambia;
    }
}
