/*
 * Shows one listing's details. The id and title arrive as intent extras, a single network request
 * fetches the record, and its JSON text fills the bound text views and a picture banner. onCreate
 * binds views first, then sets up the toolbar and the supplier click, and only then starts the
 * request through DetailCallback. DetailCallback writes straight into the activity's fields,
 * stores shopId for the supplier link and passes the picture list to setupBanner. BannerTask then
 * pages the banner on the shared handler every six seconds until ButterKnife.unbind clears
 * mViewPager.
 */
package com.lannoren.app.slzj.ui;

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
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.WebActivity;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.MainHandler;
import com.lannoren.app.utils.StatusBarUtil;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;
import org.json.JSONException;
import org.json.JSONObject;

public class SlzjDetailActivity extends BaseAppCompatActivity implements View.OnClickListener {
    @Bind(R.id.slzj_frame)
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
    @Bind(R.id.slzj_detail_fun_category)
    TextView mFunCategory;
    @Bind(R.id.slzj_detail_tx_use)
    TextView mTxUse;
    @Bind(R.id.slzj_detail_use_range)
    TextView mUseRange;
    @Bind(R.id.slzj_detail_sy_sl)
    TextView mSySl;
    @Bind(R.id.slzj_detail_validate)
    TextView mValidate;
    @Bind(R.id.slzj_detail_bill)
    TextView mBill;
    @Bind(R.id.slzj_detail_place)
    TextView mPlace;
    @Bind(R.id.slzj_detail_fzs)
    TextView mFzs;
    @Bind(R.id.slzj_detail_fzl)
    TextView mFzl;
    @Bind(R.id.slzj_detail_whxz)
    TextView mWhxz;
    @Bind(R.id.slzj_detail_cfhl)
    TextView mCfhl;
    @Bind(R.id.slzj_detail_tjlsm)
    TextView mTjlsm;
    @Bind(R.id.slzj_detail_hb)
    TextView mHb;
    @Bind(R.id.slzj_detail_cyyq)
    TextView mCyyq;
    @Bind(R.id.slzj_detail_bzjz)
    TextView mBzjz;
    @Bind(R.id.slzj_detail_ckpf)
    TextView mCkpf;
    @Bind(R.id.slzj_detail_tbsm)
    TextView mTbsm;
    @Bind(R.id.slzj_detail_zanwu)
    TextView mZanwu;
    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    @Bind(R.id.viewpager_catorage)
    ViewPager mViewPager;

    /**
     * Listing id taken from the 'gx_id' extra; it is the only argument of the detail request.
     */
    private String gxId;
    /**
     * Set only by DetailCallback, from 'com_id'. onClick reads it, so it holds nothing until the
     * detail has loaded.
     */
    String shopId;

    @Bind(R.id.indicator_default)
    CircleIndicator mCircleIndicator;
    /**
     * Replaced with a new list on every successful load. It holds at most one URL, built from the
     * 'pic' field.
     */
    ArrayList<String> imageUrls;

    /**
     * setupBanner and BannerTask both post to this handler, so all banner steps run through one
     * queue.
     */
    MainHandler handler = new MainHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, because binding looks up its views in
        // the content view.
        setContentView(R.layout.activity_slzj_detail);
        ButterKnife.bind(this);
        // Clears the window background drawable, so only the layout's own backgrounds are drawn.
        this.getWindow().setBackgroundDrawable(null);

        initToolbar();

        // The toolbar title comes from the separate 'zj_xh' extra. The list screen's item click
        // puts both extras in the intent.
        gxId = getIntent().getStringExtra("gx_id");
        setListeners();

