/*
 * Position 0 is always the header, and supply i sits at position i+1, so counts, lookups and
 * reported taps all shift by one. The header binds the tab's two lines and attaches the category
 * bar to its horizontal RecyclerView once. It records that view and a scroll callback in
 * headerHolder for outside code. Each supply row shows product, price, quantity and place. Its
 * state "1" shows 已过期, "2" shows 已撤盘, and any other value shows 新还盘 with the reply count. Taps go
 * through itemClickListener, which the subclasses set.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.ArrayList;

/**
 * A list of my supplies of one tab: a header (position 0) with the tab's two lines and its
 * category bar, then a row for each supply. A tapped row is told, by its index in the list, to
 * the item click listener that the subclass takes.
 */
public class SupplyTabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /** Told which category position to scroll the bar to. */
    public interface PositionListener {
        void onPositionChanged(int position);
    }

    /** The header's category bar, and who scrolls it, once the header is shown. */
    public static class Header {
        /**
         * Null until the header is first bound. After that it is the header's bar, and it is
         * replaced whenever the header view is bound again.
         */
        public RecyclerView categoryView;
        public PositionListener positionListener;
    }

    /**
     * Public so that callers can reach the bar. Its fields follow the header view bound last.
     */
    public final Header headerHolder = new Header();
    private final Context context;
    private String longArchway;
    private String shortArchway;
    /**
     * One bar for the adapter's whole life. It is attached to the header's RecyclerView on the
     * first bind.
     */
    private final CategoryBar categoryBar;
    private ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list;
    BaseRecyclerView.OnRecyclerViewItemClickListener itemClickListener;

    SupplyTabAdapter(Context context, ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list,
                     String longArchway, String shortArchway, CategoryBar categoryBar) {
        this.context = context;
        this.list = list;
        this.longArchway = longArchway;
        this.shortArchway = shortArchway;
        this.categoryBar = categoryBar;
    }

    /** The header's two lines, as the latest load gives them. */
    public void setArchway(String longArchway, String shortArchway) {
        // Does not notify, so the header shows the new lines when it is next bound, for example
        // after setData.
        this.longArchway = longArchway;
        this.shortArchway = shortArchway;
    }

    public void setData(ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> list) {
        // Kept by reference. Null is allowed and leaves only the header.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and type 1 a supply row. onCreateViewHolder picks the layout from
        // this.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The header plus the supplies: a null or empty list gives 1, and three supplies give 4.
        return (list == null ? 0 : list.size()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_provider_supply_header : R.layout.item_provider_supply;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        if (position == 0) {
            ((TextView) view.findViewById(R.id.provider_supply_long_archway)).setText(longArchway);
            ((TextView) view.findViewById(R.id.provider_supply_short_archway)).setText(shortArchway);
            final RecyclerView categoryView = (RecyclerView) view.findViewById(R.id.provider_supply_category);
            // Attaches the bar only once, so rebinding the header keeps the bar's adapter and
            // scroll position instead of resetting them.
            if (categoryView.getAdapter() == null) {
                categoryView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                categoryView.setAdapter(categoryBar);
            }
            headerHolder.categoryView = categoryView;
            // Captures this header's bar view, so scrolling always moves the header bound last.
            headerHolder.positionListener = new PositionListener() {
                @Override
                public void onPositionChanged(int position) {
                    categoryView.scrollToPosition(position);
                }
            };
            // The header has no supply behind it. Falling through would read list index -1.
            return;
        }
        // Position 3 maps to list index 2 because of the header.
        ProviderCnSpotNew.DataEntity.ListEntity item = list.get(position - 1);
        ((TextView) view.findViewById(R.id.provider_supply_title)).setText(item.pm_name + "/" + item.zz_name + "/" + item.xh_name);
        ((TextView) view.findViewById(R.id.provider_supply_price)).setText(item.price);
        ((TextView) view.findViewById(R.id.provider_supply_num)).setText(item.sl);
        ((TextView) view.findViewById(R.id.provider_supply_addr)).setText(item.addr);
        ((TextView) view.findViewById(R.id.provider_supply_state)).setText(
                "1".equals(item.state) ? "已过期" : "2".equals(item.state) ? "已撤盘" : "新还盘" + item.replay_num);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The adapter position at tap time minus the header. For example, a tap on
                    // position 1 reports supply 0.
                    itemClickListener.onRecyclerViewItemClicked(holder.getAdapterPosition() - 1);
                }
            }
        });
    }
}
