/*
 * Shows the user's quotes (ReplayItem) in a RecyclerView. setData replaces the list and addData
 * appends to it, and each redraws every row. onBindViewHolder turns a ReplayItem's public fields
 * into four texts and picks the price unit from the spot kind. Rows get no click handling.
 */
package com.lannoren.app.purchasebaiying.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.purchasebaiying.model.ReplayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user's quotes: the inquiry answered (product, quantity, place) and the quoted
 * price and time.
 */
public class ReplayListAdapter extends RecyclerView.Adapter<ReplayListAdapter.Holder> {
    private final Context context;
    /**
     * Holds the references passed in and is cleared only by setData.
     */
    private final List<ReplayItem> data = new ArrayList<ReplayItem>();

    public ReplayListAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<ReplayItem> items) {
        data.clear();
        addData(items);
    }

    /**
     * items must not be null. The whole list is redrawn.
     */
    public void addData(List<ReplayItem> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cgby_myreplay_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ReplayItem item = data.get(position);
        // Kind "1" uses the price_unit string, and every other kind, null included, uses us_unit.
        String unit = context.getResources().getString("1".equals(item.kind) ? R.string.price_unit : R.string.us_unit);
        holder.xh.setText(item.pm + " / " + item.zz + " / " + item.xh);
        // Quantity and unit, two spaces, then the province and the city, all on one line.
        holder.num.setText(item.num + context.getResources().getString(R.string.huanpanCountUnit)
                + "  " + item.province + " " + item.city);
        // E.g. price "12.5" with kind "1" shows 报价：12.5 followed by the price_unit text.
        holder.price.setText("报价：" + item.price + unit);
        holder.time.setText(item.time);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView xh;
        final TextView num;
        final TextView price;
        final TextView time;

        Holder(View itemView) {
            super(itemView);
            xh = (TextView) itemView.findViewById(R.id.tv_myreplay_xh);
            num = (TextView) itemView.findViewById(R.id.tv_myreplay_num);
            price = (TextView) itemView.findViewById(R.id.tv_myreplay_price);
            time = (TextView) itemView.findViewById(R.id.tv_myreplay_time);
        }
    }
}
