/*
 * Lists the daily deliveries of one tiffin subscription, showing delivery date, tiffin number,
 * food type and a delivery status. The status text and its color are worked out from the model's
 * given_status string and the app's color resources. Each row therefore reads Not Delivered,
 * Delivered or OFF.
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

import in.peldeto.zennotor.Model.TiffinHistoryDetailModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class TiffinHistoryDetailAdapter extends RecyclerView.Adapter<TiffinHistoryDetailAdapter.TiffinHistoryDetailViewHolder> {
    public Context context;
    public List<TiffinHistoryDetailModel> details;

    public TiffinHistoryDetailAdapter(Context context, List<TiffinHistoryDetailModel> details) {
        this.context = context;
        this.details = details;
    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public TiffinHistoryDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TiffinHistoryDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_tiffin_details,null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull TiffinHistoryDetailViewHolder holder, int position) {

        TiffinHistoryDetailModel detailModel = details.get(position);

        holder.deliveryDate.setText(detailModel.getDelivery_date());
        holder.tiffinNo.setText(detailModel.getTiffin_no());
        holder.foodType.setText(detailModel.getFood_type());

        // given_status is compared ignoring case. "0" gives a blue "Not Delivered", "1" gives a
        // green "Delivered", and any other value, such as "2", falls through to a red "OFF". A
        // null status throws NullPointerException, since equalsIgnoreCase is called on it.
        if(detailModel.getGiven_status().equalsIgnoreCase("0")){
            holder.givenStatus.setText("Not Delivered");
            // Every branch sets both text and color, so a recycled row never keeps the color of
            // its previous status.
            holder.givenStatus.setTextColor(context.getResources().getColor(R.color.blue_color));
        }else if(detailModel.getGiven_status().equalsIgnoreCase("1")){
            holder.givenStatus.setText("Delivered");
            holder.givenStatus.setTextColor(context.getResources().getColor(R.color.green));
        }else{
            holder.givenStatus.setText("OFF");
            holder.givenStatus.setTextColor(context.getResources().getColor(R.color.red));
        }
    }

    public class TiffinHistoryDetailViewHolder extends RecyclerView.ViewHolder {
        public TextView deliveryDate,tiffinNo,foodType,givenStatus;
        public TiffinHistoryDetailViewHolder(@NonNull View itemView) {
            super(itemView);
            deliveryDate = itemView.findViewById(R.id.delivery_date);
            tiffinNo = itemView.findViewById(R.id.tiffin_no);
            foodType = itemView.findViewById(R.id.food_type);
            givenStatus = itemView.findViewById(R.id.given_status);
        }
    }
}
