/*
 * Turns a promo-list reply into the promotions screen. The text is split on "~@~". When field 0
 * trims to "0", field 1 is parsed as a JSON array whose entries are appended to the activity's
 * promoList, and a new PromoAdapter over that list is set on the recycler. The progress dialog is
 * dismissed first. An empty list, bad JSON or a failure code shows the error layout and hides the
 * recycler, and a failure code also toasts field 1.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.PromocodeActivity;
import in.peldeto.zennotor.Adapter.PromoAdapter;
import in.peldeto.zennotor.Model.PromoModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PromoListResponseListener implements Response.Listener {
    public final PromocodeActivity activity;

    public PromoListResponseListener(PromocodeActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        String info[] = ((String) response).split("~@~");
        if (activity.progressDialog != null && activity.progressDialog.isShowing())
            activity.progressDialog.dismiss();

        if (info[0].trim().equalsIgnoreCase("0")) {
            try {
                JSONArray jsonArray = new JSONArray(info[1]);

                // This method does not clear promoList, so a second reply adds its entries after
                // the earlier ones without removing repeats.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing key throws JSONException and ends the loop, and the entries added
                    // before it remain in promoList.
                    activity.promoList.add(new PromoModel(
                            jsonObject.getString("p_id"),
                            jsonObject.getString("promo_code"),
                            jsonObject.getString("discount"),
                            jsonObject.getString("disc_msg"),
                            jsonObject.getString("order_promo_type")
                    ));
                }

                activity.errorLayout.setVisibility(View.GONE);
                activity.promotionsRecycler.setVisibility(View.VISIBLE);
                activity.promoAdapter = new PromoAdapter(activity, activity.promoList);
                activity.promotionsRecycler.setAdapter(activity.promoAdapter);
                // This is tested after the adapter is set, so an empty reply still installs an
                // empty adapter before switching to the error layout.
                if (activity.promoList.size() == 0) {
                    activity.errorLayout.setVisibility(View.VISIBLE);
                    activity.promotionsRecycler.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                activity.errorLayout.setVisibility(View.VISIBLE);
                activity.promotionsRecycler.setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(activity, info[1].trim(), Toast.LENGTH_SHORT).show();
            activity.errorLayout.setVisibility(View.VISIBLE);
            activity.promotionsRecycler.setVisibility(View.GONE);
        }
    }
}
