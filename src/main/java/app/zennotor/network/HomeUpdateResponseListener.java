/*
 * Reacts to a reply string. Only the text "0", in any letter case, opens a dialog offering an
 * update, and any other reply does nothing. The dialog cannot be cancelled by back or outside
 * taps. Its positive button goes to an UpdateNowClickListener built with this listener, and its
 * negative button to the shared DismissDialogListener instance.
 */
package app.zennotor.network;

import android.app.AlertDialog;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.R;

public class HomeUpdateResponseListener implements Response.Listener {
    public final Home home;

    public HomeUpdateResponseListener(Home home) {
        this.home = home;
    }

    @Override
    public void onResponse(Object response) {
        // The whole reply is compared without trimming, so "0" followed by a newline or spaces
        // shows no dialog.
        if (((String) response).equalsIgnoreCase("0")) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(home);
            alertDialogBuilder.setTitle(home.getResources().getString(R.string.new_update_found));
            alertDialogBuilder
                    .setMessage(home.getResources().getString(R.string.msg_one) + " " + home.getResources().getString(R.string.app_name) + " " + home.getResources().getString(R.string.msg_two))
                    .setIcon(R.drawable.logo)
                    .setCancelable(false)
                    .setPositiveButton(home.getResources().getString(R.string.update_now), new UpdateNowClickListener(this));
            alertDialogBuilder.setNegativeButton(home.getResources().getString(R.string.cancel), DismissDialogListener.INSTANCE);
            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();
        }
    }
}
