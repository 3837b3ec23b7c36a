/*
 * Shows available promo codes in a RecyclerView, each row giving a code and its discount message
 * from a PromoModel. The context and list are final references set once in the constructor. The
 * adapter reads the list's current size and entries at each count and bind and does not copy it.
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

import in.peldeto.zennotor.Model.PromoModel;
import in.peldeto.zennotor.R;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.PromoViewHolder> {

    public final Context context;
    public final List<PromoModel> promos;

    public PromoAdapter(Context context, List<PromoModel> promos) {
        this.context = context;
        this.promos = promos;
    }

    @Override
    public int getItemCount() {
        return promos.size();
    }

    @SuppressLint("InflateParams")
    @NonNull
    @NotNull
    @Override
    public PromoViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
       // Inflation uses a null parent, so the row root gets no layout parameters from the
       // RecyclerView.
       return new PromoViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_promocode,null));
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull PromoViewHolder holder, int position) {
        PromoModel promoModel = promos.get(position);
        // Code and message are set straight from the model with no formatting.
        holder.promoName.setText(promoModel.getPromo_code());

        holder.promoMsg.setText(promoModel.getDisc_msg());
    }

    public class PromoViewHolder extends RecyclerView.ViewHolder {
        public TextView promoName;
        public TextView promoMsg;

        public PromoViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);

            promoName = itemView.findViewById(R.id.promo_name_txt);
            promoMsg = itemView.findViewById(R.id.promocode_msg);
        }
    }
}
