/*
 * Carries one menu item's fields as strings, all set once by the constructor and read back through
 * getters; nothing is parsed or checked, so prices stay text and a null argument comes back as
 * null.
 */
package in.peldeto.zennotor.Model;

import java.io.Serializable;

/**
 * Menu.getInstance puts a list of these into a Bundle with putSerializable.
 */
public class MenuDetailsModel implements Serializable {
    /**
     * Every field is a String, which keeps the whole object serializable; a field of a type that
     * is not Serializable would make serializing the bundle fail at runtime.
     */
    private String menu_image, menu_id, menu_price, discount_price, description, check_cate, addon_list, menu_name, payable_price, res_icon;

    /**
     * All ten parameters are Strings, so the compiler cannot catch two arguments passed in the
     * wrong order.
     */
    public MenuDetailsModel(String menu_image, String menu_id, String menu_price, String discount_price, String description, String check_cate, String addon_list, String menu_name, String payable_price, String res_icon) {
        this.menu_image = menu_image;
        this.menu_id = menu_id;
        this.menu_price = menu_price;
        this.discount_price = discount_price;
        this.description = description;
        this.check_cate = check_cate;
        this.addon_list = addon_list;
        this.menu_name = menu_name;
        this.payable_price = payable_price;
        this.res_icon = res_icon;
    }

    public String getMenu_image() {
        return menu_image;
    }

    public String getMenu_id() {
        return menu_id;
    }

    public String getMenu_price() {
        return menu_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public String getDescription() {
        return description;
    }

    public String getCheck_cate() {
        return check_cate;
    }

    public String getAddon_list() {
        return addon_list;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public String getPayable_price() {
        return payable_price;
    }

    public String getRes_icon() {
        return res_icon;
    }
}
