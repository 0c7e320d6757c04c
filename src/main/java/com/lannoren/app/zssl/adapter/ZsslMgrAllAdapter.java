/*
 * Binds the user's offers to editable rows and passes row taps and edits to listeners the caller
 * sets. Checked state lives in a static map from row index to Boolean, which each new adapter
 * replaces, so getCheckedMap reflects only the latest adapter. Binding reads that map. Listeners
 * are attached once per holder and look up the row with getAdapterPosition when an event comes, so
 * a recycled holder reports the row it shows now.
 */
package com.lannoren.app.zssl.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.slzj.adapter.OnItemClickListener;
import com.lannoren.app.zssl.model.ZsslMgrModel;

import java.util.HashMap;
import java.util.List;

/**
 * The rows of the bulk management of my recycled-plastics offers: a checkbox, the offer, and its
 * price and trial amount to edit in place. A tap on the row or its checkbox goes to the item
 * listener; an edit of price or amount to the text listener with the edited view. Which rows are
 * checked is kept in a map by row, shared by all instances and made anew with each adapter.
 */
public class ZsslMgrAllAdapter extends RecyclerView.Adapter<ZsslMgrAllAdapter.Holder> {
    /**
     * Keyed by position, not by offer id, so an entry stays with its index if the list changes
     * order.
     */
    private static HashMap<Integer, Boolean> checkedMap;

    private final Activity activity;
    public List<ZsslMgrModel.DataEntity> data;
    private OnItemClickListener itemClickListener;
    private OnFieldEditListener textChangeListener;

    public ZsslMgrAllAdapter(Activity activity, List<ZsslMgrModel.DataEntity> data) {
        this.activity = activity;
        // Must exist before setData runs, because setData reads it.
        checkedMap = new HashMap<Integer, Boolean>();
        setData(data);
    }

    public static HashMap<Integer, Boolean> getCheckedMap() {
        return checkedMap;
    }

    /** Shows the list; rows new to the map start unchecked. */
    public void setData(List<ZsslMgrModel.DataEntity> data) {
        this.data = data;
        for (int i = 0; i < data.size(); i++) {
            // Existing entries are kept, so a check survives a new list of the same length;
            // entries beyond the new size stay in the map.
            if (!checkedMap.containsKey(i)) {
                checkedMap.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setTextChangeListener(OnFieldEditListener listener) {
        textChangeListener = listener;
    }

    public void notifyDataChanged() {
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Holder holder = new Holder(LayoutInflater.from(activity).inflate(R.layout.item_zssl_mgr_all, parent, false));
        View.OnClickListener rowClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.itemView, holder.getAdapterPosition());
                }
            }
        };
        holder.itemView.setOnClickListener(rowClick);
        // A tap on the checkbox reports the same row as a tap on the row. The item listener must
        // update the map, or the box resets to the map's value when the row is bound again.
        holder.check.setOnClickListener(rowClick);
        watch(holder, holder.price);
        watch(holder, holder.num);
        return holder;
    }

    private void watch(final Holder holder, final EditText field) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // afterTextChanged also fires when onBindViewHolder sets the text, so each rebind
                // reaches the listener as an edit. NO_POSITION, for example while a removal is
                // pending, is skipped.
                if (textChangeListener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    textChangeListener.onFieldEdited(field, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Position indexes both data and the checked map.
        ZsslMgrModel.DataEntity item = data.get(position);
        holder.title.setText(item.pm_name + "/" + item.pro_name + "/" + item.xh_name);
        holder.price.setText(item.price);
        holder.num.setText(item.sy_sl);
        // Boolean.TRUE.equals treats a missing entry as unchecked instead of unboxing null.
        holder.check.setChecked(Boolean.TRUE.equals(checkedMap.get(position)));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Holds the row's views, found once when the holder is created.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox check;
        final TextView title;
        final EditText price;
        final EditText num;

        Holder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.check);
            title = (TextView) itemView.findViewById(R.id.zssl_mgr_all_title);
            price = (EditText) itemView.findViewById(R.id.zssl_mgr_all_price);
            num = (EditText) itemView.findViewById(R.id.zssl_mgr_all_num);
        }
    }
}
