/*
 * Lays out a list whose row 0 is a filter header and whose later rows are supply entries from the
 * base adapter's items. The three chip strips use their own check-state adapters, which are made
 * empty in the constructor and refilled by setSearchData. Ticking a chip and tapping a strip's
 * "more" button both reach the Listener, and tapping an entry row is forwarded to it from
 * setListener. setListener must be called before the header is shown or a chip is ticked, because
 * the callbacks read the listener when they fire.
 */
package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.adapter.filter.PmFilterCheckState;
import com.lannoren.app.gxsl.adapter.filter.ComparisonCheckState;
import com.lannoren.app.gxsl.adapter.filter.LevelCheckState;
import com.lannoren.app.gxsl.model.ComparisonItem;
import com.lannoren.app.gxsl.model.LevelItem;
import com.lannoren.app.gxsl.model.PmFilterItem;
import com.lannoren.app.gxsl.model.SearchData;
import com.lannoren.app.gxsl.model.SupplierInfo;

import java.util.ArrayList;

/**
 * Supply entries under a header of three filter strips (product name, comparison material,
 * grade), each with a "more" button. The strips are filled from the search's filter lists.
 */
public class CategoryAdapter extends RowAdapter<SupplierInfo> {
    public interface Listener {
        /** A chip was ticked. */
        void onFilterChanged();

        /** "More" of strip 0, 1 or 2 was tapped. */
        void onMoreClick(int strip);

        void onItemClick(SupplierInfo item);
    }

    private final Context context;
    public SearchData searchData;
    public PmFilterCheckState pmCheckState;
    public ComparisonCheckState comparisonCheckState;
    public LevelCheckState levelCheckState;
    public Header header;
    private Listener listener;

    public CategoryAdapter(Context context, SearchData searchData) {
        super(context);
        this.context = context;
        // One shared callback for all three strips; it looks up the listener when it runs, so a
        // tick before setListener has been called fails on a null listener.
        Runnable onChange = new Runnable() {
            @Override
            public void run() {
                listener.onFilterChanged();
            }
        };
        // The check states exist from the start, with empty lists, so that a header created before
        // any search still has adapters to attach.
        pmCheckState = new PmFilterCheckState(context, new ArrayList<PmFilterItem>(), onChange);
        comparisonCheckState = new ComparisonCheckState(context, new ArrayList<ComparisonItem>(), onChange);
        levelCheckState = new LevelCheckState(context, new ArrayList<LevelItem>(), onChange);
        // With a null search the strips stay empty until setSearchData is called.
        if (searchData != null) {
            setSearchData(searchData);
        }
    }

    public void setListener(final Listener listener) {
        this.listener = listener;
        setOnItemClickListener(new OnItemClickListener<SupplierInfo>() {
            @Override
            public void onItemClick(SupplierInfo item) {
                listener.onItemClick(item);
            }
        });
    }

    /** Fills the strips from a search's filter lists. */
    public void setSearchData(SearchData searchData) {
        this.searchData = searchData;
        pmCheckState.items = searchData.getPmList();
        comparisonCheckState.items = searchData.getComparisonList();
        levelCheckState.items = searchData.getLevelList();
        // Each strip adapter is told separately, so a header that is already bound shows the new
        // chips without the header row itself being rebound.
        pmCheckState.notifyDataSetChanged();
        comparisonCheckState.notifyDataSetChanged();
        levelCheckState.notifyDataSetChanged();
    }

    @Override
    protected void bind(SupplierInfo item, TextView title, TextView desc, TextView value) {
        title.setText(item.pm_name + " " + item.xh);
        desc.setText(item.company + "  " + item.dj);
        value.setText(item.price);
    }

    @Override
    protected SupplierInfo itemAt(int position) {
        // Entry rows sit one below their items because row 0 is the header: position 1 reads
        // items.get(0), position 5 reads items.get(4).
        return items.get(position - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return super.onCreateViewHolder(parent, viewType);
        }
        // The latest created header is kept in the field so that callers can reach its strip
        // lists.
        return header = new Header(inflater.inflate(R.layout.item_gxsl_filter_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Row 0 is never rebound; its strips are filled through their own adapters when
        // setSearchData notifies them.
        if (position > 0) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the entries, for the header, so an empty result still shows the filters.
        return items.size() + 1;
    }

    /** The filter strips and their "more" buttons. */
    public class Header extends RecyclerView.ViewHolder {
        public final RecyclerView pmCheckList;
        public final RecyclerView comparisonCheckList;
        public final RecyclerView levelCheckList;

        Header(View view) {
            super(view);
            pmCheckList = strip(view, R.id.rv_filter_pm, pmCheckState, R.id.tv_more_pm, 0);
            comparisonCheckList = strip(view, R.id.rv_filter_compare, comparisonCheckState, R.id.tv_more_compare, 1);
            levelCheckList = strip(view, R.id.rv_filter_dj, levelCheckState, R.id.tv_more_dj, 2);
        }

        /**
         * Each strip scrolls sideways, and its "more" button reports the strip number (0 product
         * name, 1 comparison, 2 grade) given by the Header constructor.
         */
        private RecyclerView strip(View view, int listId, RecyclerView.Adapter<?> adapter, int moreId, final int strip) {
            RecyclerView list = (RecyclerView) view.findViewById(listId);
            list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            list.setAdapter(adapter);
            view.findViewById(moreId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onMoreClick(strip);
                }
            });
            return list;
        }
    }
}
