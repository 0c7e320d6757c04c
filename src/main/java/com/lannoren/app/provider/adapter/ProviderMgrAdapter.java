/*
 * Shows one row for each entry of the given list. The list is kept by reference, so whoever owns
 * it changes it and notifies. Each bind fills four text views by id and sets a click handler that
 * reports the holder's current adapter position to the listener, if one is set.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.provider.model.ReplayListModel;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.List;

/**
 * The counter-offers on one of my supplies: price, quantity, validity and when each was made. A
 * tap on a row goes to the item click listener with the row's position.
 */
public class ProviderMgrAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<ReplayListModel.DataEntity> replays;
    /**
     * May stay null, and taps are then ignored. It is read at tap time, so it can be set after the
     * rows are bound.
     */
    private BaseRecyclerView.OnRecyclerViewItemClickListener listener;

    public ProviderMgrAdapter(Context context, List<ReplayListModel.DataEntity> replays) {
        this.context = context;
        this.replays = replays;
    }

    public void setOnItemClickListener(BaseRecyclerView.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the inflated
        // row. Its views are looked up again on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_provider_mgr_replay, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // The position indexes replays directly, since there is no header row.
        ReplayListModel.DataEntity replay = replays.get(position);
        ((TextView) holder.itemView.findViewById(R.id.provider_mgr_replay_price)).setText(replay.price + "元/吨");
        ((TextView) holder.itemView.findViewById(R.id.provider_mgr_replay_num)).setText(replay.sl + "吨");
        ((TextView) holder.itemView.findViewById(R.id.provider_mgr_replay_valid_time)).setText(replay.valid_time);
        ((TextView) holder.itemView.findViewById(R.id.provider_mgr_replay_regtime)).setText(replay.regtime);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Uses the position at tap time, not the bound one, so a row that has moved
                    // since binding reports where it is now.
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return replays.size();
    }
}