        // Called last, because the callback writes into bound views and needs gxId to be read
        // already.
        loadDetail();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulls the bound fields. A banner task still queued then finds mViewPager null and stops
        // rescheduling.
        ButterKnife.unbind(this);
    }

    private void setListeners() {
        // Only the supplier text gets this listener, which is why onClick does not check which
        // view was clicked.
        mSupplyer.setOnClickListener(this);
    }

    private void loadDetail() {
        ApiClient.getInstance().getSlzjDetail(gxId, new DetailCallback(this));
    }

    //设置View pager
    private void setupBanner(ArrayList<String> imageUrls) {
        final ViewPagerAdvAdapter adapter = new ViewPagerAdvAdapter(this, imageUrls);
        mViewPager.setAdapter(adapter);
        mCircleIndicator.setViewPager(mViewPager);
        // The first advance comes six seconds after the data arrives, and BannerTask reschedules
        // itself with the same delay.
        handler.postDelayed(new BannerTask(this, adapter), 6000);
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Only mSupplyer registers this listener, so every click here opens the shop page in
     * WebActivity with shopId as its id parameter.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, WebActivity.class);
        // The id is appended as text, and shopId is only set once the detail has loaded.
        intent.putExtra("extra_url", "http://m.shopfront.example/m/phoneweb/shop2/index.jsp?id=" +
                shopId);
        startActivity(intent);
    }


    private void initToolbar() {
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.bg_blue));
        // The title comes from the intent, not from the fetched record, so it shows before the
        // request finishes.
        mCollapsingToolbarLayout.setTitle(getIntent().getStringExtra("zj_xh"));
        setSupportActionBar(mToolbar);
        // Checked for null before enabling the up arrow, which onOptionsItemSelected handles as
        // android.R.id.home.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);//设置返回键
        }
        // This view is not bound by ButterKnife. fillViewport stretches the scroll content to at
        // least the visible height, so a short detail still fills the screen.
        NestedScrollView view = (NestedScrollView) findViewById(R.id.nest_scrollview);
        view.setFillViewport(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // The up arrow just finishes this screen and returns to whatever started it.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /** The listing, as JSON text: fills the fields, keeps the shop id and starts the banner. */
    static class DetailCallback extends ApiCallback<String> {
        private final SlzjDetailActivity activity;

        DetailCallback(SlzjDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String json) {
            JSONObject detail;
            try {
                // A body that cannot be parsed goes to onFail, which shows the parser message as a
                // toast and leaves the views unfilled.
                detail = new JSONObject(json);
            } catch (JSONException e) {
                onFail(e.getMessage());
                return;
            }
            // optString gives an empty string for a missing key, so an absent field blanks its
            // view instead of throwing.
            activity.mPrice.setText(detail.optString("price"));
            activity.mXh.setText(detail.optString("xh_name"));
            activity.mSupplyer.setText(detail.optString("supplier"));
            activity.mContact.setText(detail.optString("contact"));
            activity.mTel.setText(detail.optString("tel"));
            activity.mFunCategory.setText(detail.optString("one_name"));
            activity.mTxUse.setText(detail.optString("tx_use"));
            activity.mUseRange.setText(detail.optString("use_range"));
            activity.mSySl.setText(detail.optString("sy_sl"));
            activity.mValidate.setText(detail.optString("validate"));
            // optInt gives 0 when 'bill' is missing or is not a number. ContainerUtils formats the
            // int before it is displayed.
            activity.mBill.setText(ContainerUtils.formatBill(detail.optInt("bill")));
            activity.mPlace.setText(detail.optString("place"));
            activity.mFzs.setText(detail.optString("formula_structural"));
            activity.mFzl.setText(detail.optString("formula_weight"));
            activity.mWhxz.setText(detail.optString("wh_property"));
            activity.mCfhl.setText(detail.optString("contain"));
            activity.mTjlsm.setText(detail.optString("add_instruction"));
            activity.mHb.setText(detail.optString("protection"));
            activity.mCyyq.setText(detail.optString("storage_require"));
            activity.mBzjz.setText(detail.optString("package_weight"));
            activity.mCkpf.setText(detail.optString("reference_formula"));
            activity.mTbsm.setText(detail.optString("special_version"));
            activity.shopId = detail.optString("com_id");
            activity.imageUrls = new ArrayList<String>();
            // A non-empty 'pic' becomes one URL prefixed with ApiClient.PLAS_STATIC_IMG; an empty
            // one leaves the list empty.
            if (detail.optString("pic").length() > 0) {
                activity.imageUrls.add(ApiClient.PLAS_STATIC_IMG + detail.optString("pic"));
            }
            // The placeholder view is visible exactly when there is no picture. setupBanner still
            // runs with the empty list.
            activity.mZanwu.setVisibility(activity.imageUrls.isEmpty() ? View.VISIBLE : View.GONE);
            activity.setupBanner(activity.imageUrls);
        }

        @Override
        protected void onFail(String msg) {
            activity.showToast(msg);
        }
    }

    /** Shows the next picture every six seconds, until the screen is gone. */
    static class BannerTask implements Runnable {
        private final SlzjDetailActivity activity;
        private final ViewPagerAdvAdapter adapter;

        BannerTask(SlzjDetailActivity activity, ViewPagerAdvAdapter adapter) {
            this.activity = activity;
            this.adapter = adapter;
        }

        @Override
        public void run() {
            // Stops the loop once unbind has cleared the pager, or when the adapter reports no
            // pages. The second check also keeps the modulo below from dividing by zero.
            if (activity.mViewPager == null || adapter.getCount() == 0) {
                return;
            }
            // Wraps back to the first page. With three pages, index 2 gives (2 + 1) % 3 = 0; with
            // one page the index stays 0.
            activity.mViewPager.setCurrentItem((activity.mViewPager.getCurrentItem() + 1) % adapter.getCount());
            // Reposts itself, so the cycle keeps running until the check above returns early.
            activity.handler.postDelayed(this, 6000);
        }
    }
}
