/*
 * Lists InquiryItem rows in a RecyclerView and lets the user quote on one. Tapping a row's yingjia
 * view builds a YingjiaDialogFragment from that inquiry's quote count, lowest price, is_xunpan and
 * kind. The dialog is given a QuoteListener bound to the same inquiry. When the dialog reports a
 * price, QuoteListener reads the login saved in the PlasData preferences and sends the quote
 * through ApiClient.replyInquiry. QuoteCallback then turns the outcome into a toast.
 */
package com.lannoren.app.purchasebaiying.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.purchasebaiying.model.InquiryItem;
import com.lannoren.app.purchasebaiying.ui.frament.YingjiaCallback;
import com.lannoren.app.purchasebaiying.ui.frament.YingjiaDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of an inquiry list: what is asked for, how much and where to, when, and the quotes so
 * far. 报价 opens the quote dialog and sends the typed price as the user's quote.
 */
public class TradeListAdapter extends RecyclerView.Adapter<TradeListAdapter.Holder> {
    private final FragmentActivity activity;
    /**
     * Used only to show the quote dialog.
     */
    private final FragmentManager fragmentManager;
    /**
     * Holds the references passed to setData and addData. Those lists must not be null.
     */
    private final List<InquiryItem> data = new ArrayList<InquiryItem>();

    public TradeListAdapter(FragmentActivity activity, FragmentManager fragmentManager) {
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    public void setData(List<InquiryItem> items) {
        data.clear();
        addData(items);
    }

    public void addData(List<InquiryItem> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.cgby_trade_item_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        InquiryItem item = data.get(position);
        holder.xh.setText(item.pm + " / " + item.zz + " / " + item.xh);
        holder.num.setText(item.num + activity.getResources().getString(R.string.huanpanCountUnit));
        holder.place.setText(item.province + " " + item.city);
        holder.time.setText(item.time);
        // Only replay_num is shown on the row. min_price reaches the user only through the dialog.
        holder.replay.setText("已有" + item.replay_num + "个供应商报价");
        holder.yingjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is looked up by the holder's position at tap time, so the dialog gets
                // the row that was actually tapped.
                showYingjiaDialog(data.get(holder.getAdapterPosition()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Each tap builds a new dialog. All four values travel as strings in its arguments, so
     * replay_num 3 is stored as "3".
     */
    private void showYingjiaDialog(InquiryItem item) {
        YingjiaDialogFragment dialog = new YingjiaDialogFragment();
        Bundle args = new Bundle();
        args.putString("num", String.valueOf(item.replay_num));
        args.putString("min_price", item.min_price);
        args.putString("is_xunpan", item.is_xunpan);
        // The spot kind is passed under the key trade_type.
        args.putString("trade_type", item.kind);
        dialog.setArguments(args);
        // The callback is set on the instance rather than put in the Bundle, so it holds the
        // activity and the inquiry objects directly.
        dialog.setCallback(new QuoteListener(activity, item));
        dialog.show(fragmentManager, "yingjiaDialog");
    }

    /** The typed price becomes the user's quote for the inquiry. */
    static class QuoteListener implements YingjiaCallback {
        private final Context context;
        private final InquiryItem item;

        QuoteListener(Context context, InquiryItem item) {
            this.context = context;
            this.item = item;
        }

        @Override
        public void onPrice(String price) {
            // The login is read when the price arrives, not when the row was bound. A missing uid
            // is sent as 0.
            SharedPreferences prefs = context.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
            // Replies to the inquiry by its id with the price exactly as the dialog reported it.
            // The callback keeps the context for its toast.
            ApiClient.getInstance().replyInquiry(prefs.getInt("uid", 0), prefs.getString("sessionid", ""),
                    item.id, price, new QuoteCallback(context));
        }
    }

    static class QuoteCallback extends ApiCallback<String> {
        private final Context context;

        QuoteCallback(Context context) {
            this.context = context;
        }

        @Override
        protected void onSuccess(String data) {
            try {
                // The toast shows the message field of the server's JSON reply.
                Toast.makeText(context, new JSONObject(data).optString("message"), Toast.LENGTH_SHORT).show();
            } catch (JSONException e) {
                // A reply that is not JSON is still handled as success and shows the fixed 报价成功
                // text.
                Toast.makeText(context, "报价成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onFail(String msg) {
            // A failure message of exactly "401" becomes the 请先登录 prompt. Any other message is
            // shown as received.
            Toast.makeText(context, "401".equals(msg) ? "请先登录" : msg, Toast.LENGTH_SHORT).show();
        }
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView xh;
        final TextView num;
        final TextView place;
        final TextView time;
        final TextView replay;
        final TextView yingjia;

        Holder(View itemView) {
            super(itemView);
            xh = (TextView) itemView.findViewById(R.id.tv_trade_xh);
            num = (TextView) itemView.findViewById(R.id.tv_trade_num);
            place = (TextView) itemView.findViewById(R.id.tv_trade_place);
            time = (TextView) itemView.findViewById(R.id.tv_trade_time);
            replay = (TextView) itemView.findViewById(R.id.tv_trade_replay);
            yingjia = (TextView) itemView.findViewById(R.id.btn_trade_yingjia);
        }
    }
}
