/*
 * Shows past tiffin subscriptions, one card per TiffinHistoryModel with total amount, package
 * name, order date, invoice number and start and end dates. Tapping a card opens
 * TiffinHistoryDetailsActivity. Before the launch, the chosen model is stored in the static
 * Globellink.TiffinHistoryModel_select field, and its id is passed as the "order_id" extra, so the
 * row reaches the next screen both ways. The activity is started from the context given to the
 * constructor.
 */
package in.peldeto.zennotor.Adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Activities.TiffinHistoryDetailsActivity;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.Model.TiffinHistoryModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class TiffinHistoryAdapter extends RecyclerView.Adapter<TiffinHistoryAdapter.TiffinHistoryViewHolder> {

    public Context context;
    public List<TiffinHistoryModel> histories;

    public TiffinHistoryAdapter(Context context, List<TiffinHistoryModel> histories) {
        this.context = context;
        this.histories = histories;
    }

    @Override
    public int getItemCount() {
        return histories.size();
    }

    @NonNull
    @Override
    public TiffinHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

       return new TiffinHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_tiffinhistory,null));
    }

    @Override
    public void onBindViewHolder(@NonNull TiffinHistoryViewHolder holder, int position) {

        TiffinHistoryModel tiffinHistory = histories.get(position);

        holder.totalAmount.setText(tiffinHistory.getTotal_amount());
        holder.packageName.setText(tiffinHistory.getPackage_name());
        holder.orderDate.setText(tiffinHistory.getEntry_date());
        // The invoice text view shows the counter number from the model.
        holder.invoiceNo.setText(tiffinHistory.getCounter_no());
        holder.startDate.setText(tiffinHistory.getStart_date());
        holder.endDate.setText(tiffinHistory.getEnd_date());


        // A new listener is set on every bind and replaces the one from the row's previous
        // position, so a recycled card opens the history it now shows.
        holder.deliveryTouch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The static field is shared app-wide and holds only the last tapped row. It is
                // set before startActivity, so it is already filled when the detail screen is
                // launched.
                Globellink.TiffinHistoryModel_select = tiffinHistory;
                // The extra carries getTo_id() under the key "order_id".
                context.startActivity(new Intent(context, TiffinHistoryDetailsActivity.class).putExtra("order_id",tiffinHistory.getTo_id()));
            }
        });
    }

    public class TiffinHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView totalAmount, packageName, invoiceNo, orderDate, startDate, endDate;
        public CardView deliveryTouch;
        public TiffinHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            deliveryTouch = itemView.findViewById(R.id.tff_delivery_touch);
            totalAmount = itemView.findViewById(R.id.tff_total_amount);
            packageName = itemView.findViewById(R.id.tff_package_name);
            invoiceNo = itemView.findViewById(R.id.tff_invoice_no);
            orderDate = itemView.findViewById(R.id.tff_order_date);
            startDate = itemView.findViewById(R.id.tff_start_date);
            endDate = itemView.findViewById(R.id.tff_end_date);
        }
    }
}
