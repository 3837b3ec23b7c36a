/*
 * Binds a list of AddonModel entries to RecyclerView rows inflated from the custom_addon layout,
 * one row per list element. Each row shows the add-on name and a price prefixed by the res_icon
 * text. The price is hidden when its value is below 1. The list is held by reference, so changes
 * to it appear only after the caller notifies the adapter.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Model.AddonModel;
import in.peldeto.zennotor.R;

import java.util.List;

import net.igenius.customcheckbox.CustomCheckBox;

public class AddonAdapter extends RecyclerView.Adapter<AddonAdapter.Addonviewholder> {
    public Context mCtx;
    public List<AddonModel> addonModelList;

    public AddonAdapter(Context mCtx, List<AddonModel> addonModelList) {
        this.mCtx = mCtx;
        this.addonModelList = addonModelList;
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list gives no rows.
        return addonModelList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull Addonviewholder holder, int position) {
        final AddonModel productModel = addonModelList.get(position);
        holder.addonName.setText(productModel.getAddon_name());
        holder.ratePrice.setText(productModel.getRes_icon() + " " + productModel.getAddon_price());
        // The price string must parse as a float, or Float.parseFloat throws NumberFormatException
        // and binding fails. For example, "0.5" and "0" hide the price and "1" shows it. Both
        // branches set visibility, so a recycled row never keeps a hidden price from an earlier
        // item.
        if (Float.parseFloat(productModel.getAddon_price()) < 1) {
            holder.ratePrice.setVisibility(View.GONE);
        } else {
            holder.ratePrice.setVisibility(View.VISIBLE);
        }


    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public Addonviewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mCtx).inflate(R.layout.custom_addon, null);
        return new Addonviewholder(view);
    }

    /**
     * Caches the name and price views, found once per inflated row, so binding does not search the
     * view tree again.
     */
    public class Addonviewholder extends RecyclerView.ViewHolder {
        public TextView addonName;
        public TextView ratePrice;

        public Addonviewholder(@NonNull View view) {
            super(view);
            CustomCheckBox checkBoxAddOn = view.findViewById(R.id.check_box_add_on);
            addonName = view.findViewById(R.id.add_on_name);
            ratePrice = view.findViewById(R.id.rate_id);


        }
    }
}
