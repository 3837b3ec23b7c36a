/*
 * Shows the user's tiffin order history from the server, with a shimmer placeholder while it loads
 * and an error layout when nothing can be shown. onCreate reads the user id, sets up the views and
 * calls loadHistory if checkNetwork reports a connection; a swipe to refresh repeats the same
 * check and load. loadHistory posts the user id on a new Volley queue, parses the "~@~"-separated
 * reply into TiffinHistoryModel entries and swaps in a new adapter over them. The queue clears its
 * cache and stops once the request ends.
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

import in.peldeto.zennotor.Adapter.TiffinHistoryAdapter;
import in.peldeto.zennotor.Model.TiffinHistoryModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TiffinHistoryActivity extends AppCompatActivity {

    public TextView toolbarText;
    public ImageView backButton;
    public RecyclerView historyRecycler;
    public TiffinHistoryAdapter historyAdapter;
    public List<TiffinHistoryModel> historyList = new ArrayList<>();
    public String userId;
    public SharedPreferences prefs;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerLayout;
    public LinearLayout errorLayout;
    /**
     * Set by checkNetwork: 1 when online, 0 otherwise.
     */
    public int networkState;
    /**
     * Index of the status part in the split reply.
     */
    public final static int defaultIndex = 0;

    /**
     * Returns 1 only when there is an active network that is both connected and available, and
     * stores the same value in networkState. When there is no network info at all, it returns 0.
     */
    public final int checkNetwork(){
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
        if ((netInfo != null) && (netInfo.isConnected()) && (netInfo.isAvailable())) {
            networkState = 1;
        }else{
            networkState = 0;
        }
        return networkState;
    }

    public final void loadHistory() {
        final RequestQueue queue;
        // A fresh list on each load keeps a refresh from appending to earlier entries, and each
        // reply starts one of its own, so the replies to two quick refreshes don't fill the same
        // list. The adapter is rebuilt on the reply's list after parsing.
        historyList = new ArrayList<>();
        // Before the request, the shimmer is turned on and the list and error layout are hidden,
        // so only the placeholder shows until a reply or an error arrives.
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        historyRecycler.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Globellink.tiffin_history_url,
                new Response.Listener<String>() {
                    @SuppressLint("Assert")
                    @Override
                    public void onResponse(String response) {
                        // The reply is split on "~@~" into four parts: part 0 is a status, part 1
                        // a message, part 2 a JSON array of entries, and part 3 a text placed
                        // before each amount. For example, with "0~@~ok~@~[...]~@~P" and a
                        // total_amount of "120", the stored value is "P 120".
                        String responseData[] = response.split("~@~");
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        // Only a status of "0", ignoring case and surrounding spaces, counts as
                        // success. Any other status shows part 1 in a toast and shows the error
                        // layout.
                        if (responseData[defaultIndex].trim().equalsIgnoreCase("0")) {
                            try {
                                // getString throws JSONException if any listed key is missing in
                                // any entry. That sends the whole reply to the error layout, and
                                // the entries parsed so far are not shown.
                                JSONArray jsonData = new JSONArray(responseData[2]);
                                historyList = new ArrayList<>();
                                for (int i = 0; i < jsonData.length(); i++) {
                                    JSONObject jsonObject = jsonData.getJSONObject(i);
                                    historyList.add(new TiffinHistoryModel(jsonObject.getString("to_id"),
                                            jsonObject.getString("entry_date"),
                                            jsonObject.getString("counter_no"),
                                            jsonObject.getString("mobile_no"),
                                            jsonObject.getString("check_breakfast"),
                                            jsonObject.getString("check_dinner"),
                                            jsonObject.getString("check_lunch"),
                                            responseData[3] + " " + jsonObject.getString("total_amount"),
                                            responseData[3] + " " + jsonObject.getString("tax_amount"),
                                            responseData[3] + " " + jsonObject.getString("promocode_amount"),
                                            responseData[3] + " " + jsonObject.getString("wallet_amount"),
                                            responseData[3] + " " + jsonObject.getString("final_amount"),
                                            jsonObject.getString("payment_id"),
                                            jsonObject.getString("package_name"),
                                            jsonObject.getString("start_date"),
                                            jsonObject.getString("end_date"),
                                            jsonObject.getString("user_aadress")));
                                }
                                historyRecycler.setVisibility(View.VISIBLE);
                                // A new adapter each time binds to the list built from this reply.
                                historyAdapter = new TiffinHistoryAdapter(TiffinHistoryActivity.this, historyList);
                                historyRecycler.setAdapter(historyAdapter);
                                // An empty array still counts as success, but it shows the error
                                // layout instead of an empty list.
                                if(historyList.size() == 0){
                                    historyRecycler.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                historyRecycler.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            Toast.makeText(TiffinHistoryActivity.this, responseData[1].trim(), Toast.LENGTH_SHORT).show();
                            historyRecycler.setVisibility(View.GONE);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d(String.valueOf(error), "error");
                        shimmerLayout.stopShimmer();
                        shimmerLayout.setVisibility(View.GONE);
                        historyRecycler.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", userId);
                params.put("c_order_id", "0");
                return params;
            }
        };
        queue = Volley.newRequestQueue(this);
        queue.add(stringRequest);
        // Clears this queue's cache and stops it once the request ends, so the next load uses a new
        // queue with an empty cache.
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                queue.getCache().clear();
                queue.stop();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tiffin_history);
        backButton = findViewById(R.id.backbutton);
        swipeRefresh = findViewById(R.id.swiperefresh);
        LinearLayout linearHistory = findViewById(R.id.linear_history);
        toolbarText = findViewById(R.id.toolbar_text);
        errorLayout = findViewById(R.id.error_layout);
        shimmerLayout = findViewById(R.id.shimmer_view_fragment);
        historyRecycler = findViewById(R.id.recyclerview_history_order);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        prefs = getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // Falls back to "1" when no id is stored, and this is the id that loadHistory posts.
        userId = prefs.getString("user_id", "1");
        historyRecycler.setHasFixedSize(true);
        historyRecycler.setLayoutManager(new GridLayoutManager(this, 1));
        toolbarText.setText(getResources().getString(R.string.my_tiffin));
        // The refresh spinner is turned off right after the check, without waiting for the reply;
        // the shimmer started in loadHistory shows progress instead.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // When offline, only a toast shows and the list already on screen stays in place.
                if(checkNetwork() == 1){
                    loadHistory();
                }else{
                    Toast.makeText(TiffinHistoryActivity.this,
                            getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
                }
                swipeRefresh.setRefreshing(false);
            }
        });

        // The first load runs on creation behind the same network check; when offline, loadHistory
        // is not called and only the toast appears.
        if(checkNetwork() == 1){
            loadHistory();
        }else{
            Toast.makeText(TiffinHistoryActivity.this,
                    getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
        }
    }
}
