/*
 * Base of the filter chip strips: binds each item's name into an item_gxsl_chip, shown selected
 * when its position is ticked in the subclass's map. A tap ticks only that position, stores the
 * item's id in selectedId, redraws every chip and then runs onChange. Each subclass returns a
 * static map, so all its strips share one set of ticks, and each new strip clears them.
 */
package com.lannoren.app.gxsl.adapter.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;

import java.util.List;
import java.util.Map;

/**
 * A strip of filter chips of which one at a time is ticked; ticking one keeps its id in
 * selectedId and runs the change action. The ticks are kept by position in the subclass's map.
 */
public abstract class PmCheckState<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public String selectedId;
    public List<T> items;
    private final LayoutInflater inflater;
    Runnable onChange;

    PmCheckState(Context context, List<T> items, Runnable onChange) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.onChange = onChange;
        // Calling the subclass's checks() from this constructor works because each map is a static
        // field, set up before any instance is built.
        checks().clear();
    }

    abstract Map<Integer, Boolean> checks();

    abstract String idOf(T item);

    abstract String nameOf(T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_gxsl_chip, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(nameOf(items.get(position)));
        chip.setSelected(Boolean.TRUE.equals(checks().get(position)));
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int checked = holder.getAdapterPosition();
                for (int i = 0; i < items.size(); i++) {
                    checks().put(i, i == checked);
                }
                selectedId = idOf(items.get(checked));
                notifyDataSetChanged();
                // There is no null check here, so onChange must be set before the first tap.
                onChange.run();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
