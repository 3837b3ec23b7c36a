/*
 * Handles the reply that prepares a tiffin payment. After closing the progress dialog, it splits
 * the text on "~@~". When field 0 is "0", it saves the results on the activity and starts an
 * Instamojo payment, with the activity receiving the outcome. Any other code toasts field 1 for
 * the long duration.
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.instamojo.android.Instamojo;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

public class TiffinOrderingPaymentListener implements Response.Listener {
    public final TiffinOrderingDetailActivity activity;

    public TiffinOrderingPaymentListener(TiffinOrderingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // On success the reply needs at least five fields. info[1] to info[4] are stored before
        // the payment starts.
        String[] info = responseText.split("~@~");
        // The code is not trimmed here, unlike the check in the detail listener.
        if (info[0].equalsIgnoreCase("0")) {
            activity.finalTiffinId = info[1];
            activity.invoiceNo = info[2];
            activity.orderNote = info[3];
            activity.paymentStatus = info[4];
            // orderNote, not finalTiffinId, is what Instamojo receives as the order id.
            Instamojo.getInstance().initiatePayment(activity, activity.orderNote, activity);
        } else {
            Toast.makeText(activity, info[1], Toast.LENGTH_LONG).show();
        }
    }
}
