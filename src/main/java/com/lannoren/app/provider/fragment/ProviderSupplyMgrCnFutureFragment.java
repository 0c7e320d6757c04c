/*
 * Shows a paged list of supplies fetched with ApiClient.getSupplyList for the stored uid and
 * session, filtered by the current keyword and search text. The first load starts from loadData
 * once the view exists and the page is visible. Refresh, pull-down, and keyword, search or
 * category events can restart at page 1, and scrolling to the end asks for the next page. Every
 * request goes through loadPage, which sets pageNumber, and then requestPage. Its ListApiCallback
 * carries the page type, so a response either replaces dataList or appends to it. The first
 * successful response creates the adapter, which is reused afterwards, even on a new view, and
 * EventBus registration follows the view's lifetime.
 */
package com.lannoren.app.provider.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.CallBack;
import com.lannoren.app.provider.ProviderMgrSupplyDetailActivity;
import com.lannoren.app.provider.adapter.SupplyMgrAdapter;
import com.lannoren.app.provider.event.CategorySelectEvent;
import com.lannoren.app.provider.event.CnFutureKeywordEvent;
import com.lannoren.app.provider.event.SearchTextEvent;
import com.lannoren.app.provider.model.ProviderCnSpotNew;
import com.lannoren.app.ui.fragment.LazyFragment;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import de.greenrobot.event.EventBus;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;

import retrofit2.Call;

public class ProviderSupplyMgrCnFutureFragment extends LazyFragment {

