/*
 * Holds one discount slot as six strings fixed at construction; start_time and discount_per come
 * back exactly as passed, so any time or percentage parsing is left to the caller, and the getters
 * return the three ids alongside them.
 */
package in.peldeto.zennotor.Model;

public class DiscountModel {
    private String rtsd_id, start_time, discount_per, day_off, ts_id, td_id;

    public DiscountModel(String rtsd_id, String start_time, String discount_per, String day_off, String ts_id, String td_id) {
        this.rtsd_id = rtsd_id;
        this.start_time = start_time;
        this.discount_per = discount_per;
        this.day_off = day_off;
        this.ts_id = ts_id;
        this.td_id = td_id;
    }

    public String getRtsd_id() {
        return rtsd_id;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getDiscount_per() {
        return discount_per;
    }

    public String getTs_id() {
        return ts_id;
    }

    public String getTd_id() {
        return td_id;
    }
}
