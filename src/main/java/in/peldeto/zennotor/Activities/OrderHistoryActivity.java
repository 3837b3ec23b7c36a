/*
 * Lists the stored user's past orders. onCreate binds the views, loads the user id and calls
 * fetchOrders when checkNetwork reports a connection; swipe-to-refresh repeats the same check and
 * fetch. fetchOrders shows the shimmer and posts the user id to the order-history endpoint. It
 * then splits the "~@~"-separated reply, builds one OrderHistoryModel per JSON object and hands
 * the list to a new adapter. A bad status, bad JSON, an empty array or a request error each hide
 * the list and show the error layout. Every fetch uses its own request queue, which clears its
 * cache and stops once the request ends.
 */
package in.peldeto.zennotor.Activities;

import android.content.Context;
import in.peldeto.zennotor.GlobalConfig.Globellink;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.shimmer.ShimmerFrameLayout;

import in.peldeto.zennotor.Adapter.OrderHistoryAdapter;
import in.peldeto.zennotor.Model.OrderHistoryModel;
import in.peldeto.zennotor.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderHistoryActivity extends AppCompatActivity {
	public List<OrderHistoryModel> orders = new ArrayList<>();
	public OrderHistoryAdapter adapter;
	public RecyclerView historyList;
	public ImageView backButton;
	public String userId;
	public SwipeRefreshLayout swipeRefresh;
	public ShimmerFrameLayout shimmerView;
	public TextView toolbarText;
	public LinearLayout errorLayout;
	public SharedPreferences prefs;
	public int connected;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);

		backButton = findViewById(R.id.backbutton);
		swipeRefresh = findViewById(R.id.swiperefresh);
		historyList = findViewById(R.id.recyclerview_history_order);
		toolbarText = findViewById(R.id.toolbar_text);
		shimmerView = findViewById(R.id.shimmer_view_fragment);
		errorLayout = findViewById(R.id.error_layout);
		LinearLayout linearHistory = findViewById(R.id.linear_history);

		backButton.setOnClickListener(v -> onBackPressed());

		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		// Falls back to "1" when no user id has been stored.
		userId = prefs.getString("user_id","1");

		historyList.setHasFixedSize(true);
		// A one-span grid gives a single vertical column.
		historyList.setLayoutManager(new GridLayoutManager(this, 1));
		toolbarText.setText(getResources().getString(R.string.history));

		swipeRefresh.setOnRefreshListener(() -> {
			if (checkNetwork() == 1) {
				fetchOrders();
			} else {
				Toast.makeText(OrderHistoryActivity.this, getResources().getString(R.string.internet_check_msg), Toast.LENGTH_SHORT).show();
			}
			// The spinner is turned off right after the fetch is started, not when the reply
			// arrives; the shimmer shows the load instead.
			swipeRefresh.setRefreshing(false);
		});


		if (checkNetwork() == 1){
			fetchOrders();
		}
		else
			Toast.makeText(OrderHistoryActivity.this,getResources().getString(R.string.internet_check_msg),Toast.LENGTH_SHORT).show();

	}

	/**
	 * Returns 1 only when an active network exists and reports both connected and available,
	 * otherwise 0, and also stores the result in connected. getActiveNetworkInfo gives null when
	 * there is no default network.
	 */
	public final int checkNetwork(){

		ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = con.getActiveNetworkInfo();
		if (activeNetworkInfo != null && activeNetworkInfo.isConnected() && activeNetworkInfo.isAvailable()) {
			connected = 1;
		} else {
			connected = 0;
		}

		return connected;
	}

	public final void fetchOrders(){
		// A new list on each call keeps a refresh from appending to the previous results; each
		// reply also starts its own, so two fetches in flight don't both fill one list. The adapter
		// is rebuilt around it below.
		orders = new ArrayList<>();
		shimmerView.startShimmer();
		shimmerView.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.GONE);
		errorLayout.setVisibility(View.GONE);
		StringRequest historyRequest = new StringRequest(Request.Method.POST, Globellink.order_history_url,
				response -> {
					// The reply is fields joined by "~@~". parts[0] is a status, and "0" (case and
					// surrounding spaces ignored) means success. On success, parts[2] is the JSON
					// array of orders, parts[1] is prepended to each restaurant_image, parts[4]
					// plus a space to each amountpay, and parts[3] is passed on as is. On any
					// other status, parts[1] is the message shown in the toast.
					String[] parts = response.split("~@~");

					// The shimmer stops on every reply, success or not, before the branch decides
					// what to show.
					shimmerView.stopShimmer();
					shimmerView.setVisibility(View.GONE);

					if (parts[0].trim().equalsIgnoreCase("0")){
						orders = new ArrayList<>();
						try{
							JSONArray jsonArray = new JSONArray(parts[2]);

							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject single_object = jsonArray.getJSONObject(i);

								// A missing key in any object throws JSONException, which sends
								// the whole reply to the error layout. Example: parts[4] "X" and
								// amountpay "120" give "X 120", and parts[1] "base/" with
								// restaurant_image "a.png" gives "base/a.png".
								orders.add(new OrderHistoryModel(single_object.getString("entry_date"),single_object.getString("invoice_id"),
										parts[4] + " " +single_object.getString("amountpay"), single_object.getString("c_order_id"),
										single_object.getString("restaurant_name"),single_object.getString("current_status"),
										single_object.getString("order_type"),
										single_object.getString("table_no"), parts[1] + single_object.getString("restaurant_image"),
										single_object.getString("restaurant_location"),parts[3],single_object.getString("payment_mode")));

							}
							// The adapter is set even for an empty array; the check below then
							// swaps the list for the error layout when no orders came back.
							historyList.setVisibility(View.VISIBLE);
							adapter = new OrderHistoryAdapter(OrderHistoryActivity.this,orders);
							historyList.setAdapter(adapter);
							if (orders.size() == 0){
								historyList.setVisibility(View.GONE);
								errorLayout.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							historyList.setVisibility(View.GONE);
							errorLayout.setVisibility(View.VISIBLE);
						}
					}
					else {
						// A non-zero status shows the server's message and the error layout
						// instead of the list.
						Toast.makeText(OrderHistoryActivity.this,parts[1].trim(),Toast.LENGTH_SHORT).show();
						historyList.setVisibility(View.GONE);
						errorLayout.setVisibility(View.VISIBLE);
					}
				},
				error -> {
					//Failure Callback
					Log.d(String.valueOf(error), "error");
					// A failed request ends the same way as an empty or unreadable reply: shimmer
					// stopped, list hidden, error layout shown.
					shimmerView.stopShimmer();
					shimmerView.setVisibility(View.GONE);
					historyList.setVisibility(View.GONE);
					errorLayout.setVisibility(View.VISIBLE);
				}){
			@Override
			public Map<String, String> getParams() {
				Map<String, String> params = new HashMap<>();
				params.put("user_id", userId);
				// Sent as form parameters of the POST: the stored user id and a fixed c_order_id
				// of "0".
				params.put("c_order_id", "0");
				return params;
			}
		};
		// Instantiate the RequestQueue.
		RequestQueue queue = Volley.newRequestQueue(OrderHistoryActivity.this);
		queue.add(historyRequest);
		// Clears the queue's whole cache after its one request has finished, so a later fetch is not
		// answered from stored data, and stops the queue's threads.
		queue.addRequestFinishedListener(request -> {
			queue.getCache().clear();
			queue.stop();
		});
	}
}
