/*
 * Shows 快播 posts in a RecyclerView using a row layout chosen by the caller; KuaiboNewsAdapter
 * passes kuaibo_main_list. Posts sit in an adapter-owned list: setData replaces it and addData
 * extends it, and each ends with one full refresh. A tap hands the tapped post itself to the
 * listener, not its position.
 */
package com.lannoren.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.bean.KuaiboNews;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a 快播 list in the given row layout: author and company (where the layout has
 * them), category, time and text. A tap reports the row's post.
 */
public class KuaiboAdapter extends RecyclerView.Adapter<KuaiboAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(KuaiboNews news);
    }

    private final LayoutInflater inflater;
    /**
     * Must contain kb_type, kb_time and kb_content, while kb_name may be absent.
     */
    private final int rowLayout;
    /**
     * Elements are copied in, so later changes to the caller's list never reach the rows.
     */
    private final List<KuaiboNews> data = new ArrayList<KuaiboNews>();
    private OnItemClickListener listener;

    public KuaiboAdapter(Context context, int rowLayout) {
        inflater = LayoutInflater.from(context);
        this.rowLayout = rowLayout;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Shows these posts in place of the current ones. */
    public void setData(List<KuaiboNews> news) {
        // Clearing and then letting addData append keeps the replacement to a single
        // notifyDataSetChanged.
        data.clear();
        addData(news);
    }

    /** Appends a further page. */
    public void addData(List<KuaiboNews> news) {
        data.addAll(news);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        KuaiboNews news = data.get(position);
        // Null when the row layout has no kb_name. Otherwise name A and company B show as "A  B",
        // joined by two spaces.
        if (holder.name != null) {
            holder.name.setText(news.name + "  " + news.company);
        }
        holder.type.setText(news.type_name);
        holder.time.setText(news.time);
        holder.content.setText(news.content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time, so the post matches the row's current
                    // place. A tap before any listener is set does nothing.
                    listener.onItemClick(data.get(holder.getAdapterPosition()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView type;
        final TextView time;
        final TextView content;

        Holder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.kb_name);
            type = (TextView) itemView.findViewById(R.id.kb_type);
            time = (TextView) itemView.findViewById(R.id.kb_time);
            content = (TextView) itemView.findViewById(R.id.kb_content);
        }
    }
}
