/*
 * Shows one paged list of supply rows fetched with getSupplyList, with a pull-to-refresh header
 * and automatic load-more at the end of the list. A first load, a refresh and a next page all go
 * through loadPage, which sets pageNo, and then requestData. The requestData callback replaces or
 * extends dataList and passes it to one adapter that outlives view rebuilds. Keyword, search and
 * check events arrive over EventBus, change the query fields keyword and searchText, and start a
 * reload; they are received only between onCreateView and onDestroyView. Every response path ends
 * in finishRefresh, which closes the loading dialog and both refresh indicators.
 */
package com.lannoren.app.provider.fragment;

import android.content.Context;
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
import com.lannoren.app.provider.event.CnSpotCheckEvent;
import com.lannoren.app.provider.event.CnSpotKeywordEvent;
import com.lannoren.app.provider.event.CnSpotSearchEvent;
import com.lannoren.app.provider.adapter.CnSpotSelectionHelper;
import com.lannoren.app.provider.adapter.CnSpotSupplyAdapter;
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

public class ProviderSupplyMgrCnSpotFragment extends LazyFragment {
    /**
     * onCreateView 执行后置为 true，onDestroyView 后置为 false，与可见状态一起决定是否加载数据。
     */
    private boolean viewReady;
    private LoadingDialog loadingDialog;
    /**
     * The page requested next. A first load or a refresh sets it to 1 and each load-more adds one:
     * a first load gives 1, two load-mores give 2 then 3, and a pull-refresh goes back to 1.
     */
    private int pageNo;

    @Bind(R.id.ptr_main)
    PtrFrameLayout ptr;
    @Bind(R.id.auto_recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.tv_no_thing)
    TextView tvNothing;
    @Bind(R.id.tv_request_quanxian)
    TextView tvQuanxian;
    /**
     * The filter sent with every request. Keyword events and check events set it, and it is kept
     * across refreshes until replaced.
     */
    String keyword;
    String argument; //传给fragment的值

    /**
     * The search term sent with every request. Search events store it and, once the adapter
     * exists, convert it with ParseUtils.toQueryParam before reloading.
     */
    private String searchText;
    /**
     * The same list as mRecyclerView under its base type, used by finishRefresh.
     * ButterKnife.unbind does not clear it, so it keeps pointing at the last bound list.
     */
    BaseRecyclerView recyclerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProviderSupplyMgrCnSpotFragment.
     */
    public static ProviderSupplyMgrCnSpotFragment newInstance(String param) {
        ProviderSupplyMgrCnSpotFragment fragment = new ProviderSupplyMgrCnSpotFragment();
        Bundle args = new Bundle();
        // The value is stored under "argument", and onCreate reads it back into the argument
        // field.
        args.putString("argument", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            argument = getArguments().getString("argument");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This pairs with the register in onCreateView, so no event reaches the handlers while the
        // bound views are null.
        EventBus.getDefault().unregister(this);
        ButterKnife.unbind(this);
        // Stops loadData from starting a first load until a new view has been created.
        viewReady = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.provider_search_fuzzy, null);
        // Fills ptr, mRecyclerView, tvNothing and tvQuanxian before initViews reads them.
        ButterKnife.bind(this, view);

        // Registration comes after binding, so an event that triggers a reload finds the views in
        // place.
        EventBus.getDefault().register(this);
        viewReady = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load is tried here only on a fresh start; when state is being restored, this
        // call is skipped.
        if (savedInstanceState == null) loadData();
    }

    @Override
    protected void loadData() {
        // Both this fragment's view flag and the inherited visible flag must be true, or nothing
        // is requested.
        if (viewReady && visible) {
            showLoading();
            loadFirstPage();
        }
    }

    public void onEvent(CnSpotKeywordEvent event) {
        // A null value clears the keyword without reloading, and the next request goes out without
        // it.
        keyword = event.getValue();
        if (keyword != null) {
            reload();
        }
    }

    public void onEvent(CnSpotSearchEvent event) {
        searchText = event.getValue();
        // The reload happens only after the first response has built the adapter, and only for a
        // non-null term.
        if (adapter != null && searchText != null) {
            searchText = ParseUtils.toQueryParam(searchText);
            reload();
        }
    }


