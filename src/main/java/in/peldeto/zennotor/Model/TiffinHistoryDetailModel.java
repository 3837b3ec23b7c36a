/*
 * Holds one tiffin history detail row (delivery date, tiffin number, food type and given status),
 * all strings set by the constructor and returned unchanged by getters, with no parsing or
 * validation.
 */
package in.peldeto.zennotor.Model;

public class TiffinHistoryDetailModel {
    private String delivery_date, tiffin_no, food_type, given_status;

    public TiffinHistoryDetailModel(String delivery_date, String tiffin_no, String food_type, String given_status) {
        this.delivery_date = delivery_date;
        this.tiffin_no = tiffin_no;
        this.food_type = food_type;
        this.given_status = given_status;
    }

    public String getDelivery_date() {
        return delivery_date;
    }

    public String getTiffin_no() {
        return tiffin_no;
    }

    public String getFood_type() {
        return food_type;
    }

    public String getGiven_status() {
        return given_status;
    }
}
