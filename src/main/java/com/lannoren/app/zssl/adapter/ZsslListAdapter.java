package com.lannoren.app.zssl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.slzj.adapter.OnItemClickListener;
import com.lannoren.app.zssl.model.ZsslList;

import java.util.List;

/**
 * The recycled-plastics offers found: a first row naming the search and the count, then one row
 * an offer (product/maker/model, grade and use, place, price, time). A tap reports the offer's
 * index. Its rows look like the trial listings'.
 */
public class ZsslListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String pmName;
    private final String total;
    private final List<ZsslList.SlzjListData.ListData> items;
    private OnItemClickListener listener;

    public ZsslListAdapter(Context context, String pmName, String total, List<ZsslList.SlzjListData.ListData> items) {
        this.context = context;
        this.pmName = pmName;
        this.total = total;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.item_list_header : R.layout.item_slzj_list;
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        View row = holder.itemView;
        if (position == 0) {
            ((TextView) row).setText(context.getString(R.string.slzj_list_header, pmName == null ? "" : pmName, total));
            return;
        }
        ZsslList.SlzjListData.ListData item = items.get(position - 1);
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.pm_name + "/" + item.pro_name + "/" + item.xh_name);
        ((TextView) row.findViewById(R.id.tv_use)).setText(item.dj + " " + item.use);
        ((TextView) row.findViewById(R.id.tv_place)).setText(item.place);
        ((TextView) row.findViewById(R.id.tv_price)).setText(item.price);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.time);
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, holder.getAdapterPosition() - 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }
}
