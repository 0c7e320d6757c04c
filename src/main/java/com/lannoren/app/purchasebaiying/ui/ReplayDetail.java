/*
 * Shows one supplier's price reply to the user's inquiry: the inquiry's details, the replying
 * company's profile and a way to complain about that reply. The activity gets the inquiry and the
 * reply's index from its Intent. The inquiry must already hold its replies list, because bindInfo,
 * loadDetail and submitRating all look up the reply by that index. onCreate first fills the
 * inquiry fields from local data, then requests the company profile, which DetailCallback writes
 * into the view fields. A complaint passes from ComplainDialogFragment through ComplainCallback to
 * submitRating, and RatingCallback shows the server's answer as a toast.
 */
package com.lannoren.app.purchasebaiying.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.bean.Inquiry;
import com.lannoren.app.purchasebaiying.ui.frament.ComplainDialogFragment;
import com.lannoren.app.utils.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 我的询价回复价格明细界面
 */
public class ReplayDetail extends ToolBarActivity implements View.OnClickListener {
    /**
     * Inquiry passed in under the "xunjia" extra; bindInfo, loadDetail and submitRating all read
     * it.
     */
    Inquiry inquiry;
    /**
     * Index into inquiry.getReplies() of the reply shown, read from the "id" extra with -1 as the
     * default when the extra is absent.
     */
    int replayId;
    /**
     * The company-profile views stay empty until DetailCallback fills them from the server's
     * answer.
     */
    TextView bjCompanyText;
    TextView companyNameText;
    TextView contactsText;
    TextView phoneText;
    TextView regPlaceText;
    TextView telText;
    ImageView iconImage;

    private TextView complainText;

    /**
     * Assigned in loadDetail and reused by submitRating, so rating relies on loadDetail having run
     * first; initViews ensures this.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_inquiry_detail);
        getWindow().setBackgroundDrawable(null);
        initViews();
    }

    private void initViews() {
        inquiry = (Inquiry) getIntent().getSerializableExtra("xunjia");
        replayId = getIntent().getIntExtra("id", -1);

        complainText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_complain);
        bjCompanyText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_bj_com);
        companyNameText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_company_name);
        contactsText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_contacts);
        regPlaceText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_reg_place);
        phoneText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_phone);
        telText = (TextView) findViewById(R.id.tv_cgby_myinquiry_detail_tel);
        iconImage = (ImageView) findViewById(R.id.iv_cgby_myinquiry_detail_bjcom_icon);

        complainText.setOnClickListener(this);

        // bindInfo uses only the passed-in inquiry, so the inquiry and the quoted price appear
        // before the network answer arrives.
        bindInfo();
        hideKeyboard();

        loadDetail();
    }

    private void loadDetail() {
        prefs = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        // An empty session id is sent when none is stored under "sessionid" in the "PlasData"
        // preferences.
        String sessionId = prefs.getString("sessionid", "");

        // Requests the profile of the company behind the selected reply, using that reply's
        // company id.
        ApiClient
                .getInstance()
                .getReplayDetail(
                        sessionId,
                        inquiry.getReplies().get(replayId).getCompanyId(),
                        new DetailCallback(this)
                );
    }


    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    // 往布局种填充数据
    private void bindInfo() {
        // Inquiry type "1" turns on the delivery-time, COA and packaging rows; for any other type
        // those rows keep the visibility set in the layout.
        if ("1".equals(inquiry.getInquiryType())) {
            LinearLayout typeLayout = (LinearLayout) findViewById(R.id.ly_myreplay_type);
            LinearLayout packLayout = (LinearLayout) findViewById(R.id.ly_myreplay_pack);
            typeLayout.setVisibility(View.VISIBLE);
            packLayout.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_cgby_myreplay_trade_time))
                    .setText(Html.fromHtml("<font color='#999999'>交货时间：</font>" + inquiry.getTradeTime().substring(0, 10)));
            // COA "0" reads as not provided and any other value as provided. The trade time above
            // is cut with substring(0, 10), which keeps its first ten characters and needs a
            // string at least that long.
            String msgCoa = inquiry.getCoa().equals("0") ? "不提供" : "提供";
            ((TextView) findViewById(R.id.tv_cgby_myreplay_coa)).setText(Html.fromHtml("<font color='#999999'>COA：</font>" + msgCoa));
            ((TextView) findViewById(R.id.tv_cgby_myreplay_pack))
                    .setText(Html.fromHtml("<font color='#999999'>包装标准：</font>" + inquiry.getPackStandard()));
            ((TextView) findViewById(R.id.tv_cgby_myreplay_texttrue))
                    .setText(Html.fromHtml("<font color='#999999'>包装材质：</font>" + inquiry.getPackMaterial()));
        }
        // A product name longer than one character is shown as product / factory / model, with the
        // model in blue; otherwise a fixed text says the hand-entered model is under review.
        if (inquiry.getProduct().length() > 1) {
            ((TextView) findViewById(R.id.tv_cgby_myreplay_xh)).setText(
                    Html.fromHtml(inquiry.getProduct() + " / " + inquiry.getFactory() + " / " + "<font color='#2598df'>" + inquiry.getModel() + "</font>"));
        } else {
            ((TextView) findViewById(R.id.tv_cgby_myreplay_xh)).setText("手工填写型号，后台审核中");
        }
        ((TextView) findViewById(R.id.tv_cgby_myreplay_num)).setText(Html.fromHtml("<font color='#999999'>" + getResources().getString(R.string.num) + "</font>" + inquiry.getNum() + getResources().getString(R.string.huanpanCountUnit)));
        ((TextView) findViewById(R.id.tv_cgby_myreplay_place)).setText(Html.fromHtml("<font color='#999999'>" + getResources().getString(R.string.exchange_place) + "</font>" + inquiry.getProvince() + " " + inquiry.getCity()));
        // Spot type "1" uses the R.string.price_unit unit and the mainland-stock label; any other
        // value uses R.string.us_unit and the Hong Kong label. The chosen unit is appended to the
        // selected reply's price.
        String unit;
        if ("1".equals(inquiry.getSpotType())) {
            unit = getResources().getString(R.string.price_unit);
            ((TextView) findViewById(R.id.tv_cgby_myreplay_kind)).setText("大陆现货");
        } else {
            unit = getResources().getString(R.string.us_unit);
            ((TextView) findViewById(R.id.tv_cgby_myreplay_kind)).setText("香港现货");
        }
        ((TextView) findViewById(R.id.tv_cgby_myreplay_replay)).setText("价格：" + inquiry.getReplies().get(replayId).getPrice() + unit);
        ((TextView) findViewById(R.id.tv_cgby_myreplay_time)).setText(inquiry.getTime());
    }

    @Override
    public void onClick(View v) {
        // Only the complain text has this listener, so it is the only case handled.
        switch (v.getId()) {
            case R.id.tv_cgby_myinquiry_detail_complain:
                showComplainDialog();
                break;
        }
    }

    /**
     * The dialog's callback is attached right after show(), and the two values it reports go to
     * submitRating.
     */
    private void showComplainDialog() {
        ComplainDialogFragment dialog = new ComplainDialogFragment();
        dialog.show(getFragmentManager(), "complainDialog");
        dialog.setCallback(new ComplainCallback(this));
    }

