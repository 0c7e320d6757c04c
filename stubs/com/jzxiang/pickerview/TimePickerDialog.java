package com.jzxiang.pickerview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

/**
 * Stand-in for the jzxiang TimePickerDialog (the picker is not served): a dialog with the
 * platform DatePicker, and a TimePicker below it for type ALL. It starts at now; on confirm it
 * tells the listener the picked moment in milliseconds (the date alone keeps the current time of
 * day). Built with {@link h}.
 */
public class TimePickerDialog extends DialogFragment {
    com.jzxiang.pickerview.c.a_2 type = com.jzxiang.pickerview.c.a_2.ALL;
    String title;
    String cancelText;
    String sureText;
    com.jzxiang.pickerview.d.a_2 listener;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar now = Calendar.getInstance();
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        layout.addView(datePicker);
        final TimePicker timePicker = type == com.jzxiang.pickerview.c.a_2.ALL ? new TimePicker(getActivity()) : null;
        if (timePicker != null) {
            timePicker.setIs24HourView(true);
            timePicker.setCurrentHour(now.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(now.get(Calendar.MINUTE));
            layout.addView(timePicker);
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setView(layout)
                .setNegativeButton(cancelText, null)
                .setPositiveButton(sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (timePicker != null) {
                            calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
                            calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
                        }
                        listener.a(TimePickerDialog.this, calendar.getTimeInMillis());
                    }
                })
                .create();
    }
}
