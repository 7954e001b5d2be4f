// Stand-in for MaterialDateRangePicker's com.borax12.materialdaterangepicker.date.DatePickerDialog: a dialog with a start and an end date picker that reports both dates to its listener.
package com.borax12.materialdaterangepicker.date;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class DatePickerDialog extends DialogFragment {

    /** Months are zero-based, as in java.util.Calendar. */
    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth,
                       int yearEnd, int monthOfYearEnd, int dayOfMonthEnd);
    }

    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";

    private OnDateSetListener callBack;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private DatePicker startPicker;
    private DatePicker endPicker;

    public DatePickerDialog() {
    }

    /** Both pickers open on the given date. */
    public static DatePickerDialog newInstance(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.initialize(callBack, year, monthOfYear, dayOfMonth);
        return dialog;
    }

    public void initialize(OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
        this.callBack = callBack;
        this.year = year;
        this.monthOfYear = monthOfYear;
        this.dayOfMonth = dayOfMonth;
    }

    public void setOnDateSetListener(OnDateSetListener listener) {
        callBack = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR);
            monthOfYear = savedInstanceState.getInt(KEY_MONTH);
            dayOfMonth = savedInstanceState.getInt(KEY_DAY);
        }
        Activity activity = getActivity();
        // The Holo theme gives the compact spinner pickers, so both fit in one dialog.
        Context pickerContext = new ContextThemeWrapper(activity, android.R.style.Theme_Holo_Light_Dialog);
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);

        TextView fromLabel = new TextView(activity);
        fromLabel.setText("From");
        layout.addView(fromLabel);
        startPicker = new DatePicker(pickerContext);
        startPicker.setCalendarViewShown(false);
        startPicker.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(startPicker);

        TextView toLabel = new TextView(activity);
        toLabel.setText("To");
        layout.addView(toLabel);
        endPicker = new DatePicker(pickerContext);
        endPicker.setCalendarViewShown(false);
        endPicker.init(year, monthOfYear, dayOfMonth, null);
        layout.addView(endPicker);

        ScrollView scrollView = new ScrollView(activity);
        scrollView.addView(layout);

        return new AlertDialog.Builder(activity)
                .setView(scrollView)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> notifyOnDateSet())
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.dismiss())
                .create();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the start date is saved here, and onCreateDialog reopens both pickers on it, so a
        // recreated dialog loses the end date, unlike MaterialDateRangePicker's dialog, which
        // saves the end date too.
        if (startPicker != null) {
            outState.putInt(KEY_YEAR, startPicker.getYear());
            outState.putInt(KEY_MONTH, startPicker.getMonth());
            outState.putInt(KEY_DAY, startPicker.getDayOfMonth());
        }
    }

    private void notifyOnDateSet() {
        if (callBack != null) {
            callBack.onDateSet(this, startPicker.getYear(), startPicker.getMonth(), startPicker.getDayOfMonth(),
                    endPicker.getYear(), endPicker.getMonth(), endPicker.getDayOfMonth());
        }
    }
}
