package app.zennotor.network;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import in.peldeto.zennotor.R;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;

import in.peldeto.zennotor.Activities.BookTableActivity;

public final class BookTableConfirmListener implements AlertActionListener {
    public final BookTableActivity.ConfirmClickListener owner;

    public BookTableConfirmListener(BookTableActivity.ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onActionClick(AlertAction action) {
        BookTableActivity.ConfirmClickListener clickListener = this.owner;
        BookTableActivity activity;
        // Any value other than 1 shows the internet-check toast and sends nothing.
        if (clickListener.activity.checkNetworkStatus() == 1) {
            activity = this.owner.activity;
            String title = activity.getResources().getString(R.string.please_wait);
            String message = activity.getResources().getString(R.string.please_wait);
            // The dialog is indeterminate and can be cancelled by the user.
            activity.progressDialog = ProgressDialog.show(activity, title, message, true, true);
            // Method 1 is Volley's POST.
            BookTableSubmitRequest requestObject = new BookTableSubmitRequest(activity, 1, Globellink.confirm_reservation, new BookTableSubmitListener(activity), new BookTableSubmitErrorListener(activity));
            // Each click creates a new queue, and the listener below clears that queue's cache
            // and stops it when the request finishes.
            RequestQueue queue = Volley.newRequestQueue(activity);
            queue.add(requestObject);
            queue.addRequestFinishedListener(new BookTableSubmitQueueStopper(activity, queue));
        } else {
            activity = this.owner.activity;
            Toast toast = Toast.makeText(activity, activity.getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT);
            toast.show();
        }

    }
}