    @Bind(R.id.auto_recycler_view) AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.ptr_main) PtrFrameLayout ptr;
    @Bind(R.id.tv_no_thing) TextView tvNothing;
    @Bind(R.id.tv_request_quanxian) TextView tvQuanxian;

    /**
     * The same object as mRecyclerView, held under its base type so that the callback can report
     * when a load completes.
     */
    BaseRecyclerView baseRecyclerView;
    SupplyMgrAdapter adapter;
    /**
     * Rows shown so far: a first load or refresh replaces them, and each further page extends
     * them.
     */
    ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> dataList;

    private LoadingDialog loadingDialog;
    /**
     * Page number sent with the next request; loadPage sets it for each page type.
     */
    private int pageNumber;
    /**
     * keyword and searchText go out with every request, so each stays in force until an event
     * changes it.
     */
    String keyword;
    private String searchText;
    String argument;

    public static ProviderSupplyMgrCnFutureFragment newInstance(String argument) {
        Bundle bundle = new Bundle();
        bundle.putString("argument", argument);
        ProviderSupplyMgrCnFutureFragment providerMgrFragment = new ProviderSupplyMgrCnFutureFragment();
        providerMgrFragment.setArguments(bundle);
        return providerMgrFragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args != null) {
            argument = args.getString("argument");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
        // Cleared so that a loadData call while there is no view returns before it touches unbound
        // fields.
        viewCreated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.provider_search_fuzzy, null);
        ButterKnife.bind(this, rootView);
        EventBus.getDefault().register(this);
        viewCreated = true;
        return rootView;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadData returns early unless viewCreated and visible are both true.
        loadData();

    }

    private boolean viewCreated;

    @Override
    protected void loadData() {
        if (!viewCreated || !visible) {
            return;
        }
        showLoading();
        loadFirstPage();
    }

    /**
     * The tab host posts this with "mgr" when its second tab is already shown and a
     * ProviderRefreshEvent asks for it. A null keyword is ignored; any other value is kept and
     * reloads page 1.
     */
    public void onEvent(CnFutureKeywordEvent event) {
        keyword = event.getKeyword();
        if (keyword != null) {
            refresh();
        }
    }

    /**
     * The text is stored even when there is no adapter yet, but it is formatted by
     * ParseUtils.formatSearchText and reloaded only once the adapter exists.
     */
    public void onEvent(SearchTextEvent event) {
        searchText = event.getText();
        if (adapter != null && searchText != null) {
            searchText = ParseUtils.formatSearchText(searchText);
            refresh();
        }
    }

    /**
     * The chosen id becomes both the request keyword and the category adapter's selection. The
     * loop marks only the items whose id equals it and reports each match to the host's
     * positionListener as i - 1; for example, a match at index 3 reports 2.
     */
    public void onEvent(CategorySelectEvent event) {
        if (event != null && adapter != null) {
            keyword =  adapter.categoryAdapter.selectedId = event.getKeyword();
            for (int i=0; i<adapter.categoryAdapter.items.size(); i++) {
                if (adapter.categoryAdapter.selectedId.equals(adapter.categoryAdapter.items.get(i).getId())) {
                    adapter.categoryAdapter.getSelectedMap().put(i, true);
                    if (adapter.host.positionListener != null && adapter.categoryAdapter.items.size() > 0) {
                        adapter.host.positionListener.onPositionChanged(i - 1);
                    }
                } else {
                    adapter.categoryAdapter.getSelectedMap().put(i, false);
                }
            }
            // The category list gets its new selection state before the reload starts.
            adapter.categoryAdapter.notifySelectionChanged();
            refresh();
        }
    }

    /**
     * Runs for each new view, so listeners, loading dialog, layout manager and divider are set up
     * again each time.
     */
    private void initViews() {
        tvQuanxian.setOnClickListener(new PermissionNoticeListener(this));
        loadingDialog = LoadingDialog.create(getActivity());
        mRecyclerView.setHasFixedSize(false);
        baseRecyclerView = mRecyclerView;
        mRecyclerView.setLoadMoreListener(new ListLoadMoreListener(this));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 0, R.drawable.divider_mileage));
        // A new view of this fragment shows the rows already loaded.
        if (adapter != null) {
            mRecyclerView.setAdapter(adapter);
        }

        ptr.setPtrHandler(new ListRefreshHandler(this));
    }

    /**
     * refresh and loadFirstPage both show the loading dialog and request page 1; loadMore shows no
     * dialog.
     */
    public void refresh() {
        showLoading();
        loadPage(1);
    }

    public void loadFirstPage() {
        showLoading();
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    /**
     * Page types passed through loadPage to ListApiCallback; refresh, loadFirstPage and loadMore
     * use these values as the literals 1, 0 and 2.
     */
    static final int PAGE_FIRST = 0;
    static final int PAGE_REFRESH = 1;
    static final int PAGE_MORE = 2;


    private void loadPage(int pageType) {
        // Both notices are hidden before every request; only an empty first or refreshed page
        // shows them again.
        tvNothing.setVisibility(View.GONE);
        tvQuanxian.setVisibility(View.GONE);

        // Example: a first load sets pageNumber to 1, two load-mores take it to 3, and a refresh
        // sets it back to 1.
        if (pageType == PAGE_MORE) {
            ++pageNumber;
        }

        if (pageType == PAGE_FIRST) {
            pageNumber = 1;
        }

        if (pageType == PAGE_REFRESH) {
            pageNumber = 1;
        }
        requestPage(pageType);
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    private void requestPage(int pageType) {
        // uid and sessionid come from the "PlasData" preferences and take the given defaults when
        // absent; getActivity() must be non-null here, so this runs only while the fragment is
        // attached.
        SharedPreferences sp =  getActivity().getSharedPreferences("PlasData", Activity.MODE_PRIVATE);
        int uid = sp.getInt("uid", 0);
        String sessionid = sp.getString("sessionid", "");
        // pageNumber, keyword and searchText are read when the call is made, and the callback
        // keeps pageType to choose between replacing and appending.
        ApiClient.getInstance().getSupplyList(2,
                uid, sessionid, pageNumber, keyword, searchText, new ListApiCallback(this, pageType));
    }

    final void setupAdapter(String longArchway, String shortArchway,
                            ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pmEntities) {
        // The first response creates the adapter; later ones swap in the header's lines and
        // dataList, and a null list leaves the old rows.
        if (adapter == null) {
            // The adapter gets the archway text, the pm entries and dataList, and its item clicks
            // open the detail screen through ListItemClickListener.
            adapter = new SupplyMgrAdapter(getActivity(), dataList,
                    longArchway, shortArchway, pmEntities);
            mRecyclerView.setAdapter(adapter);

            adapter.setOnItemClickListener(new ListItemClickListener(this));
        } else {
            adapter.setArchway(longArchway, shortArchway);
            if (dataList != null) {
                adapter.setData(dataList);
            }
        }
    }

    /**
     * Called after every response, success or failure, to close the loading dialog and end any
     * pull-down; ptr is null once the view is unbound.
     */
    final void stopRefresh() {
        hideLoading();
        if (ptr != null) {
            ptr.refreshComplete();
        }
    }

    private void showToast(String msg) {
        // A response after detach has no activity to show it in.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** The permission notice; tapping it does nothing, as on the other tabs. */
    static class PermissionNoticeListener implements View.OnClickListener {
        private final ProviderSupplyMgrCnFutureFragment fragment;

        PermissionNoticeListener(ProviderSupplyMgrCnFutureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
        }
    }

    /**
     * Forwards the list's load-more signal to loadMore, which requests the next page number.
     */
    static class ListLoadMoreListener implements LoadMoreListener {
        private final ProviderSupplyMgrCnFutureFragment fragment;

        ListLoadMoreListener(ProviderSupplyMgrCnFutureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /** Pulling down, with the list at its top, reloads the first page. */
    static class ListRefreshHandler implements PtrHandler {
        private final ProviderSupplyMgrCnFutureFragment fragment;

        ListRefreshHandler(ProviderSupplyMgrCnFutureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refresh();
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // The recycler view is checked instead of the content view, so a pull starts only when
            // that list cannot scroll further up.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, fragment.mRecyclerView, header);
        }
    }

    /**
     * A page of my mainland futures supplies: a first load or refresh replaces the rows (an empty
     * one shows the empty notice, and the permission notice when has_message is 1), a next page
     * adds its rows.
     */
    static class ListApiCallback extends CallBack<ProviderCnSpotNew> {
        private final ProviderSupplyMgrCnFutureFragment fragment;
        private final int pageType;

        ListApiCallback(ProviderSupplyMgrCnFutureFragment fragment, int pageType) {
            // CallBack is given the activity that is current when the request is made.
            super(fragment.getActivity());
            this.fragment = fragment;
            this.pageType = pageType;
        }

        @Override
        public void onSucess(ProviderCnSpotNew data) {
            // The view went (paged away or closed) while the request ran: nothing to show it in.
            if (fragment.tvNothing == null) {
                fragment.stopRefresh();
                return;
            }
            // A status of 1 means success; any other status only shows the server's message and
            // leaves the rows as they are.
            if (data.status == 1) {
                ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> page = data.data.list;
                if (pageType == PAGE_MORE) {
                    if (page != null && page.size() != 0) {
                        // New rows are appended to dataList and the adapter is handed the whole
                        // list again; an empty page only shows the no-more-data toast.
                        fragment.dataList.addAll(page);
                        fragment.setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                    } else {
                        fragment.showToast(fragment.getString(R.string.nomoredata));
                    }
                } else {
                    // A null list becomes an empty one, so the isEmpty check and the adapter both
                    // get a list.
                    fragment.dataList = page != null ? page : new ArrayList<ProviderCnSpotNew.DataEntity.ListEntity>();
                    fragment.setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                    if (fragment.dataList.isEmpty()) {
                        fragment.showToast(fragment.getString(R.string.nothing));
                        fragment.tvNothing.setVisibility(View.VISIBLE);
                        if (data.data.has_message == 1) {
                            fragment.tvQuanxian.setVisibility(View.VISIBLE);
                            fragment.tvQuanxian.setText(fragment.getString(R.string.quanxaian));
                        }
                    }
                }
            } else {
                fragment.showToast(data.message);
            }
            // Stops the spinners and tells the list that loading has finished, passing it the
            // response.
            fragment.stopRefresh();
            fragment.baseRecyclerView.onLoadComplete(data);
        }

        @Override
        public void onFail(Call<ProviderCnSpotNew> call, Throwable t, boolean networkError) {
            // A failure shows the throwable's message, stops the spinners and reports completion
            // with null in place of data.
            fragment.showToast(t.getMessage());
            fragment.stopRefresh();
            fragment.baseRecyclerView.onLoadComplete(null);
        }
    }

    /** Opens the tapped supply with its counter-offers. */
    static class ListItemClickListener implements BaseRecyclerView.OnRecyclerViewItemClickListener {
        private final ProviderSupplyMgrCnFutureFragment fragment;

        ListItemClickListener(ProviderSupplyMgrCnFutureFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onRecyclerViewItemClicked(int position) {
            // position is used as an index into dataList.
            ProviderCnSpotNew.DataEntity.ListEntity item = fragment.dataList.get(position);
            Intent in = new Intent(fragment.getActivity(), ProviderMgrSupplyDetailActivity.class);
            in.putExtra("gx_id", item.id);
            in.putExtra("replay_num", item.replay_num);
            // jh_type is 1 for every item opened from this list.
            in.putExtra("jh_type", 1);
            in.putExtra("short_name", item.short_name);
            in.putExtra("short_child_name", item.short_child_name);
            // The product label joins pm_name, zz_name and xh_name with a slash after each; for
            // example, "A", "B" and "C" give "A/B/C/".
            in.putExtra(ProviderMgrSupplyDetailActivity.pmNameKey, item.pm_name + "/" + item.zz_name + "/" + item.xh_name + "/");
            fragment.startActivity(in);
        }
    }
}
