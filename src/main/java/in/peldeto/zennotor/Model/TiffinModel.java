/*
 * Describes one tiffin package as thirteen strings set by the constructor and read through
 * getters; day limits, prices and meal flags are kept as text, so callers must parse min_days,
 * max_days or only_price before using them as numbers.
 */
package in.peldeto.zennotor.Model;

/**
 * single_price is the price text shown (prefix and month price), only_price the bare price per
 * meal and only_icon the currency symbol, in the order TiffinListResponseListener passes them.
 */
public class TiffinModel {
    /**
     * breakfast_flag, lunch_flag and dinner_flag are returned exactly as passed, with no
     * conversion to booleans here.
     */
    private String tm_id, package_name, min_days, max_days, package_image, small_disc, single_price, description, only_price, only_icon, breakfast_flag, lunch_flag, dinner_flag;

    /**
     * Order matters and every argument is a String: single_price and only_price have description
     * between them, so mixing up positions compiles silently and yields the wrong price text.
     */
    public TiffinModel(String tm_id, String package_name, String min_days, String max_days, String package_image, String small_disc, String single_price, String description, String only_price, String only_icon, String breakfast_flag, String lunch_flag, String dinner_flag) {
        this.tm_id = tm_id;
        this.package_name = package_name;
        this.min_days = min_days;
        this.max_days = max_days;
        this.package_image = package_image;
        this.small_disc = small_disc;
        this.single_price = single_price;
        this.description = description;
        this.only_price = only_price;
        this.only_icon = only_icon;
        this.breakfast_flag = breakfast_flag;
        this.lunch_flag = lunch_flag;
        this.dinner_flag = dinner_flag;
    }

    public String getTm_id() {
        return tm_id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getMin_days() {
        return min_days;
    }

    public String getMax_days() {
        return max_days;
    }

    public String getPackage_image() {
        return package_image;
    }

    public String getSmall_disc() {
        return small_disc;
    }

    public String getSingle_price() {
        return single_price;
    }

    public String getDescription() {
        return description;
    }

    public String getOnly_price() {
        return only_price;
    }

    public String getOnly_icon() {
        return only_icon;
    }

    public String getBreakfast_flag() {
        return breakfast_flag;
    }

    public String getLunch_flag() {
        return lunch_flag;
    }

    public String getDinner_flag() {
        return dinner_flag;
    }
}
