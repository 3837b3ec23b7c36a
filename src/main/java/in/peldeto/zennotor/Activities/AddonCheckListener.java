/*
 * Turns each toggle of an add-on checkbox into a cart write through the owning activity's
 * DBManager. It reaches the menu item and the activity through the AddonItemListener that attached
 * it.
 */
package in.peldeto.zennotor.Activities;

import in.peldeto.zennotor.Model.AddonModel;

import net.igenius.customcheckbox.CustomCheckBox;

public class AddonCheckListener implements CustomCheckBox.OnCheckedChangeListener {

    public final AddonModel addon;
    public final AddonItemListener itemListener;

    public AddonCheckListener(AddonItemListener addonItemListener, AddonModel addonModel) {
        this.itemListener = addonItemListener;
        this.addon = addonModel;
    }

    @Override
    public void onCheckedChanged(CustomCheckBox customCheckBox, boolean isChecked) {
        // Checking inserts the add-on under the current menu item's id with a last argument of 1.
        // Unchecking deletes by mea_id alone with mode 3, so the menu id plays no part there.
        if (isChecked) {
            this.itemListener.activity.dbManager.insert_atr(this.itemListener.menuItem.getMenu_id(), this.addon.getMea_id(), this.addon.getAddon_name(), this.addon.getAddon_price(), 1);
        } else {
            this.itemListener.activity.dbManager.deleteitem(this.addon.getMea_id(), 3);
        }
    }
}
