/*
 * Writes the date picked in the birthday dialog into the txtBirthday view as a zero-padded
 * year-month-day string.
 */
package com.rallerel.imgo.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.dianjing.yingshi.free.R;

class BirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

    final EditInfoActivity activity;

    BirthdayDateSetListener(EditInfoActivity editInfoActivity)
    {
        activity = editInfoActivity;
    }

    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
    {
        // DatePicker months are zero-based, so one is added. Example: year 1990, month 2, day 5
        // gives 1990-03-05 once both values are padded.
        String monthText="" + (month + 1);
        String dayText="" + dayOfMonth;
        String yearText = (new StringBuilder()).append("").append(year).toString();
        if (1 + month < 10)
        {
            monthText = "0" + monthText;
        }
        if (dayOfMonth < 10)
        {
            dayText = "0" + dayText;
        }
        ((TextView)activity.findViewById(R.id.txtBirthday)).setText(yearText+"-"+monthText+"-"+dayText);
    }
}
