/*
 * Binds list rows from a caller-supplied list of DataEntity, in one of two layouts fixed at
 * construction by the mode. Each row is filled from the item at its position and reports taps to
 * an optional listener. addMore appends to that same list object, so it and the caller share one
 * list. Changes to the list are meant to go through addMore, which also tells the RecyclerView
 * which rows are new.
 */
package com.lannoren.app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.ui.model.MessageNotify.DataEntity;

import java.util.List;

/**
 * The rows of a message list. Mode 0 shows a notification (title, text, time); mode 1 a
 * qualification update (qualification, company, product and its status, date of application).
 */
public class MessageNotifyAdapter extends RecyclerView.Adapter<MessageNotifyAdapter.Holder> {
    private final Context context;
    private final List<DataEntity> items;
    private final int mode;
    /**
     * May be null or replaced at any time, because it is read only when a row is tapped and not
     * when the row is bound.
     */
    private ResourcesItemClickCallback<DataEntity> itemClickListener;

    public MessageNotifyAdapter(Context context, List<DataEntity> items, int listType, int mode) {
        this.context = context;
        this.items = items;
        this.mode = mode;
    }

    public void setItemClickListener(ResourcesItemClickCallback<DataEntity> listener) {
        itemClickListener = listener;
    }

    public void addMore(List<DataEntity> more) {
        // The old size is where the new rows begin; for example, 10 items plus 5 more inserts rows
        // 10 to 14 without redrawing the first ten.
        int start = items.size();
        items.addAll(more);
        notifyItemRangeInserted(start, more.size());
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_message_notify, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final DataEntity item = items.get(position);
        // Any mode other than 0 takes the qualification layout. Its content line reads as bj_com,
        // two spaces, pm_name, a space, xh_name, two spaces, then status.
        if (mode == 0) {
            holder.title.setText(item.title);
            holder.content.setText(item.content);
            holder.time.setText(item.time);
        } else {
            holder.title.setText(item.zz_name);
            holder.content.setText(item.bj_com + "  " + item.pm_name + " " + item.xh_name + "  " + item.status);
            holder.time.setText(item.shenqing_time);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // The position comes from getAdapterPosition at tap time rather than the bound
                    // position, so it stays right after rows are inserted above this one.
                    itemClickListener.onItemClick(v, item, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView content;
        final TextView time;

        Holder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.message_title);
            content = (TextView) view.findViewById(R.id.message_content);
            time = (TextView) view.findViewById(R.id.message_time);
        }
    }
}
