/*
 * Shows one offer: on create it reads the offer's ids and the company's labels from the launching
 * intent, requests the detail with the stored session id, and when the response arrives fills the
 * detail rows and the list of counter-offers. providerModel is the shared state, null until
 * DataCallback stores the response, and read by showDetail, showReplayInfo and the screens opened
 * with it. Child screens started with request codes 3 and 4 cause a reload on return, and codes 1
 * and 2 can trigger a purchase. The company row opens company details, while the bottom buttons
 * show notices.
 */
package com.lannoren.app.provider;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.adapter.ReplayInfoAdapter;
import com.lannoren.app.provider.model.ProviderPurchaseModel;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.DividerItemDecoration;

import java.util.List;
import com.lannoren.app.ui.UserCenter;

public class ProviderPurchaseActivity extends ToolBarActivity implements View.OnClickListener {

    @Bind(R.id.provider_purchase_pm)
    TextView tvPm;
    @Bind(R.id.provider_purchase_stype)
    TextView tvStype;
    @Bind(R.id.provider_purchase_bj_com)
    TextView tvBjcom;
    @Bind(R.id.provider_bj_year)
    ImageView ivBjyear;
    @Bind(R.id.provider_if_jiaoyi)
    ImageView ivIfJiaoyi;
    @Bind(R.id.provider_purchase_huanpan)
    TextView tvHuanpan;
    @Bind(R.id.bottom_tv_left)
    TextView btnLeft;
    @Bind(R.id.bottom_tv_right)
    TextView btnRight;

    @Bind(R.id.provider_cn_spot_detail_category)
    TextView tvCategory;
    @Bind(R.id.provider_cn_spot_detail_zcl)
    TextView tvZcl;
    @Bind(R.id.provider_cn_spot_detail_yczs)
    TextView tvYczs;
    @Bind(R.id.provider_cn_spot_detail_bzbz)
    TextView tvBzbz;
    @Bind(R.id.provider_cn_spot_detail_bzcz)
    TextView tvBzcz;
    @Bind(R.id.provider_cn_spot_detail_jhsj)
    TextView tvJhsj;
    @Bind(R.id.provider_cn_spot_detail_jhd)
    TextView tvJhd;
    @Bind(R.id.provider_cn_spot_detail_gyl)
    TextView tvGyl;
    @Bind(R.id.provider_cn_spot_detail_min_jyl)
    TextView tvMinJyl;
    @Bind(R.id.provider_cn_spot_detail_bill)
    TextView tvBill;

    @Bind(R.id.provider_cn_spot_detail_gydj)
    TextView tvGydj;
    @Bind(R.id.provider_cn_spot_detail_jncyj)
    TextView tvJncyj;
    @Bind(R.id.ly_provider_purchase_bj_com)
    LinearLayout lyBjcom;

    /**
     * Set in initView; onActivityResult reads the user.if_sh property from it.
     */
    PlasApplication app;
    /**
     * 货源 id
     */
    String supplyId;
    /**
     * -1 when the intent has no kind; passed unchanged to both API calls and to the screens this
     * one opens.
     */
    int kind;
    private String comId;
    private String company;
    /**
     * bjYear and ifJiaoyi are kept as the raw intent strings; showDetail turns them into badges
     * and openCompanyDetails forwards them.
     */
    private String bjYear;
    private String ifJiaoyi;
    private ReplayInfoAdapter adapter;
    @Bind(R.id.recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Null until DataCallback.onSuccess stores the response, so showDetail, showReplayInfo and the
     * two open methods must run only after a load succeeds.
     */
    ProviderPurchaseModel.DataEntity providerModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before ButterKnife.bind, which looks up views in it, and bind
        // must precede initView, which uses the bound fields.
        setContentView(R.layout.activity_provider_purchase);

        // Clears the window background so only the layout's own backgrounds are drawn.
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initView() {
        app = (PlasApplication) getApplication();
        Intent intent = getIntent();
        bjYear = intent.getStringExtra("bjyear");
        ifJiaoyi = intent.getStringExtra("if_jiaoyi");
        comId = intent.getStringExtra("com_id");
        company = intent.getStringExtra("company");
        supplyId = intent.getStringExtra("supply_id");
        kind = intent.getIntExtra("kind", -1);
        tvPm.setText(intent.getStringExtra("title"));
        btnLeft.setText("还价");
        btnRight.setText("成交");
        // Both bottom buttons start with the page_blank colour; showDetail later replaces the
        // right one's background depending on providerModel.if_jiaoyi_time.
        btnLeft.setBackgroundColor(getResources().getColor(R.color.page_blank));
        btnRight.setBackgroundColor(getResources().getColor(R.color.page_blank));


        // Size is not fixed because the counter-offer list can be replaced through setData on each
        // reload.
        mRecyclerView.setHasFixedSize(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
                0,
                R.drawable.divider_mileage));
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        lyBjcom.setOnClickListener(this);
        loadData();
    }

