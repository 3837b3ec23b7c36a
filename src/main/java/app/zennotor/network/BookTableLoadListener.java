/*
 * Parses the restaurant booking page reply and fills BookTableActivity's views with it. The reply
 * is split on "~@~": the first part is a status, where "0" means success, and the second part is
 * either a JSON array of restaurant records or a message shown in a toast. Each record is read in
 * four sections: image slider, restaurant details with the person and date spinners, today's
 * discounts, and ratings. Each section has its own try block, so a JSON failure in one section
 * does not stop the others. Discounts, dates and ratings are appended to lists on the activity and
 * on Globellink rather than replacing them.
 */
package app.zennotor.network;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.android.volley.Response;

import in.peldeto.zennotor.Activities.BookTableActivity;
import in.peldeto.zennotor.Adapter.DiscountAdapter;
import in.peldeto.zennotor.Adapter.SliderAdapter;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Model.DiscountModel;
import in.peldeto.zennotor.Model.RatingModel;
import in.peldeto.zennotor.Model.SliderData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw Response.Listener, so the reply arrives as Object and is cast to String; any other
 * type throws ClassCastException.
 */
public class BookTableLoadListener implements Response.Listener {
    public final BookTableActivity activity;

    public BookTableLoadListener(BookTableActivity activity) {
        this.activity = activity;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onResponse(Object response) {
        // A reply without the separator gives a one-element array, so both branches rely on the
        // server always sending a second part for details[1].
        String[] details = ((String) response).split("~@~");
        if (details[0].equalsIgnoreCase("0")) {
            // The content is revealed and the shimmer placeholder stopped before parsing, so the
            // screen switches over even if the JSON below then fails to parse.
            activity.scrollView.setVisibility(View.VISIBLE);
            activity.shimmerView.stopShimmer();
            activity.shimmerView.setVisibility(View.GONE);
            try {
                // This outer try covers parsing the array itself and getJSONObject(i), so a
                // failure at that level abandons every remaining record.
                JSONArray jsonArray = new JSONArray(details[1]);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    try {
                        // image_array is a JSON string nested inside the record and parsed a
                        // second time. Each slider URL is the image_link prefix joined to
                        // image_name; for example, "img/" and "a.jpg" give "img/a.jpg".
                        JSONArray image_array = new JSONArray(jsonObject.getString("image_array"));
                        ArrayList<SliderData> sliderDataArrayList = new ArrayList<>();
                        for (int j = 0; j < image_array.length(); j++) {
                            JSONObject image_arr = image_array.getJSONObject(j);
                            sliderDataArrayList.add(new SliderData(jsonObject.getString("image_link") + image_arr.getString("image_name")));
                        }
                        SliderAdapter sliderAdapter = new SliderAdapter(sliderDataArrayList);
                        // The slider is reconfigured for every record, so with several records the
                        // images of the last one stay displayed; it auto-cycles every 3 seconds.
                        activity.sliderView.setAutoCycleDirection(0);
                        activity.sliderView.setSliderAdapter(sliderAdapter);
                        activity.sliderView.setScrollTimeInSec(3);
                        activity.sliderView.setAutoCycle(true);
                        activity.sliderView.startAutoCycle();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    try {
                        // other_details is also a nested JSON string, and every entry writes to
                        // the same views, so the last entry wins.
                        JSONArray jsonArray_other_details = new JSONArray(jsonObject.getString("other_details"));
                        for (int k = 0; k < jsonArray_other_details.length(); k++) {
                            JSONObject jsonObjectOtherDetails = jsonArray_other_details.getJSONObject(k);
                            activity.restaurantName.setText(jsonObjectOtherDetails.getString("restaurant_name"));
                            activity.ratingText.setText(jsonObjectOtherDetails.getString("total_rating"));
                            // total_rating is parsed as a float. Non-numeric text throws
                            // NumberFormatException, which is not a JSONException, so it escapes
                            // every catch here and leaves onResponse.
                            activity.areaRating.setRating(Float.parseFloat(jsonObjectOtherDetails.getString("total_rating")));
                            activity.rankingText.setText(jsonObjectOtherDetails.getString("ranking_value") + " Rank amongst restaurant in " + jsonObjectOtherDetails.getString("city"));
                            activity.latitude = jsonObjectOtherDetails.getString("latitude");
                            activity.longitude = jsonObjectOtherDetails.getString("longitude");
                            activity.personText.setText(jsonObjectOtherDetails.getString("person_to_person") + " for two approx");
                            activity.addressText.setText(jsonObjectOtherDetails.getString("maps_address"));
                            // The five bars need integer strings. A value such as "4.5" makes
                            // Integer.parseInt throw NumberFormatException, which escapes
                            // onResponse in the same way.
                            activity.ambienceBar.setProgress(Integer.parseInt(jsonObjectOtherDetails.getString("ambience_data")));
                            activity.musicBar.setProgress(Integer.parseInt(jsonObjectOtherDetails.getString("music_data")));
                            activity.serviceBar.setProgress(Integer.parseInt(jsonObjectOtherDetails.getString("service_data")));
                            activity.foodBar.setProgress(Integer.parseInt(jsonObjectOtherDetails.getString("food_data")));
                            activity.pricingBar.setProgress(Integer.parseInt(jsonObjectOtherDetails.getString("pricing_data")));


                            // personArray has one label per guest count, starting at 1; no_person
                            // "3" gives "1 person", "2 person", "3 person". Zero leaves the
                            // spinner empty, and a negative count throws
                            // NegativeArraySizeException.
                            activity.personArray = new String[Integer.parseInt(jsonObjectOtherDetails.getString("no_person"))];
                            for (int p = 0; p < Integer.parseInt(jsonObjectOtherDetails.getString("no_person")); p++) {
                                activity.personArray[p] = (p + 1) + " person";
                            }
                            // A new adapter is built for every entry and replaces the spinner's
                            // previous one.
                            activity.personAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.personArray);
                            activity.personAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                            activity.personSpinner.setAdapter(activity.personAdapter);

                            // days is sized by no_of_date, and each slot is formatted with the
                            // device's default locale as abbreviated weekday, two-digit day and
                            // abbreviated month.
                            String[] days = new String[Integer.parseInt(jsonObjectOtherDetails.getString("no_of_date"))];
                            SimpleDateFormat sdf = new SimpleDateFormat("EE,dd MMM");
                            Calendar c = Calendar.getInstance();
                            for (int m = 0; m < Integer.parseInt(jsonObjectOtherDetails.getString("no_of_date")); m++) {
                                days[m] = sdf.format(c.getTime());
                                // The calendar advances after formatting, so days[0] is today and
                                // days[m] is m days ahead; Calendar.add handles month and year
                                // rollover.
                                c.add(Calendar.DATE, 1);
                                // The first two entries are labelled "Today" and "Tomorrow" in
                                // place of the formatted date. Labels are appended to
                                // activity.dateList, which backs the date spinner.
                                if (m == 0) {
                                    activity.dateList.add("Today");
                                }
                                else if (m == 1) {
                                    activity.dateList.add("Tomorrow");
                                }
                                else {
                                    activity.dateList.add(days[m]);
                                }
                            }
                            // dateList is appended to and not cleared here, so a second entry or
                            // reply adds another run of labels after the first.
                            activity.dateAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, activity.dateList);
                            activity.dateAdapter.setDropDownViewResource (android.R.layout.simple_spinner_dropdown_item);
                            activity.dateSpinner.setAdapter(activity.dateAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // isDayOff starts false for each record and becomes true as soon as any of
                    // that record's discount entries has day_off equal to "0".
                    boolean isDayOff=false;
                    try {
                        JSONArray jsonArray_today_discount = new JSONArray(jsonObject.getString("today_discount"));
                        for (int l = 0; l <jsonArray_today_discount.length(); l++) {
                            JSONObject jsonObjectTodayDiscount = jsonArray_today_discount.getJSONObject(l);
                            // discountModels is not cleared here, so entries from earlier records
                            // or replies remain in the list.
                            activity.discountModels.add(new DiscountModel(jsonObjectTodayDiscount.getString("rtsd_id"),
                                                    jsonObjectTodayDiscount.getString("start_time_date"),
                                                    jsonObjectTodayDiscount.getString("discount_per"),
                                                    jsonObjectTodayDiscount.getString("day_off"),
                                                    jsonObjectTodayDiscount.getString("ts_id"),
                                                    jsonObjectTodayDiscount.getString("td_id")));

                                if (jsonObjectTodayDiscount.getString("day_off").equalsIgnoreCase("0")) {
                                    isDayOff = true;
                                }

                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The discount list and book button appear only when isDayOff stayed false and
                    // the list is non-empty. For example, entries with day_off "1" and "1" are
                    // shown, while adding one with "0" hides them all and shows loadingText
                    // instead.
                    if (!isDayOff && activity.discountModels.size() > 0) {
                        activity.discountRecycler.setVisibility(View.VISIBLE);
                        activity.discountAdapter = new DiscountAdapter(activity, activity.discountModels, activity.selectedIndex);
                        activity.discountRecycler.setAdapter(activity.discountAdapter);
                        activity.loadingText.setVisibility(View.GONE);
                        activity.bookNowButton.setVisibility(View.VISIBLE);
                    } else {
                        activity.loadingText.setVisibility(View.VISIBLE);
                        activity.discountRecycler.setVisibility(View.GONE);
                        activity.bookNowButton.setVisibility(View.GONE);
                    }

                    try {
                        // Ratings are appended to the static Globellink.ratingModellist, which
                        // this method never clears.
                        JSONArray jsonArray_rating_data = new JSONArray(jsonObject.getString("rating_data"));
                        for (int k = 0; k < jsonArray_rating_data.length(); k++) {
                            JSONObject jsonRatingData = jsonArray_rating_data.getJSONObject(k);
                            Globellink.ratingModellist.add(new RatingModel(jsonRatingData.getString("rating_user"),
                                                    jsonRatingData.getString("rating_comment"),
                                                    jsonRatingData.getString("full_name"),
                                                    jsonRatingData.getString("entry_date")));
                            }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // On any status other than "0", the second part is shown as a long toast, and the
            // shimmer and scroll view are left as they were.
            Toast.makeText(activity, details[1], Toast.LENGTH_LONG).show();
        }
    }
}
