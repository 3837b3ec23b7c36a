/*
 * Handles taps and long presses on rows of the add-on sheet. Each one looks up the tapped
 * AddonModel, stores that row's checkbox in the activity's shared addonCheckBox field and attaches
 * a new change listener to it. Database writes then come from the checkbox's own change events.
 * The activity, list and menu item are kept so that listener can reach them.
 */
package in.peldeto.zennotor.Activities;

import android.view.View;

import in.peldeto.zennotor.Adapter.RecyclerTouchListener;
import in.peldeto.zennotor.Model.AddonModel;
import in.peldeto.zennotor.Model.MenuDetailsModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class AddonItemListener implements RecyclerTouchListener.ClickListener {

    public final FoodOrderingActivity activity;
    public final List addonList;
    public final MenuDetailsModel menuItem;

    public AddonItemListener(FoodOrderingActivity foodOrderingActivity, List addons, MenuDetailsModel menuDetailsModel) {
        this.activity = foodOrderingActivity;
        this.addonList = addons;
        this.menuItem = menuDetailsModel;
    }

    @Override
    public void onClick(View view, int position) {
        // position indexes the same list the AddonAdapter was built from in get_click_dialog, so
        // rows and models line up. The cast is unchecked because the list is raw.
        AddonModel addonModel = (AddonModel) this.addonList.get(position);
        this.activity.addonCheckBox = view.findViewById(R.id.check_box_add_on);
        this.activity.addonCheckBox.setOnCheckedChangeListener(new AddonCheckListener(this, addonModel));
    }

    @Override
    public void onLongClick(View view, int position) {
        // A long press attaches AddonLongCheckListener, whose handler makes the same insert and
        // delete calls as the plain one.
        AddonModel addonModel = (AddonModel) this.addonList.get(position);
        this.activity.addonCheckBox = view.findViewById(R.id.check_box_add_on);
        this.activity.addonCheckBox.setOnCheckedChangeListener(new AddonLongCheckListener(this, addonModel));
    }
}
