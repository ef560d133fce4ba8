/*
 * DatePickerDialog for the birthday field that keeps a reference to EditInfoActivity and overrides
 * onStop with an empty body.
 */
package com.rallerel.imgo.activity;

import android.app.DatePickerDialog;
import android.content.Context;

class BirthdayPickerDialog extends DatePickerDialog {

    final EditInfoActivity activity;

    /**
     * The date and listener go straight to DatePickerDialog, so month is zero-based here too.
     */
    public BirthdayPickerDialog(EditInfoActivity editInfoActivity, Context context, DatePickerDialog.OnDateSetListener onDateSetListener, int year, int month, int dayOfMonth)
    {
        super(context, onDateSetListener, year, month, dayOfMonth);
        activity = editInfoActivity;
    }

    @Override
    public void onStop()
    {
        // Left empty so the base class's stop handling is skipped.
    }
}
