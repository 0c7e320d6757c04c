/*
 * Shows supply offers in a RecyclerView, one item_provider_offer row each. setData swaps in the
 * caller's list and refreshes everything. Binding writes title, price per ton, tons, address and
 * company. A tap passes only the row's current position, which the listener must resolve against
 * the same list it gave setData.
 */
package com.lannoren.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.bean.ProviderXunjia;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * The supply offers of the supply market's home and search lists, one row each; a tap on a row
 * goes to the item click listener with the row's position.
 */
public class ProviderAdapter extends RecyclerView.Adapter<ProviderAdapter.OfferHolder> {
    private final LayoutInflater inflater;
    /**
     * Starts empty, so the count is 0 before setData. Afterwards it is the caller's own list, not
     * a copy, and must not be null.
     */
    private List<ProviderXunjia> items = new ArrayList<ProviderXunjia>();
    private BaseRecyclerView.OnRecyclerViewItemClickListener listener;

    public ProviderAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(BaseRecyclerView.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ProviderXunjia> items) {
        // Later edits to the caller's list show only after another notify call.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public OfferHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new OfferHolder(inflater.inflate(R.layout.item_provider_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(final OfferHolder holder, int position) {
        ProviderXunjia item = items.get(position);
        holder.title.setText(item.getTitle());
        // Units are appended to the raw values: price 8500 shows "8500元/吨" and quantity 20 shows
        // "20吨".
        holder.price.setText(item.getPrice() + "元/吨");
        holder.num.setText(item.getSl() + "吨");
        holder.addr.setText(item.getAddr());
        holder.company.setText(item.getCompany());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; taps before setOnItemClickListener are ignored.
                if (listener != null) {
                    listener.onRecyclerViewItemClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /** The views of one offer row. */
    static class OfferHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final TextView num;
        final TextView addr;
        final TextView company;

        /**
         * Views are looked up once per holder and reused for every offer bound to it.
         */
        OfferHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_offer_title);
            price = (TextView) itemView.findViewById(R.id.tv_offer_price);
            num = (TextView) itemView.findViewById(R.id.tv_offer_num);
            addr = (TextView) itemView.findViewById(R.id.tv_offer_addr);
            company = (TextView) itemView.findViewById(R.id.tv_offer_company);
        }
    }
}
