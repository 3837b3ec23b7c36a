/*
 * Shows a page loaded from the server: the toolbar title comes from the "page_name" extra, and the
 * "page_id" extra is posted to Globellink.get_other_page while a progress dialog covers the
 * screen. The response, error and finished listeners each receive this activity, and its public
 * fields let them reach the web view and the dialog.
 */
package in.peldeto.zennotor.Activities;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.zennotor.network.AboutUsCacheClearListener;
import app.zennotor.network.AboutUsErrorListener;
import app.zennotor.network.AboutUsRequest;
import app.zennotor.network.AboutUsResponseListener;

import in.peldeto.zennotor.R;

public class AboutUsActivity extends AppCompatActivity {

    /**
     * Public, so classes outside this package that are handed the activity can use them;
     * webSettings is never assigned in this class.
     */
    public WebView webView;
    public ProgressDialog progressDialog;
    public WebSettings webSettings;
    public TextView toolbarText;
    public ImageView backButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        webView = findViewById(R.id.webView);
        backButton = findViewById(R.id.backbutton);
        toolbarText = findViewById(R.id.toolbar_text);

        toolbarText.setText(getIntent().getStringExtra("page_name"));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Null if the extra is absent; it is passed to the request unchanged.
        String pageId = getIntent().getStringExtra("page_id");

        // Shown before the request is queued; the last two arguments make it indeterminate and
        // cancelable, so back dismisses the dialog without stopping the request.
        progressDialog = ProgressDialog.show(AboutUsActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.please_wait), true, true);

        AboutUsRequest stringRequest = new AboutUsRequest(this, Request.Method.POST
                , Globellink.get_other_page
                , new AboutUsResponseListener(this)
                , new AboutUsErrorListener(this)
                , pageId);

        // A new queue on each launch, and the finished listener is given this same queue.
        RequestQueue requestQueue = Volley.newRequestQueue(this);

        requestQueue.add(stringRequest);
        requestQueue.addRequestFinishedListener(new AboutUsCacheClearListener(this, requestQueue));
    }
}
