/*
 * Binds a list of records into item_gxsl_row rows, so a subclass only fills the title, description
 * and value texts in bind. setData replaces the rows with a copy of the given list and addData
 * appends to that copy; both redraw the whole list. A tap reports the record that was bound into
 * the row, not its position.
 */
package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Records shown one a row (item_gxsl_row: a title, a line below it and a value on the right); a
 * tap reports the record.
 */
public abstract class RowAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener<T> {
        void onItemClick(T item);
    }

    protected final LayoutInflater inflater;
    public List<T> items = new ArrayList<T>();
    private OnItemClickListener<T> listener;

    protected RowAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    public void setData(List<T> data) {
        // Copying means later changes to the caller's list do not reach the adapter; an empty list
        // empties it.
        items = new ArrayList<T>(data);
        notifyDataSetChanged();
    }

    public void addData(List<T> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    /** Fills a row's three texts from its record. */
    protected abstract void bind(T item, TextView title, TextView desc, TextView value);

    /** The record shown at an adapter position. */
    protected T itemAt(int position) {
        return items.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The holder is an empty anonymous subclass, so the three texts are looked up again on
        // every bind.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_gxsl_row, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final T item = itemAt(position);
        View row = holder.itemView;
        bind(item, (TextView) row.findViewById(R.id.tv_row_title), (TextView) row.findViewById(R.id.tv_row_desc),
                (TextView) row.findViewById(R.id.tv_row_value));
        // The click captures the bound record, so a tap reports what the row shows; the listener
        // is read at tap time, so it may be set after binding.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(item);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
