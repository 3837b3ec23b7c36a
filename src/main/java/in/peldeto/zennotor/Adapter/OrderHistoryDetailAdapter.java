/*
 * Shows the line items of one past order in a RecyclerView, one row per OrderHistoryDetailModel in
 * the list given to the constructor. The adapter keeps that list by reference and reads its size
 * and entries at count and bind time. The view holder looks up the four text views once per
 * inflated row, so binding only sets text.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Model.OrderHistoryDetailModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class OrderHistoryDetailAdapter extends RecyclerView.Adapter<OrderHistoryDetailAdapter.OrderHistoryDetailViewHolder> {

    public Context context;
    public List<OrderHistoryDetailModel> detailList;

    public OrderHistoryDetailAdapter(Context context, List<OrderHistoryDetailModel> detailList) {
        this.context = context;
        this.detailList = detailList;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public OrderHistoryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       // Inflating with a null parent means the row's root layout parameters are not resolved
       // against the RecyclerView; the InflateParams lint warning is suppressed for this.
       return new OrderHistoryDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_order_details,null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull OrderHistoryDetailViewHolder holder, int position) {
        OrderHistoryDetailModel orderHistoryDetailModel = detailList.get(position);

        holder.itemName.setText(orderHistoryDetailModel.getItem_name());
        holder.extraAddon.setText(orderHistoryDetailModel.getItem_name_attr());
        holder.itemRate.setText(orderHistoryDetailModel.getTotal_price());
        // The quantity is joined to a symbol parsed from an HTML character entity and to a
        // trailing space. String concatenation turns the Spanned from Html.fromHtml into plain
        // text, so a quantity of "2" shows as 2, then the symbol, then a space.
        holder.itemQty.setText(orderHistoryDetailModel.getItem_qty() + Html.fromHtml("&#x2718;") + " ");
    }

    @Override
    public int getItemCount() {
        return detailList.size();
    }

    public class OrderHistoryDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView itemName, extraAddon, itemRate, itemQty;
        public OrderHistoryDetailViewHolder(@NonNull View itemView) {
            super(itemView);
         // The quantity text view is looked up under the imagevegnonveg id.
         itemQty = itemView.findViewById(R.id.imagevegnonveg);
         itemRate = itemView.findViewById(R.id.itemrate);
         itemName = itemView.findViewById(R.id.itemname);
         extraAddon = itemView.findViewById(R.id.extra_addon);
        }
    }
}
