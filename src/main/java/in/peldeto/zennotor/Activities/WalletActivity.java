/*
 * Wallet screen. onCreate reads the user id from the "user_info" preferences, binds the views,
 * sets up a one-column grid and wires the back and add-money buttons. onResume runs on first show
 * and on every return; it resets walletList and hides the no-data layout. With a connected
 * network, it also starts the shimmer and posts the user id as cd_id to wallet_history_url on a
 * new Volley queue. WalletResponseListener and WalletErrorListener receive this activity and reach
 * the list, layouts and text views through its public fields, and WalletCacheClearListener empties
 * that queue's cache after the request.
 */
package in.peldeto.zennotor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.zennotor.network.WalletCacheClearListener;
import app.zennotor.network.WalletErrorListener;
import app.zennotor.network.WalletResponseListener;

import in.peldeto.zennotor.Adapter.WalletAdapter;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Model.WalletModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wallet history and balance from wallet_history, reloaded each time the screen comes to the front
 * (also on return from AddMoneyActivity, which the add-money button opens).
 */
public class WalletActivity extends AppCompatActivity {

    public RecyclerView walletRecyclerView;
    public WalletAdapter walletAdapter;
    public List<WalletModel> walletList = new ArrayList<>();
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout noDataLayout, walletLayout;
    public TextView walletAmountText, toolbarText, addMoneyButton;
    public ImageView backButton;
    public SharedPreferences userPrefs;
    public String userId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // A missing user_id falls back to "1".
        userId = userPrefs.getString("user_id", "1");
        backButton = findViewById(R.id.backbutton);
        toolbarText = findViewById(R.id.toolbar_text);
        shimmerLayout = findViewById(R.id.shimmer_view_tablres);
        noDataLayout = findViewById(R.id.error_layout);
        walletLayout = findViewById(R.id.wallet_layout);
        walletAmountText = findViewById(R.id.wallet_amount);
        addMoneyButton = findViewById(R.id.add_money_button);
        walletRecyclerView = findViewById(R.id.recyclerview_wallet);
        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // can skip measuring itself again.
        walletRecyclerView.setHasFixedSize(true);
        // A span count of 1 makes the grid a single vertical column.
        walletRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));

        toolbarText.setText(getResources().getString(R.string.my_wallet));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WalletActivity.this, AddMoneyActivity.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // WalletResponseListener appends to walletList, so each load starts from a new, empty list
        // (the adapter on screen keeps its own until the reply sets a new one).
        walletList = new ArrayList<>();
        // The no-data layout is hidden before the network check, so an offline resume shows only
        // the toast and whatever else was already visible.
        noDataLayout.setVisibility(View.GONE);

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable()) {
            // The shimmer starts only when a request is actually sent.
            shimmerLayout.startShimmer();
            shimmerLayout.setVisibility(View.VISIBLE);
            StringRequest walletRequest = new StringRequest(Request.Method.POST, Globellink.wallet_history_url,
                    new WalletResponseListener(this), new WalletErrorListener(this)) {
                // Volley calls getParams when it builds the POST body, so userId is the value held
                // at send time.
                @Override
                public Map<String, String> getParams() {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("cd_id", userId);
                    return params;
                }
            };
            // A new queue is made on every resume; Volley.newRequestQueue starts it, so add()
            // dispatches the request right away.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(walletRequest);
            requestQueue.addRequestFinishedListener(new WalletCacheClearListener(this, requestQueue));
        } else {
            // Offline: only a toast; walletList stays empty and the shimmer is not started.
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
