package com.lannoren.app.view.ExpandTabView;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * The dropdown of an {@link ExpandTabView} tab: a list of type names that reports the tapped one.
 */
public class TypeSelectAdapter extends ListView {

    /** Told the name of the type picked. */
    public interface OnSelectListener {
        void onSelect(String typeName);
    }

    private OnSelectListener onSelectListener;

    /**
     * The names show in the order of this list.
     */
    public TypeSelectAdapter(Context context, final ArrayList<String> types) {
        super(context);
        setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, types));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps made before a listener is set are dropped.
                if (onSelectListener != null) {
                    // The name comes from the list the adapter shows, at the tapped position.
                    onSelectListener.onSelect(types.get(position));
                }
            }
        });
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }
}
