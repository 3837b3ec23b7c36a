/*
 * Loads the list of tiffins into a two-column grid and opens the detail screen for the one tapped.
 * If the device reports a connected, available network, it sends a POST to Globellink.tiifin_url
 * on a new Volley queue; the response, error and cache-clear listeners each receive this activity.
 * Offline, it only shows a toast. Taps reach RecyclerTouchListener, whose callbacks attach a click
 * listener to the card inside the touched item. That listener stores tiffins.get(position) in the
 * static Globellink.tiffinModel_selected and then starts TiffinOrderingDetailActivity.
 */
package in.peldeto.zennotor.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import app.zennotor.network.TiffinListCacheClearListener;
import app.zennotor.network.TiffinListErrorListener;
import app.zennotor.network.TiffinListRequest;
import app.zennotor.network.TiffinListResponseListener;

import in.peldeto.zennotor.Adapter.RecyclerTouchListener;
import in.peldeto.zennotor.Adapter.TiffinAdapter;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Model.TiffinModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.List;

public class TiffinOrderingActivity extends AppCompatActivity {

    //Component intialization
    public int isOnline;
    /**
     * Holds the card of the most recently touched item; each touch callback reassigns it.
     */
    public CardView tiffinCard;
    public SharedPreferences userPrefs;
    public String userId;
    /**
     * Card clicks index this list by adapter position, so it has to hold items in the same order
     * the adapter shows them.
     */
    public List<TiffinModel> tiffins = new ArrayList<>();
    public TiffinAdapter adapter;
    public RecyclerView tiffinRecycler;
    public ShimmerFrameLayout shimmerView;
    public ScrollView scrollView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiffin_ordering);
        shimmerView = findViewById(R.id.shimmer_view_tablres);
        scrollView = findViewById(R.id.scrollable_view);
        tiffinRecycler=findViewById(R.id.recyclerview_tiffies);

        userPrefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Falls back to "1" when the prefs hold no "user_id".
        userId = userPrefs.getString("user_id", "1");
        tiffinRecycler.setHasFixedSize(true);
        // Two columns, so each row holds up to two tiffin cards.
        tiffinRecycler.setLayoutManager(new GridLayoutManager(this, 2));

        //connectivity manager
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nwInfo = manager.getActiveNetworkInfo();
        if (nwInfo != null && nwInfo.isConnected() && nwInfo.isAvailable()) {
            isOnline = 1;
        } else {
            isOnline = 0;
        }

        if (isOnline == 1) {

            // Replaces the field-initialized list with a fresh empty one just before the request
            // goes out.
            tiffins = new ArrayList<>();
            TiffinListRequest stringRequest = new TiffinListRequest(TiffinOrderingActivity.this,
                    Request.Method.POST, Globellink.tiifin_url, new TiffinListResponseListener(TiffinOrderingActivity.this), new TiffinListErrorListener(TiffinOrderingActivity.this));
            RequestQueue requestQueue = Volley.newRequestQueue(TiffinOrderingActivity.this);
            requestQueue.add(stringRequest);
            // The finished listener gets the same queue this request was added to.
            requestQueue.addRequestFinishedListener(new TiffinListCacheClearListener(TiffinOrderingActivity.this, requestQueue));


        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }

        // The touch listener reports the item view and its adapter position. Navigation runs from
        // the card's own click listener, which is set inside the callback, not from the callback
        // itself.
        tiffinRecycler.addOnItemTouchListener(new RecyclerTouchListener(this, tiffinRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                tiffinCard = view.findViewById(R.id.tiffin_click);
                tiffinCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The selection travels through the shared static because the Intent
                        // carries no extras; get throws if position is outside the list.
                        Globellink.tiffinModel_selected=tiffins.get(position);
                        startActivity(new Intent(TiffinOrderingActivity.this,TiffinOrderingDetailActivity.class));
                    }
                });
            }

            @Override
            public void onLongClick(View view, final int position) {
                // The long-press path attaches the same card click listener as a normal tap.
                tiffinCard = view.findViewById(R.id.tiffin_click);
                tiffinCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Globellink.tiffinModel_selected=tiffins.get(position);
                        startActivity(new Intent(TiffinOrderingActivity.this,TiffinOrderingDetailActivity.class));
                    }
                });
            }
        }));


    }

}
