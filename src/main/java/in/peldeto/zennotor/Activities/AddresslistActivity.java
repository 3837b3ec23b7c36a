/*
 * Lists the user's saved delivery addresses and opens SaveDeliveryLocationActivity to add one.
 * onCreate only wires the views and the single-column list. Every onResume checks connectivity
 * and, when online, starts a shimmer placeholder and posts Globellink.get_all_list_address with
 * response, error and finished listeners that each receive this activity. Its public fields,
 * including addresses, shimmerView, errorLayout and addressList, are what those listeners can
 * reach.
 */
package in.peldeto.zennotor.Activities;

import android.content.Context;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.zennotor.network.AddressListCacheClearListener;
import app.zennotor.network.AddressListErrorListener;
import app.zennotor.network.AddressListRequest;
import app.zennotor.network.AddressListResponseListener;

import in.peldeto.zennotor.Adapter.DeliveryLocationAdapter;
import in.peldeto.zennotor.Model.AddressModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;

public class AddresslistActivity extends AppCompatActivity {

    public RecyclerView addressList;
    public SharedPreferences userPrefs;
    public String userId;
    public ScrollView rootView;
    /**
     * 1 when the last onResume found a connection, 0 otherwise.
     */
    public int networkState;
    public List<AddressModel> addresses = new ArrayList<>();
    public DeliveryLocationAdapter adapter;
    public RelativeLayout errorLayout;
    public ShimmerFrameLayout shimmerView;
    public Button addAddressButton;
    public ImageView backButton;
    public TextView toolbarText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addresslist);
        addressList = findViewById(R.id.manage_address_rv);
        addAddressButton = findViewById(R.id.add_new_address);
        shimmerView = findViewById(R.id.shimmer_view_tablres);
        rootView = findViewById(R.id.root_view);
        errorLayout = findViewById(R.id.error_layout);
        userPrefs = getSharedPreferences("user_info", MODE_PRIVATE);
        // Defaults to "1" when the preference is missing.
        userId = userPrefs.getString("user_id", "1");
        // Declares that item changes never resize the list view itself, so RecyclerView can skip
        // relaying out the view.
        addressList.setHasFixedSize(true);
        // A span count of 1 gives a single column of rows.
        addressList.setLayoutManager(new GridLayoutManager(this, 1));
        backButton = findViewById(R.id.backbutton);
        toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(getResources().getString(R.string.manage_addres));
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the add screen with a "ca_id" extra of "0".
                startActivity(new Intent(AddresslistActivity.this, SaveDeliveryLocationActivity.class).putExtra("ca_id","0"));
                // Plays slide_in_right for the incoming screen and anim_nothing for this one.
                overridePendingTransition(R.anim.slide_in_right, R.anim.anim_nothing);
            }
        });
    }

    @Override
    public void onResume() {
        // Asks again on every return, so an address added in SaveDeliveryLocationActivity is
        // listed; AddressListResponseListener replaces the rows shown before.
        super.onResume();
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);


        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // Needs a non-null active network that is both connected and available; anything else is
        // treated as offline.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();
        if (isConnected) {
            networkState = 1;
        } else {
            networkState = 0;
        }

        if (networkState == 1) {
            // The shimmer starts and becomes visible before the request is queued; nothing in this
            // class stops or hides it.
            shimmerView.startShimmer();
            shimmerView.setVisibility(View.VISIBLE);
            AddressListRequest request = new AddressListRequest(this, Request.Method.POST
                    , Globellink.get_all_list_address
                    , new AddressListResponseListener(this)
                    , new AddressListErrorListener(this));

            // A new queue is made on each resume, and the finished listener gets that same queue.
            RequestQueue requestQueue = Volley.newRequestQueue(this);

            requestQueue.add(request);
            requestQueue.addRequestFinishedListener(new AddressListCacheClearListener(this, requestQueue));
        } else {
            // When offline, no request is sent and the shimmer is not started, so this method
            // leaves the list as it was.
            Toast.makeText(AddresslistActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
