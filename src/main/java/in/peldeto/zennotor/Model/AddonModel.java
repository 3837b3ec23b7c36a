/*
 * Holds one add-on as five strings set once in the constructor; the getters hand back the values
 * exactly as passed, so prices stay text and any parsing or null handling is up to the caller.
 */
package in.peldeto.zennotor.Model;

public class AddonModel {
    private String addon_name, addon_price, mea_id, am_id, res_icon;

    public AddonModel(String addon_name, String addon_price, String mea_id, String am_id, String res_icon) {
        this.addon_name = addon_name;
        this.addon_price = addon_price;
        this.mea_id = mea_id;
        this.am_id = am_id;
        this.res_icon = res_icon;
    }

    public String getAddon_name() {
        return addon_name;
    }

    public String getAddon_price() {
        return addon_price;
    }

    public String getMea_id() {
        return mea_id;
    }

    public String getRes_icon() {
        return res_icon;
    }
}
