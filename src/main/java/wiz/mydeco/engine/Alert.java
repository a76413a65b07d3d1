/*
 * Static helpers that show MaterialDialog popups on a given Activity. Alert_popup and
 * Alert_popup_Error build identical dialogs: a title, a message and a single "Chiudi" button in
 * the blu color, with adaptive button stacking. alertComunicazioneCallBack shows a two-button
 * dialog that cannot be cancelled, and it calls the callback only when the positive button is
 * pressed.
 */
package wiz.mydeco.engine;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;

import wiz.mydeco.R;

public class Alert {

    public static void Alert_popup(final Activity act, String Titolo, String messaggio){

        new MaterialDialog.Builder(act)
                .title(Titolo)
                .content(messaggio)
                .positiveText("Chiudi")
                .positiveColor(act.getResources().getColor(R.color.blu))
                .stackingBehavior(StackingBehavior.ADAPTIVE)
                .show();
    }

    public static void Alert_popup_Error(final Activity act, String Titolo, String messaggio){

        new MaterialDialog.Builder(act)
                .title(Titolo)
                .content(messaggio)
                .positiveText("Chiudi")
                .positiveColor(act.getResources().getColor(R.color.blu))
                .stackingBehavior(StackingBehavior.ADAPTIVE)
                .show();
    }

    /**
     * The dialog is shown first and filled in afterwards, so each setter below changes a dialog
     * that is already visible.
     */
    public static void alertComunicazioneCallBack(final Activity act, String title, String messaggio, String positiveButton, String negativeButton, final VolleyCallback callback){
        try {

            MaterialDialog dialog = new MaterialDialog.Builder(act)
                    .show();
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

            // An empty title is skipped, so no title area is set; a null title throws here, and
            // the catch below handles it.
            if(!title.isEmpty())
                dialog.setTitle(title);

            dialog.setContent(messaggio);
            dialog.setActionButton(DialogAction.POSITIVE, positiveButton);
            dialog.setActionButton(DialogAction.NEGATIVE, negativeButton);
            // With cancelling turned off, back or an outside tap does nothing, so only the two
            // buttons can close the dialog.
            dialog.setCancelable(false);

            // Replacing the button's click listener takes over its handling, which is why dismiss
            // is called explicitly in both listeners.
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> {
                // The callback runs before dismiss and always receives an empty string; the
                // negative button never calls it.
                callback.onSuccess("");
                dialog.dismiss();
            });
            dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(view ->
                    dialog.dismiss()
            );

        } catch (Exception e) {
            // A failure after show() leaves the partly filled dialog on screen, because the
            // exception is only printed.
            e.printStackTrace();
        }
    }
}
