/*
 * A plain Dialog whose content is a single ListView. The constructor sets the title and the tap
 * handler. setOptions, or either of its aliases setData and setItems, later installs an
 * ArrayAdapter over the given strings. A tap dismisses the dialog and then hands the tapped string
 * to the OnMyItemSelected.
 */
package com.lannoren.app.purchasebaiying.ui.frament;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * A titled list of options; a tap closes it and reports the option's text. The options are
 * given after show().
 */
public class OptionPickerDialog extends Dialog {
    private final ListView listView;

    public OptionPickerDialog(Context context, String title, final OnMyItemSelected listener) {
        super(context);
        setTitle(title);
        listView = new ListView(context);
        setContentView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                // The cast holds because the only adapter this class installs is an ArrayAdapter
                // of Strings.
                listener.onItemChoose((String) parent.getItemAtPosition(position));
            }
        });
    }

    /**
     * Each call installs a new adapter and replaces the previous one. It works before or after
     * show().
     */
    public void setOptions(ArrayList<String> options) {
        listView.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, options));
    }

    /**
     * Alias of setOptions.
     */
    public void setData(ArrayList<String> options) {
        setOptions(options);
    }

    /**
     * Alias of setOptions.
     */
    public void setItems(ArrayList<String> options) {
        setOptions(options);
    }
}
