/*
 * Volley error callback for the Home screen that shows the generic something_wrong toast.
 */
package app.zennotor.network;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.Home;
import in.peldeto.zennotor.R;

public class HomeErrorListener implements Response.ErrorListener {
    public final Home home;

    public HomeErrorListener(Home home) {
        this.home = home;
    }

    /**
     * A failed request changes nothing on screen; the user is told, and may send it again.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        // The VolleyError is ignored, so timeouts, server errors and parse failures all give the
        // same message.
        Toast.makeText(home, home.getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
    }
}
