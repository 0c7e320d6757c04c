package com.jzxiang.pickerview.d;

import com.jzxiang.pickerview.TimePickerDialog;

/**
 * Stand-in for the time picker's obfuscated OnDateSetListener (the jzxiang picker is not
 * served): told the picked moment in milliseconds when the user confirms.
 */
public interface a_2 {
    void a(TimePickerDialog dialog, long millseconds);
}
