/*
 * Shows the user's Inquiry beans in a RecyclerView and passes taps back through OnItemListener.
 * The owner calls setData to show a fresh list or addData to append a page, and each call redraws
 * the whole list. onBindViewHolder turns each Inquiry into six texts and attaches a click handler
 * that looks the inquiry up again when the row is tapped.
 */
package com.lannoren.app.purchasebaiying.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.purchasebaiying.bean.Inquiry;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the user's inquiries: what is asked for, how much and where to, the spot kind,
 * when, and how many suppliers replied. A tap reports the row's inquiry.
 */
public class InquiryListAdapter extends RecyclerView.Adapter<InquiryListAdapter.Holder> {
    /**
     * Implemented by the hosting screen. It receives the same Inquiry object the adapter holds.
     */
    public interface OnItemListener {
        void onItemClick(Inquiry inquiry);
    }

    private final Context context;
    /**
     * Owned by the adapter. addAll copies the caller's references into it, so later changes to the
     * caller's list only show once that list is passed in again.
     */
    private final List<Inquiry> data = new ArrayList<Inquiry>();
    /**
     * May stay null, and taps are then ignored.
     */
    private OnItemListener listener;

    public InquiryListAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    /**
     * Clears first and then reuses addData, so one notifyDataSetChanged covers both steps.
     */
    public void setData(List<Inquiry> items) {
        data.clear();
        addData(items);
    }

    /**
     * items must not be null, since addAll would throw. Every row is redrawn, not just the new
     * ones.
     */
    public void addData(List<Inquiry> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.cgby_myinquiry_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        Inquiry inquiry = data.get(position);
        // Product, maker and model are joined with " / ", e.g. "A / B / C".
        holder.xh.setText(inquiry.getProduct() + " / " + inquiry.getFactory() + " / " + inquiry.getModel());
        // The quantity sits between two resource strings: the quantity label before it and the
        // count unit after it.
        holder.num.setText(context.getResources().getString(R.string.num) + inquiry.getNum()
                + context.getResources().getString(R.string.huanpanCountUnit));
        // The exchange-place label comes first, then the province and the city separated by a
        // space.
        holder.place.setText(context.getResources().getString(R.string.exchange_place) + inquiry.getProvince() + " "
                + inquiry.getCity());
        // Only "1" selects the mainland label. Any other spot type, null included, shows the Hong
        // Kong label.
        holder.kind.setText("1".equals(inquiry.getSpotType()) ? "大陆现货" : "香港现货");
        holder.time.setText(inquiry.getTime());
        // The supplier count is embedded in the sentence and the reply text is appended, e.g. a
        // count of 3 gives 已有3个供应商 followed by getReplyText().
        holder.replay.setText("已有" + inquiry.getSupplierCount() + "个供应商" + inquiry.getReplyText());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind time, so the
                    // row reports the right inquiry even after rows above it moved.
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
        final TextView xh;
        final TextView num;
        final TextView place;
        final TextView kind;
        final TextView time;
        final TextView replay;

        Holder(View itemView) {
            super(itemView);
            xh = (TextView) itemView.findViewById(R.id.tv_cgby_myinquiry_xh);
            num = (TextView) itemView.findViewById(R.id.tv_cgby_myinquiry_num);
            place = (TextView) itemView.findViewById(R.id.tv_cgby_myinquiry_place);
            kind = (TextView) itemView.findViewById(R.id.tv_cgby_myinquiry_kind);
            time = (TextView) itemView.findViewById(R.id.tv_cgby_myinquiry_time);
            replay = (TextView) itemView.findViewById(R.id.tv_cgby_myinquiry_replay);
        }
    }
}
