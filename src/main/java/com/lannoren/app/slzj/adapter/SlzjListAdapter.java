package com.lannoren.app.slzj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.slzj.model.SlzjList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The trial listings found: a first row naming the search and the count, then one row a listing
 * (picture, category/maker/model, use, place, price, time). A tap reports the listing's index.
 */
public class SlzjListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final String searchText;
    private final String total;
    private final List<SlzjList.SlzjListData.ListData> items;
    private OnItemClickListener listener;

    public SlzjListAdapter(Context context, String searchText, String total, List<SlzjList.SlzjListData.ListData> items) {
        this.context = context;
        this.searchText = searchText;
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
            ((TextView) row).setText(context.getString(R.string.slzj_list_header, searchText == null ? "" : searchText, total));
            return;
        }
        SlzjList.SlzjListData.ListData item = items.get(position - 1);
        ((TextView) row.findViewById(R.id.tv_title)).setText(item.one_name + "/" + item.zz_name + "/" + item.xh_name);
        ((TextView) row.findViewById(R.id.tv_use)).setText(item.tx_use);
        ((TextView) row.findViewById(R.id.tv_place)).setText(item.place);
        ((TextView) row.findViewById(R.id.tv_price)).setText(item.price);
        ((TextView) row.findViewById(R.id.tv_time)).setText(item.time);
        if (item.pic != null && item.pic.length() > 0) {
            ImageLoader.getInstance().displayImage(ApiClient.PLAS_STATIC_IMG + item.pic, (ImageView) row.findViewById(R.id.iv_pic));
        }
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
