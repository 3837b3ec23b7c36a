/*
 * Runs when the user confirms a tiffin order in the alert, reaching the activity through the
 * enclosing ConfirmClickListener. With a connection, it shows a progress dialog and posts a
 * TiffinPaymentRequest to Globellink.pre_tiffin_submit_url on a fresh Volley queue.
 * TiffinOrderingPaymentListener handles the reply and TiffinOrderingLogErrorListener handles
 * failures. Without a connection, it only shows a toast.
 */
package app.zennotor.network;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import in.peldeto.zennotor.R;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

public final class TiffinOrderConfirmListener implements AlertActionListener {
    public final TiffinOrderingDetailActivity.ConfirmClickListener parent;

    @Override
    public final void onActionClick(AlertAction alertAction) {
        TiffinOrderingDetailActivity activity = this.parent.activity;
        // Only a return value of exactly 1 proceeds; any other value falls through to the
        // no-connection toast.
        if (activity.checkNetworkState() == 1) {
            // please_wait is used for both the title and the message. The dialog is indeterminate
            // and not cancelable, so the user cannot close it and it stays up until code dismisses
            // it.
            activity.progressDialog = ProgressDialog.show(activity, activity.getResources().getString(R.string.please_wait), activity.getResources().getString(R.string.please_wait), true, false);
            TiffinPaymentRequest tiffinPaymentRequest = new TiffinPaymentRequest(activity, Request.Method.POST, Globellink.pre_tiffin_submit_url, new TiffinOrderingPaymentListener(activity), new TiffinOrderingLogErrorListener(activity));
            // Each submit gets its own queue. The finished listener clears that queue's cache and
            // stops it once the request completes.
            RequestQueue queue = Volley.newRequestQueue(activity);
            queue.add(tiffinPaymentRequest);
            queue.addRequestFinishedListener(new TiffinSubmitQueueStopper(activity, queue));
            // Returning here keeps the no-connection toast from also appearing after a submit.
            return;
        }
        Toast.makeText(activity, activity.getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
    }

    public TiffinOrderConfirmListener(TiffinOrderingDetailActivity.ConfirmClickListener confirmClickListener) {
        this.parent = confirmClickListener;
    }
}
