/*
 * Holds one ordered item's name, quantity, price and item_sqlite_id as strings set by the
 * constructor; quantity and price stay text, so any arithmetic on them needs parsing by the
 * caller.
 */
package in.peldeto.zennotor.Model;

public class OrdermenuModel {
    private String item_name, item_qty, item_price, item_sqlite_id;

    public OrdermenuModel(String item_name, String item_qty, String item_price, String item_sqlite_id) {
        this.item_name = item_name;
        this.item_qty = item_qty;
        this.item_price = item_price;
        this.item_sqlite_id = item_sqlite_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getItem_qty() {
        return item_qty;
    }

    public String getItem_price() {
        return item_price;
    }

    public String getItem_sqlite_id() {
        return item_sqlite_id;
    }
}
