/*
 * Parses the food menu reply, a string of fields joined by "~@~", into category titles and menu
 * item models held by the food ordering activity, then builds the tabbed pager over them. The
 * first field is a status, the second a currency symbol, and the third a JSON array of categories,
 * each with a subcategory array of items. Whatever the status, a LoadingDismissTimer closes the
 * progress dialog about one second later.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.FoodOrderingActivity;
import in.peldeto.zennotor.Adapter.ViewPagerMenuAdapter;
import in.peldeto.zennotor.Model.MenuDetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FoodMenuResponseListener implements Response.Listener {
    public final FoodOrderingActivity activity;

    public FoodMenuResponseListener(FoodOrderingActivity foodOrderingActivity) {
        this.activity = foodOrderingActivity;
    }

    @SuppressLint("Assert")
    @Override
    public void onResponse(Object response) {
        // For example, "0~@~X~@~[...]" splits into status "0", symbol "X" and the category JSON.
        String[] parts = ((String) response).split("~@~");

        if (parts[0].equalsIgnoreCase("0")) {
            try {
                // A reply with fewer than three fields throws here or on the next parse and ends
                // in the outer catch, so no pages are built.
                this.activity.currencySymbol = parts[1];
                try {
                    JSONArray jsonArray = new JSONArray(parts[2]);
                    // Titles and items are appended to the activity's lists rather than replacing
                    // them; a JSON error partway through keeps whatever was added before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        this.activity.mFragmentTitleList.add(jsonObject.getString("category_name"));
                        JSONArray subcategoryArray = jsonObject.getJSONArray("subcategory");
                        for (int j = 0; j < subcategoryArray.length(); j++) {
                            JSONObject subcategoryObject = subcategoryArray.getJSONObject(j);
                            this.activity.menuItems.add(new MenuDetailsModel(
                                    subcategoryObject.getString("menu_image"),
                                    subcategoryObject.getString("menu_id"),
                                    subcategoryObject.getString("menu_price"),
                                    subcategoryObject.getString("discount_price"),
                                    subcategoryObject.getString("description"),
                                    subcategoryObject.getString("check_cate"),
                                    subcategoryObject.getString("addon"),
                                    subcategoryObject.getString("menu_name"),
                                    subcategoryObject.getString("payable_price"), this.activity.currencySymbol
                            ));
                        }

                        // Set once, then told of each new category: a screen recreated after a
                        // rotation already holds the pages' fragments, whose views a second
                        // setAdapter would drop.
                        if (this.activity.menuPagerAdapter == null) {
                            this.activity.menuPagerAdapter = new ViewPagerMenuAdapter(this.activity.getSupportFragmentManager(), this.activity.mFragmentTitleList, this.activity.menuItems, this.activity);
                            this.activity.viewPager.setAdapter(this.activity.menuPagerAdapter);
                        }

                        // Called after each category so the pager sees the title list as it grows.
                        this.activity.menuPagerAdapter.notifyDataSetChanged();
                    }
                    // Keeping as many off-screen pages as there are categories means no page is
                    // destroyed while swiping between tabs.
                    this.activity.viewPager.setOffscreenPageLimit(this.activity.mFragmentTitleList.size());
                    this.activity.menuTabLayout.setupWithViewPager(this.activity.viewPager);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (this.activity.progressDialog != null) {
            // Both the total and the interval are 1000 ms, so the dialog closes after about one
            // second with no intermediate work.
            new LoadingDismissTimer(this, 1000, 1000).start();
        }
    }
}
