/*
 * Volley success callback for the add-money transaction that closes the progress dialog and shows
 * the server's message from the "~@~"-separated reply.
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.AddMoneyActivity;

public class AddMoneyTransactionResponseListener implements Response.Listener {
    public final AddMoneyActivity activity;

    public AddMoneyTransactionResponseListener(AddMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The cast assumes a StringRequest delivered the reply.
        String responseText = (String) response;
        // Both checks guard the dismiss: the dialog may never have been created, or may already be
        // closed.
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        String[] info = responseText.split("~@~");
        // The message in info[1] is shown whatever the status, so the reply must always have at
        // least two fields.
        Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
    }
}
