/*
 * Shows the user's stored referral code and lets them copy it or share it with the app logo. On
 * creation it reads the user id and referral code from the "user_info" preferences and wires the
 * back, copy and share buttons. It then shows a blocking progress dialog and posts the referral
 * code on a new Volley queue, with the response, error and finished-request listeners all given
 * this activity. Sharing uses shareText, a public field that starts empty.
 */
package in.peldeto.zennotor.Activities;

import android.app.ProgressDialog;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import app.zennotor.network.ReferralCacheClearer;
import app.zennotor.network.ReferralErrorListener;
import app.zennotor.network.ReferralRequest;
import app.zennotor.network.ReferralResponseListener;

import in.peldeto.zennotor.R;

public class ReferralActivity extends AppCompatActivity {

    public SharedPreferences prefs;
    public String userId = "";
    public String referralCode = "", shareText = "";
    public TextView toolbarText, firstLineText, secondLineText, copyText, copyButton;
    public ImageView backButton, shareButton;
    public ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_referral);
        prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        userId = prefs.getString("user_id", "1");
        // Defaults to an empty string when no code is stored, and then the copy view and the
        // request both carry that empty code.
        referralCode = prefs.getString("reffer_code", "");
        backButton = findViewById(R.id.backbutton);
        toolbarText = findViewById(R.id.toolbar_text);
        shareButton = findViewById(R.id.all_share);
        firstLineText = findViewById(R.id.first_line_data);
        secondLineText = findViewById(R.id.sec_line_data);
        copyButton = findViewById(R.id.copy_button);
        copyText = findViewById(R.id.copy_text);

        toolbarText.setText(getResources().getString(R.string.referral));
        // The back icon goes through onBackPressed, the same path as the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        copyText.setText(referralCode);
        copyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the code on the system clipboard as plain text under a label taken from
                // resources, then shows a toast to confirm the copy.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText(getResources().getString(R.string.copied_text), referralCode);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(ReferralActivity.this,
                        getResources().getString(R.string.referral_text), Toast.LENGTH_SHORT).show();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds an ACTION_SEND intent with an image stream, a subject and text.
                    // createChooser makes the user pick the target app each time instead of using
                    // a remembered default.
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    Bitmap shareicon = BitmapFactory.decodeResource(getResources(), R.drawable.logo_share);

                    // Each share inserts the logo into the shared media store as a new image,
                    // using shareText as its description. insertImage returns null on failure, and
                    // Uri.parse(null) then throws. The catch below then tells the user.
                    String path = MediaStore.Images.Media.insertImage(getContentResolver(), shareicon, getResources().getString(R.string.app_name), shareText);
                    Uri screenshotUri = Uri.parse(path);

                    intent.putExtra(Intent.EXTRA_STREAM, screenshotUri);
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.referral_code));
                    intent.putExtra(Intent.EXTRA_TEXT, shareText);

                    // Lets the receiving app read the content URI of the inserted image.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share via"));
                } catch (Exception e) {
                    Toast.makeText(ReferralActivity.this,
                            getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The request is sent on every creation, with no connectivity check.
        progressDialog = ProgressDialog.show(ReferralActivity.this,
                getResources().getString(R.string.please_wait),
                getResources().getString(R.string.please_wait), true, false);
        // The code read from preferences is passed into the request; the fields it sends are built
        // inside ReferralRequest.
        ReferralRequest referralRequest = new ReferralRequest(ReferralActivity.this,
                Request.Method.POST,
                Globellink.get_reffer_data,
                new ReferralResponseListener(ReferralActivity.this),
                new ReferralErrorListener(ReferralActivity.this), referralCode);
        RequestQueue requestQueue = Volley.newRequestQueue(ReferralActivity.this);
        requestQueue.add(referralRequest);
        requestQueue.addRequestFinishedListener(new ReferralCacheClearer(ReferralActivity.this, requestQueue));
    }
}
