/*
 * Shows the detail of one offer, chosen by the "gx_id" intent extra and titled with the "zj_xh"
 * extra. onCreate binds the views, sets up the toolbar, shows a loading dialog and asks the API
 * client for the detail. LoadDetailCallback parses the JSON reply, fills the text views, keeps the
 * shop id and passes the picture list to setupBanner. setupBanner attaches the pager and indicator
 * and posts BannerTask on the shared handler; the task moves to the next page every 6000 ms and
 * reposts itself. A tap on the supplier opens WebActivity on the shop page for the kept shop id.
 */
package com.lannoren.app.zssl.ui;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.adapter.ViewPagerAdvAdapter;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.WebActivity;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.MainHandler;
import com.lannoren.app.utils.StatusBarUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;
import org.json.JSONException;
import org.json.JSONObject;

public class ZsslDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {

    @Bind(R.id.indicator_default)
    CircleIndicator mCircleIndicator;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.zssl_frame)
    FrameLayout mFrame;

    @Bind(R.id.gxsl_detail_price)
    TextView mPrice;
    @Bind(R.id.gxsl_detail_xh)
    TextView mXh;
    @Bind(R.id.gxsl_detail_supplyer)
    TextView mSupplyer;
    @Bind(R.id.gxsl_detail_contact)
    TextView mContact;
    @Bind(R.id.gxsl_detail_tel)
    TextView mTel;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.viewpager_catorage)
    ViewPager mViewPager;

    @Bind(R.id.zssl_detail_tx)
    TextView tvTx;
    @Bind(R.id.zssl_detail_use)
    TextView tvUse;
    @Bind(R.id.zssl_detail_color)
    TextView tvColor;
    @Bind(R.id.zssl_detail_sy_sl)
    TextView tvSySl;
    @Bind(R.id.zssl_detail_trade_type)
    TextView tvTradeType;
    @Bind(R.id.zssl_detail_rz)
    TextView tvRz;
    @Bind(R.id.zssl_detail_place)
    TextView tvPlace;

    @Bind(R.id.zssl_detail_time)
    TextView tvTime;

    /**
     * Built afresh by each detail reply. It holds the "pic" picture prefixed with PLAS_STATIC_IMG,
     * or nothing when that field is empty.
     */
    ArrayList<String> imageUrls;

    /**
     * One handler is shared by setupBanner and BannerTask, so the first post and every repost go
     * through it.
     */
    MainHandler handler = new MainHandler();

    private String gxId;

    /**
     * Stays null until the detail reply sets it from "com_id"; onClick concatenates it into the
     * shop URL as it stands.
     */
    String shopId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zssl_detail);
        // Must follow setContentView and come before initToolbar, which uses the bound toolbar
        // fields.
        ButterKnife.bind(this);
        getWindow().setBackgroundDrawable(null);
        initToolbar();
        // Read before loadDetail, which sends it as the offer id.
        gxId = getIntent().getStringExtra("gx_id");
        setListeners();
        showLoadingDialog();
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this the bound fields are null, so a BannerTask still queued sees the null pager
        // and stops reposting.
        ButterKnife.unbind(this);
    }


    private void setListeners() {
        // The supplier view is the only one given this listener, which is why onClick does not
        // look at the view id.
        mSupplyer.setOnClickListener(this);
    }


    private void loadDetail() {
        ApiClient.getInstance().getZsslDetail(gxId, new LoadDetailCallback(this));
    }

    private void setupBanner(ArrayList<String> urls) {
        ViewPagerAdvAdapter adapter = new ViewPagerAdvAdapter(ZsslDetailActivity.this, urls);
        mViewPager.setAdapter(adapter);
        mCircleIndicator.setViewPager(mViewPager);
        // The banner task runs 6000 ms after setup on the main handler, and nothing here removes
        // it when the screen is destroyed.
        handler.postDelayed(new BannerTask(ZsslDetailActivity.this, adapter), 6000);
    }



    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        // The shop id is appended as the id query value and passed on in the "extra_url" extra.
        intent.putExtra("extra_url", "http://m.shop-site.example/m/phoneweb/shop2/index.jsp?id="+shopId);
        startActivity(intent);
    }

    private void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bg_blue));
        mCollapsingToolbarLayout.setTitle(getIntent().getStringExtra("zj_xh"));
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The scroll view is looked up directly because no field is bound to it.
        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        scrollView.setFillViewport(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item is the up arrow enabled in initToolbar and closes the screen; any other
        // item goes to the base class.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /** The offer, as JSON text: fills the fields, keeps the shop id and starts the banner. */
    static class LoadDetailCallback implements ClientCallBack {
        private final ZsslDetailActivity activity;

        LoadDetailCallback(ZsslDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // Dismissed before parsing, so the dialog also closes when the reply is not valid
            // JSON.
            activity.dismissLoadingDialog();
            JSONObject detail;
            try {
                detail = new JSONObject(response);
            } catch (JSONException e) {
                // On a parse failure the text views keep their layout values and no banner is set
                // up.
                activity.showToast(e.getMessage());
                return;
            }
            // optString gives an empty string for a missing key, so a reply without a field blanks
            // that view instead of failing.
            activity.mPrice.setText(detail.optString("price"));
            activity.mXh.setText(detail.optString("xh_name"));
            activity.mSupplyer.setText(detail.optString("supplier"));
            activity.mContact.setText(detail.optString("contact"));
            activity.mTel.setText(detail.optString("tel"));
            activity.tvTx.setText(detail.optString("dj"));
            activity.tvUse.setText(detail.optString("use"));
            activity.tvColor.setText(detail.optString("color"));
            activity.tvSySl.setText(detail.optString("sy_sl"));
            // optInt gives 0 when trade_type is missing or not a number, and that 0 is passed to
            // getKindName.
            activity.tvTradeType.setText(ContainerUtils.getKindName(detail.optInt("trade_type")));
            activity.tvRz.setText(detail.optString("rz"));
            activity.tvPlace.setText(detail.optString("place"));
            activity.tvTime.setText(detail.optString("time"));
            activity.shopId = detail.optString("com_id");
            activity.imageUrls = new ArrayList<String>();
            // Only a non-empty pic adds an entry, so the list holds zero or one URL, and
            // setupBanner is called in both cases.
            if (detail.optString("pic").length() > 0) {
                activity.imageUrls.add(ApiClient.PLAS_STATIC_IMG + detail.optString("pic"));
            }
            activity.setupBanner(activity.imageUrls);
        }

        @Override
        public void onError(Exception exception) {
            activity.dismissLoadingDialog();
            // A failed request closes the dialog and shows the error message; the fields stay as
            // laid out.
            activity.showToast(exception.getMessage());
        }
    }

    /** Shows the next picture every six seconds, until the screen is gone. */
    static class BannerTask implements Runnable {
        private final ZsslDetailActivity activity;
        private final ViewPagerAdvAdapter adapter;

        BannerTask(ZsslDetailActivity activity, ViewPagerAdvAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // A null pager means the screen was unbound, and a zero count leaves nothing to page
            // through. In either case the task returns without reposting, which ends the loop.
            if (activity.mViewPager == null || adapter.getCount() == 0) {
                return;
            }
            // The modulo wraps at the end: with 3 pages and page 2 showing, (2 + 1) % 3 gives page
            // 0.
            activity.mViewPager.setCurrentItem((activity.mViewPager.getCurrentItem() + 1) % adapter.getCount());
            // Reposting itself keeps the cycle running every 6000 ms until one of the checks above
            // stops it.
            activity.handler.postDelayed(this, 6000);
        }
    }
}
