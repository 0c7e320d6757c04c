/*
 * Lists the supplier price replies to one inquiry under a header that repeats the inquiry's
 * details, and opens ReplayDetail for a tapped reply. onCreate adds the header and requests the
 * replies. ListCallback stores them both in replays and on the inquiry, then calls setupList,
 * which builds the adapter, sets the item click handler and fills the header. Because the inquiry
 * itself carries the replies through the Intent, ReplayDetail can find the tapped reply by its
 * index. The two bottom-bar counters each open the supply-market screen.
 */
package com.lannoren.app.purchasebaiying.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.provider.ProviderMain;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.bean.Inquiry;
import com.lannoren.app.purchasebaiying.bean.PriceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 我的询价及价格回复列表
 */
public class ReplayList extends ToolBarActivity {
    /**
     * Inquiry from the "xunjia" extra; ListCallback adds the loaded replies to it before it is
     * passed on to ReplayDetail.
     */
    Inquiry inquiry;
    /**
     * ItemClickListener reads its header count to turn list positions into reply indexes.
     */
    private ListView listView;
    /**
     * Header row holding the inquiry details; bindHeader fills it once the replies request has
     * answered.
     */
    private View headerView;

    /**
     * Shown when the load fails or returns no replies; hidden while a load is running.
     */
    ImageView emptyView;

