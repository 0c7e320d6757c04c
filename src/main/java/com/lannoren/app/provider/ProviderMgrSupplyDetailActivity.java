/*
 * Shows one supply listing and the replies made on it. onCreate reads the listing id, jh_type and
 * location names from the launching intent, prepares the list, then loadData requests the detail
 * with the stored session id. DetailCallback splits the reply into detailData and replayList,
 * fills the text views through bindDetail and installs an adapter over replayList. Tapping a reply
 * opens a confirm screen for result. An OK result with submit true posts an event, opens
 * ProviderMgrMain on tab 3 and closes this screen. detailData and replayList stay null until the
 * first successful reply, which bindDetail and the click handler depend on.
 */
package com.lannoren.app.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.adapter.ProviderMgrAdapter;
import com.lannoren.app.provider.event.ProviderMgrEvent;
import com.lannoren.app.provider.model.ProviderMgrDetailModel;
import com.lannoren.app.provider.model.ReplayListModel;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.List;

public class ProviderMgrSupplyDetailActivity
        extends ToolBarActivity {
    /**
     * Intent extra key for the toolbar title. The static initializer sets it to "pm_name", and
     * setupToolbar reads it.
     */
    public static String pmNameKey;

    @Bind(R.id.auto_recycler_view)
    AutoLoadRecyclerView mRecyclerView;

    @Bind(R.id.provider_cn_spot_detail_gydj)
    TextView tvGydj;
    @Bind(R.id.provider_cn_spot_detail_category)
    TextView tvCategory;
    @Bind(R.id.provider_cn_spot_detail_yczs)
    TextView tvYczs;
    @Bind(R.id.provider_cn_spot_detail_bzbz)
    TextView tvBzbz;
    @Bind(R.id.provider_cn_spot_detail_gyl)
    TextView tvGyl;
    @Bind(R.id.provider_cn_spot_detail_min_jyl)
    TextView tvMinJyl;
    @Bind(R.id.provider_cn_spot_detail_jhd)
    TextView tvJhd;
    @Bind(R.id.provider_cn_spot_detail_zyms)
    TextView tvZyms;
    @Bind(R.id.provider_cn_spot_detail_bill)
    TextView tvBill;
    @Bind(R.id.provider_cn_spot_detail_hkbz)
    TextView tvHkbz;
    @Bind(R.id.provider_cn_spot_detail_jncyj)
    TextView tvJncyj;
    @Bind(R.id.provider_cn_spot_detail_zcl)
    TextView tvZcl;
    @Bind(R.id.provider_cn_spot_detail_djbz)
    TextView tvDjbz;
    @Bind(R.id.provider_cn_spot_detail_bzcz)
    TextView tvBzcz;
    @Bind(R.id.provider_cn_spot_detail_jhsj)
    TextView tvJhsj;
    @Bind(R.id.provider_cn_spot_detail_fpjcj)
    TextView tvFpjcj;
    @Bind(R.id.provider_cn_spot_detail_pub_time)
    TextView tvPubTime;
    @Bind(R.id.provider_mgr_purchase_huanpan)
    TextView tvHuanpan;

    private String replayNum;
    /**
     * When shortName is non-empty, bindDetail shows these two joined in place of the province and
     * city from the server.
     */
    private String shortName;
    private String shortChildName;

    /**
     * Filled only by DetailCallback.onSuccess, so it is null before the first successful request.
     */
    ProviderMgrDetailModel.DataEntity detailData;
    List<ReplayListModel.DataEntity> replayList;
    ProviderMgrAdapter adapter;

    /**
     * Sent to getSupplyDetail as the listing id and forwarded to the confirm screen as fp_id.
     */
    String gxId;
    /**
     * Defaults to -1 when the launching intent has no jh_type extra, and is passed on unchanged to
     * the API and to the confirm screen.
     */
    int jhType;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_provider_mgr_supply_detail);
        // Must run before initRecyclerView, which dereferences mRecyclerView.
        ButterKnife.bind(this);
        gxId = getIntent().getStringExtra("gx_id");
        replayNum = getIntent().getStringExtra("replay_num");
        jhType = getIntent().getIntExtra("jh_type", -1);
        shortName = getIntent().getStringExtra("short_name");
        shortChildName = getIntent().getStringExtra("short_child_name");
        initRecyclerView();
        // Runs after initRecyclerView because the callback sets its adapter on the already
        // configured list.
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every bound view field, so none of them may be used after this point.
        ButterKnife.unbind(this);
    }

    private void initRecyclerView() {
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, R.drawable.divider_mileage));
    }

    /**
     * The session id comes from the "PlasData" preferences and falls back to "" when none is
     * stored. The progress shown here is hidden in both the success and the failure branch of the
     * callback.
     */
    private void loadData() {
        SharedPreferences sp = this.
                getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        String sessionId = sp.getString("sessionid", "");
        showProgress();
        ApiClient.getInstance().getSupplyDetail(sessionId, gxId, jhType, new DetailCallback(this));
    }

    private void showToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Requires a non-null detailData. Coded fields go through ContainerUtils mappers to display
     * text, while plain string fields are shown as they arrive.
     */
    final void bindDetail() {

        String category = ContainerUtils.getTypeText(detailData.kind);
        tvCategory.setText(category);

        String zcl = ContainerUtils.getPtypeText(detailData.ptype);
        tvZcl.setText(zcl);

        String djbz = ContainerUtils.getFupaiText(detailData.if_fupai);
        tvDjbz.setText(djbz);

        String yczs = ContainerUtils.getCertText(detailData.cert);
        tvYczs.setText(yczs);

        String bzbz = detailData.pack;
        tvBzbz.setText(bzbz);

        String bzcz = detailData.pack2;
        tvBzcz.setText(bzcz);

        String jhsj, pubTime;
        // A jh_type of 0 takes the spot branch. valid_day is parsed as an int, so "5" shows "5天",
        // while "0" or "-3" both show "0天", and a non-numeric value throws NumberFormatException.
        // Any other type shows the date and advance-payment share, e.g. yfk "30" gives "<jh_date>
        // 30%预付款", and the time line shows deaddate.
        if (detailData.jh_type == 0) {
            jhsj = "现货";
            if (Integer.parseInt(detailData.valid_day) <= 0) {
                pubTime = "0天";
            } else {
                pubTime = detailData.valid_day + "天";
            }
        } else {
            jhsj = detailData.jh_date
                    + " "
                    + detailData.yfk
                    + "%预付款";
            pubTime = detailData.deaddate;
        }
        tvJhsj.setText(jhsj);
        tvPubTime.setText(pubTime);

        String jhdStr = detailData.province_name
                + detailData.city_name;
        // Intent-supplied names take priority over the server's province and city whenever
        // short_name is non-empty.
        if (!StringUtils.isEmpty(shortName))
            jhdStr = shortName + shortChildName;
        tvJhd.setText(jhdStr);

        String zymsStr;
        // A g_type of 0 shows "散货". Otherwise, container_sl2 25, container_type 20 and
        // container_sl 3 give "25吨/20尺 3个柜".
        if (detailData.g_type == 0) {
            zymsStr = "散货";
        } else {
            zymsStr = detailData.container_sl2
                    + "吨/"
                    + detailData.container_type
                    + "尺 "
                    + detailData.container_sl
                    + "个柜";
        }
        tvZyms.setText(zymsStr);

        tvGyl.setText(detailData.sl + "吨");
        tvMinJyl.setText(detailData.sl_low);

        tvBill.setText(detailData.bill);

        // s_type goes through the same getTypeText mapper as kind.
        String hkbzStr = ContainerUtils.getTypeText(detailData.s_type);
        tvHkbz.setText(hkbzStr);

        tvGydj.setText(detailData.price + "元");

        String jncyjStr = ContainerUtils.getBzjHpText(detailData.if_bzj_hp);
        tvJncyj.setText(jncyjStr);

        String fpjcjStr = ContainerUtils.getHjText(detailData.if_hj);
        tvFpjcj.setText(fpjcjStr);
    }

    /**
     * Sends the same request as loadData. RefreshCallback adds nothing to DetailCallback, so the
     * reply re-binds every view and replaces the adapter.
     */
    final void refreshData() {
        SharedPreferences sp =
                this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        String sessionId = sp.getString("sessionid", "");
        showProgress();
        ApiClient.getInstance().getSupplyDetail(sessionId, gxId, jhType, new RefreshCallback(this));
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {
        // Canceled results and results without data return here, before super.onActivityResult is
        // reached.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        // Request 1 is the confirm screen started by ReplayClickListener.
        if (requestCode == 1) {
            boolean successPublishYardage =
                    data.getBooleanExtra("submit", false); //是否成功提交货源
            if (successPublishYardage) {
                // Posted before navigating, so subscribers receive ProviderMgrEvent(1) while this
                // screen still exists.
                de.greenrobot.event.EventBus.getDefault().post(new ProviderMgrEvent(1));
                Intent intent = new Intent();
                intent.setClass(this, ProviderMgrMain.class);
                intent.putExtra("selectTab", 3);
                this.startActivity(intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    static {
        pmNameKey = "pm_name";
    }

    @Override
    public void setupToolbar(final Toolbar toolbar) {
        super.setupToolbar(toolbar);
        this.getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView titleTv = (TextView) toolbar.findViewById(R.id.tool_title);
        String toolbarTitle = this.getIntent().getStringExtra(
                ProviderMgrSupplyDetailActivity.pmNameKey);
        titleTv.setText(toolbarTitle);
    }

    /**
     * The supply ("detail", as ProviderMgrDetailModel) and its counter-offers ("replays", as
     * ReplayListModel).
     */
    static class DetailCallback extends ApiCallback<JsonObject> {
        /**
         * Holds the activity strongly until the request completes.
         */
        final ProviderMgrSupplyDetailActivity activity;

        DetailCallback(ProviderMgrSupplyDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(JsonObject reply) {
            Gson gson = new Gson();
            activity.detailData = gson.fromJson(reply.get("detail"), ProviderMgrDetailModel.class).data;
            activity.replayList = gson.fromJson(reply.get("replays"), ReplayListModel.class).data;
            activity.bindDetail();
            activity.adapter = new ProviderMgrAdapter(activity, activity.replayList);
            activity.adapter.setOnItemClickListener(new ReplayClickListener(activity));
            activity.mRecyclerView.setAdapter(activity.adapter);
            // The header is GONE for an empty reply list and VISIBLE when the list has one or more
            // entries.
            activity.tvHuanpan.setVisibility(activity.replayList.isEmpty() ? View.GONE : View.VISIBLE);
            activity.hideProgress();
        }

        @Override
        protected void onFail(String msg) {
            // Hides the progress before toasting the server's message, so a failed load leaves the
            // views unfilled but usable.
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    /** A tapped counter-offer opens its confirm screen; a deal made there comes back as request 1. */
    static class ReplayClickListener implements BaseRecyclerView.OnRecyclerViewItemClickListener {
        private final ProviderMgrSupplyDetailActivity activity;

        ReplayClickListener(ProviderMgrSupplyDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onRecyclerViewItemClicked(int position) {
            Intent intent = new Intent(activity, ProviderCnspotHuanpanConfirm.class);
            intent.putExtra("id", String.valueOf(activity.replayList.get(position).id));
            intent.putExtra("fp_id", activity.gxId);
            intent.putExtra("jh_type", activity.jhType);
            // Request code 1 must stay equal to the value onActivityResult checks.
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Overrides nothing, so a refresh behaves exactly like the initial load, including building a
     * new adapter.
     */
    static class RefreshCallback extends DetailCallback {
        RefreshCallback(ProviderMgrSupplyDetailActivity activity) {
            super(activity);
        }
    }
}
