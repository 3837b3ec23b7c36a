/*
 * Lists saved delivery addresses from AddressModel entries, with an icon chosen by address type.
 * flag_show picks the mode. With "1", the edit/delete button row is shown. With "0", tapping a row
 * stores that address in Globellink.selectedAddress and finishes the host activity with RESULT_OK.
 * In every mode, delete asks for confirmation and then hands the adapter, the row position and the
 * address id to DeleteAddressListener.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.address.DeleteAddressListener;

import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Model.AddressModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class DeliveryLocationAdapter extends RecyclerView.Adapter<DeliveryLocationAdapter.DeliveryLocationViewHolder> {

    /**
     * The list reference, context and mode flag are fixed at construction; only the contents of
     * the referenced list can change.
     */
    public final List<AddressModel> addressModelList;
    public final Context mCtx;
    public final String flag_show;
    /**
     * The activity whose result is set and which is finished when an address is picked in mode
     * "0".
     */
    public Activity activity;
    public ProgressDialog progressDialog;

    public DeliveryLocationAdapter(Context mCtx, Activity activity, List<AddressModel> addressModelList, String flag) {
        this.mCtx = mCtx;
        this.activity = activity;
        this.addressModelList = addressModelList;
        this.flag_show = flag;
    }

    @Override
    public int getItemCount() {
        return addressModelList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final DeliveryLocationViewHolder holder, final int position) {
        final AddressModel addressModel = addressModelList.get(position);
        holder.addressLabel.setText(addressModel.getType_address());
        holder.address.setText(addressModel.getMap_address());
        // The switch on a string matches "work" and "home" exactly and is case-sensitive. Any
        // other value, such as "Work" or "office", gets the location icon. A null type throws
        // NullPointerException here.
        switch (addressModel.getType_address()) {
            case "work":
                holder.icon.setImageResource(R.drawable.ic_baseline_work_24_black);
                break;
            case "home":
                holder.icon.setImageResource(R.drawable.ic_baseline_home_24_black);
                break;
            default:
                holder.icon.setImageResource(R.drawable.ic_baseline_my_location_24_black);
                break;
        }
        // This only ever sets VISIBLE. Because flag_show is fixed for the whole adapter, every row
        // gets the same treatment and recycled rows stay consistent.
        if (flag_show.equalsIgnoreCase("1")) {
            holder.linearButton.setVisibility(View.VISIBLE);
        }
        if (flag_show.equalsIgnoreCase("0")) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent returnIntent = new Intent();
                    // The chosen address travels through this static field, not through the empty
                    // result intent. The caller must read Globellink.selectedAddress after
                    // receiving RESULT_OK.
                    Globellink.selectedAddress = addressModel;
                    activity.setResult(Activity.RESULT_OK, returnIntent);
                    activity.finish();
                }
            });
        }
        // The delete listener is attached in every mode. If the address has no ca_id, the tap does
        // nothing. Otherwise the dialog's yes button runs DeleteAddressListener with the position
        // captured at bind time, and no simply closes the dialog.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String caId = addressModel.getCa_id();
                if (caId != null) {
                    new AlertDialog.Builder(mCtx)
                            .setMessage(mCtx.getResources().getString(R.string.delete_confirm))
                            .setPositiveButton(android.R.string.yes, new DeleteAddressListener(DeliveryLocationAdapter.this, position, caId))
                            .setNegativeButton(android.R.string.no, null)
                            .show();
                }


            }
        });


    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public DeliveryLocationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DeliveryLocationViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.custom_address, null));
    }

    /**
     * Static, so it holds no reference to the adapter; it only caches the row's views, looked up
     * once per inflated layout.
     */
    public static class DeliveryLocationViewHolder extends RecyclerView.ViewHolder {
        public TextView addressLabel;
        public ImageView icon;
        public TextView address;
        public Button deleteButton;
        public LinearLayout linearButton;
        public LinearLayout itemLayout;

        public DeliveryLocationViewHolder(@NonNull View view) {
            super(view);
            addressLabel = view.findViewById(R.id.address_label);
            address = view.findViewById(R.id.address);
            icon = view.findViewById(R.id.icon);
            Button edit = view.findViewById(R.id.edit);
            deleteButton = view.findViewById(R.id.delete);
            linearButton = view.findViewById(R.id.linear_button);
            itemLayout = view.findViewById(R.id.item_layout);

        }
    }


}
