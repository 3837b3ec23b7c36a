/*
 * Lists past food orders, one row from custom_orderhistory per OrderHistoryModel, showing invoice,
 * date, restaurant, amount, status and payment mode. Binding picks an HTML status label by index
 * and loads the restaurant image as a circle, with the logo as a fallback. It shows the table
 * block only for order type "0". It also makes the row's click area open OrderFoodActivity for
 * that order.
 */
package in.peldeto.zennotor.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Html;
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

import in.peldeto.zennotor.Activities.OrderFoodActivity;
import in.peldeto.zennotor.Model.OrderHistoryModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.OrderHistoryViewHolder> {

    public Context context;
    /**
     * Held by reference; the row count and contents always come from this list.
     */
    public List<OrderHistoryModel> orderHistoryList;

    public OrderHistoryAdapter(Context context, List<OrderHistoryModel> orderHistoryList) {
        this.context = context;
        this.orderHistoryList = orderHistoryList;
    }

    @Override
    public int getItemCount() {
        return orderHistoryList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final OrderHistoryViewHolder holder, int position) {
        final OrderHistoryModel orderHistoryModel = orderHistoryList.get(position);
        holder.invoiceNo.setText(orderHistoryModel.getInvoice_id());
        holder.orderDate.setText(orderHistoryModel.getEntry_date());
        holder.resLocation.setText(orderHistoryModel.getRestaurant_location());
        holder.resName.setText(orderHistoryModel.getRestaurant_name());
        // The amount is displayed exactly as the model holds it, with no currency symbol or
        // formatting added.
        holder.totalAmount.setText(orderHistoryModel.getAmountpay());
        // Status labels are joined with "@@@" and picked by the numeric status
        String statusNameArray[] = orderHistoryModel.getCurrren_status_data().split("@@@");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The current status must be an integer inside the label array's range. For example,
            // labels "Placed@@@Cooking@@@Delivered" with status "2" show "Delivered". A
            // non-numeric or out-of-range status throws. From API 24 (N) the flag-taking fromHtml
            // is used; older releases use the single-argument form.
            holder.orderStatus.setText(Html.fromHtml(statusNameArray[Integer.parseInt(orderHistoryModel.getCurrent_status())], Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.orderStatus.setText(Html.fromHtml(statusNameArray[Integer.parseInt(orderHistoryModel.getCurrent_status())]));
        }
        // Picasso loads asynchronously with CircleTransform; on failure the bundled logo is loaded
        // with the same transform, so the image stays round.
        Picasso.get().load(orderHistoryModel.getRestaurant_image()).transform(new CircleTransform()).into(holder.resImage, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Picasso.get().load(R.drawable.logo).transform(new CircleTransform()).into(holder.resImage);
            }
        });
        // Order type "0" shows the table row with its number. Both branches set visibility and the
        // image's max height (unbounded, as an ImageView starts), so a recycled row does not keep
        // the other state.
        if (orderHistoryModel.getOrder_type().equalsIgnoreCase("0")) {
            holder.tableView.setVisibility(View.VISIBLE);
            holder.tableNo.setText(orderHistoryModel.getTable_no());
            holder.resImage.setMaxHeight(Integer.MAX_VALUE);
        } else {
            holder.tableView.setVisibility(View.GONE);
            // ImageView.setMaxHeight takes pixels, so this cap is 66 pixels whatever the screen
            // density.
            holder.resImage.setMaxHeight(66);
        }

        // Payment mode "3" shows "COD", and every other value, including an empty string, shows
        // "Online". A null mode throws NullPointerException.
        if (orderHistoryModel.getPayment_mode().equalsIgnoreCase("3")) {
            holder.paymentType.setText("COD");
        } else {
            holder.paymentType.setText("Online");
        }

        // The listener is created again on each bind and captures this row's model, so a recycled
        // row opens the order it now shows. The order id is passed as the c_order_id extra.
        holder.clickNextPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, OrderFoodActivity.class)
                        .putExtra("c_order_id", orderHistoryModel.getC_order_id()));
            }
        });
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public OrderHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new OrderHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_orderhistory, null));
    }

    /**
     * Caches every row view, looked up once at creation, so binding only sets content.
     */
    public class OrderHistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView resImage;
        public TextView resName;
        public TextView resLocation;
        public LinearLayout clickNextPage;
        public TextView invoiceNo, orderDate, totalAmount, tableNo;
        public RelativeLayout tableView;
        public TextView orderStatus, paymentType;

        public OrderHistoryViewHolder(@NonNull View view) {
            super(view);
            resImage = view.findViewById(R.id.res_image);
            resName = view.findViewById(R.id.res_name);
            resLocation = view.findViewById(R.id.res_location);
            clickNextPage = view.findViewById(R.id.click_next_page);
            invoiceNo = view.findViewById(R.id.invoice_no);
            orderDate = view.findViewById(R.id.order_date);
            totalAmount = view.findViewById(R.id.total_amount);
            tableNo = view.findViewById(R.id.table_no);
            tableView = view.findViewById(R.id.table_view);
            orderStatus = view.findViewById(R.id.order_status);
            paymentType = view.findViewById(R.id.payment_type);

        }
    }
}
