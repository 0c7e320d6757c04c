package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateA;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateB;
import com.lannoren.app.gxsl.adapter.filter.PmCheckStateC;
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
    public PmCheckStateA checkStateA;
    public PmCheckStateB checkStateB;
    public PmCheckStateC checkStateC;
    public Header header;
    private Listener listener;

    public CategoryAdapter(Context context, SearchData searchData) {
        super(context);
        this.context = context;
        Runnable onChange = new Runnable() {
            @Override
            public void run() {
                listener.onFilterChanged();
            }
        };
        checkStateA = new PmCheckStateA(context, new ArrayList<PmFilterItem>(), onChange);
        checkStateB = new PmCheckStateB(context, new ArrayList<ComparisonItem>(), onChange);
        checkStateC = new PmCheckStateC(context, new ArrayList<LevelItem>(), onChange);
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
        checkStateA.items = searchData.getPmList();
        checkStateB.items = searchData.getComparisonList();
        checkStateC.items = searchData.getLevelList();
        checkStateA.notifyDataSetChanged();
        checkStateB.notifyDataSetChanged();
        checkStateC.notifyDataSetChanged();
    }

    @Override
    protected void bind(SupplierInfo item, TextView title, TextView desc, TextView value) {
        title.setText(item.pm_name + " " + item.xh);
        desc.setText(item.company + "  " + item.dj);
        value.setText(item.price);
    }

    @Override
    protected SupplierInfo itemAt(int position) {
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
        return header = new Header(inflater.inflate(R.layout.item_gxsl_filter_header, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position > 0) {
            super.onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    /** The filter strips and their "more" buttons. */
    public class Header extends RecyclerView.ViewHolder {
        public final RecyclerView checkListA;
        public final RecyclerView checkListB;
        public final RecyclerView checkListC;

        Header(View view) {
            super(view);
            checkListA = strip(view, R.id.rv_filter_pm, checkStateA, R.id.tv_more_pm, 0);
            checkListB = strip(view, R.id.rv_filter_compare, checkStateB, R.id.tv_more_compare, 1);
            checkListC = strip(view, R.id.rv_filter_dj, checkStateC, R.id.tv_more_dj, 2);
        }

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
