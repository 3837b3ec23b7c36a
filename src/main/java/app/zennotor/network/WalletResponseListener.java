/*
 * Parses the wallet response, a "~@~"-separated string of status, JSON entry array and balance,
 * into the wallet activity. The shimmer placeholder is stopped and hidden on every response.
 * Status 0 builds WalletModel rows and binds a new adapter, while any other status toasts the
 * second field. JSON errors and empty lists both end on the no-data layout.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.WalletActivity;
import in.peldeto.zennotor.Adapter.WalletAdapter;
import in.peldeto.zennotor.Model.WalletModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletResponseListener implements Response.Listener {
    public final WalletActivity activity;

    public WalletResponseListener(WalletActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object o) {
        String responseString = (String) o;
        String[] splitWallet = responseString.split("~@~");
        activity.shimmerLayout.stopShimmer();
        activity.shimmerLayout.setVisibility(View.GONE);

        // The status is trimmed before comparison, so " 0" also counts as success.
        if (splitWallet[0].trim().equalsIgnoreCase("0")) {
            try {
                // Example: "0~@~[{...},{...}]~@~250" adds two models and sets the balance text to
                // "250". Each entry needs all four keys, or getString throws and the catch shows
                // the no-data layout.
                JSONArray jsonArray = new JSONArray(splitWallet[1]);
                for (int counter = 0; counter < jsonArray.length(); counter++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(counter);
                    WalletModel model = new WalletModel(
                            jsonObject.getString("entry_date"),
                            jsonObject.getString("amount_used"),
                            jsonObject.getString("amount_type"),
                            jsonObject.getString("amount_msg")
                    );
                    // Rows are appended to the activity's existing list; it is not cleared here.
                    activity.walletList.add(model);
                }
                activity.walletAmountText.setText(splitWallet[2]);
                activity.walletRecyclerView.setVisibility(View.VISIBLE);
                activity.walletLayout.setVisibility(View.VISIBLE);
                activity.walletAdapter = new WalletAdapter(activity, activity.walletList);
                activity.walletRecyclerView.setAdapter(activity.walletAdapter);
                // With an empty array the balance and wallet layout stay visible, and only the
                // list is swapped for the no-data layout.
                if (activity.walletList.size() == 0) {
                    activity.walletRecyclerView.setVisibility(View.GONE);
                    activity.noDataLayout.setVisibility(View.VISIBLE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.noDataLayout.setVisibility(View.VISIBLE);
            }
        } else {
            Toast.makeText(activity, splitWallet[1].trim(), Toast.LENGTH_SHORT).show();
            activity.noDataLayout.setVisibility(View.VISIBLE);
        }
    }
}
