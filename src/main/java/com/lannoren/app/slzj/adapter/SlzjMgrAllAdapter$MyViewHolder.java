package com.lannoren.app.slzj.adapter;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;

/**
 * The type My view holder.
 */
class SlzjMgrAllAdapter$MyViewHolder extends RecyclerView.ViewHolder {

    /**
     * Each id must exist in the item layout, because the generated binder looks them up as
     * required views.
     */
    @Bind(R.id.slzj_mgr_all_pm_name)
    TextView tvTitle;
    @Bind(R.id.slzj_mgr_all_sy_sl)
    TextView tvSysl;
    @Bind(R.id.slzj_mgr_all_tx_use)
    TextView tvTxuse;
    /**
     * An EditText because the price can be edited in place, and the adapter watches it for
     * changes.
     */
    @Bind(R.id.slzj_mgr_all_price)
    EditText tvPrice;

    @Bind(R.id.slzj_mgr_all_validate)
    TextView tvValidate;

    @Bind(R.id.slzj_mgr_all_bill)
    TextView tvBill;

    @Bind(R.id.check)
    CheckBox btnCheck;

    final SlzjMgrAllAdapter adapter;

    /**
     * Instantiates a new My view holder.
     *
     * @param adapter  the owning adapter
     * @param itemView the item view
     */
    public SlzjMgrAllAdapter$MyViewHolder(SlzjMgrAllAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        // Binding runs in the constructor, so all fields are set before the first
        // onBindViewHolder.
        ButterKnife.bind(this, itemView);
    }

}
