/*
 * Handles the booking submit reply: it dismisses the progress dialog if one exists, toasts the
 * server message, and on status "0" opens Home as a fresh task and finishes the booking screen.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.Activities.Home;

public class BookTableSubmitListener implements Response.Listener {
    public final BookTableActivity activity;

    public BookTableSubmitListener(BookTableActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Object response) {
        if (activity.progressDialog != null)
            activity.progressDialog.dismiss();
        String[] data = ((String) response).split("~@~");
        // The message is toasted for every status, so the reply must always carry a second "~@~"
        // part.
        Toast.makeText(activity, data[1], Toast.LENGTH_LONG).show();
        if (data[0].equalsIgnoreCase("0")) {
            // These flags clear the existing task, so pressing back from Home cannot return to the
            // finished booking screen.
            activity.startActivity(new Intent(activity, Home.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
            activity.finish();
        }
    }
}
