/*
 * Lists tiffin packages with name, short description, single price and an image. Each row has two
 * image views: tiffinImageWeb for a picture fetched by Picasso, and tiffinImage as a local
 * fallback. Binding decides which one is visible. A non-null package image URL starts a download
 * whose success shows the web image and hides the local one. A failed download or a null URL shows
 * the local image and hides the web one.
 */
package in.peldeto.zennotor.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.peldeto.zennotor.Model.TiffinModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class TiffinAdapter extends RecyclerView.Adapter<TiffinAdapter.TiffinViewHolder> {

    public Context context;
    public List<TiffinModel> tiffinModels;

    public TiffinAdapter(Context context, List<TiffinModel> tiffinModels) {
        this.context = context;
        this.tiffinModels = tiffinModels;
    }

    @Override
    public int getItemCount() {
        return tiffinModels.size();
    }

    @NonNull
    @Override
    public TiffinViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new TiffinViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_tiffin,null));
    }

    @Override
    public void onBindViewHolder(@NonNull TiffinViewHolder holder, int position) {

        TiffinModel tiffinModel = tiffinModels.get(position);

        holder.packageName.setText(tiffinModel.getPackage_name());
        holder.showDetails.setText(tiffinModel.getSmall_disc());
        // The price is shown as the raw model value, with no currency sign or formatting added.
        holder.showPrice.setText(tiffinModel.getSingle_price());

        if(tiffinModel.getPackage_image() !=null){

            // The tiffin_black placeholder sits in the web image view while the download runs; the
            // visibility swap happens only in the callback.
            Picasso.get().load(tiffinModel.getPackage_image()).placeholder(R.drawable.tiffin_black).into(holder.tiffinImageWeb, new Callback() {
                @Override
                public void onSuccess() {
                    // On success the fetched picture takes the place of the local one.
                    holder.tiffinImage.setVisibility(View.GONE);
                    holder.tiffinImageWeb.setVisibility(View.VISIBLE);
                }

                @Override
                public void onError(Exception e) {
                    // A failed download leaves the row in the same state as a null URL below.
                    holder.tiffinImage.setVisibility(View.VISIBLE);
                    holder.tiffinImageWeb.setVisibility(View.GONE);
                }
            });

        }else {
            // With no URL, Picasso is skipped and the local image is shown directly.
            holder.tiffinImage.setVisibility(View.VISIBLE);
            holder.tiffinImageWeb.setVisibility(View.GONE);
        }
    }

    public class TiffinViewHolder extends RecyclerView.ViewHolder {
        public ImageView tiffinImage, tiffinImageWeb;
        public TextView showDetails, showPrice, packageName;

        public TiffinViewHolder(@NonNull View itemView) {
            super(itemView);
            tiffinImage = itemView.findViewById(R.id.tiffin_image);
            tiffinImageWeb = itemView.findViewById(R.id.tiffin_image_web);

            packageName = itemView.findViewById(R.id.packagename);
            showDetails = itemView.findViewById(R.id.show_details);
            showPrice = itemView.findViewById(R.id.show_price);

            CardView cardClick = itemView.findViewById(R.id.tiffin_click);

        }
    }


}
