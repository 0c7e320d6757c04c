/*
 * Shows names from a list already ordered by section letter and reuses recycled row views. A row
 * shows its letter header only when it is the first row of its section. getPositionForSection
 * scans the list from the start, so binding a row costs a pass up to its section.
 */
package com.lannoren.app.view.pinming;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannoren.app.R;

import java.util.List;

/**
 * Rows of a letter-sorted list; the first row of each section shows its letter.
 */
public class PinmingAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<PinmingItem> items;

    public PinmingAdapter(Context context, List<PinmingItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first row whose section letter is {@code section}, or -1. */
    public int getPositionForSection(int section) {
        for (int i = 0; i < items.size(); i++) {
            // Compares the upper-cased first character with the section code, so items starting
            // with 'a' or 'A' both match section 'A' (65).
            if (items.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row if one is given; otherwise inflates without attaching, because
        // the list adds the row itself.
        View row = convertView != null ? convertView : inflater.inflate(R.layout.item_pinming, parent, false);
        PinmingItem item = items.get(position);
        TextView letter = (TextView) row.findViewById(R.id.catalog);
        // Rows with letters A, A, B show the header on rows 0 and 2 only.
        boolean first = position == getPositionForSection(item.getSortLetters().charAt(0));
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(item.getSortLetters());
        ((TextView) row.findViewById(R.id.tv_name)).setText(item.getName());
        return row;
    }
}
