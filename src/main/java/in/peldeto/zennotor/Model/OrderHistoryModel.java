/*
 * Holds one order history entry as twelve strings set by the constructor and exposed by getters;
 * amounts, dates and status arrive as text and are never parsed here, so any formatting is left to
 * whoever builds or reads the object.
 */
package in.peldeto.zennotor.Model;

public class OrderHistoryModel {
    /**
     * current_status and currren_status_data are kept side by side, and each is returned unchanged
     * by its own getter.
     */
    private String entry_date, invoice_id, amountpay, c_order_id, restaurant_name, current_status, order_type, table_no, restaurant_image, restaurant_location, currren_status_data, payment_mode;

    /**
     * Argument order must match the field list exactly; since every parameter is a String, a
     * swapped pair such as amountpay and c_order_id would compile and only show up as wrong values
     * from the getters.
     */
    public OrderHistoryModel(String entry_date, String invoice_id, String amountpay, String c_order_id, String restaurant_name, String current_status, String order_type, String table_no, String restaurant_image, String restaurant_location, String currren_status_data, String payment_mode) {
        this.entry_date = entry_date;
        this.invoice_id = invoice_id;
        this.amountpay = amountpay;
        this.c_order_id = c_order_id;
        this.restaurant_name = restaurant_name;
        this.current_status = current_status;
        this.order_type = order_type;
        this.table_no = table_no;
        this.restaurant_image = restaurant_image;
        this.restaurant_location = restaurant_location;
        this.currren_status_data = currren_status_data;
        this.payment_mode = payment_mode;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public String getInvoice_id() {
        return invoice_id;
    }

    public String getAmountpay() {
        return amountpay;
    }

    public String getC_order_id() {
        return c_order_id;
    }

    public String getRestaurant_name() {
        return restaurant_name;
    }

    public String getCurrent_status() {
        return current_status;
    }

    public String getOrder_type() {
        return order_type;
    }

    public String getTable_no() {
        return table_no;
    }

    public String getRestaurant_image() {
        return restaurant_image;
    }

    public String getRestaurant_location() {
        return restaurant_location;
    }

    public String getCurrren_status_data() {
        return currren_status_data;
    }

    public String getPayment_mode() {
        return payment_mode;
    }
}
