/*
 * Shows the user's past table reservations in a single-column list. On create, and on each
 * swipe-to-refresh, it checks connectivity. When online, it posts the stored user id to the
 * history URL. The reply is split into parts, and its JSON part becomes BookTableModel rows behind
 * a new adapter. A shimmer placeholder covers the wait. The error layout shows for a failed
 * request, a non-zero status, unreadable JSON or an empty list.
 */
package in.peldeto.zennotor.Activities;

import android.annotation.SuppressLint;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.peldeto.zennotor.Adapter.BookTableHistoryAdapter;
import in.peldeto.zennotor.Model.BookTableModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookTableHistoryActivity extends AppCompatActivity {

    public ImageView backButton;
    public TextView toolbarText;
    public RecyclerView historyList;
    public SharedPreferences prefs;
    public BookTableHistoryAdapter historyAdapter;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout errorLayout;
    public ShimmerFrameLayout shimmerView;

    /**
     * Replaced rather than cleared on each load.
     */
    public List<BookTableModel> bookings= new ArrayList<BookTableModel>();
    public String userId;
    /**
     * Holds the last result of checkNetworkStatus, 1 for online and 0 for offline.
     */
    public int networkState;
    public static final int NO_FLAG = 0;

    // Returns 1 when a usable network connection exists, 0 otherwise
    public final int checkNetworkStatus() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        // No active network (null) counts as offline, as does a network that is not both connected
        // and available.
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected() && activeNetwork.isAvailable();

        if (isConnected) {
            networkState = 1;
        } else {
            networkState = 0;
        }
        return networkState;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_table_history);
        backButton = findViewById(R.id.backbutton);
        refreshLayout = findViewById(R.id.swiperefresh);
        LinearLayout linearLayout = findViewById(R.id.linear_history);
        errorLayout = findViewById(R.id.error_layout);
        historyList = findViewById(R.id.recyclerview_history_table);
        shimmerView = findViewById(R.id.shimmer_view_fragment);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        toolbarText = findViewById(R.id.toolbar_text);
        toolbarText.setText(getResources().getString(R.string.table_reservation));
        prefs=getSharedPreferences("user_info",MODE_PRIVATE);
        // A missing user_id falls back to "1", which is then sent as the request's user id.
        userId = prefs.getString("user_id","1");
        historyList.setHasFixedSize(true);
        // A grid with one column lays the bookings out as a plain vertical list.
        historyList.setLayoutManager(new GridLayoutManager(this, 1));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(checkNetworkStatus() ==1){
                    loadHistory();
                } else {
                    Toast.makeText(BookTableHistoryActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                }
                // The pull-to-refresh spinner stops at once, because loadHistory's shimmer marks
                // progress instead.
                refreshLayout.setRefreshing(false);
            }
        });

        if(checkNetworkStatus() ==1){
            loadHistory();
        } else {
            Toast.makeText(this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Resets the list and shows the shimmer while hiding list and error views, then posts the user
     * id. Every outcome of the reply stops the shimmer and leaves either the list or the error
     * layout visible.
     */
    public final void loadHistory(){
        bookings= new ArrayList<BookTableModel>();
        shimmerView.startShimmer();
        shimmerView.setVisibility(View.VISIBLE);
        historyList.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Globellink.table_history_url, new Response.Listener() {

            @SuppressLint("Assert")
            @Override
            public void onResponse(Object response) {
                // The reply is "~@~"-separated, and part 0 is a status where "0" means success. On
                // success parts 1, 2 and 3 are all read, so the reply must hold at least four
                // parts; on failure part 1 is shown as the message.
                final String[] arr = ((String) response).split("~@~");
                // The shimmer stops before any parsing, so it is off whichever branch follows.
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                if (arr[0].trim().equalsIgnoreCase("0")) {
                    try {
                        JSONArray jsonArray = new JSONArray(arr[2]);
                        // Each reply fills a list of its own, so the replies to two quick refreshes
                        // don't both add to one.
                        bookings= new ArrayList<BookTableModel>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // Part 1 is prefixed to each restaurant_image, and two fields gain
                            // suffixes, e.g. "4" becomes "4 Person" and "10" becomes "10%". Part 3
                            // is passed unchanged to every row. Any missing key throws
                            // JSONException and lands in the catch.
                            BookTableModel booking = new BookTableModel(jsonObject.getString("restaurant_name"),
                                    jsonObject.getString("restaurant_location"),
                                    jsonObject.getString("person_name"),jsonObject.getString("person_mobile"),
                                    jsonObject.getString("person_email"),jsonObject.getString("book_date"),jsonObject.getString("time_slotting"),
                                    arr[1]+jsonObject.getString("restaurant_image"),jsonObject.getString("no_of_person")+" Person",arr[3],
                                    jsonObject.getString("booking_status"),jsonObject.getString("update_flag"),jsonObject.getString("discount_per")+"%",
                                    jsonObject.getString("rating_complete"),jsonObject.getString("rating_user"),jsonObject.getString("tr_id"),
                                    jsonObject.getString("res_id"));

                            bookings.add(booking);
                        }
                        historyList.setVisibility(View.VISIBLE);
                        // A new adapter is built each load over the freshly filled list.
                        historyAdapter = new BookTableHistoryAdapter(BookTableHistoryActivity.this,bookings);
                        historyList.setAdapter(historyAdapter);
                        // An empty array still sets an adapter; the list is then hidden again and
                        // the error layout shown.
                        if(bookings.size()==0){
                            historyList.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The list stays hidden as set before the request, so rows parsed before
                        // the failure are never shown.
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(BookTableHistoryActivity.this, arr[1].trim(), Toast.LENGTH_SHORT).show();
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error text is used as the log tag and "error" as the message.
                Log.d(String.valueOf(error), "error");
                shimmerView.stopShimmer();
                shimmerView.setVisibility(View.GONE);
                errorLayout.setVisibility(View.VISIBLE);
            }
        }){
            @Override
            public Map<String, String> getParams()
            {
                // user_id is the only POST form field sent.
                Map<String, String> param = new HashMap<String, String>();
                param.put("user_id", userId);
                return param;
            }
        };
        // Each load builds its own queue. Once its single request finishes, the listener clears
        // the cache and stops the queue so its dispatcher threads end.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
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
