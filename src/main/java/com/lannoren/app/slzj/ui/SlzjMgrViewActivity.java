/*
 * Shows one model's technical data for the zj_id in the intent, and lets the user open it for
 * editing. onCreate binds the views, shows progress and requests the data through getXhJszb;
 * DetailCallback stores the result in detail and copies its fields into the text views. The
 * toolbar's right button, wired in setupToolbar, starts SlzjXhAddActivity with that detail under
 * request 1796. When that screen returns a true "pub" flag, onActivityResult runs the same load
 * again.
 */
package com.lannoren.app.slzj.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.model.SlzjXhJszb;

public class SlzjMgrViewActivity extends ToolBarActivity {

    @Bind(R.id.slzj_detail_category)
    TextView tvCategory;
    @Bind(R.id.slzj_detail_tx_use)
    TextView tvTxUse;
    @Bind(R.id.slzj_detail_use_range)
    TextView tvUseRange;

    @Bind(R.id.slzj_detail_xh_name)
    TextView tvXhName;

    @Bind(R.id.slzj_detail_fzs)
    TextView tvFzs;

    @Bind(R.id.slzj_detail_fzl)
    TextView tvFzl;

    @Bind(R.id.slzj_detail_whxz)
    TextView tvWhxz;

    @Bind(R.id.slzj_detail_cfhl)
    TextView tvCfhl;

    @Bind(R.id.slzj_detail_tjlsm)
    TextView tvTjlsm;

    @Bind(R.id.slzj_detail_hb)
    TextView tvHb;

    @Bind(R.id.slzj_detail_cyyq)
    TextView tvCyyq;

    @Bind(R.id.slzj_detail_bzjz)
    TextView tvBzjz;

    @Bind(R.id.slzj_detail_tbsm)
    TextView tvTbsm;

    @Bind(R.id.slzj_detail_ckpf)
    TextView tvCkpf;

    /**
     * Null until the first successful load. EditClickListener sends whatever is here, so an edit
     * tap before the data arrives passes null as "jszb".
     */
    SlzjXhJszb detail;
    /**
     * Passed on unchanged to both the detail request and the edit screen.
     */
    String zjId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_mgr_view);
        ButterKnife.bind(this);
        zjId = getIntent().getStringExtra("zj_id");
        showProgress();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * Does not show progress itself. onCreate does that before the first call, while a reload from
     * onActivityResult runs without it; DetailCallback hides progress either way.
     */
    private void loadDetail() {
        ApiClient.getInstance().getXhJszb(zjId, new DetailCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored. Only request 1796 with a returned Intent whose "pub" extra is
        // true, such as the one SlzjMgrUpdateActivity's SubmitCallback builds, triggers a reload.
        if (requestCode == 1796 && data != null) {
            if (data.getBooleanExtra("pub", false)) {
                loadDetail();
            }
        }
    }

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /**
     * 初始化ToolBar
     *
     * @param toolbar
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        mTitle.setText("查看技术指标");
        // The right button comes from the toobar_button layout inflated into the toolbar just
        // above, so this lookup must follow that inflate.
        TextView mRightButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        mRightButton.setBackgroundResource(R.drawable.head_edit);
        mRightButton.setOnClickListener(new EditClickListener(this));
    }

    /** The model's technical data: kept for editing and shown. */
    static class DetailCallback extends ApiCallback<SlzjXhJszb> {
        private final SlzjMgrViewActivity activity;

        DetailCallback(SlzjMgrViewActivity activity) {
            this.activity = activity;
        }

        /**
         * Keeps the whole object for the edit screen before filling the views, then maps each
         * field to one view. A later reload overwrites both the stored object and the texts.
         */
        @Override
        protected void onSuccess(SlzjXhJszb data) {
            activity.hideProgress();
            activity.detail = data;
            activity.tvCategory.setText(data.one_name);
            activity.tvTxUse.setText(data.tx_use);
            activity.tvUseRange.setText(data.use_range);
            activity.tvXhName.setText(data.xh_name);
            activity.tvFzs.setText(data.formula_structural);
            activity.tvFzl.setText(data.formula_weight);
            activity.tvWhxz.setText(data.wh_property);
            activity.tvCfhl.setText(data.contain);
            activity.tvTjlsm.setText(data.add_instruction);
            activity.tvHb.setText(data.protection);
            activity.tvCyyq.setText(data.storage_require);
            activity.tvBzjz.setText(data.package_weight);
            activity.tvTbsm.setText(data.special_version);
            activity.tvCkpf.setText(data.reference_formula);
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    /** The toolbar edit button opens the model form in edit mode, with the data shown. */
    static class EditClickListener implements View.OnClickListener {
        private final SlzjMgrViewActivity activity;

        EditClickListener(SlzjMgrViewActivity activity) {
            this.activity = activity;
        }

        /**
         * Sends the extras edit = 1, zj_id and jszb. Request 1796 routes the result back to
         * onActivityResult.
         */
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, SlzjXhAddActivity.class);
            intent.putExtra("edit", 1);
            intent.putExtra("zj_id", activity.zjId);
            intent.putExtra("jszb", activity.detail);
            activity.startActivityForResult(intent, 1796);
        }
    }
}
