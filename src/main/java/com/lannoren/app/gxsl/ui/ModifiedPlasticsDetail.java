/*
 * Shows one supply entry fetched by its gx_id, with a banner of its pictures, a link to the
 * supplier's shop page and a button to request a trial. onCreate binds the views, sets up the bar
 * and reads gx_id and the caller code; loadDetail then sends the request. DetailApiCallback fills
 * the fields, sets shopId and syl, and starts the banner. The trial button passes through login
 * when needed, and a successful login result under request code 2051 leads to openRequestUse. A
 * self-reposting task turns the banner every 6 seconds until onDestroy removes it.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.core.widget.NestedScrollView;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.adapter.ViewPagerAdvAdapter;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.WebActivity;
import com.lannoren.app.utils.MainHandler;
import com.lannoren.app.utils.StatusBarUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;
import com.lannoren.app.ui.Login;

public class ModifiedPlasticsDetail extends BaseAppCompatActivity implements View.OnClickListener {

    @Bind(R.id.gxsl_frame)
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
    @Bind(R.id.gxsl_detail_bdxh)
    TextView mBdxh;
    @Bind(R.id.gxsl_detail_fl_bill)
    TextView mFlbill;
    @Bind(R.id.gxsl_detail_xh_type)
    TextView mXhtype;
    @Bind(R.id.gxsl_detail_dj_name)
    TextView mDjname;
    @Bind(R.id.gxsl_detail_tx_desc)
    TextView mTxdesc;
    @Bind(R.id.gxsl_detail_rz)
    TextView mRz;
    @Bind(R.id.gxsl_detail_sy_sl)
    TextView mSysl;
    @Bind(R.id.gxsl_detail_cp_desc)
    TextView mCpdesc;
    @Bind(R.id.gxsl_detail_anli_desc)
    TextView mAnlidesc;

    @Bind(R.id.bottom_btn_left)
    Button btnLeft;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;

    @Bind(R.id.toolbar)
    Toolbar mToolbar;

    @Bind(R.id.viewpager_catorage)
    ViewPager mViewPager;
    /**
     * Full picture addresses built from the reply and handed to the banner adapter.
     */
    ArrayList<String> imageUrls;

    @Bind(R.id.indicator_default)
    CircleIndicator mCircleIndicator;

    /**
     * Shop id from the detail reply, used by onClick to open the supplier's shop page.
     */
    String shopId;
    /**
     * The banner task that was posted, kept so onDestroy can remove it from handler.
     */
    private Runnable bannerRunnable;
    MainHandler handler = new MainHandler();

    private String gxId;

    /**
     * Trial amount parsed from the reply's yxsyl; it is 0 when that value is empty or missing,
     * which blocks the trial request.
     */
    int syl = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_plastics_detail);
        // Binding must come before initViews, which uses mCollapsingToolbarLayout and mToolbar.
        ButterKnife.bind(this);
        initViews();

        gxId = getIntent().getStringExtra("gx_id");

        // A caller passing from 2051 hides the trial button; the value is -1 when the extra is
        // absent.
        int from = getIntent().getIntExtra("from", -1);
        setupBottomButtons(from);

        showLoading();

        loadDetail();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Removing the task ends the banner's self-reposting loop, whose runs read mViewPager,
        // which the unbind above sets to null.
        if (handler != null) {
            handler.removeCallbacks(bannerRunnable);
        }
    }


    private void setupBottomButtons(int from) {
        if (from == 2051) {
            btnLeft.setVisibility(View.GONE);
        }
        btnLeft.setOnClickListener(new RequestUseClickListener(this));
        // Taps on the supplier line go to this activity's onClick, which opens the shop page.
        mSupplyer.setOnClickListener(this);
    }

    final void openRequestUse() {

        String xh = mXh.getText().toString().trim();
        String supplyerName = mSupplyer.getText().toString().trim();

        // A supplier with no trial amount gets a toast instead of the form; syl stays 0 until the
        // reply sets it.
        if (syl <= 0) {
            showToast("此商家暂不提供试用");
            return;
        }

        // With empty mXh text the click does nothing, so the form opens only after the reply has
        // filled that field.
        if (!xh.equals("")) {
            Intent intent = new Intent(ModifiedPlasticsDetail.this, ModifiedPlasticsRequestUse.class);
            intent.putExtra("gx_id", gxId);
            intent.putExtra("xh", xh);
            intent.putExtra("syl", syl);
            intent.putExtra("supplyer", supplyerName);
            startActivity(intent);
        }

    }

    private void loadDetail() {
        ApiClient.getInstance().loadSupplyDetail(gxId, new DetailApiCallback(this));
    }

    private void showToast(String msg) {
        Toast.makeText(ModifiedPlasticsDetail.this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            boolean isLogin = data.getBooleanExtra("LOGIN", false);
            // 2051 is the code the trial button uses to send the user to log in; LOGIN true on
            // return continues straight to the trial form.
            if (requestCode == 2051 && isLogin) {
                openRequestUse();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    //轮播
    private void setupBanner(ArrayList<String> imageUrls) {
        ViewPagerAdvAdapter adapter = new ViewPagerAdvAdapter(ModifiedPlasticsDetail.this, imageUrls);
        mViewPager.setAdapter(adapter);
        mCircleIndicator.setViewPager(mViewPager);
        // The first turn comes after 6 s and the task reposts itself after that; the same
        // expression stores the runnable in bannerRunnable.
        handler.postDelayed(bannerRunnable = new BannerAutoScrollTask(this, adapter), 6000);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        // Appends shopId to the shop page address and opens the result in the web screen.
        intent.putExtra("extra_url", "http://m.marketplace.example/m/phoneweb/shop2/index.jsp?id=" + shopId);
        startActivity(intent);
    }

    private void initViews() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bg_blue));

        // The bar title is the zj_xh extra that both list screens pass along.
        mCollapsingToolbarLayout.setTitle(getIntent().getStringExtra("zj_xh"));

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ((NestedScrollView) findViewById(R.id.nest_scrollview)).setFillViewport(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        int itemId = item.getItemId();
        // The bar's up arrow closes this screen.
        if (itemId == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /** The trial button: a logged-out user logs in first. */
    static class RequestUseClickListener implements View.OnClickListener {
        private final ModifiedPlasticsDetail activity;

        RequestUseClickListener(ModifiedPlasticsDetail activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (((PlasApplication) activity.getApplication()).isLoggedIn()) {
                activity.openRequestUse();
                return;
            }
            Intent intent = new Intent(activity, Login.class);
            intent.putExtra("LOGINTYPE", 97);
            // The login result returns to onActivityResult under code 2051.
            activity.startActivityForResult(intent, 2051);
        }
    }

    /** Shows the banner's next picture, and again every 6 s. */
    static class BannerAutoScrollTask implements Runnable {
        private final ModifiedPlasticsDetail activity;
        private final ViewPagerAdvAdapter adapter;

        BannerAutoScrollTask(ModifiedPlasticsDetail activity, ViewPagerAdvAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Advances one page and wraps around: with 3 pictures, page 2 goes to (2+1)%3 = 0.
            // With no pictures nothing moves, but the task still reposts itself.
            if (adapter.getCount() > 0) {
                activity.mViewPager.setCurrentItem((activity.mViewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            activity.handler.postDelayed(this, 6000);
        }
    }

    /** Fills the detail, the shop, the trial amount and the banner. */
    static class DetailApiCallback extends ApiCallback<BaseEntity<SupplierInfo>> {
        private final ModifiedPlasticsDetail activity;

        DetailApiCallback(ModifiedPlasticsDetail activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(BaseEntity<SupplierInfo> entity) {
            SupplierInfo info = entity.data;
            activity.mPrice.setText(info.price);
            activity.mXh.setText(info.xh);
            activity.mSupplyer.setText(activity.getString(R.string.gxsl_request_supplyer) + info.company);
            activity.mContact.setText(info.contact);
            activity.mTel.setText(info.tel);
            activity.mBdxh.setText(info.zz_name + " " + info.xh_name);
            activity.mFlbill.setText(info.fl + " " + info.fl_bl + "%");
            // jc is a 1-based index into the jc_type array, so "1" shows its first entry.
            activity.mXhtype.setText(activity.getResources().getStringArray(R.array.jc_type)[Integer.parseInt(info.jc) - 1]);
            activity.mDjname.setText(info.dj);
            activity.mTxdesc.setText(info.tx);
            activity.mRz.setText(info.rz);
            activity.mSysl.setText(info.yxsyl);
            activity.mCpdesc.setText(info.key);
            activity.mAnlidesc.setText(info.yhal);
            activity.shopId = info.shop_id;
            activity.syl = info.yxsyl == null || info.yxsyl.isEmpty() ? 0 : Integer.parseInt(info.yxsyl);
            activity.imageUrls = new ArrayList<String>();
            for (String image : info.images) {
                // Each image name is prefixed with the client's static image base to form a full
                // address.
                activity.imageUrls.add(ApiClient.PLAS_STATIC_IMG + image);
            }
            activity.setupBanner(activity.imageUrls);
            activity.hideLoading();
        }

        @Override
        protected void onFail(String msg) {
            activity.hideLoading();
            activity.showToast(msg);
        }
    }
}
