/*
 * Binds my supply entries for batch editing; each row shows the title, a tick box, an editable
 * price and a delete button. The tick state and the price are written straight into the
 * SupplierInfo entries, so the caller reads the ticked entries and their new prices from items.
 * SelectListener gets +1 or -1 on every tick change and DeleteListener gets an entry's id; the
 * adapter does not remove rows itself. setRecords replaces the list and addRecords appends to it.
 */
package com.lannoren.app.gxsl.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.model.SupplierInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * My supply entries for batch work: each row can be ticked, its price edited in place, or the
 * entry deleted.
 */
public class PlasticsAdapter extends RecyclerView.Adapter<PlasticsAdapter.Holder> {
    /** Told +1 or -1 as a row is ticked or unticked. */
    public interface SelectListener {
        void onSelected(int delta);
    }

    public interface DeleteListener {
        void onDelete(String id);
    }

    private final LayoutInflater inflater;
    public List<SupplierInfo> items = new ArrayList<SupplierInfo>();
    private SelectListener selectListener;
    private DeleteListener deleteListener;

    public PlasticsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setSelectListener(SelectListener listener) {
        selectListener = listener;
    }

    public void setDeleteListener(DeleteListener listener) {
        deleteListener = listener;
    }

    public void setRecords(List<SupplierInfo> records) {
        // The records go into a new list, so later changes to the caller's list do not change the
        // rows.
        items = new ArrayList<SupplierInfo>(records);
        notifyDataSetChanged();
    }

    public void addRecords(List<SupplierInfo> records) {
        items.addAll(records);
        notifyDataSetChanged();
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.item_gxsl_mgr, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final SupplierInfo item = items.get(position);
        // Set before the price text below, so the holder's price watcher writes to this entry and
        // not to the one the holder showed before.
        holder.item = item;
        holder.title.setText(item.pm_name + " " + item.xh);
        // The old listener is removed first, so restoring a reused row's tick state does not
        // report a change and throw off the caller's count.
        holder.select.setOnCheckedChangeListener(null);
        holder.select.setChecked(item.isSelected());
        holder.select.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                item.setSelected(checked);
                if (selectListener != null) {
                    selectListener.onSelected(checked ? 1 : -1);
                }
            }
        });
        // setText fires the watcher, which stores the trimmed text back into this same entry; this
        // works only because holder.item was already set above.
        holder.price.setText(item.getPrice());
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteListener != null) {
                    // Only the id is passed on; dropping the row and refreshing the list are up to
                    // the listener.
                    deleteListener.onDelete(item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox select;
        final TextView title;
        final EditText price;
        final TextView delete;
        /**
         * Null until the first bind, and the price watcher skips while it is null.
         */
        SupplierInfo item;

        Holder(View view) {
            super(view);
            select = (CheckBox) view.findViewById(R.id.cb_select);
            title = (TextView) view.findViewById(R.id.tv_row_title);
            price = (EditText) view.findViewById(R.id.et_price);
            delete = (TextView) view.findViewById(R.id.tv_delete);
            // The typed price goes to the row's current entry.
            price.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (item != null) {
                        item.setPrice(s.toString().trim());
                    }
                }
            });
        }
    }
}
