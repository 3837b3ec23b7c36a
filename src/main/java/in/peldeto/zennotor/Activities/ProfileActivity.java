/*
 * Shows and edits the user's profile. When a network is up at creation, one account-details
 * request is sent, with response, error and finished listeners that each receive this activity.
 * onCreate itself does not fill the inputs. The update button validates all four inputs and stores
 * the trimmed values in public fields. Only if every check passes and a network is up does it show
 * a progress dialog and post a profile-update request built the same way.
 */
package in.peldeto.zennotor.Activities;

import android.annotation.SuppressLint;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.zennotor.network.AccountDetailsRequest;
import app.zennotor.network.AccountDetailsResponseListener;
import app.zennotor.network.ProfileCacheClearListener;
import app.zennotor.network.ProfileErrorListener;
import app.zennotor.network.AccountDetailsErrorListener;
import app.zennotor.network.AccountDetailsCacheClearListener;
import app.zennotor.network.ProfileResponseListener;
import app.zennotor.network.ProfileUpdateRequest;

import in.peldeto.zennotor.R;

import java.util.regex.Pattern;

public class ProfileActivity extends AppCompatActivity {

	public ProgressDialog progressDialog;
	public EditText nameInput, emailInput, zipInput, mobileInput;
	public ImageView backButton;
	public TextView toolbarText;
	public CardView cardSection;
	public SharedPreferences.Editor editor;
	/**
	 * Trimmed input values, all empty until the first update click, and assigned on each click
	 * before the update request is created.
	 */
	public String name = "", email = "", zip = "", mobile = "", userId = "";
	/**
	 * hasError is 0 or 1 and is reset on each click; connected holds the last checkNetwork result.
	 */
	public int hasError, connected;
	public ShimmerFrameLayout shimmerView;

	public SharedPreferences prefs;
	public Button updateButton;


	/**
	 * Silences the lint warning about calling prefs.edit() without commit or apply; the editor is
	 * kept in the editor field.
	 */
	@SuppressLint("CommitPrefEdits")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);

		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		userId = prefs.getString("user_id", "1");

		shimmerView = findViewById(R.id.shimmer_view_tablres);
		nameInput = findViewById(R.id.name_id);
		emailInput = findViewById(R.id.email_id);
		zipInput= findViewById(R.id.zip_code);
		mobileInput = findViewById(R.id.mobile_no_id);
		updateButton = findViewById(R.id.update_button);
		cardSection = findViewById(R.id.card_section);
		editor = prefs.edit();

		backButton = findViewById(R.id.backbutton);
		toolbarText = findViewById(R.id.toolbar_text);
		toolbarText.setText(getResources().getString(R.string.profile));

		backButton.setOnClickListener(v -> onBackPressed());

		// Connectivity is checked once at creation, so an offline start shows only the toast and
		// sends no account-details request.
		if (checkNetwork() == 1) {

			AccountDetailsRequest accountDetailsRequest = new AccountDetailsRequest(ProfileActivity.this, Request.Method.POST,
					Globellink.profile_url, new AccountDetailsResponseListener(ProfileActivity.this),
					new AccountDetailsErrorListener(ProfileActivity.this));
			RequestQueue requestQueue = Volley.newRequestQueue(ProfileActivity.this);
			requestQueue.add(accountDetailsRequest);
			requestQueue.addRequestFinishedListener(new AccountDetailsCacheClearListener(ProfileActivity.this, requestQueue));
		} else {
			Toast.makeText(ProfileActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
		}

		updateButton.setOnClickListener(v -> {
			// Every check below runs instead of stopping at the first failure, so each bad field
			// shows its own error at once. The reset keeps an earlier failed click from blocking
			// this one.
			hasError = 0;
			name = nameInput.getText().toString().trim();
			email = emailInput.getText().toString().trim();
			mobile = mobileInput.getText().toString().trim();
			zip = zipInput.getText().toString().trim();

			// Only the length is checked: "98765" (5 characters) fails, and any 10 or more
			// characters pass.
			if (mobile.length() < 10) {
				mobileInput.setError(getResources().getString(R.string.no_invaild));
				hasError = 1;
			}
			String emailPattern = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
			if (!Pattern.compile(emailPattern).matcher(email).matches()) {
				emailInput.setError(getResources().getString(R.string.invaild_email));
				hasError = 1;
			}

			if (name.isEmpty()) {
				nameInput.setError(getResources().getString(R.string.name_invaild));
				hasError = 1;
			}
			// A one-character zip such as "7" fails; two or more characters pass.
			if (zip.length() < 2) {
				zipInput.setError(getResources().getString(R.string.vaild_zip));
				hasError = 1;
			}

			if (hasError == 0) {
				// Checked again at click time, because the network state may have changed since
				// creation.
				if (checkNetwork() == 1) {
					// Indeterminate and not cancelable, so a back press or an outside touch cannot
					// dismiss it.
					progressDialog = ProgressDialog.show(ProfileActivity.this, getResources().getString(R.string.please_wait), getResources().getString(R.string.please_wait), true, false);

					ProfileUpdateRequest profileUpdateRequest = new ProfileUpdateRequest(ProfileActivity.this, Request.Method.POST,
							Globellink.update_profile,new ProfileResponseListener(ProfileActivity.this),
							new ProfileErrorListener(ProfileActivity.this));
					RequestQueue requestQueue = Volley.newRequestQueue(ProfileActivity.this);
					requestQueue.add(profileUpdateRequest);
					requestQueue.addRequestFinishedListener(new ProfileCacheClearListener(ProfileActivity.this, requestQueue));
				} else {
					Toast.makeText(ProfileActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
				}
			}

		});
	}
	/**
	 * Same test as in the other screens: returns 1 only when an active network is connected and
	 * available, otherwise 0, and also stores the result in connected.
	 */
	public final int checkNetwork() {

		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = con.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
			connected = 1;
		} else {
			connected = 0;
		}

		return connected;
	}

}