    /**
     * ListCallback replaces this list with a new one. The adapter keeps the list it was built
     * with, so setupList has to build a new adapter after each load.
     */
    List<PriceItem> replays = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_replay_detail);
        getWindow().setBackgroundDrawable(null);
        initViews();
    }

    private void initViews() {
        inquiry = (Inquiry) getIntent().getSerializableExtra("xunjia");

        listView = (ListView) findViewById(R.id.pull_refresh_list);
        // Inflated without a parent and added as a list header, so it scrolls with the rows and
        // takes the first list position.
        headerView = LayoutInflater.from(this).inflate(R.layout.cgby_myinquiry_item_list, null);
        listView.addHeaderView(headerView);

        emptyView = (ImageView) findViewById(R.id.iv_no_thing);

        hideKeyboard();
        loadReplays();
    }

    private void loadReplays() {
        // Hidden at the start of a load; ListCallback decides whether to show it again.
        emptyView.setVisibility(View.GONE);

        SharedPreferences prefs = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        String sessionId = prefs.getString("sessionid", "");

        // Sends the inquiry id together with its product, factory, model, province and city ids,
        // with an empty session id when none is stored.
        ApiClient.getInstance().getReplayList(
                sessionId,
                inquiry.getId(),
                inquiry.getProductId(),
                inquiry.getFactoryId(),
                inquiry.getModelId(),
                inquiry.getProvinceId(),
                inquiry.getCityId(),
                new ListCallback(this)
        );
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Runs after every load result, success or failure. On failure, replays still holds its
     * earlier contents, which at first is the empty list. The new adapter and click listener
     * replace any set before.
     */
    final void setupList() {
        ReplayAdapter adapter = new ReplayAdapter(this, getApplicationContext(), replays,
                R.layout.cgby_myreplay_detail_item_list);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new ItemClickListener(this));

        // bindHeader also wires the bottom-bar click listeners, so they stay inactive until the
        // first answer arrives.
        bindHeader();
    }

    private void bindHeader() {

        // Type "1" shows the delivery-time, COA and packaging rows, with COA "0" read as not
        // provided. The trade time keeps its first ten characters, so it must be at least that
        // long.
        if ("1".equals(inquiry.getInquiryType())) {
            LinearLayout packLayout = (LinearLayout) headerView.findViewById(R.id.ly_pack);
            LinearLayout typeLayout = (LinearLayout) headerView.findViewById(R.id.ly_type);
            packLayout.setVisibility(View.VISIBLE);
            typeLayout.setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_trade_time))
                    .setText(Html.fromHtml("<font color='#999999'>交货时间：</font>" + inquiry.getTradeTime().substring(0, 10)));
            String msgCoa = inquiry.getCoa().equals("0") ? "不提供" : "提供";
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_coa))
                    .setText(Html.fromHtml("<font color='#999999'>COA：</font>" + msgCoa));
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_pack))
                    .setText(Html.fromHtml("<font color='#999999'>包装标准：</font>" + inquiry.getPackStandard()));
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_texture))
                    .setText(Html.fromHtml("<font color='#999999'>包装材质：</font>" + inquiry.getPackMaterial()));
        }
        // A product name longer than one character is shown as product / factory / model; a
        // shorter one shows the text saying the hand-entered model is under review.
        if (inquiry.getProduct().length() > 1) {
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_xh)).setText(
                    Html.fromHtml(inquiry.getProduct() + " / " + inquiry.getFactory() + " / "
                            + "<font color='#2598df'>" + inquiry.getModel() + "</font>"));
        } else {
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_xh)).setText("手工填写型号，后台审核中");
        }
        ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_num))
                .setText(Html.fromHtml("<font color='#999999'>" + getResources().getString(R.string.num) + "</font>"
                        + inquiry.getNum() + getResources().getString(R.string.huanpanCountUnit)));
        ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_place))
                .setText(Html.fromHtml("<font color='#999999'>" + getResources().getString(R.string.exchange_place) + "</font>" + inquiry.getProvince() + " " + inquiry.getCity()));
        ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_replay)).setText("已有" + inquiry.getSupplierCount() + "个供应商" + inquiry.getReplyText());
        ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_time)).setText(inquiry.getTime());
        // Spot type "1" labels mainland stock and any other value Hong Kong stock, the same rule
        // the rows use to choose the price unit.
        if ("1".equals(inquiry.getSpotType())) {
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_kind)).setText("大陆现货");
        } else {
            ((TextView) headerView.findViewById(R.id.tv_cgby_myinquiry_kind)).setText("香港现货");
        }


        // Looked up on the activity rather than the header, so these counters belong to the
        // activity layout's bottom bar.
        TextView otherSupplyNum = (TextView) findViewById(R.id.cgby_bottom_other_supply_num);
        TextView purchaseNum = (TextView) findViewById(R.id.cgby_bottom_purchase_num);
        // Concatenating with "" turns the counts into text before they are set.
        otherSupplyNum.setText(inquiry.getOtherSupplyCount() + "");
        purchaseNum.setText(inquiry.getPurchaseCount() + "");
        RelativeLayout otherSupplyLayout = (RelativeLayout) findViewById(R.id.ly_other_supply);
        RelativeLayout purchaseLayout = (RelativeLayout) findViewById(R.id.ly_purchase);

        // Both bottom-bar areas open the same supply-market screen.
        otherSupplyLayout.setOnClickListener(new OtherSupplyClickListener(this));
        purchaseLayout.setOnClickListener(new PurchaseClickListener(this));
    }

    @Override
    public void setupToolbar(Toolbar bar) {
        super.setupToolbar(bar);
        bar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, bar);
        TextView title = (TextView) bar.findViewById(R.id.tool_title);
        title.setText(getResources().getString(R.string.cgby_price_list));

    }


    /** The price replies: kept with the inquiry (ReplayDetail reads them there) and listed. */
    static class ListCallback extends ApiCallback<List<PriceItem>> {
        private final ReplayList activity;

        ListCallback(ReplayList activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(List<PriceItem> data) {
            // The same list goes into replays for the adapter and onto the inquiry, because
            // ReplayDetail receives only the inquiry and looks up the reply by its index.
            activity.replays = data;
            activity.inquiry.setReplies(data);
            // An empty list shows the empty image while still letting setupList fill the header.
            activity.emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            activity.setupList();
        }

        @Override
        protected void onFail(String msg) {
            // Shows the failure message and the empty image, then still calls setupList, so the
            // header is filled even when no replies load.
            activity.showToast(msg);
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.setupList();
        }
    }

    /** A reply row: the company, its price and when it came. */
    static class ReplayAdapter extends BaseAdapter {
        private final ReplayList activity;
        private final List<PriceItem> replays;
        private final int itemLayout;
        private final LayoutInflater inflater;

        ReplayAdapter(ReplayList activity, Context context, List<PriceItem> replays, int itemLayout) {
            this.activity = activity;
            this.replays = replays;
            this.itemLayout = itemLayout;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return replays.size();
        }

        @Override
        public Object getItem(int position) {
            return replays.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is just the position; replies are told apart by their index in the list.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when one is given. All three text fields are set again each time,
            // so a recycled row keeps nothing from the reply it showed before.
            View view = convertView != null ? convertView : inflater.inflate(itemLayout, parent, false);
            PriceItem replay = replays.get(position);
            ((TextView) view.findViewById(R.id.tv_replay_company)).setText(replay.getCompany());
            // The unit follows the inquiry's spot type: "1" uses price_unit and any other value
            // uses us_unit, the same rule as ReplayDetail's price line.
            String unit = "1".equals(activity.inquiry.getSpotType())
                    ? activity.getResources().getString(R.string.price_unit) : activity.getResources().getString(R.string.us_unit);
            ((TextView) view.findViewById(R.id.tv_replay_price)).setText(replay.getPrice() + unit);
            ((TextView) view.findViewById(R.id.tv_replay_time)).setText(replay.getTime());
            return view;
        }
    }

    /** A reply opens its detail; the rows count from below the inquiry header. */
    static class ItemClickListener implements AdapterView.OnItemClickListener {
        private final ReplayList activity;

        ItemClickListener(ReplayList activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // ListView positions include the header rows, so subtracting getHeaderViewsCount gives
            // the index into replays. With one header, a tap at position 3 opens reply 2, and a
            // tap on the header itself gives -1 and is ignored.
            int index = position - activity.listView.getHeaderViewsCount();
            if (index >= 0) {
                Intent intent = new Intent(activity, ReplayDetail.class);
                // The inquiry travels serialised together with its replies, and the reply index
                // goes under "id".
                intent.putExtra("xunjia", activity.inquiry);
                intent.putExtra("id", index);
                activity.startActivity(intent);
            }
        }
    }

    /** 其他供应 and 采购: the supply market. */
    static class OtherSupplyClickListener implements View.OnClickListener {
        private final ReplayList activity;

        OtherSupplyClickListener(ReplayList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Opens the supply-market screen without any extras.
            activity.startActivity(new Intent(activity, ProviderMain.class));
        }
    }

    static class PurchaseClickListener implements View.OnClickListener {
        private final ReplayList activity;

        PurchaseClickListener(ReplayList activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same destination as the other-supply counter, also without extras.
            activity.startActivity(new Intent(activity, ProviderMain.class));
        }
    }
}
