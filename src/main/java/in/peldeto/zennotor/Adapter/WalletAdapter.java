/*
 * Shows wallet transactions, one row per WalletModel, with date, remark, transaction type and
 * signed amount. The type string sets the row's look. Credits get a green amount with a plus sign
 * and an up arrow; every other type gets a red amount with a minus sign and a down arrow. The
 * context and list are final and are read on each count and bind.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import in.peldeto.zennotor.Model.WalletModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class WalletAdapter extends RecyclerView.Adapter<WalletAdapter.WalletViewHolder> {

    public final Context context;
    public final List<WalletModel> walletModels;

    public WalletAdapter(Context context, List<WalletModel> walletModels) {
        this.context = context;
        this.walletModels = walletModels;
    }

    @Override
    public int getItemCount() {
        return walletModels.size();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public WalletViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
       return new WalletViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_wallet,null));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull WalletViewHolder holder, int position) {
      WalletModel walletModel = walletModels.get(position);
        // The entry date is shown after a fixed "Date " prefix and is otherwise the model's string
        // unchanged.
        holder.dateView.setText("Date " + walletModel.getEntry_date());
      holder.remarksView.setText(walletModel.getAmount_msg());
      // The raw type string is also displayed, unchanged, in the credited view.
      holder.creditedView.setText(walletModel.getAmount_type());
        // Only "CREDITED" (any case) counts as money in; every other type is shown as a debit.
        if (walletModel.getAmount_type().equalsIgnoreCase("CREDITED")){
            holder.moneyView.setTextColor(Color.parseColor("#3CCA49"));
            // The sign is added as text in front of amount_used, so a stored "50" shows as "+50"
            // here and as "-50" in the debit branch.
            holder.moneyView.setText("+" + walletModel.getAmount_used());
            holder.arrowView.setImageResource(R.drawable.upp_arrow);
        }else {
            // Color, sign and arrow are set in both branches, so a recycled row never keeps an
            // earlier transaction's styling.
            holder.moneyView.setTextColor(Color.parseColor("#b31101"));
            holder.moneyView.setText("-" + walletModel.getAmount_used());
            holder.arrowView.setImageResource(R.drawable.down_arrow);
        }

    }

    public class WalletViewHolder extends RecyclerView.ViewHolder {
        public TextView dateView,remarksView,creditedView,moneyView;
        public ImageView arrowView;

        public WalletViewHolder(@NonNull View itemView) {
            super(itemView);
            dateView = itemView.findViewById(R.id.date);
            remarksView = itemView.findViewById(R.id.remarks);
            creditedView = itemView.findViewById(R.id.credited);
            moneyView = itemView.findViewById(R.id.money);
            arrowView = itemView.findViewById(R.id.image_change);
        }
    }
}
