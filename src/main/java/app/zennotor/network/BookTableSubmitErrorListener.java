/*
 * Volley error callback for the table-booking submit that closes the progress dialog and shows a
 * generic failure message.
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.R;

public class BookTableSubmitErrorListener implements Response.ErrorListener {

    public final BookTableActivity activity;

    public BookTableSubmitErrorListener(BookTableActivity bookTableActivity) {
        this.activity = bookTableActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The null check covers a failure that arrives before any dialog was created; dismiss is
        // called even if the dialog is no longer showing.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        Toast.makeText(this.activity, this.activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
