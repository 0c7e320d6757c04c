/*
 * Binds each counter-offer to a row of the layout given by layoutId, which must hold the
 * replay_mgr_* ids. The update button captures the entry of its row and opens the edit dialog
 * through the given FragmentManager. The dialog is seeded with the current offer and the supply's
 * own figures. On confirm the edit goes to the server with the user id and session from shared
 * preferences. On success it posts StatusEvent(1) and leaves the reload to whoever listens, since
 * the adapter does not edit its own list.
 */
package com.lannoren.app.provider.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.provider.event.StatusEvent;
import com.lannoren.app.provider.fragment.OnConfirmListener;
import com.lannoren.app.provider.fragment.ProviderMgrUpdateDialogFragment;
import com.lannoren.app.provider.model.ReplayModel;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

/**
 * The counter-offers on my supplies: each with its supply's price and quantity, the offered ones,
 * its validity and status. 修改 opens a ProviderMgrUpdateDialogFragment; what it confirms is sent
 * as my answer, and StatusEvent(1) reloads the list.
 */
public class ReplayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Indexed by back_status, from 0 (未处理) to 3 (已回复). The status must lie in 0..3.
     */
    private static final String[] STATUS = {"未处理", "已查看", "已拒绝", "已回复"};
    private final Context context;
    private final ArrayList<ReplayModel.DataEntity> data;
    private final int layoutId;
    /**
     * Hosts the edit dialog, which is shown under the tag replay_update.
     */
    private final FragmentManager fragmentManager;

    public ReplayAdapter(Context context, ArrayList<ReplayModel.DataEntity> data, int layoutId,
                         FragmentManager fragmentManager) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Final so that the button's handler opens the entry bound here.
        final ReplayModel.DataEntity replay = data.get(position);
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.replay_mgr_pm)).setText(replay.pm_name + "/" + replay.zz_name + "/" + replay.xh_name);
        ((TextView) row.findViewById(R.id.replay_mgr_supply)).setText("供应：" + replay.price + "元/吨  " + replay.sl + "吨");
        ((TextView) row.findViewById(R.id.replay_mgr_back)).setText("还盘：" + replay.back_price + "元/吨  " + replay.back_sl + "吨");
        ((TextView) row.findViewById(R.id.replay_mgr_valid_time)).setText(replay.back_valid_time);
        ((TextView) row.findViewById(R.id.replay_mgr_status)).setText(STATUS[replay.back_status]);
        // Set on every bind, replacing the earlier handler, so a recycled row edits its new entry.
        row.findViewById(R.id.replay_mgr_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUpdateDialog(replay);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void showUpdateDialog(final ReplayModel.DataEntity replay) {
        Bundle args = new Bundle();
        // The current offer goes under num, price and validate_time. The supply's own price and
        // quantity go under f_price and sl.
        args.putString("pm", replay.pm_name + "/" + replay.zz_name + "/" + replay.xh_name);
        args.putString("num", replay.back_sl);
        args.putString("price", replay.back_price);
        args.putString("validate_time", replay.back_valid_time);
        args.putString("place", replay.place);
        args.putInt("g_type", replay.g_type);
        args.putString("f_price", replay.price);
        args.putString("sl", replay.sl);
        args.putString("pm_id", replay.pm_id);
        args.putString("sl_low", replay.sl_low);
        args.putString("container_sl", replay.container_sl);
        args.putString("container_sl2", replay.container_sl2);
        args.putString("container_type", replay.container_type);
        ProviderMgrUpdateDialogFragment dialog = new ProviderMgrUpdateDialogFragment();
        dialog.setArguments(args);
        dialog.setOnConfirmListener(new OnConfirmListener() {
            @Override
            public void onConfirm(String price, String num, String validateTime, String containerSl) {
                // The login values are read when the edit is confirmed, not when the dialog
                // opened. Missing ones fall back to the defaults given here.
                SharedPreferences sp = context.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
                // Sends the confirmed price, quantity, validity and container count for this
                // counter-offer, keyed by its id.
                ApiClient.getInstance().updateReplay(sp.getInt("uid", 0), sp.getString("sessionid", ""), replay.id,
                        price, num, validateTime, containerSl, new ApiCallback<String>() {
                            @Override
                            protected void onSuccess(String reply) {
                                Toast.makeText(context, "还盘已修改", Toast.LENGTH_SHORT).show();
                                // Only on success does StatusEvent(1) ask the counter-offer list
                                // to reload, because this adapter does not update its entries
                                // itself.
                                EventBus.getDefault().post(new StatusEvent(1));
                            }

                            @Override
                            protected void onFail(String msg) {
                                // Shows the server's message. Nothing reloads, so the rows keep
                                // their old values.
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
            }
        });
        // Each tap on the update button shows a new dialog.
        dialog.show(fragmentManager, "replay_update");
    }
}
