/*
 * Shows a list of offers in a RecyclerView: one header row at position 0, then one row per
 * ListEntity, so adapter position p maps to list index p - 1. The header holds a summary count and
 * two filter strips, one for product names and one for status; their adapters are built on the
 * first header bind. Each row's layout depends on listType (0 to 3) and on the row's g_type,
 * jh_type and state. Row taps, field taps and text edits go out through three optional listeners,
 * each given the row's list index as read from the holder when the event fires. Checkbox states
 * live in a static map keyed by list index; loadMore and refresh clear it one page at a time as
 * they move the page number.
 */
package com.lannoren.app.provider.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.model.LevelItem;
import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.gxsl.ui.PmMoreSelectActivity;
import com.lannoren.app.gxsl.adapter.filter.PmFilterCheckState;
import com.lannoren.app.gxsl.adapter.filter.LevelCheckState;
import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProviderCnSpotMgrAllAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each listener is optional. If one is null when a row is bound, the matching handlers are not
     * attached to that row.
     */
    ItemClickListener itemClickListener;
    TextChangeListener textChangeListener;
    FieldClickListener fieldClickListener;

    /**
     * The page size and page number only decide which check-state keys resetCheckStates clears.
     * The rows shown always come from listEntities as given.
     */
    int pageSize = 10;
    private int pageNumber = 1;
    boolean loading = false;
    /**
     * Public, and replaced outright by loadMore and refresh. A null list counts as zero rows.
     */
    public List<ProviderCnSpotNew.DataEntity.ListEntity> listEntities;
    private String totalCount;
    private String validCount;
    /**
     * Product names for the header's filter strip. When this is null, binding the header changes
     * none of its views.
     */
    ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pmEntities;
    private Activity activity;
    /**
     * Picks the summary text, the status choices and the row layout. Going by the summary text, 0
     * and 1 are mainland spot and domestic futures, and 2 and 3 are Hong Kong spot and futures.
     */
    private int listType;
    /**
     * The holder from the most recent header bind. HeaderClickHandler reads it at click time.
     */
    public HeaderHolder headerHolder;

    /**
     * Both filter adapters are created on the first header bind and are only notified after that,
     * so they keep the item lists from that first bind.
     */
    public PmFilterCheckState pmFilterAdapter;
    public LevelCheckState statusFilterAdapter;
    private ArrayList<PmFilterItem> pmFilterItems;
    private ArrayList<LevelItem> statusFilterItems;
    private StaggeredGridLayoutManager gridLayoutManager;

    public ProviderCnSpotMgrAllAdapter(Activity activity,
                                       List<ProviderCnSpotNew.DataEntity.ListEntity> listEntities,
                                       String totalCount, String validCount,
                                       ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pmEntities,
                                       int listType) {
        this.listEntities = listEntities;
        this.totalCount = totalCount;
        this.validCount = validCount;
        this.pmEntities = pmEntities;
        this.activity = activity;
        this.listType = listType;

        // The map is static, so building a new adapter replaces it for every instance.
        // resetCheckStates then fills in page 1.
        checkStates = new HashMap<>();
        resetCheckStates();
    }

    private boolean isHeaderPosition(int position) {
        return position == 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 2 is the header and type 1 a row, matching the branches in onCreateViewHolder.
        return isHeaderPosition(position) ? 2 : 1;
    }
    @Override
    public int getItemCount() {
        // The extra one is the header, so the count is at least 1 even with no rows.
        return getEntityCount() + 1;
    }

    public int getEntityCount() {
        return listEntities == null ? 0 : listEntities.size();
    }

    /**
     * Keyed by list index (adapter position minus one); the value is true when that row is
     * checked. Being static, it is shared by all instances and can be read through getCheckStates
     * without an adapter.
     */
    private static HashMap<Integer, Boolean> checkStates;

    public static HashMap<Integer, Boolean> getCheckStates() {
        return checkStates;
    }

    // Marks every position of the current page as unchecked
    public void resetCheckStates() {
        // Example: page 1 covers keys 0 to 9, and page 3 gives start 20 and end 30, covering keys
        // 20 to 29. Keys outside the window keep their values.
        int start = 0;
        int end = 0;
        if (pageNumber == 1)
            start = 0;
        else
            start = (pageNumber - 1) * pageSize;
        end = pageNumber * pageSize;
        for (int i = start; i < end; i++)
            getCheckStates().put(i, false);
    }

    /**
     * Moves to the next page and clears only that page's keys, so checks on earlier rows stay. The
     * given list then replaces the current one entirely, so rows missing from it are no longer
     * shown.
     */
    public void loadMore(List<ProviderCnSpotNew.DataEntity.ListEntity> addEntities) {
        pageNumber = pageNumber + 1;
        resetCheckStates();
        listEntities = addEntities;
        notifyDataSetChanged();
    }

    /**
     * Goes back to page 1 and clears keys 0 to 9 before showing the new list.
     */
    public void refresh(List<ProviderCnSpotNew.DataEntity.ListEntity> refreshEntities) {
        pageNumber = 1;
        resetCheckStates();
        listEntities = refreshEntities;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTextChangeListener(TextChangeListener listener) {
        this.textChangeListener = listener;
    }

    public void setFieldClickListener(FieldClickListener listener) {
        this.fieldClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View v;
        // Any type other than 1 or 2 throws; getItemViewType only returns those two.
        if (viewType == 1) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_provider_mgr_all, parent, false);
            vh = new MyViewHolder(this, v);
        } else if (viewType == 2) {
            v = LayoutInflater.from(activity).inflate(R.layout.provider_header_item, parent, false);
            vh = new HeaderHolder(this, v);
        } else {
            throw new RuntimeException("There is no type that matches the type "
                    + viewType + " + make sure your using types correctly");
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 0 always holds the header, so its holder is cast to HeaderHolder, and every
        // other position's holder to MyViewHolder.
        if(isHeaderPosition(position)){
            headerHolder = (HeaderHolder) holder;
            if (pmEntities != null) {
                headerHolder.lyFilter.setVisibility(View.VISIBLE);
                String spotText ="";
                // Example: listType 0 with totalCount 12 and validCount 8 gives "mainland spot: 12
                // offers in all, 8 valid". Any listType outside 0 to 3 leaves the summary empty.
                if(listType == 0)
                    spotText = "大陆现货共"+ totalCount +"条发盘，"+ validCount +"条有效";
                else if(listType == 1)
                    spotText = "国内期货共"+ totalCount +"条发盘，"+ validCount +"条有效";
                else if(listType == 2)
                    spotText = "香港现货共"+ totalCount +"条发盘，"+ validCount +"条有效";
                else if(listType == 3)
                    spotText = "香港期货共"+ totalCount +"条发盘，"+ validCount +"条有效";

                headerHolder.tvSummary.setText(spotText);

                // A new click handler is set on every header bind. It toggles lyFilter, which this
                // bind has just made visible.
                headerHolder.headerButton.setOnClickListener(new HeaderClickHandler(this));
                // The more button appears only with six or more product names: 5 names hide it and
                // 6 show it.
                if (pmEntities.size() >= 6) {
                    headerHolder.btnMore.setVisibility(View.VISIBLE);
                    headerHolder.btnMore.setOnClickListener(new HeaderMoreClickHandler(this));
                } else {
                    headerHolder.btnMore.setVisibility(View.GONE);
                }

                // An "all" entry with an empty id always comes first, so product k of pmEntities
                // lands at index k + 1. The list is rebuilt on every header bind.
                PmFilterItem pmFilterItem = new PmFilterItem();
                pmFilterItem.setId("");
                pmFilterItem.setName("全部");

                pmFilterItems = new ArrayList<>();
                pmFilterItems.add(pmFilterItem);

                for (ProviderCnSpotNew.DataEntity.PmEntity pm : pmEntities) {
                    PmFilterItem item = new PmFilterItem();
                    item.setId(pm.pm_id);
                    item.setName(pm.pm_name);
                    pmFilterItems.add(item);
                }

                if(pmFilterItems != null && pmFilterItems.size() > 0){
                    // On the first bind the strip gets its layout manager and adapter, and index 0
                    // ("all") is checked. Later binds only notify the existing adapter, which
                    // still holds the list it was built with.
                    if (pmFilterAdapter == null) {
                        if (gridLayoutManager == null) {
                            gridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
                        }
                        headerHolder.pmList.setLayoutManager(gridLayoutManager);

                        pmFilterAdapter = new PmFilterCheckState(activity, pmFilterItems, 99);

                        pmFilterAdapter.getCheckStates().put(0,true);
                        headerHolder.pmList.setAdapter(pmFilterAdapter);
                    }
                    pmFilterAdapter.notifyDataSetChanged();
                }

                // Status choices in order are all, valid and expired, plus withdrawn for listType
                // 0 and 1. Index 0 is checked when the strip's adapter is first built.
                LevelItem level0 = new LevelItem();
                level0.setName("全部");

                LevelItem level1 = new LevelItem();
                level1.setName("有效");

                LevelItem level2 = new LevelItem();
                level2.setName("已过期");

                LevelItem level3 = new LevelItem();
                level3.setName("已撤盘");

                statusFilterItems = new ArrayList<>();
                statusFilterItems.add(level0);
                statusFilterItems.add(level1);
                statusFilterItems.add(level2);

                if(listType == 0 || listType == 1){
                    statusFilterItems.add(level3);
                }

                if (statusFilterItems != null && statusFilterItems.size() > 0) {
                    if (statusFilterAdapter == null) {
                        headerHolder.statusList.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL));
                        statusFilterAdapter = new LevelCheckState(activity, statusFilterItems, 99);

                        statusFilterAdapter.getCheckStates().put(0,true);
                        headerHolder.statusList.setAdapter(statusFilterAdapter);
                    }
                    statusFilterAdapter.notifyDataSetChanged();
                }
            }
        }
        else {
            MyViewHolder vh = (MyViewHolder) holder;
            // Example: adapter position 3 reads listEntities index 2. A null entity leaves the
            // recycled row showing whatever it held before.
            int entityPosition = position - 1;
            ProviderCnSpotNew.DataEntity.ListEntity listEntity = listEntities.get(entityPosition);
            if (listEntity != null) {
                // The title joins the three names with slashes. The address follows the shared
                // label string inside a coloured font tag, parsed as HTML.
                vh.tvTitle.setText(listEntity.pm_name + "/" + listEntity.zz_name + "/" + listEntity.xh_name);
                vh.tvAddress.setText(Html.fromHtml(activity.getResources().getString(R.string.common_display_place)
                        + "<font color=\'#414141\'>" + listEntity.addr + "</font>"));
                vh.tvNum.setText(listEntity.sl);
                vh.tvPrice.setText(listEntity.price);

                // state, g_type and jh_type are compared by calling equals on them, so they must
                // be non-null. For types 0 and 1, state "1" shows expired in red and "2" shows
                // withdrawn in gray. Any other state shows a blue badge with replay_num appended;
                // for example 3 gives 新还盘3.
                if(listType == 0 || listType == 1){
                    if(listEntity.state.equals("1")){
                        vh.notify_num.setBackgroundResource(R.drawable.cgby_btn_rangle_red_nm);
                        vh.notify_num.setText("已过期");
                    }
                    else if(listEntity.state.equals("2")){
                        vh.notify_num.setBackgroundResource(R.drawable.cgby_btn_rangle_gray_nm);
                        vh.notify_num.setText("已撤盘");
                    }
                    else {
                        vh.notify_num.setBackgroundResource(R.drawable.cgby_btn_rangle_blue_nm);
                        vh.notify_num.setText("新还盘"+ listEntity.replay_num);
                    }
                }
                else {
                    // Types 2 and 3 have no withdrawn state: "1" shows expired, and anything else
                    // shows valid in blue.
                    if(listEntity.state.equals("1")){
                        vh.notify_num.setBackgroundResource(R.drawable.cgby_btn_rangle_red_nm);
                        vh.notify_num.setText("已过期");
                    }
                    else {
                        vh.notify_num.setBackgroundResource(R.drawable.cgby_btn_rangle_blue_nm);
                        vh.notify_num.setText("有效");
                    }
                }

                // Hong Kong rows put dead_time on the delivery line under a deadline title, and a
                // date on the validity line. Type 2 shows wc_date under 尾仓期, and type 3 shows
                // dg_date under 到港. Both use the US price unit.
                if (listType == 2) {
                    vh.tvDelivery.setText(listEntity.dead_time);
                    vh.lyDelivery.setVisibility(View.VISIBLE);
                    vh.tvDeliveryTitle.setText("截止日期：");
                    vh.tvValidate.setText(listEntity.wc_date);
                    vh.tvValidateTitle.setText("尾仓期：");
                    vh.tvNum.setEnabled(true);
                    vh.tvPriceUnit.setText(activity.getResources().getString(R.string.us_unit));
                } else if (listType == 3) {
                    vh.tvDelivery.setText(listEntity.dead_time);
                    vh.lyDelivery.setVisibility(View.VISIBLE);
                    vh.tvDeliveryTitle.setText("截止日期：");
                    vh.tvValidate.setText(listEntity.dg_date);
                    vh.tvValidateTitle.setText("到港：");
                    vh.tvNum.setEnabled(true);
                    vh.tvPriceUnit.setText(activity.getResources().getString(R.string.us_unit));
                } else {
                    // Other types use the local price unit and choose lines by g_type. "0" shows
                    // the single quantity line; any other value shows container size, count and
                    // weight instead.
                    vh.tvPriceUnit.setText(activity.getResources().getString(R.string.price_unit));

                    if (listEntity.g_type.equals("0")) {
                        vh.lyContainerSize.setVisibility(View.GONE);
                        vh.lyContainerNum.setVisibility(View.GONE);
                        vh.lyContainerWeight.setVisibility(View.GONE);
                        vh.lyNum.setVisibility(View.VISIBLE);
                    } else {
                        // Container type and count go through the ContainerUtils formatters, while
                        // the weight is shown as received.
                        vh.tvContainerSize.setText(ContainerUtils.formatContainerSize(listEntity.container_type));
                        vh.tvContainerNum.setText(ContainerUtils.formatContainerNum(listEntity.container_sl));
                        vh.tvContainerWeight.setText(listEntity.container_sl2);

                        vh.lyContainerSize.setVisibility(View.VISIBLE);
                        vh.lyContainerNum.setVisibility(View.VISIBLE);
                        vh.lyContainerWeight.setVisibility(View.VISIBLE);
                        vh.lyNum.setVisibility(View.GONE);
                    }

                    // jh_type "0" hides the delivery line and shows valid_day in days, limited to
                    // 0 to 7: "5" gives 5天, while "9" or "-1" gives 0天. A non-numeric value makes
                    // parseInt throw.
                    if (listEntity.jh_type.equals("0")) {
                        vh.lyDelivery.setVisibility(View.GONE);
                        String valid_day = listEntity.valid_day;
                        // An empty valid_day shows "0天", and the row still gets its check state
                        // and listeners below.
                        if (StringUtils.isEmpty(valid_day))
                            valid_day = "0";
                        int validateDayValue = Integer.parseInt(valid_day);
                        if (validateDayValue < 0 || validateDayValue > 7) {
                            vh.tvValidate.setText("0天");
                        } else {
                            vh.tvValidate.setText(valid_day+"天");
                        }
                    } else {
                        // Any other jh_type shows delivery_time on the delivery line and valid_day
                        // as received, with no 天 suffix.
                        vh.tvDelivery.setText(listEntity.delivery_time);
                        vh.lyDelivery.setVisibility(View.VISIBLE);
                        vh.tvValidate.setText(listEntity.valid_day);
                        vh.tvNum.setEnabled(true);
                    }
                }

                // The check state is looked up by list index. A row with no key keeps whatever
                // state its recycled checkbox had.
                if (getCheckStates().get(entityPosition) != null){
                    vh.btnCheck.setChecked(getCheckStates().get(entityPosition));

                }

                // The click handler is replaced on every bind. It works out the row index when
                // clicked, not now.
                if (itemClickListener != null) {
                    vh.itemView.setOnClickListener(new ItemClickHandler(this, vh));
                }
                if (textChangeListener != null && !vh.watched) {
                    // Watchers are added on a row view's first bind only; they tell the row the
                    // view holds when they fire, so a recycled view keeps one of each.
                    vh.tvPrice.addTextChangedListener(new PriceWatcher(this, vh));
                }
                if (textChangeListener != null && !vh.watched) {
                    vh.tvNum.addTextChangedListener(new NumWatcher(this, vh));
                }
                // All three watcher checks test the same condition, so a row view gets all three
                // watchers together, and watched is set once they are on. Because later binds call
                // setText with the watchers attached, rebinding a row also calls onItemChildClick
                // for each watched field whose text is set.
                if (textChangeListener != null && !vh.watched) {
                    vh.tvContainerWeight.addTextChangedListener(new WeightWatcher(this, vh));
                    vh.watched = true;
                }
                // The field click handlers are replaced on every bind while fieldClickListener is
                // set.
                if (fieldClickListener != null) {
                    vh.tvValidate.setOnClickListener(new ValidateClickHandler(this, vh));
                }
                if (fieldClickListener != null) {
                    vh.tvDelivery.setOnClickListener(new DeliveryClickHandler(this, vh));
                }
                if (fieldClickListener != null) {
                    vh.tvContainerSize.setOnClickListener(new ContainerSizeClickHandler(this, vh));
                }
                if (fieldClickListener != null) {
                    vh.tvContainerNum.setOnClickListener(new ContainerNumClickHandler(this, vh));
                }
            }
        }
    }

    /**
     * Does nothing until a header bind has built pmFilterItems. After that it opens
     * PmMoreSelectActivity with the whole list, "all" entry included. The result comes back to the
     * activity's onActivityResult under code.
     */
    private void openPmSelectActivity(String title, int code) {
        if (pmFilterItems != null && pmFilterItems.size() > 0) {
            Intent intent = new Intent(activity, PmMoreSelectActivity.class);
            intent.putExtra("from", 3);
            intent.putExtra("title", title);
            Bundle bundle = new Bundle();
            bundle.putSerializable("pmLists", pmFilterItems);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, code);
        }
    }

    /** The header: the summary, the product-name and status filters and the buttons that show them. */
    public static class HeaderHolder extends RecyclerView.ViewHolder {
        public View lyFilter;
        public TextView tvSummary;
        public View headerButton;
        public View btnMore;
        public RecyclerView pmList;
        public RecyclerView statusList;

        /**
         * Views are found directly by id. pmList and statusList get their layout managers and
         * adapters on the first header bind.
         */
        HeaderHolder(ProviderCnSpotMgrAllAdapter adapter, View itemView) {
            super(itemView);
            lyFilter = itemView.findViewById(R.id.provider_header_filter);
            tvSummary = (TextView) itemView.findViewById(R.id.provider_header_summary);
            headerButton = itemView.findViewById(R.id.provider_header_button);
            btnMore = itemView.findViewById(R.id.provider_header_more);
            pmList = (RecyclerView) itemView.findViewById(R.id.provider_header_pm_list);
            statusList = (RecyclerView) itemView.findViewById(R.id.provider_header_status_list);
        }
    }

    /**
     * Row holder whose annotated fields are filled by ButterKnife.bind in the constructor. They
     * must match ids in item_provider_mgr_all.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.provider_cn_spot_pm_name)
        TextView tvTitle;
        @Bind(R.id.provider_cn_spot_addr)
        TextView tvAddress;
        @Bind(R.id.provider_cn_spot_price)
        TextView tvPrice;
        @Bind(R.id.provider_cn_spot_num)
        TextView tvNum;
        @Bind(R.id.provider_cn_spot_validate)
        TextView tvValidate;
        @Bind(R.id.id_provider_cn_spot_validate)
        TextView tvValidateTitle;

        @Bind(R.id.provider_cn_spot_price_unit)
        TextView tvPriceUnit;
        @Bind(R.id.provider_cn_future_delivery)
        TextView tvDelivery;
        @Bind(R.id.provider_cn_spot_container_size)
        TextView tvContainerSize;
        @Bind(R.id.provider_cn_spot_container_num)
        TextView tvContainerNum;
        @Bind(R.id.id_provider_cn_future_delivery)
        TextView tvDeliveryTitle;
        @Bind(R.id.provider_cn_spot_container_weight)
        TextView tvContainerWeight;
        @Bind(R.id.ly_provider_cn_container_size)
        LinearLayout lyContainerSize;
        @Bind(R.id.ly_provider_cn_fcl_container_num)
        LinearLayout lyContainerNum;
        @Bind(R.id.ly_provider_cn_container_weight)
        LinearLayout lyContainerWeight;
        @Bind(R.id.ly_provider_cn_future_delivery)
        LinearLayout lyDelivery;
        @Bind(R.id.ly_provider_cn_spot_num)
        LinearLayout lyNum;
        @Bind(R.id.provider_mgr_all_notify_num)
        TextView notify_num;
        @Bind(R.id.check)
        CheckBox btnCheck;
        final ProviderCnSpotMgrAllAdapter adapter;
        /**
         * Set once the text watchers are on this row's fields.
         */
        boolean watched;

        public MyViewHolder(ProviderCnSpotMgrAllAdapter adapter, View itemView) {
            super(itemView);
            this.adapter = adapter;
            ButterKnife.bind(this, itemView);
        }
    }

    /** Shows or hides the filters. */
    static class HeaderClickHandler implements View.OnClickListener {
        private final ProviderCnSpotMgrAllAdapter adapter;

        HeaderClickHandler(ProviderCnSpotMgrAllAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // Uses the header from the last bind. A visible filter becomes GONE, and any other
            // state becomes VISIBLE.
            View filter = adapter.headerHolder.lyFilter;
            filter.setVisibility(filter.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /** Opens the list of all the product names. */
    static class HeaderMoreClickHandler implements View.OnClickListener {
        private final ProviderCnSpotMgrAllAdapter adapter;

        HeaderMoreClickHandler(ProviderCnSpotMgrAllAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public void onClick(View v) {
            // The title 品名 means product name. 0x801 is the request code passed to
            // startActivityForResult.
            adapter.openPmSelectActivity("品名", 0x801);
        }
    }

    /** A row's index in the list. */
    static int entityPosition(MyViewHolder vh) {
        // Worked out when an event fires, so a recycled holder reports its current row: adapter
        // position 3 gives index 2. When the holder has no position, getAdapterPosition returns
        // RecyclerView.NO_POSITION (-1), and this returns -2.
        return vh.getAdapterPosition() - 1;
    }

    static class ItemClickHandler implements View.OnClickListener {
        private final ProviderCnSpotMgrAllAdapter adapter;
        private final MyViewHolder vh;

        ItemClickHandler(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            this.adapter = adapter;
            this.vh = vh;
        }

        @Override
        public void onClick(View v) {
            // Passes the tapped view and the row's list index. itemClickListener is read at click
            // time.
            adapter.itemClickListener.onItemClick(v, entityPosition(vh));
        }
    }

    /** Tells the text change listener about an edit of one of a row's fields. */
    abstract static class FieldWatcher implements TextWatcher {
        final ProviderCnSpotMgrAllAdapter adapter;
        final MyViewHolder vh;

        FieldWatcher(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            this.adapter = adapter;
            this.vh = vh;
        }

        /**
         * Each subclass names the field it watches; that field is passed to the listener as the
         * child view.
         */
        abstract View field();

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every change to the field's text, including setText during a later bind.
            // It reports the field and the row index through onItemChildClick.
            adapter.textChangeListener.onItemChildClick(field(), entityPosition(vh));
        }
    }

    /**
     * Reports edits to the price field. NumWatcher and WeightWatcher do the same for the quantity
     * and container weight fields.
     */
    static class PriceWatcher extends FieldWatcher {
        PriceWatcher(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvPrice;
        }
    }

    static class NumWatcher extends FieldWatcher {
        NumWatcher(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvNum;
        }
    }

    /**
     * Bind only fills the weight for container rows of listType 0 and 1, but this watcher sits on
     * every row view.
     */
    static class WeightWatcher extends FieldWatcher {
        WeightWatcher(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvContainerWeight;
        }
    }

    /** Tells the field click listener that one of a row's fields was tapped. */
    abstract static class FieldClickHandler implements View.OnClickListener {
        final ProviderCnSpotMgrAllAdapter adapter;
        final MyViewHolder vh;

        FieldClickHandler(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            this.adapter = adapter;
            this.vh = vh;
        }

        /**
         * Returns the tapped field, which is passed to onItemViewClick together with the row
         * index.
         */
        abstract View field();

        @Override
        public void onClick(View v) {
            // Each handler is set on the field it returns, so field() and v are the same view.
            adapter.fieldClickListener.onItemViewClick(field(), entityPosition(vh));
        }
    }

    /**
     * Set on the validity field, which every listType fills.
     */
    static class ValidateClickHandler extends FieldClickHandler {
        ValidateClickHandler(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvValidate;
        }
    }

    /**
     * Set on the delivery field. For jh_type "0" rows its line is GONE, so it cannot be tapped
     * there.
     */
    static class DeliveryClickHandler extends FieldClickHandler {
        DeliveryClickHandler(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvDelivery;
        }
    }

    /**
     * Set on the container size field, which bind shows only when g_type is not "0".
     */
    static class ContainerSizeClickHandler extends FieldClickHandler {
        ContainerSizeClickHandler(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvContainerSize;
        }
    }

    /**
     * Set on the container count field, which is shown and hidden together with the size field.
     */
    static class ContainerNumClickHandler extends FieldClickHandler {
        ContainerNumClickHandler(ProviderCnSpotMgrAllAdapter adapter, MyViewHolder vh) {
            super(adapter, vh);
        }

        @Override
        View field() {
            return vh.tvContainerNum;
        }
    }
}
