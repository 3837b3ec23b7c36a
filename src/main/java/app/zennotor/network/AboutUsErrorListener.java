/*
 * On a failed about-us request, only closes the activity's progress dialog if one exists; the web
 * view is left as it was.
 */
package app.zennotor.network;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.AboutUsActivity;

public class AboutUsErrorListener implements Response.ErrorListener {
    public final AboutUsActivity activity;

    public AboutUsErrorListener(AboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        // The dialog may be null, so it is checked before dismissing.
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
    }
}
