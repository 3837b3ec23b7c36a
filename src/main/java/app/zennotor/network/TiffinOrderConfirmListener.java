package app.zennotor.network;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import in.peldeto.zennotor.R;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity;

/**
 * Alert action that submits the tiffin order when the network check passes, and shows a toast
 * otherwise.
 */
public final class TiffinOrderConfirmListener implements AlertActionListener {
    public final TiffinOrderingDetailActivity.ConfirmClickListener parent;

    @Override
    public final void onActionClick(AlertAction alertAction) {
        TiffinOrderingDetailActivity tiffinOrderingDetailActivity = this.parent.activity;
        // Only a return value of exactly 1 counts as connected.
        if (tiffinOrderingDetailActivity.checkNetworkState() == 1) {
            TiffinOrderingDetailActivity tiffinOrderingDetailActivity2 = this.parent.activity;
            // The progress dialog is indeterminate and not cancelable, so it stays up until it is
            // dismissed elsewhere.
            tiffinOrderingDetailActivity2.progressDialog = ProgressDialog.show(tiffinOrderingDetailActivity2, tiffinOrderingDetailActivity2.getResources().getString(R.string.please_wait), tiffinOrderingDetailActivity2.getResources().getString(R.string.please_wait), true, false);
            TiffinPaymentRequest tiffinPaymentRequest = new TiffinPaymentRequest(tiffinOrderingDetailActivity2, 1, Globellink.pre_tiffin_submit_url, new TiffinOrderingPaymentListener(tiffinOrderingDetailActivity2), new TiffinOrderingLogErrorListener(tiffinOrderingDetailActivity2));
            // Each submit gets its own queue. The finished listener clears that queue's cache and
            // stops it once the request completes.
            RequestQueue newRequestQueue = Volley.newRequestQueue(tiffinOrderingDetailActivity2);
            newRequestQueue.add(tiffinPaymentRequest);
            newRequestQueue.addRequestFinishedListener(new TiffinSubmitQueueStopper(tiffinOrderingDetailActivity2, newRequestQueue));
            // The early return keeps the offline toast from showing after a submit.
            return;
        }
        TiffinOrderingDetailActivity tiffinOrderingDetailActivity3 = this.parent.activity;
        Toast.makeText(tiffinOrderingDetailActivity3, tiffinOrderingDetailActivity3.getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
    }

    public TiffinOrderConfirmListener(TiffinOrderingDetailActivity.ConfirmClickListener confirmClickListener) {
        this.parent = confirmClickListener;
    }
}