    /**
     * 初始化控件
     */
    private void initViews() {
        //权限申请
        tvQuanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Because the dialog is created here, showLoading and hideLoading do nothing before
        // initViews has run.
        loadingDialog = LoadingDialog.create(getActivity());
        mRecyclerView.setHasFixedSize(false);
        recyclerView = mRecyclerView;
        // Reaching the end of the list requests page pageNo + 1 through loadNextPage.
        mRecyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addDivider(new DividerItemDecoration(getActivity(), 0, R.drawable.divider_mileage));
        // A new view of this fragment shows the rows already loaded.
        if (adapter != null) mRecyclerView.setAdapter(adapter);
        // Pulling down starts a page-1 reload only when checkContentCanBePulledDown reports that
        // mRecyclerView can be pulled down.
        ptr.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                reload();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });
    }

    public void reload() {
        // Refreshes show the dialog; loadNextPage does not.
        showLoading();
        loadPage(1);
    }

    public void loadFirstPage() {
        // Shows no dialog itself, because loadData shows it before calling this.
        loadPage(0);
    }

    public void loadNextPage() {
        loadPage(2);
    }

    // 0：首次加载，1：刷新，2：下一页
    private void loadPage(int pageType) {
        // The notices are hidden only while the views are bound, since unbind nulls them.
        if (tvNothing != null) {
            tvNothing.setVisibility(View.GONE);
            tvQuanxian.setVisibility(View.GONE);
        }
        // Types 0 and 1 both restart at page 1; the callback receives the type as well, and there
        // the two are handled the same way.
        switch (pageType) {
            case 2:
                pageNo++;
                break;
            case 0:
                pageNo = 1;
                break;
            case 1:
                pageNo = 1;
                break;
        }
        requestData(pageType);
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showLoading() {
        if (loadingDialog != null) loadingDialog.show();
    }

    private void requestData(final int pageType) {
        // The user id and session come from the PlasData preferences; a missing entry falls back
        // to the default given here.
        SharedPreferences spf = getActivity().getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int uid = spf.getInt("uid", 0);
        String session = spf.getString("sessionid", "");
        // The leading 1 is fixed for this list, while the sibling fragments in this package pass 4
        // and 3. pageNo, keyword and searchText are read at the moment of the call.
        ApiClient.getInstance().getSupplyList(1, uid, session, pageNo, keyword, searchText, new CallBack<ProviderCnSpotNew>(getActivity()) {
            @Override
            public void onSucess(ProviderCnSpotNew data) {
                // The view went (paged away or closed) while the request ran: nothing to show it in.
                if (tvNothing == null) {
                    finishRefresh();
                    return;
                }
                // Only status 1 counts as success. Any other status shows the server's message and
                // leaves the list as it is.
                if (data.status == 1) {
                    ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> dataTemp;
                    switch (pageType) {
                        case 1:
                            dataTemp = data.data.list;
                            if (dataTemp != null && dataTemp.size() != 0) {
                                // The response list replaces dataList and setupAdapter hands it to
                                // the adapter, so the old rows are dropped.
                                dataList = dataTemp;
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty result still goes through setupAdapter, which clears
                                // the rows, and then the empty-text notice is shown.
                                dataList = new ArrayList<>();
                                showToast(getString(R.string.nothing));
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                                tvNothing.setVisibility(View.VISIBLE);
                                if (data.data.has_message == 1) {  //没有提货权限
                                    tvQuanxian.setVisibility(View.VISIBLE);
                                    tvQuanxian.setText(getString(R.string.quanxaian));
                                } else {
                                    tvQuanxian.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 0:
                            dataTemp = data.data.list;
                            if (dataTemp != null && dataTemp.size() != 0) {
                                dataList = dataTemp;
                                //判断adapter是否为null，
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                            } else {
                                dataList = new ArrayList<>();
                                showToast(getString(R.string.nothing));
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                                tvNothing.setVisibility(View.VISIBLE);
                                if (data.data.has_message == 1) {  //没有提货权限
                                    tvQuanxian.setVisibility(View.VISIBLE);
                                    tvQuanxian.setText(getString(R.string.quanxaian));
                                } else {
                                    tvQuanxian.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 2:
                            dataTemp = data.data.list;
                            if (dataTemp != null && dataTemp.size() != 0) {
                                // Next-page rows are appended to the existing list, and the whole
                                // list is passed to the adapter again.
                                dataList.addAll(dataTemp);
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty next page only shows a toast; the rows and pageNo stay
                                // as they are.
                                Toast.makeText(ProviderSupplyMgrCnSpotFragment.this.getActivity(), ProviderSupplyMgrCnSpotFragment.this.getString(R.string.nomoredata), Toast.LENGTH_SHORT).show();
                            }
                            break;
                    }
                    // finishRefresh runs on every path, so both the dialog and the pull header are
                    // closed.
                    finishRefresh();
                } else {
                    showToast(data.message);
                    finishRefresh();
                }
            }

            @Override
            public void onFail(Call<ProviderCnSpotNew> call, Throwable t, boolean networkError) {
                // A failure shows the throwable's message and keeps the current rows.
                showToast(t.getMessage());
                finishRefresh();
            }
        });
    }

    /**
     * Created once by setupAdapter. onDestroyView does not clear it, so it survives view rebuilds.
     */
    CnSpotSupplyAdapter adapter;
    /**
     * The rows the adapter shows and openDetail reads by position; null until the first response
     * arrives.
     */
    ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> dataList;

    final void openDetail(int position) {
        // Sends the clicked row's fields to the detail screen, with jh_type fixed at 0.
        Intent in = new Intent(getActivity(), ProviderMgrSupplyDetailActivity.class);
        in.putExtra("gx_id", dataList.get(position).id);
        in.putExtra("replay_num", dataList.get(position).replay_num);
        in.putExtra("jh_type", 0);
        in.putExtra("short_name", dataList.get(position).short_name);
        in.putExtra("short_child_name", dataList.get(position).short_child_name);
        // Joins three name fields with slashes plus a trailing slash: pm_name "A", zz_name "B" and
        // xh_name "C" give "A/B/C/".
        String pmText = dataList.get(position).pm_name
                + "/" + dataList.get(position).zz_name
                + "/" + dataList.get(position).xh_name + "/";
        in.putExtra(ProviderMgrSupplyDetailActivity.pmNameKey, pmText);
        startActivity(in);

    }

    /**
     * Closes the dialog, tells the list that loading finished and ends the pull header. ptr is
     * null-checked because unbind clears it, while recyclerView is not cleared.
     */
    final void finishRefresh() {
        hideLoading();
        recyclerView.onLoadComplete(null);
        if (ptr != null) ptr.refreshComplete();
    }

    /**
     * The adapter is created once, from the first response, with the pm values of that response.
     * Later calls pass the archway and dataList, so the new pm argument is ignored.
     */
    final void setupAdapter(String longArchway, String shortArchway, ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pmList) {
        if (adapter == null) {
            adapter = new CnSpotSupplyAdapter(getActivity(), dataList, longArchway, shortArchway, pmList);

            mRecyclerView.setAdapter(adapter);
            // Row clicks open the detail screen for that position. The listener is set once,
            // together with the adapter.
            adapter.setOnItemClickListener(new BaseRecyclerView.OnRecyclerViewItemClickListener() {
                @Override
                public void onRecyclerViewItemClicked(int position) {
                    openDetail(position);
                }
            });
        } else {
            // On a reused adapter, every response refreshes the archway values and swaps in the
            // current dataList.
            adapter.setArchway(longArchway, shortArchway);
            if( dataList != null ) adapter.setData(dataList);
        }
    }

    private void showToast(String message) {
        // A response that arrives after detach has no activity in which to show a toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    //选中对应的复选框，并按新的关键字重新请求数据
    public void onEvent(CnSpotCheckEvent event) {
        if (event != null && adapter != null) {
            // The chosen value becomes both the helper's selection and the request keyword.
            keyword = adapter.selectionHelper.selectedValue = event.getValue();  //将此变量的值应用于网络请求中。
            // In the checked map, which is keyed by item index, marks each item whose value equals
            // the selection as checked and every other item as unchecked.
            for (int i = 0; i < adapter.selectionHelper.items.size(); i++) {
                if (adapter.selectionHelper.selectedValue.equals(adapter.selectionHelper.items.get(i).getValue())) {
                    CnSpotSelectionHelper.getCheckedMap().put(i, true);
                    if (adapter.headerHolder.categoryView != null && adapter.selectionHelper.items.size() > 0)
                        adapter.headerHolder.categoryView.scrollToPosition(i - 1);
                } else {
                    CnSpotSelectionHelper.getCheckedMap().put(i, false);
                }
            }
            // The helper redraws the check marks, then the reload requests page 1 with the new
            // keyword.
            adapter.selectionHelper.refresh();
            reload();
        }
    }

}
