/*
 * Base RecyclerView adapter that puts one header row before a list of items. Position 0 has view
 * type 0 and inflates item_list_header. Every later position p has type 1, shows items[p - 1]
 * through the subclass's bind, and reports p - 1 to the OnItemClickListener when tapped.
 * getItemCount is the item count plus one, so an empty list still shows the header.
 */
package com.lannoren.app.slzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;

import java.util.List;

/**
 * A list of offers found: a first row naming the search and the count, then one item_slzj_list
 * row an item, filled by the subclass. A tap reports the item's index.
 */
public abstract class HeaderListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String searchText;
    private final String total;
    /**
     * Kept by reference. The adapter neither copies nor changes it.
     */
    private final List<T> items;
    private OnItemClickListener listener;

    protected HeaderListAdapter(Context context, String searchText, String total, List<T> items) {
        this.context = context;
        this.searchText = searchText;
        this.total = total;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Fills an item's row. */
    protected abstract void bind(View row, T item);

    @Override
    public int getItemViewType(int position) {
        // The numbers 0 and 1 must match the check in onCreateViewHolder.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_list_header : R.layout.item_slzj_list;
        // An empty anonymous holder is enough, because bind finds its views in itemView on every
        // call.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The header's root view is cast to a TextView. Its text is built from the search text,
        // with null shown as empty, and the total, e.g. search "PE" and total "12".
        if (position == 0) {
            ((TextView) holder.itemView).setText(context.getString(R.string.slzj_list_header, searchText == null ? "" : searchText, total));
            return;
        }
        // Shifted by one for the header, so position 1 shows items.get(0).
        bind(holder.itemView, items.get(position - 1));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Also shifted, so the listener gets the item index. For example, the third
                    // row on screen reports 1.
                    listener.onItemClick(v, holder.getAdapterPosition() - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }
}
