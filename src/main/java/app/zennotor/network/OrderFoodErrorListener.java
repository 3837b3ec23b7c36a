/*
 * Failure callback for the OrderFoodActivity request: it ends the loading shimmer, hides it and
 * the detail layout, and shows the no-data layout, the same end state OrderFoodResponseListener
 * reaches when parsing fails.
 */
package app.zennotor.network;

import android.util.Log;
import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.peldeto.zennotor.Activities.OrderFoodActivity;

public class OrderFoodErrorListener implements Response.ErrorListener {
    public final OrderFoodActivity activity;

    public OrderFoodErrorListener(OrderFoodActivity activity){
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.d(String.valueOf(error), "error");
        this.activity.shimmerLayout.stopShimmer();
        this.activity.shimmerLayout.setVisibility(View.GONE);
        this.activity.detailLayout.setVisibility(View.GONE);
        this.activity.noDataLayout.setVisibility(View.VISIBLE);
    }
}