    private void loadData() {
        // The session id comes from the PlasData preferences, with an empty string when none is
        // stored.
        SharedPreferences sp = this.getSharedPreferences("PlasData", MODE_PRIVATE);
        String sessionid = sp.getString("sessionid", "");
        // The progress shown here is hidden by DataCallback on both success and failure.
        showProgress();
        ApiClient.getInstance().loadPurchaseDetail(sessionid, supplyId, kind, new DataCallback(this));
    }

    /**
     * 动态填充 UI 值
     */
    final void showDetail() {
        // A blue drawable when if_jiaoyi_time is true, the white_press colour otherwise, replacing
        // the colour set in initView.
        if (providerModel.if_jiaoyi_time) {
            btnRight.setBackgroundResource(R.drawable.cgby_btn_default_blue);
        } else {
            btnRight.setBackgroundResource(R.color.white_press);
        }
        String category = ContainerUtils.getKindName(providerModel.kind);
        tvCategory.setText(category);
        String zcl = ContainerUtils.getPtypeName(providerModel.ptype);
        tvZcl.setText(zcl);
        String yczs = ContainerUtils.getCertName(providerModel.cert);
        tvYczs.setText(yczs);
        tvBzbz.setText(providerModel.pack);
        tvBzcz.setText(providerModel.pack2);
        // jh_type 0 gives the fixed text 现货; any other value joins jh_date, a space and the yfk
        // percentage with the 预付款 suffix.
        String jhsj = providerModel.jh_type == 0 ? "现货" :
                providerModel.jh_date + " " + providerModel.yfk + "%预付款";
        tvJhsj.setText(jhsj);
        String provinceCity = providerModel.province_name + providerModel.city_name;
        // With an empty short_name the text is province plus city; otherwise a space and
        // short_name plus short_name_child follow, e.g. province A, city B, short_name C and child
        // D give "AB CD".
        String jhd = StringUtils.isEmpty(providerModel.short_name) ?
                provinceCity :
                providerModel.province_name + providerModel.city_name + " "
                        + providerModel.short_name
                        + providerModel.short_name_child;
        tvJhd.setText(jhd);
        // g_type 0 gives sl with 吨 散货; otherwise container detail, e.g. sl 50, container_sl2 25,
        // container_type 40 and container_sl 2 give "50吨 (25吨/40尺 2个柜)".
        String gyl = providerModel.g_type == 0 ? providerModel.sl + "吨 散货" :
                providerModel.sl + "吨 (" + providerModel.container_sl2 + "吨/" + providerModel
                        .container_type + "尺 " + providerModel.container_sl + "个柜)";
        tvGyl.setText(gyl);
        String minJyl = providerModel.sl_low + "吨";
        tvMinJyl.setText(minJyl);
        tvBill.setText(providerModel.bill);
        String stype = "该发盘信息支持" + ContainerUtils.getKindName(providerModel.s_type);
        tvStype.setText(stype);
        String gydj = providerModel.price + "元";
        tvGydj.setText(gydj);
        String jncyj = providerModel.bzj + "元";
        tvJncyj.setText(jncyj);
        // type 1 labels the company as 供应商, any other type as 采购商; the name comes from the intent,
        // not the response.
        if (providerModel.type == 1) {
            tvBjcom.setText("供应商    " + company);
        } else {
            tvBjcom.setText("采购商    " + company);
        }
        // Only parsed when non-empty: a value above 1 shows the badge, 1 or less hides it, and an
        // empty string leaves the badge's visibility as it was.
        if(!ifJiaoyi.equals("") && ifJiaoyi.length() > 0) {
            if (Integer.parseInt(ifJiaoyi) > 1) {
                ivIfJiaoyi.setVisibility(View.VISIBLE);
            } else {
                ivIfJiaoyi.setVisibility(View.GONE);
            }
        }
        // Values "1" to "10" pick the matching bjyear drawable; an empty or any other value leaves
        // the badge background unchanged.
        if(!bjYear.equals("") && bjYear.length() > 0) {
            switch (bjYear) {
                case "1":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear1);
                    break;
                case "2":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear2);
                    break;
                case "3":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear3);
                    break;
                case "4":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear4);
                    break;
                case "5":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear5);
                    break;
                case "6":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear6);
                    break;
                case "7":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear7);
                    break;
                case "8":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear8);
                    break;
                case "9":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear9);
                    break;
                case "10":
                    ivBjyear.setBackgroundResource(R.drawable.bjyear10);
                    break;
            }
        }
    }


    /**
     * 动态展示换盘信息
     */
    final void showReplayInfo() {
        // A null list changes nothing. An empty list, or a single entry whose id is empty, hides
        // the header text. Otherwise the adapter is created on the first load and later loads hand
        // it the new list through setData, so reloads after requests 3 and 4 reuse the same
        // adapter.
        List<ProviderPurchaseModel.DataEntity.ReplayInfo> replayInfo = providerModel
                .replay_info;
        if (replayInfo != null) {
            if (replayInfo.size() <= 0) {
                tvHuanpan.setVisibility(View.GONE);
            } else if (replayInfo.size() == 1 && replayInfo.get(0).id.equals("")) {
                tvHuanpan.setVisibility(View.GONE);
            } else {
                if (adapter == null) {
                    adapter = new ReplayInfoAdapter(this, replayInfo);
                    mRecyclerView.setAdapter(adapter);
                } else {
                    if (replayInfo != null) {
                        adapter.setData(replayInfo);
                    }
                }
            }
        }
    }

    /**
     * 成交
     */
    final void openDealActivity() {
        // Passes the whole loaded model as a Serializable extra plus the ids; request code 4 makes
        // onActivityResult reload the detail when that screen returns OK with data.
        Intent intent = new Intent(this, DealWithPubPriceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("providerModel", providerModel);
        intent.putExtras(bundle);
        intent.putExtra("supply_id", supplyId);
        intent.putExtra("kind", kind);
        intent.putExtra("com_id", comId);
        startActivityForResult(intent, 4);
    }

    final void openHuanpanActivity() {
        // Same pattern as openDealActivity with request code 3, which also triggers a reload on
        // return.
        Intent intent = new Intent(this, ProviderPurchaseHuanpan.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("providerModel", providerModel);
        intent.putExtras(bundle);
        intent.putExtra("supply_id", supplyId);
        startActivityForResult(intent, 3);
    }

    private void openCompanyDetails() {
        // Forwards only values this screen received in its intent, not data from the response, so
        // it does not depend on the load having finished.
        Intent intent = new Intent(this, ProviderCompanyDetails.class);
        intent.putExtra("company", company);
        intent.putExtra("com_id",comId);
        intent.putExtra("kind", kind);
        intent.putExtra("bjyear",bjYear);
        intent.putExtra("if_jiaoyi",ifJiaoyi);
        startActivity(intent);
    }

    /**
     * 采购. send purchase request to server
     */
    private void purchase() {
        // Progress is hidden by PurchaseCallback on both outcomes; uid falls back to 0 when none
        // is stored.
        showProgress();
        SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
        int uid = sp.getInt("uid", 0);
        String sess = sp.getString("sessionid", "");
        ApiClient.getInstance().submitPurchase(uid, sess, supplyId, kind, new PurchaseCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK or carry no data are ignored entirely, including the call to
        // super.
        if (resultCode == RESULT_OK && data != null) {
            boolean addInfoBack = data.getBooleanExtra("LOGIN", false);
            // Codes 1 and 2 return from login. A purchase is sent only when the login succeeded
            // and the company profile is approved ("1").
            if (requestCode == 1 && addInfoBack) {
                if (!app.getProperty("user.if_sh").equals("1")) {
                    showToast("您的企业资料未审核通过，无法进行交易，请联系客服。");
                    return;
                }
                purchase();
            }
            if (requestCode == 2 && addInfoBack) {
                if (!app.getProperty("user.if_sh").equals("1")) {
                    showToast("您的企业资料未审核通过，无法进行交易，请联系客服。");
                    return;
                }
                purchase();
            }
            // A return from the counter-offer (3) or deal (4) screen refetches the detail and the
            // counter-offer list.
            if (requestCode==3||requestCode==4){
                loadData();
            }
            // Code 5 only shows a notice when the returned complete flag is true.
            if (requestCode ==5){
                boolean complete = data.getBooleanExtra("complete", false);
                if (complete){
                    showToast("设置成功");
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        // Only the company row navigates; the two bottom buttons show a notice and open no other
        // screen.
        switch (v.getId()) {
            case R.id.ly_provider_purchase_bj_com:
                openCompanyDetails();
                break;
            case R.id.bottom_tv_left:
                showToast("交易系统升级中，暂无还价！");
                break;
            case R.id.bottom_tv_right:
                showToast("交易系统升级中，暂无法成交！");
                break;
        }
    }

    /**
     * 补齐标题栏的按钮
     */
    @Override
    public void setupToolbar(Toolbar tb) {
        super.setupToolbar(tb);
        // Closes any open popup menu before the custom title and button layout are inflated into it.
        tb.dismissPopupMenus();
        // Inflates the custom title and button layout into the toolbar itself, so the lookups
        // below search inside tb.
        getLayoutInflater().inflate(R.layout.toobar_button, tb);
        TextView tvTitle = (TextView) tb.findViewById(R.id.tool_title);
        TextView txtBtn = (TextView) tb.findViewById(R.id.id_txt_btn);

        tvTitle.setText("我要采购");
        txtBtn.setBackgroundResource(R.drawable.head_usercenter);
        txtBtn.setOnClickListener(new UserCenterClickListener(this));

    }

    /** Shows the loaded offer and its counter-offers. */
    static class DataCallback extends ApiCallback<ProviderPurchaseModel> {
        /**
         * Being a static nested class it has no implicit outer reference; this field is its only
         * link to the activity.
         */
        private final ProviderPurchaseActivity activity;

        DataCallback(ProviderPurchaseActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(ProviderPurchaseModel data) {
            // The model must be stored before showDetail and showReplayInfo run, since both read
            // providerModel.
            activity.providerModel = data.data;
            activity.showDetail();
            activity.showReplayInfo();
            activity.hideProgress();
        }

        @Override
        protected void onFail(String msg) {
            // Failure leaves providerModel as it was and shows the returned message.
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    /** Tells how the purchase went. */
    static class PurchaseCallback extends ApiCallback<String> {
        private final ProviderPurchaseActivity activity;

        PurchaseCallback(ProviderPurchaseActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            activity.hideProgress();
            activity.showToast("采购成功");
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    /** Opens the user centre. */
    static class UserCenterClickListener implements View.OnClickListener {
        private final ProviderPurchaseActivity activity;

        UserCenterClickListener(ProviderPurchaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
