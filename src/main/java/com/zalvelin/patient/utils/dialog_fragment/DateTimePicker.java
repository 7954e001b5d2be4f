package com.zalvelin.patient.utils.dialog_fragment;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;

import com.zalvelin.apiandmodels.utils.AppUtil;
import com.zalvelin.patient.R;

import java.util.Calendar;

public class DateTimePicker extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    String initDate;
    /**
     * These seed the time picker opened in onDateSet. The defaults are overwritten whenever
     * onCreateDialog runs.
     */
    int hour = 12, minute = 0;
    OnDataPass dataPasser;

    public DateTimePicker() {

    }

    public void setDataPasser(OnDataPass dataPasser) {
        this.dataPasser = dataPasser;
    }

    /**
     * This method receives date data when dialog's "Set" button is pressed. It then opens a time picker and
     * passes the formatted date and time to the data passer.
     */
    @Override
    public void onDateSet(DatePicker view, final int yr, final int mon, final int day) {
        final TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), (timePicker, hourOfDay, minuteOfHour) -> {
            if (dataPasser != null){
                Calendar c = Calendar.getInstance();
                // clear() zeroes seconds and milliseconds, so the result carries only the chosen
                // fields.
                c.clear();

                c.set(yr, mon, day,hourOfDay,minuteOfHour);
                dataPasser.getChosenDate(AppUtil.getFormattedDateFromDate( c.getTime()));
            }
        }, hour, minute, true);
        timePickerDialog.setTitle(getString(R.string.time_dialog));
        timePickerDialog.show();
    }

    /**
     * This method is the starting point of the dialog. It is initially called on creating the dialog and every time the
     * Dialog is called with the show() method. It gets the selected date, month and year to be shown when dialog is created. If none is
     * passed, then all fields default to the current day, month and year.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            // user passed a date then the date will be displayed on creating the dialog
            int day = 1, month = 1, year = 1;
            try {
                initDate = getArguments().getString("initdate");
                // Expects "yyyy-MM-dd, HH:mm": the part before the comma is the date and the part
                // after it is the time.
                String[] dateAndTime = initDate.split(",");
                String[] initialDate = dateAndTime[0].split("-"); //yyyy-MM-dd
                day = Integer.parseInt(initialDate[2]);
                // Calendar months are zero-based, so "03" becomes 2.
                month = Integer.parseInt(initialDate[1]) - 1;
                year = Integer.parseInt(initialDate[0]);
                String[] split = dateAndTime[1].trim().split(":");
                hour = Integer.parseInt(split[0]);
                minute = Integer.parseInt(split[1]);
            } catch (Exception e) { //In case the user passed date is invalid, e.g cases where it is not actually a date
                e.printStackTrace();
                // A missing, malformed or short string falls back to the current date and time,
                // including the hour and minute.
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
            }
            return new DatePickerDialog(getActivity(), DateTimePicker.this, year, month, day);
        }
        else {
            // no arguments passed, use current date
            int day, month, year;
            final Calendar c = Calendar.getInstance();
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
            hour = c.get(Calendar.HOUR_OF_DAY);
            minute = c.get(Calendar.MINUTE);
            // Create a new instance of the  DatePicker Dialog and return it
            return new DatePickerDialog(getActivity(), DateTimePicker.this, year, month, day);
        }
    }
    public interface OnDataPass {
        void getChosenDate( String chosenDate);
    }


}
