package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.instamojo.android.Instamojo;

import in.peldeto.zennotor.Activities.AddMoneyActivity;

public class AddMoneyPaymentResponseListener implements Response.Listener {
    public final AddMoneyActivity activity;

    public AddMoneyPaymentResponseListener(AddMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        String responseText = (String) response;
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        // On success the reply needs at least four fields. info[1] goes to walletBalance and
        // info[3] to paymentNote, and both are sent by later requests.
        String[] info = responseText.split("~@~");
        if (info[0].equalsIgnoreCase("0")) {
            activity.walletBalance = info[1];
            activity.paymentNote = info[3];
            // The payment starts only after both fields are stored.
            Instamojo.getInstance().initiatePayment(activity, activity.paymentNote, activity);
        } else {
            Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
        }
    }
}
