/*
 * Shows discount slots as cards, each with a start time and a percentage. The card at
 * selectedIndex is highlighted in the primary colour with white text; the others are grey-white
 * with black text. The host moves the highlight by calling updateDiscountColor, which stores the
 * new index and redraws every row.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Model.DiscountModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class DiscountAdapter extends RecyclerView.Adapter<DiscountAdapter.DiscountViewHolder> {

    public final List<DiscountModel> discountList;
    public final Context context;
    /**
     * Position of the highlighted row. A value outside 0..size-1, such as -1, highlights nothing.
     */
    public int selectedIndex;

    public DiscountAdapter(Context context, List<DiscountModel> discountModels, int selectedIndex) {
        this.context = context;
        this.discountList = discountModels;
        this.selectedIndex = selectedIndex;

    }

    @Override
    public int getItemCount() {
        return discountList.size();
    }

    /**
     * notifyDataSetChanged rebinds all rows, which clears the old highlight and draws the new one
     * in one pass. Like other adapter notifications, it belongs on the main thread.
     */
    public void updateDiscountColor(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DiscountViewHolder holder, int position) {
        final DiscountModel discountModel = discountList.get(position);
        holder.timeShow.setText(discountModel.getStart_time());
        // For example, a discount_per of "15" is shown as "15%".
        holder.discountShow.setText(discountModel.getDiscount_per() + "%");
        // Both branches set the card background, both text backgrounds and both text colours. A
        // recycled row therefore never keeps the highlight of the position it showed before.
        if (selectedIndex == position) {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
            holder.discountShow.setBackgroundResource(R.color.colorPrimary);
            holder.timeShow.setBackgroundResource(R.color.colorPrimary);
            holder.timeShow.setTextColor(ContextCompat.getColor(context, R.color.white));
            holder.discountShow.setTextColor(ContextCompat.getColor(context, R.color.white));
        } else {
            holder.cardView.setCardBackgroundColor(ContextCompat.getColor(context, R.color.gray_white));
            holder.discountShow.setBackgroundResource(R.color.gray_white);
            holder.timeShow.setBackgroundResource(R.color.gray_white);
            holder.timeShow.setTextColor(ContextCompat.getColor(context, R.color.black));
            holder.discountShow.setTextColor(ContextCompat.getColor(context, R.color.black));
        }
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public DiscountViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DiscountViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_discount, null));
    }

    /**
     * Static holder that caches the card and its two text views for reuse across binds.
     */
    public static class DiscountViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public TextView timeShow, discountShow;

        public DiscountViewHolder(@NonNull View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.card_view2);
            timeShow = itemView.findViewById(R.id.time_show);
            discountShow = itemView.findViewById(R.id.discount_show);
        }
    }
}
