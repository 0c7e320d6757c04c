/*
 * A plain Dialog built in code, with a multiple-choice ListView stacked above a confirm button.
 * setItems installs the items, and confirm reads back the ticked ones. The listener passed in must
 * not be null, since confirm calls it without a check.
 */
package com.lannoren.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lannoren.app.R;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;

import java.util.ArrayList;

/**
 * A titled list where several items can be ticked; its confirm button closes it and reports
 * the ticked items' texts joined by commas. The items are given after show().
 */
public class SimpleListDialog extends Dialog {
    private final ListView listView;

    public SimpleListDialog(Context context, String title, final OnMyItemSelected listener) {
        super(context);
        setTitle(title);
        listView = new ListView(context);
        // Multiple-choice mode makes the list keep ticked positions, which checkedText later
        // reads.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        Button confirm = new Button(context);
        confirm.setText(R.string.views_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, so the listener can open another
                // dialog or change screens.
                dismiss();
                listener.onItemChoose(checkedText());
            }
        });
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(listView);
        layout.addView(confirm);
        setContentView(layout);
    }

    public void setItems(ArrayList<String> items) {
        listView.setAdapter(new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_list_item_multiple_choice, items));
    }

    /**
     * Walks every row in order and keeps those marked true in the checked array, inserting a comma
     * only between entries. With items A, B, C and A and C ticked, it returns "A,C". With nothing
     * ticked, or no items set, it returns an empty string.
     */
    private String checkedText() {
        StringBuilder text = new StringBuilder();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < listView.getCount(); i++) {
            if (checked.get(i)) {
                if (text.length() > 0) {
                    text.append(',');
                }
                text.append(listView.getItemAtPosition(i));
            }
        }
        return text.toString();
    }
}
