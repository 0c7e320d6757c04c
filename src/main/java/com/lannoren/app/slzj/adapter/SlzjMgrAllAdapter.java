package com.lannoren.app.slzj.adapter;

import android.app.Activity;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.slzj.model.SlzjMgrModel;
import com.lannoren.app.utils.ContainerUtils;

import java.util.HashMap;
import java.util.List;

/**
 * The type Slzj mgr all adapter.
 */
public class SlzjMgrAllAdapter extends RecyclerView.Adapter<SlzjMgrAllAdapter.MyViewHolder> {

    /**
     * Number of rows a page adds. initCheckedMap seeds exactly this many keys per page.
     */
    int pageSize = 10;
    public List<SlzjMgrModel.DataEntity.ListData> items;
    private Activity activity;
    /**
     * Static, so every adapter instance shares one map, and each constructor call replaces it for
     * all of them. Keys are adapter positions, values are checkbox states.
     */
    private static HashMap<Integer, Boolean> checkedMap;
    /**
     * Starts at 1 and is raised only by setData, so it counts the pages loaded.
     */
    private int pageIndex = 1;
    /**
     * The Item click listener.
     */
    OnItemClickListener itemClickListener;
    /**
     * The Price change listener.
     */
    OnPriceChangeListener priceChangeListener;
    /**
     * The listener for clicks on the validate and bill views.
     */
    OnItemActionListener actionListener;

    /**
     * Instantiates a new Slzj mgr all adapter.
     *
     * @param activity the activity
     * @param items    the items
     */
    public SlzjMgrAllAdapter(Activity activity, List<SlzjMgrModel.DataEntity.ListData> items) {
        // The list is held by reference and is not copied.
        this.items = items;
        this.activity = activity;
        checkedMap = new HashMap<Integer, Boolean>();
        initCheckedMap();
    }

    /**
     * Init checked map.
     */
    public void initCheckedMap() {

        int start = 0;

        if (pageIndex == 1) {
            start = 0;
        } else {
            // Page 3 with pageSize 10 gives start 20, and the loop then seeds keys 20 to 29. For
            // page 1 this formula also gives 0, so the branch above changes nothing.
            start = (pageIndex - 1) * pageSize;
        }

        // Only the newest page's keys are reset to false. Keys from earlier pages keep their
        // values, and keys past the list's real size are seeded too.
        for (int i = start; i < pageIndex * pageSize; i++) {
            getCheckedMap().put(i, false);
        }
    }

