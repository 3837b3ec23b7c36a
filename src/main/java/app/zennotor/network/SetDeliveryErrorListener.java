package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.SetDeliveryLocationActivity;
import in.peldeto.zennotor.R;

/**
 * Error callback for loading delivery locations. It tells the user; the list is asked for again on
 * the next resume.
 */
public class SetDeliveryErrorListener implements Response.ErrorListener {
    public final SetDeliveryLocationActivity activity;

    public SetDeliveryErrorListener(SetDeliveryLocationActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, activity.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
