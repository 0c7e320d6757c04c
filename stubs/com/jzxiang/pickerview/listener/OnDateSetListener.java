package com.jzxiang.pickerview.listener;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Stand-in for the time picker's OnDateSetListener (the jzxiang picker is not served): told the
 * picked moment in milliseconds when the user confirms.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog dialog, long millseconds);
}
