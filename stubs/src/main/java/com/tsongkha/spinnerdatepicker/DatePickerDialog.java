// Stand-in for com.tsongkha.spinnerdatepicker.DatePickerDialog (not served by any registry): a spinner-mode android DatePicker in an AlertDialog.
package com.tsongkha.spinnerdatepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /** Called on OK with the picked date; monthOfYear is 0-based. */
    public interface OnDateSetListener {
        /**
         * In this stub the view handed back is the framework's android.widget.DatePicker, whereas
         * the library hands back its own com.tsongkha.spinnerdatepicker.DatePicker view.
         */
        void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth);
    }

    private final DatePicker mDatePicker;
    private final OnDateSetListener mCallback;

    DatePickerDialog(Context context, OnDateSetListener callback, Calendar defaultDate,
            Calendar minDate, Calendar maxDate) {
        super(context);
        mCallback = callback;

        // Widget.Holo.DatePicker is the public framework style whose mode is "spinner".
        mDatePicker = new DatePicker(context, null, 0, android.R.style.Widget_Holo_DatePicker);
        mDatePicker.setCalendarViewShown(false);
        mDatePicker.setSpinnersShown(true);
        if (minDate != null) {
            mDatePicker.setMinDate(minDate.getTimeInMillis());
        }
        if (maxDate != null) {
            mDatePicker.setMaxDate(maxDate.getTimeInMillis());
        }
        mDatePicker.init(defaultDate.get(Calendar.YEAR), defaultDate.get(Calendar.MONTH),
                defaultDate.get(Calendar.DAY_OF_MONTH), null);

        setView(mDatePicker);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && mCallback != null) {
            mDatePicker.clearFocus();
            mCallback.onDateSet(mDatePicker, mDatePicker.getYear(), mDatePicker.getMonth(),
                    mDatePicker.getDayOfMonth());
        }
        dismiss();
    }
}
