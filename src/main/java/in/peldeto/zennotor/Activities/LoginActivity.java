/*
 * Signs a user in by one of three routes, each ending in registerUserData, which posts to
 * Globellink.loginurl: a mobile number confirmed by OTP, a Google account, or a Facebook profile.
 * login_step is sent as "flag" and also decides how each response is read. It is 1 for the first
 * request, 2 while the OTP is awaited, and 3 once the OTP matched and the profile form is sent.
 * Successful responses store the user's details in the "user_info" preferences. Finishing a route
 * sets "loggedin", subscribes to a messaging topic and starts Home in a cleared task, while
 * processing stops the social routes from registering the same sign-in twice.
 */
package in.peldeto.zennotor.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.messaging.FirebaseMessaging;

import app.zennotor.network.OtpCountdownTimer;

import in.aabhasjindal.otptextview.OtpTextView;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * user_id_value and update_value are set from the first successful login response;
     * reffeal_id_value is read from the profile form, and every request sends whatever it holds at
     * that moment.
     */
    public String email_value="",full_name_value="",mobile_no_value="",user_id_value="",update_value="",
            reffeal_id_value="";
    public Button login,complete,enter_otp_button;
    public LinearLayout google_icon;
    public EditText name_id,reffeal_id,phone_no_id_custome_login,email_id;
    /**
     * validation_error is reset at each button press and set to 1 by any failing check; processing
     * is 1 while a social sign-in request is out; login_step starts at 1.
     */
    public int network_status,validation_error=0,processing=0,login_step=1;
    public ScrollView scrollview_login;

    public GoogleSignInClient mGoogleSignInClient;


    public LinearLayout mobile_linear,update_profile,otp_linear;
    public LoginButton facebook_login;
    public CallbackManager callbackManager;
    public TextView otp_otpsend;
    public OtpTextView otpView;

    public SharedPreferences prefs;

    public LinearLayout insta_gram_icon;

    /**
     * OTP taken from the step 1 response; enter_otp_button compares the typed code with it.
     */
    public String expected_otp="";
    public ProgressDialog progressDialog;
    public SharedPreferences.Editor prefs_editor;

    public TextView resendotp,counter_run;
    public AccessTokenTracker accessTokenTracker;
    public ProfileTracker accessProfileTracker;

    /**
     * Returns 1 only when an active network is both connected and available, otherwise 0, and
     * stores the same value in network_status.
     */
    public final int isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
            network_status = 1;
        } else {
            network_status = 0;
        }
        return network_status;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results must be passed to callbackManager for the LoginButton's callback to
        // fire; callbackManager is created in us_login_part, which runs at the end of onCreate.
        if (requestCode == Globellink.FACEBOOK_SIGN_IN) {
            callbackManager.onActivityResult( requestCode,  resultCode,  data);
        }else if(requestCode== Globellink.RC_SIGN_IN){
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, which leads
                // to the login-failed toast below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // A processing value of 1 means a sign-in request is already out, so a second
                // result is ignored.
                if(processing==0) {
                    if (isNetworkAvailable() == 1) {
                        processing = 1;
                        // Google sign-ins send the account email, display name and account id,
                        // with an empty image and "Google" as the route.
                        registerUserData(account.getEmail(), account.getDisplayName(), account.getId(), "", "Google");
                    } else {
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (ApiException e) {
                Toast.makeText(this,getResources().getString(R.string.login_failed), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Ends every activity in this task, so pressing back on the login screen leaves the app
        // instead of returning to an earlier screen.
        finishAffinity();
        super.onBackPressed();
    }

    public final FacebookCallback<LoginResult> callback = new FacebookCallback<LoginResult>() {
        @Override
        public void onSuccess(LoginResult loginResult) {
            // The current profile can still be null right after login. handleProfile then only
            // logs, and the ProfileTracker started in us_login_part calls handleProfile again once
            // the profile changes.
            Profile profile = Profile.getCurrentProfile();
            handleProfile(profile);
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onError(FacebookException error) {
        }
    };

    /**
     * Shared by the login callback and the profile tracker; the processing check lets only the
     * first caller with a profile send a request. Facebook sign-ins send an empty email, the
     * profile id as user id, and a 100x100 picture URI.
     */
    private void handleProfile(Profile profile) {
        if (profile != null) {
            if(processing==0) {
                if (isNetworkAvailable() == 1) {
                    processing = 1;
                    registerUserData("", profile.getName(), profile.getId(), String.valueOf(profile.getProfilePictureUri(100, 100)), "Facebook");
                } else {
                    Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Log.e("profile_name", "problem");
        }
    }

    @SuppressLint("CommitPrefEdits")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login=findViewById(R.id.login_button);
        complete=findViewById(R.id.complete_button);
        otp_otpsend=findViewById(R.id.otp_otpsend);
        enter_otp_button=findViewById(R.id.enter_otp_button);
        scrollview_login=findViewById(R.id.scrollview_login);
        google_icon=findViewById(R.id.google_icon);
        facebook_login=findViewById(R.id.facebook_button);
        update_profile=findViewById(R.id.update_profile);
        otp_linear=findViewById(R.id.otp_linear);
        phone_no_id_custome_login=findViewById(R.id.mobile_no);
        email_id=findViewById(R.id.email_id);
        name_id=findViewById(R.id.name_id);
        reffeal_id=findViewById(R.id.reffeal_id);
        counter_run=findViewById(R.id.counter_run);
        resendotp=findViewById(R.id.resendotp);
        otpView=findViewById(R.id.otp_view);
        insta_gram_icon=findViewById(R.id.instagram_icon);
        mobile_linear=findViewById(R.id.mobile_linear);
        prefs=getSharedPreferences("user_info", Context.MODE_PRIVATE);
        prefs_editor=prefs.edit();
        FacebookSdk.setAutoLogAppEventsEnabled(true);
        if (ContextCompat.checkSelfPermission(LoginActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(LoginActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
        login.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(final View view) {
                    // Reset first, so a failure from an earlier press does not block this one.
                    validation_error = 0;
                    mobile_no_value = phone_no_id_custome_login.getText().toString().trim();
                    if (mobile_no_value.isEmpty() || mobile_no_value.length() < 10) {
                        phone_no_id_custome_login.setError(getResources().getString(R.string.no_invaild));
                        validation_error = 1;
                    }
                // The number is shown with a "+91" prefix on the OTP screen; this happens before
                // the validation result is checked.
                otp_otpsend.setText("+91"+mobile_no_value);
                if (validation_error==0) {
                    if (isNetworkAvailable() == 1) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        // The number itself is sent as user id with "normal" as the route; the
                        // step 1 branch of the response then shows the OTP screen.
                        registerUserData("", "", mobile_no_value, "", "normal");
                    } else {
                        Snackbar.make(scrollview_login, getResources().getString(R.string.internet_check_msg), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Tapping the shown number sets login_step back to 1 and brings back the number row, so
        // the next login response is handled as a first request.
        otp_otpsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login_step=1;
                mobile_linear.setVisibility(View.VISIBLE);
                otp_linear.setVisibility(View.GONE);
            }
        });



        enter_otp_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Case-insensitive match against expected_otp. A match sets step 3; an
                // update_value of "0" means the profile form still has to be filled and sent with
                // the complete button, while any other value logs in at once.
                if(expected_otp.equalsIgnoreCase(otpView.getOTP())){
                    otpView.showSuccess();
                    login_step=3;
                    if(update_value.equalsIgnoreCase("0")) {
                        otp_linear.setVisibility(View.GONE);
                        update_profile.setVisibility(View.VISIBLE);
                    }else{
                        prefs_editor.putBoolean("loggedin",true);
                        prefs_editor.apply();
                        FirebaseMessaging.getInstance().subscribeToTopic("global_asian");
                        Intent load_dfoodo = new Intent(LoginActivity.this, Home.class);
                        // CLEAR_TASK together with NEW_TASK leaves Home as the only activity in
                        // the task, so back from Home cannot return to the login screen.
                        startActivity(load_dfoodo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    }
                }else{
                    otpView.showError();
                }
            }
        });

        complete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validation_error=0;
                full_name_value=name_id.getText().toString().trim();
                reffeal_id_value=reffeal_id.getText().toString().trim();
                email_value=email_id.getText().toString().trim();

                // A name shorter than 3 characters is rejected; both checks always run, so both
                // errors can show at once.
                if (full_name_value.isEmpty() || full_name_value.length() < 3) {
                    name_id.setError(getResources().getString(R.string.name_invaild));
                    validation_error = 1;
                }

                if(!Globellink.isValidEmail(email_value)){
                    email_id.setError(getResources().getString(R.string.invaild_email));
                    validation_error=1;
                }


                if (validation_error==0) {
                    if (isNetworkAvailable() == 1) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                        // Sent while login_step is 3, with the user_id_value from the step 1
                        // response, so the step 3 branch handles the reply and completes the
                        // login.
                        registerUserData(email_value, full_name_value, user_id_value, "", "normal");
                    } else {
                        Snackbar.make(scrollview_login, getResources().getString(R.string.internet_check_msg), Snackbar.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Requests the email scope so that account.getEmail has a value when the Google result is
        // handled.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        google_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, Globellink.RC_SIGN_IN);
            }
        });
        insta_gram_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This icon only triggers the Facebook login button, so both start the same
                // Facebook flow.
                facebook_login.performClick();
            }
        });
        resendotp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends with the stored name and user id. It runs while login_step is 2, and a
                // success reply at step 2 matches neither branch in registerUserData, so only the
                // progress dialog is dismissed.
                registerUserData("", full_name_value, user_id_value, "", "normal");
            }
        });
        us_login_part();
    }

    @SuppressLint("CommitPrefEdits")
    private void us_login_part(){
        // The SDK is initialised and callbackManager is created before the button registers its
        // callback at the end, and before any Facebook result reaches onActivityResult.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(
                    AccessToken oldAccessToken,
                    AccessToken currentAccessToken) {

            }
        };
        accessProfileTracker = new ProfileTracker() {
            @Override
            public void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                handleProfile(currentProfile);
            }
        };
        // Both trackers are stopped in onDestroy; the profile tracker passes every profile change
        // to handleProfile.
        accessTokenTracker.startTracking();
        accessProfileTracker.startTracking();
        facebook_login.registerCallback(callbackManager, callback);

    }
    @Override
    public void onDestroy() {
        // Stops the trackers started in us_login_part, so they stop reporting changes once the
        // activity is gone.
        accessTokenTracker.stopTracking();
        accessProfileTracker.stopTracking();
        super.onDestroy();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Shows an indeterminate, non-cancelable progress dialog, then posts the sign-in data. The
     * reply is split on "~@~": a status of "0" at login_step 1 stores the profile and OTP, and at
     * login_step 3 stores the profile and finishes. Any other status resets processing and shows
     * the second part as a toast.
     */
    public final void registerUserData(final String email_value_, final String full_name_value_, final String user_id_,
                                       final String image_, final String google_fb) {
        progressDialog = ProgressDialog.show(this, getResources().getString(R.string.please_wait),
                getResources().getString(R.string.please_wait), true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Globellink.loginurl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the reply is parsed, so the dialog closes whichever
                        // branch follows.
                        if (progressDialog != null && progressDialog.isShowing())
                            progressDialog.dismiss();
                        String[] response_data=response.split("~@~");
                        // The response carries the OTP, so only the status is logged
                        Log.d("log_data", "onResponse: "+login_step+"@@@ "+response_data[0]);
                        if(response_data[0].trim().equalsIgnoreCase("0")){
                            if(login_step==1) {
                                try {
                                    JSONArray array = new JSONArray(response_data[1]);
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    prefs_editor.putString("user_name", jsonObject.getString("full_name"));
                                    prefs_editor.putString("user_email", jsonObject.getString("user_email"));
                                    prefs_editor.putString("user_mobile_no",  jsonObject.getString("user_moblie_no"));
                                    prefs_editor.putString("user_id", jsonObject.getString("cd_id"));
                                    prefs_editor.putString("update_flag",  jsonObject.getString("user_flag"));
                                    prefs_editor.putString("reffer_code", jsonObject.getString("reffer_code"));
                                    prefs_editor.apply();
                                    // Kept for the resend link and the profile form, which both
                                    // send it as the user id.
                                    user_id_value = jsonObject.getString("cd_id");
                                    expected_otp=jsonObject.getString("user_otp");
                                    update_value=jsonObject.getString("user_flag");
                                    login_step=2;
                                    // A route value of "normal" means the OTP path: the number row
                                    // is swapped for the OTP row and a countdown starts. Any other
                                    // value skips the OTP and logs in at once.
                                    if(jsonObject.getString("face_gmail_non").equalsIgnoreCase("normal")){
                                        mobile_linear.setVisibility(View.GONE);
                                        otp_linear.setVisibility(View.VISIBLE);
                                        resendotp.setVisibility(View.GONE);
                                        counter_run.setVisibility(View.VISIBLE);
                                        new OtpCountdownTimer(LoginActivity.this, 120000L, 1000L).start();
                                    }else{
                                        prefs_editor.putBoolean("loggedin",true).apply();
                                        FirebaseMessaging.getInstance().subscribeToTopic("global_asian");
                                        startActivity(new Intent(LoginActivity.this, Home.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                        finish();
                                    }
                                } catch (JSONException e) {
                                    // Cleared so another social sign-in can be tried after a reply
                                    // that fails to parse.
                                    processing=0;
                                    Toast.makeText(LoginActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                                }
                            }else if(login_step==3) {
                               try {
                                    JSONArray array = new JSONArray(response_data[1]);
                                    JSONObject jsonObject = array.getJSONObject(0);
                                    prefs_editor.putString("user_name", jsonObject.getString("full_name"));
                                    prefs_editor.putString("user_email", jsonObject.getString("user_email"));
                                    prefs_editor.putString("user_mobile_no",  jsonObject.getString("user_moblie_no"));
                                    prefs_editor.putString("user_id", jsonObject.getString("cd_id"));
                                    prefs_editor.putString("update_flag",  jsonObject.getString("user_flag"));
                                    prefs_editor.putString("reffer_code", jsonObject.getString("reffer_code"));
                                    prefs_editor.putBoolean("loggedin",true);
                                    prefs_editor.apply();
                                    FirebaseMessaging.getInstance().subscribeToTopic("global_asian");
                                    Intent load_dfoodo = new Intent(LoginActivity.this, Home.class);
                                    startActivity(load_dfoodo.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK));
                                    finish();
                                }catch (JSONException e) {
                                   processing=0;
                                   Toast.makeText(LoginActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                               }
                            }
                        }else{
                            // Any status other than "0" clears processing and shows the server's
                            // message part.
                            processing=0;
                            Toast.makeText(LoginActivity.this, response_data[1].trim(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                       // Cleared first so a failed request does not block the next social sign-in
                       // attempt.
                       processing=0;
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Log.d("log_data", "onResponse: " + error.networkResponse);
                        Toast.makeText(LoginActivity.this, getResources().getString(R.string.something_wrong), Toast.LENGTH_SHORT).show();
                    }
                })

        {


            @Override
            public Map<String, String> getParams() {
                // Runs when Volley builds the body, so "flag" carries login_step and "referral_id"
                // carries reffeal_id_value as they stand at send time, not as they were when this
                // method was called.
                final Map<String, String> MyData = new HashMap<>();
                MyData.put("user_email", email_value_);
                MyData.put("user_name", full_name_value_);
                MyData.put("user_image", image_);
                MyData.put("user_id", user_id_);
                MyData.put("referral_id",reffeal_id_value);
                MyData.put("google_facebook", google_fb);
                MyData.put("token", Globellink.Global_Token);
                MyData.put("flag", String.valueOf(login_step));
                return MyData;
            }
        };

        // Each call builds its own queue; the listener clears its cache and stops it after the
        // first finished request, so the queue serves only this one request.
        RequestQueue requestQueue = Volley.newRequestQueue(LoginActivity.this);
        requestQueue.add(stringRequest);
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
                                                    @Override
                                                    public void onRequestFinished(Request<Object> request) {
                                                        requestQueue.getCache().clear();
                                                        requestQueue.stop();
                                                    }
                                                });
    }

}
