/*
 * Shows each counter-offer of the list as a quantity in tons, a price per ton and a time. A row's
 * views are found once per holder and reused on every bind. setData swaps the whole list and
 * redraws every row.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.provider.model.ProviderPurchaseModel;

import java.util.List;

/**
 * The counter-offers made on one supply offer: quantity, price and time of each.
 */
public class ReplayInfoAdapter extends RecyclerView.Adapter<ReplayInfoAdapter.ReplayHolder> {
    /**
     * Made once from the context and reused for every row.
     */
    private final LayoutInflater inflater;
    /**
     * Replaced by setData. It must not be null, because getItemCount takes its size.
     */
    private List<ProviderPurchaseModel.DataEntity.ReplayInfo> items;

    public ReplayInfoAdapter(Context context, List<ProviderPurchaseModel.DataEntity.ReplayInfo> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public void setData(List<ProviderPurchaseModel.DataEntity.ReplayInfo> items) {
        this.items = items;
        // Notifies the whole set with no per-item diff, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @Override
    public ReplayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReplayHolder(inflater.inflate(R.layout.item_replay_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ReplayHolder holder, int position) {
        ProviderPurchaseModel.DataEntity.ReplayInfo item = items.get(position);
        // A replay_num of 20 shows as 20吨.
        holder.num.setText(item.replay_num + "吨");
        holder.price.setText(item.replay_price + "元/吨");
        holder.time.setText(item.replay_time);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The views of one counter-offer row. */
    static class ReplayHolder extends RecyclerView.ViewHolder {
        final TextView num;
        final TextView price;
        final TextView time;

        /**
         * Looks the three views up once here, so onBindViewHolder only sets their text.
         */
        ReplayHolder(View itemView) {
            super(itemView);
            num = (TextView) itemView.findViewById(R.id.tv_replay_num);
            price = (TextView) itemView.findViewById(R.id.tv_replay_price);
            time = (TextView) itemView.findViewById(R.id.tv_replay_time);
        }
    }
}
