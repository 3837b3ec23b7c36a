/*
 * Shows menu items with a name, an optional description, a price and an optional image. A tap on a
 * row is forwarded to an OnitemfoodClickListener with the adapter position and the whole list.
 * When discount_price is above zero, the original price is shown struck through and the discount
 * price becomes the main price. Each view holder captures the image column's layout params once.
 * Binding restores them whenever an image is shown, because a missing or failed image replaces
 * them with vertically centred params.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.peldeto.zennotor.Model.MenuDetailsModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class MenuDetailAdapter extends RecyclerView.Adapter<MenuDetailAdapter.MenuDetailViewHolder> {

    public Context context;
    /**
     * Given to every view holder at creation; row taps are delivered to it.
     */
    public OnitemfoodClickListener listener;
    public List<MenuDetailsModel> menuDetailsList;

    public MenuDetailAdapter(Context mCtx, List<MenuDetailsModel> menuDetailsList, OnitemfoodClickListener listener) {
        this.context = mCtx;
        this.menuDetailsList = menuDetailsList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return menuDetailsList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MenuDetailViewHolder holder, int position) {

        final MenuDetailsModel productModel = menuDetailsList.get(position);
        holder.itemName.setText(productModel.getMenu_name());
        // Descriptions of five characters or fewer are hidden. For example, "Spicy" (5 characters)
        // is hidden and "Spicy!" (6) is shown. A null description throws NullPointerException
        // here.
        if (productModel.getDescription().length() > 5) {
            holder.description.setText(productModel.getDescription());
            holder.description.setVisibility(View.VISIBLE);
        } else {
            holder.description.setVisibility(View.GONE);
        }
        holder.priceText.setText(productModel.getRes_icon() + " " + productModel.getMenu_price());
        // discount_price must parse as a float. For example, with icon "$", price "200" and
        // discount "150", priceText shows "$ 150" and realPrice shows "$ 200" with only "200"
        // struck through. A discount of "0" keeps the plain price and hides the struck line.
        if (Float.parseFloat(productModel.getDiscount_price()) > 0) {
            SpannableString spannableString = new SpannableString(productModel.getRes_icon() + " " + productModel.getMenu_price());
            // The span starts at the icon length plus one, which skips the icon and the space
            // after it, and runs to the end of the text.
            spannableString.setSpan(new StrikethroughSpan(), productModel.getRes_icon().length() + 1, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.realPrice.setText(spannableString);
            holder.priceText.setText(productModel.getRes_icon() + " " + productModel.getDiscount_price());
            holder.realPrice.setVisibility(View.VISIBLE);
            // notShowLine is shown and hidden together with the struck-through price.
            holder.notShowLine.setVisibility(View.VISIBLE);
        } else {
            holder.realPrice.setVisibility(View.GONE);
            holder.notShowLine.setVisibility(View.GONE);
        }
        // When there is no image URL or the image fails to load, the image is hidden and
        // linearImage is re-centred vertically; a row bound again starts from its own layout.
        if (productModel.getMenu_image() != null) {
            holder.foodImage.setVisibility(View.VISIBLE);
            // Puts back the layout params captured when the holder was created, undoing a centred
            // layout left by an earlier item that had no image.
            holder.linearImage.setLayoutParams(holder.imageLayout);
            // Picasso shows the logo while the image loads. The load is asynchronous, so onError
            // may run after this method has returned.
            Picasso.get().load(productModel.getMenu_image()).placeholder(R.drawable.logo).into(holder.foodImage, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError(Exception e) {
                    holder.foodImage.setVisibility(View.GONE);
                    // The WRAP_CONTENT constants are inherited from ViewGroup.LayoutParams and are
                    // equal in every subclass. Using RelativeLayout params means linearImage's
                    // parent must be a RelativeLayout for the centring rule to apply.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
                    holder.linearImage.setLayoutParams(params);
                }
            });
        } else {
            holder.foodImage.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.linearImage.setLayoutParams(params);
        }

    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public MenuDetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MenuDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_menu_details, null), listener);
    }

    /**
     * Row-tap callback. It receives the tapped view, its adapter position and the adapter's
     * current list, so the receiver can look up the item itself.
     */
    public interface OnitemfoodClickListener {
        void onFoodClickListener(View view, int position, List<MenuDetailsModel> menuDetailsModels);
    }

    /**
     * An inner (non-static) class, so onClick can pass the enclosing adapter's list to the
     * listener.
     */
    public class MenuDetailViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public OnitemfoodClickListener clickListener;
        public TextView description;
        public TextView realPrice;
        public LinearLayout linearImage;
        public ViewGroup.LayoutParams imageLayout;
        public ImageView foodImage;
        public TextView itemName, notShowLine;
        public TextView priceText;

        public MenuDetailViewHolder(@NonNull View view, OnitemfoodClickListener clickListener) {
            super(view);
            this.clickListener = clickListener;
            itemName = view.findViewById(R.id.item_name);
            description = view.findViewById(R.id.description_dd);
            notShowLine = view.findViewById(R.id.not_show_line);
            linearImage = view.findViewById(R.id.linear_image);
            // Saved before any binding changes it, so binding can later restore the layout file's
            // own params.
            imageLayout = linearImage.getLayoutParams();


            LinearLayout addButton = view.findViewById(R.id.add_button);
            realPrice = view.findViewById(R.id.realPrice);
            foodImage = view.findViewById(R.id.food_image);
            priceText = view.findViewById(R.id.price_text);

            LinearLayout  plusLinear = view.findViewById(R.id.plus_linear);
            ImageView minusBtn = view.findViewById(R.id.card_minus_btn);
            ImageView plusBtn = view.findViewById(R.id.card_add_btn);
            TextView quantityIntent = view.findViewById(R.id.card_value);
            TextView mainItemIdIntent = view.findViewById(R.id.main_item_sqlite_id);

            // The whole row is the click target; the holder handles the tap itself.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return NO_POSITION (-1) while the adapter is updating, and
            // that value is passed on unchanged.
            clickListener.onFoodClickListener(v, getAdapterPosition(), menuDetailsList);
        }
    }
}
