package com.lannoren.app.provider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;

import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * The category bar above a list of my supplies: a chip for each product name, 全部 first and
 * ticked at the start. A tap posts the subclass's event with the chip's value; the list's fragment
 * ticks it (ticks are kept by position in the subclass's map) and reloads.
 */
public abstract class CategoryBar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<CategoryItem> items;
    private final LayoutInflater inflater;

    /**
     * The map is shared by every bar of the same subclass. A new bar resets it so that only 全部
     * (position 0) is ticked.
     */
    CategoryBar(Context context, List<CategoryItem> items, Map<Integer, Boolean> checks) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        checks.clear();
        checks.put(0, true);
    }

    abstract Map<Integer, Boolean> checks();

    /**
     * The event the list's fragment listens for; value is the chip's CategoryItem value.
     */
    abstract Object eventFor(String value);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_gxsl_chip, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView chip = (TextView) holder.itemView;
        chip.setText(items.get(position).getName());
        // A position missing from the map shows as not ticked. The tap below does not tick the
        // chip; the fragment updates the map and redraws.
        chip.setSelected(Boolean.TRUE.equals(checks().get(position)));
        chip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The holder's current position is read at tap time, not the bound one, so the
                // chip still matches after the list shifts.
                EventBus.getDefault().post(eventFor(items.get(holder.getAdapterPosition()).getValue()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
