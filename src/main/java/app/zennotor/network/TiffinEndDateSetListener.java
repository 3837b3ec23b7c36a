/*
 * Date-picker callback for the tiffin end date: it turns the picked day and zero-based month into
 * two-digit text, stores the date on the owner's activity as numbers, as display text and as a
 * slash-separated string, then shows the payment section and asks the activity to recompute price
 * and promo.
 */
package app.zennotor.network;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity.EndDateClickListener;

public final class TiffinEndDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final EndDateClickListener owner;

    public TiffinEndDateSetListener(EndDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        // Picker months run 0–11, so for example monthOfYear 2 and day 5 give the text 05-03-yyyy
        // and endDateString yyyy/03/05, while endMonth keeps the 2.
        int month = monthOfYear + 1;
        String monthText = String.valueOf(month);
        if (Integer.parseInt(monthText) < 10) {
            monthText = "0" + Integer.parseInt(monthText);
        }
        String date = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

        this.owner.activity.endYear = year;
        this.owner.activity.endMonth = monthOfYear;
        this.owner.activity.endDay = Integer.parseInt(date);

        this.owner.activity.endDateText.setText(date + "-" + monthText + "-" + year);
        this.owner.activity.endDateString = year + "/" + monthText + "/" + date;
        this.owner.activity.paymentSection.setVisibility(View.VISIBLE);
        this.owner.activity.calculatePriceAndPromo();
    }
}
