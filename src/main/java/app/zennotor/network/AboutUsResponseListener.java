/*
 * Receives the about-us page as an HTML string, closes the activity's progress dialog, and shows
 * the markup in the activity's web view with JavaScript turned on.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.AboutUsActivity;

public class AboutUsResponseListener implements Response.Listener {
    public final AboutUsActivity activity;

    public AboutUsResponseListener(AboutUsActivity aboutUsActivity) {
        this.activity = aboutUsActivity;
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    @Override
    public void onResponse(Object response) {
        String html = (String) response;
        if (this.activity.progressDialog != null) {
            this.activity.progressDialog.dismiss();
        }
        this.activity.webSettings = this.activity.webView.getSettings();
        // JavaScript is enabled before the load so scripts in the page run on first render.
        this.activity.webSettings.setJavaScriptEnabled(true);
        // With a null base URL, relative links in the markup have no base to resolve against; the
        // markup is wrapped in single spaces and declared as UTF-8 HTML.
        this.activity.webView.loadDataWithBaseURL(null, " " + html + " ", "text/html", "utf-8", null);
    }
}
