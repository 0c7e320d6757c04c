/*
 * Runs the supplier home screen: saved search-history tags, fixed model and area tag clouds, a
 * pull-to-refresh list of recommended offers, and seven reference prices with their changes.
 * Control starts in onCreate, which calls initViews; that calls loadRecommendedList, and
 * RecommendLoadCallback on success fills the list and then calls loadRankings, whose callback
 * passes the raw JSON to bindPriceData. The static nested listeners and callbacks each hold the
 * activity and call back into its fields and methods. The shared state is xunjiaData: both list
 * callbacks replace it along with the adapter's data, and item clicks index into it.
 */
package com.lannoren.app.provider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.adapter.ProviderAdapter;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.ProviderXunjia;
import com.lannoren.app.bean.ProviderXunjiaData;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.PruchaseBaiyingMain;
import com.lannoren.app.utils.PreferenceUtils;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import me.next.tagview.TagCloudView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lannoren.app.ui.UserCenter;

public class ProviderMain extends ToolBarActivity implements View.OnClickListener {

    /**
     * Replaced as a whole by RecommendLoadCallback and ProviderSearchCallback, each of which gives
     * the adapter this same list, so a clicked row position in AdapterItemClickListener always
     * points at the offer shown in that row.
     */
    ProviderXunjiaData xunjiaData = new ProviderXunjiaData();
    private TagCloudView historyTagView;
    int pageSize = 0;
    int pageOffset = 0;
    PlasApplication plasApplication;
    /**
     * Hidden at the start of every recommended load and shown again by RecommendLoadCallback when
     * the list is empty or the load fails.
     */
    TextView emptyView;
    ProviderAdapter adapter;
    /**
     * Both outcomes of RecommendLoadCallback call refreshComplete on this layout, so a pull
     * gesture is always ended whether the load succeeds or fails.
     */
    PtrClassicFrameLayout refreshLayout;
    TextView countView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because initViews looks up every view with
        // findViewById.
        setContentView(R.layout.provider_main_update);
        // 把背景设置为空
        getWindow().setBackgroundDrawable(null);
        // 初始化布局组件
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the tag views built on an earlier resume before refreshSearchHistory rebuilds
        // them from the stored history.
        historyTagView.removeAllViews();
        // 更新搜索历史
        refreshSearchHistory();
    }

    /**
     * 更新搜索历史
     */
    public void refreshSearchHistory() {
        // History is kept as one comma-joined string under "provider_search_history", with an
        // empty string when nothing is stored.
        String historyString = PreferenceUtils.getString(this, "provider_search_history", "");
        String[] histories = historyString.split(",");
        // Splitting "" on "," gives a one-element array holding "", so this test means no history;
        // then the history layout keeps whatever visibility it already had. For "a,b" the split
        // gives ["a","b"] and two tags; Java's split drops trailing empties, so "a,b," also gives
        // two tags.
        if (histories.length == 1 && "".equals(histories[0])) {
        } else {
            // 更新tag内容
            LinearLayout historyLayout = (LinearLayout)findViewById(R.id.tag_history);
            historyLayout.setVisibility(View.VISIBLE);
            List<String> tags = new ArrayList<String>();
            for (int i = 0; i < histories.length; i++) {
                tags.add(histories[i]);
            }
            historyTagView.setTags(tags);
            // The listener gets the same list passed to setTags, so a tag's position matches its
            // entry in tags.
            historyTagView.setOnTagClickListener(new HistoryTagClickListener(this, tags));
        }
    }

    /**
     * 打开模糊搜索页面
     */
    private void openFuzzySearch(String query) {
        // The three search launchers in this class open the same screen and tell it apart by
        // "send_to": 1 here for history text, 2 for a city, 3 for a model.
        Intent intent = new Intent(this, ProviderSearchFuzzy.class);
        intent.putExtra("query", query);
        intent.putExtra("send_to", 1);
        intent.putExtra("kind", 0);
        startActivity(intent);
    }

    /**
     * 初始化布局组件
     */
    private void initViews() {
        plasApplication = (PlasApplication) getApplication();
        // 搜索历史tag
        historyTagView = (TagCloudView) findViewById(R.id.tag_cloud_view_history);
        countView = (TextView) findViewById(R.id.provider_main_count);
        // 更多
        TextView more = (TextView) findViewById(R.id.provider_main_purchase_getmore);
        // 搜索
        TextView search =  (TextView) findViewById(R.id.provider_search);
        more.setOnClickListener(this);
        search.setOnClickListener(this);
        // 型号

        String[] xhs = getResources().getStringArray(R.array.provider_xh_name);
        List<String> xhTags = new ArrayList<String>(Arrays.asList(xhs));
        TagCloudView xhTagView = (TagCloudView) findViewById(R.id.tag_cloud_view_pm);
        xhTagView.setTags(xhTags);
        xhTagView.setOnTagClickListener(new XhTagClickListener(this));

        // 地区列表
        List<String> areaStringList = new ArrayList<String>();
        // Area names pair by index with R.array.area_id in AreaTagClickListener, so these two
        // arrays must also match in length and order.
        Collections.addAll(areaStringList, getResources().getStringArray(R.array.area_name));
        TagCloudView areaTagView = (TagCloudView) findViewById(R.id.tag_cloud_view_area);
        areaTagView.setTags(areaStringList);
        areaTagView.setOnTagClickListener(new AreaTagClickListener(this));

        emptyView = (TextView) findViewById(R.id.tv_no_thing);

        // 推荐列表
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.provider_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
        // Turns off nested scrolling for the list; setHasFixedSize(false) lets the RecyclerView's
        // size change with its content.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(false);

        adapter = new ProviderAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterItemClickListener(this));

        // 下拉刷新
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
        // A pull gesture reloads only the recommended list, and the reference prices follow
        // through RecommendLoadCallback.
        refreshLayout.setPtrHandler(new PtrRefreshHandler(this));

        // The progress indicator is shown only on the first load; a pull refresh skips it, but
        // RecommendLoadCallback calls hideProgress on both outcomes.
        showProgress(); // 显示进度条
        loadRecommendedList(); // 加载推荐列表
    }

    /**
     * 加载推荐列表
     */
    final void loadRecommendedList() {
        // Hides any empty state left by an earlier load; RecommendLoadCallback shows it again if
        // the new result is empty or the request fails.
        emptyView.setVisibility(View.GONE);
        ApiClient.getInstance().fetchRecommended(new RecommendLoadCallback(this));
    }

    /**
     * 加载供求榜信息
     */
    final void loadRankings() {
        // Called only from RecommendLoadCallback.onSuccess, so a failed recommended load leaves
        // the reference prices as they were.
        ApiClient.getInstance().fetchRankings(new RankLoadCallback(this));
    }

    /**
     * 显示Toast消息
     * @param msg 消息内容
     */
    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 把当前参考价填入页面
     */
    final void bindPriceData(String result) {
        // Seven value/offset view pairs, numbered 0 to 6, are filled from entries 0 to 6 of the
        // "data" array in the same order.
        TextView currentValue0 = (TextView)this.findViewById(R.id.provider_current_value0);
        TextView currentOffset0 = (TextView)this.findViewById(R.id.provider_current_offset0);

        TextView currentValue1 = (TextView)this.findViewById(R.id.provider_current_value1);
        TextView currentOffset1 = (TextView)this.findViewById(R.id.provider_current_offset1);
        TextView currentValue2 = (TextView)this.findViewById(R.id.provider_current_value2);
        TextView currentOffset2 = (TextView)this.findViewById(R.id.provider_current_offset2);
        TextView currentValue3 = (TextView)this.findViewById(R.id.provider_current_value3);
        TextView currentOffset3 = (TextView)this.findViewById(R.id.provider_current_offset3);
        TextView currentValue4 = (TextView)this.findViewById(R.id.provider_current_value4);
        TextView currentOffset4 = (TextView)this.findViewById(R.id.provider_current_offset4);
        TextView currentValue5 = (TextView)this.findViewById(R.id.provider_current_value5);
        TextView currentOffset5 = (TextView)this.findViewById(R.id.provider_current_offset5);
        TextView currentValue6 = (TextView)this.findViewById(R.id.provider_current_value6);
        TextView currentOffset6 = (TextView)this.findViewById(R.id.provider_current_offset6);
        TextView currentTime = (TextView)this.findViewById(R.id.provider_current_time);// 时间

        try {
            // The date is set before parsing, so it updates even when the JSON cannot be read.
            currentTime.setText(this.getCurrentDate());
            // The expected shape is an object whose "data" array holds at least seven objects,
            // each with "value" and "offset" given as JSON strings, since both are cast to String.
            // A shorter array makes get throw JSONException, and the rows filled before that point
            // keep their new text.
            JSONObject jsonObj = new JSONObject(result);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            String value = "";
            String offset = "";
            JSONObject reference1 = (JSONObject)jsonArray.get(0);

            value = (String)reference1.get("value");
            offset = (String)reference1.get("offset");
            currentValue0.setText(value);
            currentOffset0.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue0.setTextColor(Color.RED);
                currentOffset0.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue0.setTextColor(Color.BLUE);
                currentOffset0.setTextColor(Color.BLUE);
            }

            JSONObject reference2 = (JSONObject)jsonArray.get(1);
            value = (String)reference2.get("value");
            offset = (String)reference2.get("offset");
            currentValue1.setText(value);
            currentOffset1.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue1.setTextColor(Color.RED);
                currentOffset1.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue1.setTextColor(Color.BLUE);
                currentOffset1.setTextColor(Color.BLUE);
            }

            JSONObject reference3 = (JSONObject)jsonArray.get(2);
            value = (String)reference3.get("value");
            offset = (String)reference3.get("offset");
            currentValue2.setText(value);
            currentOffset2.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue2.setTextColor(Color.RED);
                currentOffset2.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue2.setTextColor(Color.BLUE);
                currentOffset2.setTextColor(Color.BLUE);
            }


            JSONObject reference4 = (JSONObject)jsonArray.get(3);
            value = (String)reference4.get("value");
            offset = (String)reference4.get("offset");
            currentValue3.setText(value);
            currentOffset3.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue3.setTextColor(Color.RED);
                currentOffset3.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue3.setTextColor(Color.BLUE);
                currentOffset3.setTextColor(Color.BLUE);
            }


            JSONObject reference5 = (JSONObject)jsonArray.get(4);
            value = (String)reference5.get("value");
            offset = (String)reference5.get("offset");
            currentValue4.setText(value);
            currentOffset4.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue4.setTextColor(Color.RED);
                currentOffset4.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue4.setTextColor(Color.BLUE);
                currentOffset4.setTextColor(Color.BLUE);
            }

            JSONObject reference6 = (JSONObject)jsonArray.get(5);
            value = (String)reference6.get("value");
            offset = (String)reference6.get("offset");
            currentValue5.setText(value);
            currentOffset5.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue5.setTextColor(Color.RED);
                currentOffset5.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue5.setTextColor(Color.BLUE);
                currentOffset5.setTextColor(Color.BLUE);
            }

            JSONObject reference7 = (JSONObject)jsonArray.get(6);
            value = (String)reference7.get("value");
            offset = (String)reference7.get("offset");
            currentValue6.setText(value);
            currentOffset6.setText(offset);
            // + 红色 - 蓝色
            if (offset.contains("+")) {
                currentValue6.setTextColor(Color.RED);
                currentOffset6.setTextColor(Color.RED);
            } else if (offset.contains("-")) {
                currentValue6.setTextColor(Color.BLUE);
                currentOffset6.setTextColor(Color.BLUE);
            }


        } catch (JSONException e) {
            // On a parse failure the stack trace is printed and the rest of the screen is left as
            // it is.
            e.printStackTrace();
        }
    }


    /**
     * 取当前时间
     */
    public String getCurrentDate() {
        // Formats today in the device's default time zone as year-month-day, which fills the price
        // header.
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }


    /**
     * 打开城市搜索页面
     */
    private void openCitySearch(int cityId) {
        Intent intent = new Intent(this, ProviderSearchFuzzy.class);
        // The city id travels as a string. Example: cityId -1 sends "city" "-1" with kind 1, and
        // cityId 5 sends "5" with kind 0.
        intent.putExtra("city", cityId + "");
        if (cityId == -1) {
            intent.putExtra("kind", 1);
        } else {
            intent.putExtra("kind", 0);
        }
        intent.putExtra("send_to",2);
        startActivity(intent);
    }

    /**
     * 打开型号搜索页面
     */
    protected void openModelSearch(int modelId) {
        Intent intent = new Intent(this, ProviderSearchFuzzy.class);
        intent.putExtra("send_to",3);
        intent.putExtra("kind", 0);
        // Every filter except "xh" is sent as "-1", and the model id is sent as a string in "xh".
        intent.putExtra("province", "-1");
        intent.putExtra("city", "-1");
        intent.putExtra("pm", "-1");
        intent.putExtra("zz", "-1");
        intent.putExtra("xh", modelId + "");
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the search and "more" views are registered with this listener; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.provider_search:
                openAccurateSearch();
                break;
            case R.id.provider_main_purchase_getmore:
                openPurchaseList();
                break;
        }
    }

    /**
     * 打开采购列表页
     */
    final void openPurchaseList() {
        Intent intent = new Intent(this, PruchaseBaiyingMain.class);
        startActivity(intent);
    }

    /**
     * 打开精准搜索界面
     */
    private void openAccurateSearch() {
        Intent intent = new Intent(this, ProviderAccurateSearch.class);
        startActivity(intent);
    }

    /**
     * The pageOffset parameter hides the field of the same name. The user id (default 0) and
     * session id (default "") come from the "PlasData" preferences; ProviderSearchCallback handles
     * the result.
     */
    final void searchProviders(String keyword, String pageOffset) {
        showProgress();
        SharedPreferences shared = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int uid = shared.getInt("uid", 0);
        String sessionid = shared.getString("sessionid", "");
        ApiClient.getInstance().search(uid, sessionid, keyword, pageOffset, new ProviderSearchCallback(this));
    }

    /**
     * 框架销毁，清理网络请求连接
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.network.http.HttpRequests.cancel("http://m.trade.example/servlet/PlasApp");
        com.network.http.HttpRequests.cancel("http://m.trade.example/servlet/PlasApp3");
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        // inflate with the toolbar as root attaches the button layout to it, which is why the two
        // findViewById calls below can find its views.
        this.getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView userCenterBtn = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView titleView = (TextView)toolbar.findViewById(R.id.tool_title);

        titleView.setText(getResources().getString(R.string.user_provider));
        userCenterBtn.setBackgroundResource(R.drawable.head_usercenter);
        userCenterBtn.setOnClickListener(new ToolbarButtonClickListener(this));
    }

    /** Opens the search of a history tag's text. */
    static class HistoryTagClickListener implements TagCloudView.OnTagClickListener {
        private final ProviderMain activity;
        private final List<String> tags;

        HistoryTagClickListener(ProviderMain activity, List<String> tags) {
            this.activity = activity;
            this.tags = tags;
        }

        @Override
        public void onTagClick(int position) {
            activity.openFuzzySearch(tags.get(position));
        }
    }

    /** Opens the search of a model tag's model (the ids of R.array.provider_xh_id). */
    static class XhTagClickListener implements TagCloudView.OnTagClickListener {
        private final ProviderMain activity;

        XhTagClickListener(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(int position) {
            // The id array is fetched on each click; the position must be within
            // R.array.provider_xh_id. Example: tapping the third tag, position 2, opens the model
            // search with the third id.
            activity.openModelSearch(activity.getResources().getIntArray(R.array.provider_xh_id)[position]);
        }
    }

    /** Opens the search of an area tag's city (the ids of R.array.area_id). */
    static class AreaTagClickListener implements TagCloudView.OnTagClickListener {
        private final ProviderMain activity;

        AreaTagClickListener(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        public void onTagClick(int position) {
            // When the id at this position is -1, openCitySearch sends kind 1 instead of 0.
            activity.openCitySearch(activity.getResources().getIntArray(R.array.area_id)[position]);
        }
    }

    /** Opens the tapped recommended offer. */
    static class AdapterItemClickListener implements BaseRecyclerView.OnRecyclerViewItemClickListener {
        private final ProviderMain activity;

        AdapterItemClickListener(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        public void onRecyclerViewItemClicked(int position) {
            // The position indexes xunjiaData's list, which is the list last handed to the
            // adapter, so the row and the offer match.
            openOffer(activity, activity.xunjiaData.getProviderXunjias().get(position));
        }
    }

    /** Opens an offer of a list of offers on its own screen. */
    static void openOffer(Activity activity, ProviderXunjia offer) {
        Intent intent = new Intent(activity, ProviderPurchaseActivity.class);
        intent.putExtra("supply_id", offer.getId());
        intent.putExtra("kind", offer.getKind());
        intent.putExtra("bjyear", offer.getBjyear());
        intent.putExtra("if_jiaoyi", offer.getIf_jiaoyi());
        intent.putExtra("com_id", offer.getCom_id());
        intent.putExtra("company", offer.getCompany());
        intent.putExtra("title", offer.getTitle());
        activity.startActivity(intent);
    }

    /** Pulling the list down loads it again. */
    static class PtrRefreshHandler implements PtrHandler {
        private final ProviderMain activity;

        PtrRefreshHandler(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Unlike the first load, this does not show the progress indicator; the pull header
            // itself shows the refresh.
            activity.loadRecommendedList();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // The library's default check allows a pull only when the content cannot scroll up any
            // further, so the gesture does not clash with scrolling the list.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }
    }

    /** Shows the recommended offers and their count, then loads the reference prices. */
    static class RecommendLoadCallback extends ApiCallback<ProviderXunjiaData> {
        private final ProviderMain activity;

        RecommendLoadCallback(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(ProviderXunjiaData data) {
            // The data is stored before the adapter is updated, so a click always indexes the list
            // the adapter holds. The empty view is only ever shown here, because
            // loadRecommendedList already hid it.
            activity.xunjiaData = data;
            activity.adapter.setData(data.getProviderXunjias());
            activity.countView.setText(data.getCount());
            if (data.getProviderXunjias().isEmpty()) {
                activity.emptyView.setVisibility(View.VISIBLE);
            }
            activity.hideProgress();
            activity.refreshLayout.refreshComplete();
            // The reference prices load only after this success, one request after another.
            activity.loadRankings();
        }

        @Override
        protected void onFail(String msg) {
            // On failure the old xunjiaData and adapter contents stay, and the reference prices
            // are not requested.
            activity.emptyView.setVisibility(View.VISIBLE);
            activity.hideProgress();
            activity.refreshLayout.refreshComplete();
        }
    }

    /** Gives the reference prices to bindPriceData. */
    static class RankLoadCallback extends ApiCallback<String> {
        private final ProviderMain activity;

        RankLoadCallback(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String result) {
            activity.bindPriceData(result);
        }

        @Override
        protected void onFail(String msg) {
        }
    }

    /** Shows the offers a keyword search found in the list. */
    static class ProviderSearchCallback extends ApiCallback<ProviderXunjiaData> {
        private final ProviderMain activity;

        ProviderSearchCallback(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(ProviderXunjiaData data) {
            // Unlike RecommendLoadCallback, this updates only the list and xunjiaData; the count,
            // the empty view and the pull-refresh state are left untouched.
            activity.hideProgress();
            activity.xunjiaData = data;
            activity.adapter.setData(data.getProviderXunjias());
        }

        @Override
        protected void onFail(String msg) {
            activity.hideProgress();
            // The failure message given by ApiCallback is shown to the user as it is.
            activity.showToast(msg);
        }
    }

    /** Opens the user centre. */
    static class ToolbarButtonClickListener implements View.OnClickListener {
        private final ProviderMain activity;

        ToolbarButtonClickListener(ProviderMain activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