    /**
     * Sends the two dialog values as the service and attitude scores for the reply's own id, not
     * the company id used by loadDetail. The stored uid is sent as 0 when it is absent.
     */
    final void submitRating(int service, int attitude) {
        int uid = prefs.getInt("uid", 0);
        String sessionId = prefs.getString("sessionid", "");
        ApiClient
                .getInstance()
                .rate(
                        uid,
                        sessionId,
                        inquiry.getReplies().get(replayId).getId(),
                        service,
                        attitude,
                        new RatingCallback(this)
                );
    }

    @Override
    public void setupToolbar(Toolbar bar) {
        // Adds the shared toolbar button layout and then sets this page's title in it.
        super.setupToolbar(bar);
        bar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, bar);
        TextView title = (TextView) bar.findViewById(R.id.tool_title);
        title.setText(getResources().getString(R.string.cgby_price_detail));

    }


    /** The replying company: name, contact, place and phones. */
    static class DetailCallback extends ApiCallback<String> {
        /**
         * Held strongly, so the answer is always written into this activity's views.
         */
        private final ReplayDetail activity;

        DetailCallback(ReplayDetail activity) {
            this.activity = activity;
        }

        /**
         * Parses the answer as one JSON object. optString returns an empty string for a missing
         * key, so an absent field leaves its view blank. The logo loads only when "face" is
         * non-empty, with ApiClient.site() prefixed to it. A body that is not a JSON object shows
         * the company-info error toast instead.
         */
        @Override
        protected void onSuccess(String data) {
            try {
                JSONObject company = new JSONObject(data);
                activity.bjCompanyText.setText(company.optString("bj_com"));
                activity.companyNameText.setText(company.optString("company_name"));
                activity.contactsText.setText(company.optString("contacts"));
                activity.regPlaceText.setText(company.optString("reg_place"));
                activity.phoneText.setText(company.optString("phone"));
                activity.telText.setText(company.optString("tel"));
                if (!StringUtils.isEmpty(company.optString("face"))) {
                    ImageLoader.getInstance().displayImage(ApiClient.site() + company.optString("face"),
                            activity.iconImage);
                }
            } catch (JSONException e) {
                activity.showToast("公司信息有误");
            }
        }

        @Override
        protected void onFail(String msg) {
            // The failure message is shown as it is; the profile views keep their empty text.
            activity.showToast(msg);
        }
    }

    /** The complaint dialog's choice: sent as the reply's rating. */
    static class ComplainCallback implements com.lannoren.app.purchasebaiying.ui.frament.ComplainCallback {
        private final ReplayDetail activity;

        ComplainCallback(ReplayDetail activity) {
            this.activity = activity;
        }

        /**
         * complainType becomes the service score and complainReason the attitude score.
         */
        @Override
        public void onComplain(int complainType, int complainReason) {
            activity.submitRating(complainType, complainReason);
        }
    }

    static class RatingCallback extends ApiCallback<String> {
        private final ReplayDetail activity;

        RatingCallback(ReplayDetail activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            // Shows the server's "message" field; if the body is not JSON, a fixed
            // complaint-submitted text is shown instead.
            try {
                activity.showToast(new JSONObject(data).optString("message"));
            } catch (JSONException e) {
                activity.showToast("投诉已提交");
            }
        }

        @Override
        protected void onFail(String msg) {
            activity.showToast(msg);
        }
    }
}
