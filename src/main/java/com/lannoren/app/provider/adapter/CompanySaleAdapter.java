/*
 * Presents one fixed header at position 0 followed by one row per offer, so each row's position is
 * its offer index plus one. The header is built once in the constructor: a horizontal inner list
 * backed by a PmState that holds 全部 plus each product name. PmPicked is handed to PmState as its
 * change callback and posts the selected id. The same PmHolder is returned every time a header
 * holder is needed, and offer taps are mapped back to offer indices before they reach the
 * listener.
 */
package com.lannoren.app.provider.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.adapter.filter.PmFilterCheckState;
import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.provider.event.PmChangeEvent;
import com.lannoren.app.provider.model.ProviderCompanyAll;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * One company's offers on sale, under a header strip of its product names ("全部" first). Picking
 * a product name posts a PmChangeEvent; a tap on an offer goes to the item click listener with
 * the offer's index.
 */
public class CompanySaleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;
    private final LayoutInflater inflater;
    private ArrayList<ProviderCompanyAll.DataEntity.ListEntity> items;
    private BaseRecyclerView.OnRecyclerViewItemClickListener listener;
    /** The product name strip. */
    public final PmState pmState;
    /** The header row that holds the strip. */
    public final PmHolder pmHolder;

    public CompanySaleAdapter(Activity activity, ArrayList<ProviderCompanyAll.DataEntity.ListEntity> items, String pmId,
                              ArrayList<ProviderCompanyAll.DataEntity.PmEntity> pmEntities) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        // 全部 with id "" leads the strip, so strip position 0 is always the all choice and the
        // names follow in reply order; a null pmEntities leaves only 全部.
        List<PmFilterItem> pmList = new ArrayList<PmFilterItem>();
        PmFilterItem all = new PmFilterItem();
        all.setId("");
        all.setName("全部");
        pmList.add(all);
        if (pmEntities != null) {
            for (ProviderCompanyAll.DataEntity.PmEntity pm : pmEntities) {
                PmFilterItem item = new PmFilterItem();
                item.setId(pm.pm_id);
                item.setName(pm.pm_name);
                pmList.add(item);
            }
        }
        pmState = new PmState(activity, pmList, new PmPicked(this));
        // The id passed in becomes the strip's selection; PmPicked later posts whatever selectedId
        // holds at that time.
        pmState.selectedId = pmId;
        // Ticks position 0 through PmFilterCheckState's static getCheckStates, so 全部 starts
        // ticked.
        PmFilterCheckState.getCheckStates().put(0, true);
        // Inflated with no parent, so the root gets no layout params from the XML; the next line
        // sets match-parent width and wrap-content height instead.
        pmHolder = new PmHolder(inflater.inflate(R.layout.item_company_sale_header, null));
        pmHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        pmHolder.pmListView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        pmHolder.pmListView.setAdapter(pmState);
    }

    public void setItems(ArrayList<ProviderCompanyAll.DataEntity.ListEntity> items) {
        // Replaces the list wholesale and redraws every row, the header included.
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(BaseRecyclerView.OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position is an offer.
        return position == 0 ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Hands back the holder built in the constructor instead of inflating a new one, so
            // the strip and its adapter are kept.
            return pmHolder;
        }
        return new SaleHolder(inflater.inflate(R.layout.item_provider_offer, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The header needs no binding; its content was set up in the constructor.
            return;
        }
        final SaleHolder row = (SaleHolder) holder;
        // Row positions are offset by the header, so position 3 shows items.get(2).
        ProviderCompanyAll.DataEntity.ListEntity item = items.get(position - 1);
        row.title.setText(item.pm_name + " " + item.zz_name + " " + item.xh_name);
        row.price.setText(item.price + "元/吨");
        row.num.setText(item.sl + "吨");
        row.addr.setText(item.addr);
        row.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so it reflects moves since binding;
                    // subtracting 1 turns it into the offer index, so the row at position 1
                    // reports 0.
                    listener.onRecyclerViewItemClicked(row.getAdapterPosition() - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Always at least 1 for the header, even when items is null.
        return 1 + (items == null ? 0 : items.size());
    }

    /** The product name strip; its ticks are PmFilterCheckState's. */
    public static class PmState extends PmFilterCheckState {
        public final List<PmFilterItem> pmList;

        PmState(Activity activity, List<PmFilterItem> pmList, Runnable onChange) {
            super(activity, pmList, onChange);
            this.pmList = pmList;
        }

        public void notifyChanged() {
            notifyDataSetChanged();
        }
    }

    /** Posts the product name just picked. */
    static class PmPicked implements Runnable {
        private final CompanySaleAdapter adapter;

        PmPicked(CompanySaleAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Posts the strip's current selectedId.
            EventBus.getDefault().post(new PmChangeEvent(adapter.pmState.selectedId));
        }
    }

    /** The header row with the product name strip. */
    public static class PmHolder extends RecyclerView.ViewHolder {
        public final RecyclerView pmListView;

        PmHolder(View itemView) {
            super(itemView);
            // pm_list comes from the header layout, item_company_sale_header.
            pmListView = (RecyclerView) itemView.findViewById(R.id.pm_list);
        }
    }

    /** The views of one offer row. */
    static class SaleHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView price;
        final TextView num;
        final TextView addr;

        SaleHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_offer_title);
            price = (TextView) itemView.findViewById(R.id.tv_offer_price);
            num = (TextView) itemView.findViewById(R.id.tv_offer_num);
            addr = (TextView) itemView.findViewById(R.id.tv_offer_addr);
        }
    }
}
