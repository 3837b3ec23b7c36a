/*
 * Date-picker callback for the tiffin start date: it records the picked day on the owner's
 * activity, then finds the earliest end date by adding the selected tiffin model's minimum days to
 * the last second of that day. It stores that end date's day, zero-based month, year and millis,
 * and it wipes any end date already chosen, so every new start date forces the end date to be
 * picked again.
 */
package app.zennotor.network;

import android.app.DatePickerDialog;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;

import in.peldeto.zennotor.Activities.TiffinOrderingDetailActivity.StartDateClickListener;
import in.peldeto.zennotor.GlobalConfig.Globellink;
import in.peldeto.zennotor.R;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public final class TiffinStartDateSetListener implements DatePickerDialog.OnDateSetListener {

    public final StartDateClickListener owner;

    public TiffinStartDateSetListener(StartDateClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        int month = monthOfYear + 1;
        String monthText = String.valueOf(month);
        if (Integer.parseInt(monthText) < 10) {
            monthText = "0" + Integer.parseInt(monthText);
        }
        String date = dayOfMonth < 10 ? "0" + dayOfMonth : String.valueOf(dayOfMonth);

        this.owner.activity.startYear = year;
        this.owner.activity.startMonth = monthOfYear;
        this.owner.activity.startDay = Integer.parseInt(date);

        Log.d("log_data", "onClick: " + monthText);
        this.owner.activity.startDateText.setText(date + "-" + monthText + "-" + year);
        this.owner.activity.startDateString = year + "/" + monthText + "/" + date;

        // Unlike startDateString, this uses the unpadded month (monthOfYear 2 and day 5 give
        // "yyyy/3/05 23:59:59"); if parsing fails, the calendar keeps its previous time and the
        // days are added to that.
        String dateString = year + "/" + month + "/" + date + " 23:59:59";
        try {
            Date formattedDate = this.owner.activity.dateTimeFormat.parse(dateString);
            this.owner.activity.calendar.setTime(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // min_days must be numeric or parseInt throws; add rolls over months, so day 28 of a
        // 28-day month plus 7 days gives day 7 of the next month, and endMonth is stored
        // zero-based.
        this.owner.activity.calendar.add(Calendar.DATE, Integer.parseInt(Globellink.tiffinModel_selected.getMin_days()));
        this.owner.activity.endDay = this.owner.activity.calendar.get(Calendar.DAY_OF_MONTH);
        this.owner.activity.endMonth = this.owner.activity.calendar.get(Calendar.MONTH);
        this.owner.activity.endYear = this.owner.activity.calendar.get(Calendar.YEAR);
        this.owner.activity.minDateMillis = this.owner.activity.calendar.getTimeInMillis();

        // The reserve button and payment section stay hidden until an end date is picked again.
        this.owner.activity.reserveButton.setVisibility(View.GONE);
        this.owner.activity.endDateText.setText(this.owner.activity.getResources().getString(R.string.select_date));
        this.owner.activity.endDateString = "";
        this.owner.activity.paymentSection.setVisibility(View.GONE);
    }
}
