package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.SaveDeliveryLocationActivity;
import in.peldeto.zennotor.R;

/**
 * Error callback for saving a delivery location. It closes the progress dialog and tells the user;
 * the form stays open with what was typed.
 */
public class SaveLocationErrorListener implements Response.ErrorListener {
    public final SaveDeliveryLocationActivity activity;

    public SaveLocationErrorListener(SaveDeliveryLocationActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
