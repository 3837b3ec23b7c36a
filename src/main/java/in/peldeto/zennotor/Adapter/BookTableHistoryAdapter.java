/*
 * Shows a history of table bookings in a RecyclerView, one row from custom_book_table_history per
 * BookTableModel. Binding fills in the restaurant, guest and reservation fields and picks an HTML
 * status label by index. It loads the restaurant image through Picasso as a circle, with the
 * bundled logo as a fallback. It then either shows the user's existing rating or wires the rate
 * view to open FoodOrderingFinishActivity for that booking.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import in.peldeto.zennotor.Activities.FoodOrderingFinishActivity;
import in.peldeto.zennotor.Model.BookTableModel;
import in.peldeto.zennotor.R;

import java.util.List;

public class BookTableHistoryAdapter extends RecyclerView.Adapter<BookTableHistoryAdapter.BookTableHistoryViewHolder> {

    public Context context;
    /**
     * Held by reference; the row count and contents always come from this list.
     */
    public List<BookTableModel> bookTableList;

    public BookTableHistoryAdapter(Context context, List<BookTableModel> bookTableList) {
        this.context = context;
        this.bookTableList = bookTableList;

    }

    @Override
    public int getItemCount() {
        return bookTableList.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final BookTableHistoryViewHolder holder, int position) {
        final BookTableModel booking = bookTableList.get(position);
        holder.resName.setText(booking.getRes_name());
        holder.resLocation.setText(booking.getRes_location());
        holder.userNameBook.setText(booking.getUser_name_book());
        holder.userEmailBook.setText(booking.getUser_email_book());
        holder.userNoBook.setText(booking.getUser_no_book());
        // Date and time share one view, joined as date, then " / ", then time.
        holder.dateReservationBook.setText(booking.getDate_reservation_book() + " / " + booking.getTime_reservation_book());
        // This view receives the booking's discount value, whatever its name suggests.
        holder.timeReservationBook.setText(booking.getDiscount_per());
        holder.userNoPersonBook.setText(booking.getTo_person());
        // Status labels are joined with "@@@" and picked by the numeric status
        String statusNameArray[] = booking.getBook_status_type().split("@@@");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The status must be an integer inside the label array's range. For example, labels
            // "Pending@@@Confirmed@@@Cancelled" with status "1" show "Confirmed". A non-numeric
            // status throws NumberFormatException, and an out-of-range one throws
            // ArrayIndexOutOfBoundsException. From API 24 (N) the flag-taking fromHtml is used;
            // older releases use the single-argument form.
            holder.bookingStatus.setText(Html.fromHtml(statusNameArray[Integer.parseInt(booking.getBook_status())], Html.FROM_HTML_MODE_COMPACT));
        } else {
            holder.bookingStatus.setText(Html.fromHtml(statusNameArray[Integer.parseInt(booking.getBook_status())]));
        }
        // Picasso loads asynchronously and rounds the image with CircleTransform. If the load
        // fails, onError loads the bundled logo with the same transform so the avatar stays round.
        // The empty onSuccess leaves the loaded image as it is.
        Picasso.get().load(booking.getRes_image()).transform(new CircleTransform()).into(holder.resImage, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(Exception e) {
                Picasso.get().load(R.drawable.logo).transform(new CircleTransform()).into(holder.resImage);
            }
        });
        // A rating_complete of "1" marks a rated booking: the view shows the user's rating text.
        // Its listener is cleared so a recycled row does not keep the click handler of an unrated
        // booking.
        if (booking.getRating_complete().equalsIgnoreCase("1")) {
            holder.rateUs.setText(booking.getRating_user());
            holder.rateUs.setOnClickListener(null);
            holder.rateUs.setVisibility(View.VISIBLE);
        } else {
            // A click starts FoodOrderingFinishActivity with the booking's transaction id as
            // c_order_id, its restaurant id as res_id and flag_value "1". The listener captures
            // this row's booking, so each rebind replaces it with the current item.
            holder.rateUs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, FoodOrderingFinishActivity.class)
                            .putExtra("c_order_id", booking.getTr_id())
                            .putExtra("res_id", booking.getRes_id())
                            .putExtra("flag_value", "1"));
                }
            });
            holder.rateUs.setVisibility(View.GONE);
        }


    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public BookTableHistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookTableHistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_book_table_history, null));
    }

    /**
     * Looks up every row view once at creation; onBindViewHolder then only sets content on these
     * cached references.
     */
    public class BookTableHistoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView resImage;
        public TextView rateUs;
        public TextView resName;
        public TextView resLocation, userNameBook, userNoBook, userEmailBook, userNoPersonBook, dateReservationBook, timeReservationBook, bookingStatus;

        public BookTableHistoryViewHolder(@NonNull View view) {
            super(view);
            resImage = view.findViewById(R.id.res_image);
            rateUs = view.findViewById(R.id.rate_us);
            resName = view.findViewById(R.id.res_name);
            resLocation = view.findViewById(R.id.res_location);
            userNameBook = view.findViewById(R.id.user_name_book);
            userNoBook = view.findViewById(R.id.user_no_book);
            userEmailBook = view.findViewById(R.id.user_email_book);
            userNoPersonBook = view.findViewById(R.id.user_no_person_book);
            dateReservationBook = view.findViewById(R.id.date_reservation_book);
            timeReservationBook = view.findViewById(R.id.time_reservation_book);
            bookingStatus = view.findViewById(R.id.booking_status);

        }
    }
}