    /**
     * Sets data.
     *
     * @param items the items
     */
    public void setData(List<SlzjMgrModel.DataEntity.ListData> items) {
        // The page counter is raised before seeding, so each call adds the keys for the next page.
        // Calling this to refresh the same page still moves the counter on.
        pageIndex++;
        initCheckedMap();
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Sets on item click listener.
     *
     * @param listener the listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Sets on price change listener.
     *
     * @param listener the listener
     */
    public void setOnPriceChangeListener(OnPriceChangeListener listener) {
        priceChangeListener = listener;
    }

    /**
     * Sets on item action listener.
     *
     * @param listener the listener
     */
    public void setOnItemActionListener(OnItemActionListener listener) {
        actionListener = listener;
    }

    @Override
    public int getItemCount() {
        // Throws if the list passed in is null.
        return items.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        MyViewHolder holder = new MyViewHolder(this, LayoutInflater.from(activity).inflate(R.layout.item_slzj_mgr_all, viewGroup, false));
        // Holders are never reused. This keeps the listeners added on each bind from piling up on
        // a recycled view, but every row creates its own view.
        holder.setIsRecyclable(false);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int pos) {
        // A null entry leaves the row unbound and showing its inflated defaults.
        SlzjMgrModel.DataEntity.ListData listData = items.get(pos);
        if (listData != null) {

            // Null name fields print as "null" through string concatenation.
            String title = listData.one_name + "/" + listData.zz_name + "/" + listData.xh_name;
            holder.tvTitle.setText(title);

            String txUse = activity.getResources().getString(R.string.slzj_tx_use) + activity.getResources().getString(R.string.common_mao_hao) + listData.tx_use;
            holder.tvTxuse.setText(txUse);

            String sySl = activity.getResources().getString(R.string.gxsl_detail_syl) + listData.sy_sl + activity.getResources().getString(R.string.gxsl_request_weight_unit);
            holder.tvSysl.setText(sySl);

            // Setting this text also fires the price watcher added below, if one is already
            // attached.
            holder.tvPrice.setText(listData.price);
            holder.tvBill.setText(ContainerUtils.formatBill(listData.bill));
            holder.tvValidate.setText(listData.validate);

            // Positions with no map entry leave the checkbox in its current state. A tick on the
            // checkbox is reported like a row click, whose listener records it in the map.
            if (getCheckedMap().get(pos) != null) {
                holder.btnCheck.setChecked(getCheckedMap().get(pos));
            }

            if (itemClickListener != null) {
                View.OnClickListener rowClick = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout position is read at click time, not the pos captured at bind
                        // time, so a shifted row reports where it is now.
                        int position = holder.getLayoutPosition();
                        itemClickListener.onItemClick(holder.itemView, position);
                    }
                };
                holder.itemView.setOnClickListener(rowClick);
                holder.btnCheck.setOnClickListener(rowClick);
            }

            if (priceChangeListener != null) {
                // addTextChangedListener adds a watcher rather than replacing one, so every bind
                // of the same holder attaches another watcher.
                holder.tvPrice.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Reports every edit, including the empty string; the listener reads the
                        // text from the price view.
                        priceChangeListener.onPriceEdited(holder.tvPrice, holder.getLayoutPosition());
                    }
                });
            }

            if (actionListener != null) {
                // One listener serves both action views. The view passed along tells the caller,
                // by its id, which view was clicked.
                holder.tvValidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        actionListener.onOptionClicked(holder.tvValidate, position);
                    }
                });
            }

            if (actionListener != null) {
                holder.tvBill.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        actionListener.onOptionClicked(holder.tvBill, position);
                    }
                });
            }

            if (actionListener != null) {
                // This repeats the validate binding above. setOnClickListener replaces the
                // listener, so only one stays active.
                holder.tvValidate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getLayoutPosition();
                        actionListener.onOptionClicked(holder.tvValidate, position);
                    }
                });
            }
        }
    }

    /**
     * Redraws the checkboxes from the checked map.
     */
    public void refreshCheckBoxes() {
        notifyDataSetChanged();
    }

    /**
     * Gets checked map.
     *
     * @return the checked map
     */
    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /**
     * The type My view holder.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Each id must exist in the item layout, because the generated binder looks them up as
         * required views.
         */
        @Bind(R.id.slzj_mgr_all_pm_name)
        TextView tvTitle;
        @Bind(R.id.slzj_mgr_all_sy_sl)
        TextView tvSysl;
        @Bind(R.id.slzj_mgr_all_tx_use)
        TextView tvTxuse;
        /**
         * An EditText because the price can be edited in place, and the adapter watches it for
         * changes.
         */
        @Bind(R.id.slzj_mgr_all_price)
        EditText tvPrice;

        @Bind(R.id.slzj_mgr_all_validate)
        TextView tvValidate;

        @Bind(R.id.slzj_mgr_all_bill)
        TextView tvBill;

        @Bind(R.id.check)
        CheckBox btnCheck;

        final SlzjMgrAllAdapter adapter;

        /**
         * Instantiates a new My view holder.
         *
         * @param adapter  the owning adapter
         * @param itemView the item view
         */
        public MyViewHolder(SlzjMgrAllAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            // Binding runs in the constructor, so all fields are set before the first
            // onBindViewHolder.
            ButterKnife.bind(this, itemView);
        }

    }
}
