/*
 * Handles the confirm action of the table-booking alert. When the activity reports a network
 * status of 1, it shows a progress dialog and posts the reservation through a new Volley queue;
 * otherwise it shows a connection-check toast. The submit listener, error listener and queue
 * stopper all receive the same activity.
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

import in.peldeto.zennotor.Activities.BookTableActivity;

public final class BookTableConfirmListener implements AlertActionListener {
    public final BookTableActivity.ConfirmClickListener owner;

    public BookTableConfirmListener(BookTableActivity.ConfirmClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onActionClick(AlertAction action) {
        BookTableActivity activity = this.owner.activity;
        // Only a status of exactly 1 counts as connected; any other value takes the toast branch.
        if (activity.checkNetworkStatus() == 1) {
            String title = activity.getResources().getString(R.string.please_wait);
            String message = activity.getResources().getString(R.string.please_wait);
            // The title and message both use the please-wait string. The dialog is indeterminate
            // and cancelable, and it is stored in the activity's progressDialog field.
            activity.progressDialog = ProgressDialog.show(activity, title, message, true, true);
            // The request is a POST to the confirm-reservation link, with its success and error
            // handling bound to this activity.
            BookTableSubmitRequest request = new BookTableSubmitRequest(activity, Request.Method.POST, Globellink.confirm_reservation, new BookTableSubmitListener(activity), new BookTableSubmitErrorListener(activity));
            // Each click creates a new queue, which is stopped once its request finishes.
            RequestQueue queue = Volley.newRequestQueue(activity);
            queue.add(request);
            queue.addRequestFinishedListener(new BookTableSubmitQueueStopper(activity, queue));
        } else {
            Toast.makeText(activity, activity.getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }

    }
}
