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

        // On success the reply needs at least four fields: info[1] is the top-up's cw_id and
        // info[3] its order id, both sent again by the final request.
        String[] info = responseText.split("~@~");
        if (info[0].equalsIgnoreCase("0")) {
            activity.walletTopUpId = info[1];
            activity.orderId = info[3];
            Instamojo.getInstance().initiatePayment(activity, activity.orderId, activity);
        } else {
            Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
        }
    }
}
