/*
 * Holds one line of an order's detail (item name, quantity, total price and the item_name_attr
 * text) as strings fixed by the constructor and read back by getters without parsing.
 */
package in.peldeto.zennotor.Model;

public class OrderHistoryDetailModel {
    private String item_name, item_qty, total_price, item_name_attr;

    public OrderHistoryDetailModel(String item_name, String item_qty, String total_price, String item_name_attr) {
        this.item_name = item_name;
        this.item_qty = item_qty;
        this.total_price = total_price;
        this.item_name_attr = item_name_attr;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getItem_name_attr() {
        return item_name_attr;
    }
}
