/*
 * Shows the message-notification list for the signed-in user, fetched page by page through
 * ApiClient.getMessageNotify. A fetch starts only when the view exists and LazyFragment reports it
 * visible, so whichever of onActivityCreated or a visibility change comes last triggers it. A
 * pull-to-refresh reloads page 1 and rebuilds the adapter, while reaching the list's end requests
 * the next page and appends it. Each reply that arrives while the view exists closes the loading
 * dialog and ends the pull and load-more states.
 */
package com.lannoren.app.ui.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.DataCallback;
import com.lannoren.app.ui.adapter.MessageNotifyAdapter;
import com.lannoren.app.ui.adapter.ResourcesItemClickCallback;
import com.lannoren.app.ui.model.BaseModel;
import com.lannoren.app.ui.model.MessageNotify;
import com.lannoren.app.ui.model.MessageNotify.DataEntity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.lannoren.app.view.badge.BadgeCount;
import com.lannoren.app.view.badge.BadgeCountCallback;
import com.lannoren.app.view.badge.BadgeInfo;
import com.lannoren.app.view.badge.BadgeListCallback;
import com.lannoren.app.view.badge.BadgeManager;
import com.lannoren.app.view.badge.BadgeRequest;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class MessageNotifyFragment extends LazyFragment{

    public static MessageNotifyFragment newInstance() {
        return new MessageNotifyFragment();
    }

    @Bind(R.id.ptr_main)
    PtrFrameLayout ptr;
    @Bind(R.id.auto_recycler_view)
    AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.tv_no_thing)
    TextView tvNothing;

    MessageNotifyAdapter adapter;
    /**
     * Page number sent to the server: set to 1 on refresh and raised by one for each load-more.
     */
    private int page;
    /**
     * True only between onCreateView and onDestroyView; loadData checks it so that a visibility
     * change never fetches into unbound views.
     */
    private boolean viewCreated;
    BaseRecyclerView recyclerView;
    private LoadingDialog loadingDialog;
    int listType;
    /**
     * Holds the list from the latest successful non-empty reply; it is assigned before
     * setupAdapter, which builds the adapter from it.
     */
    List<DataEntity> dataList;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        // Cleared after unbinding so that a later loadData, such as one from a visibility change,
        // does nothing until a new view exists.
        viewCreated = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.provider_search_fuzzy, null);
        ButterKnife.bind(this, view);
        viewCreated = true;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initRecyclerView creates the loading dialog and the pull handler, which showLoading and
        // refresh rely on afterwards.
        initBadges();
        initRecyclerView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Covers a fragment that was already marked visible before its view existed, when the
        // earlier onVisible call found viewCreated false.
        loadData();
    }

    @Override
    protected void loadData() {
        // Both flags must hold: visibility can arrive before the view exists, and the view can
        // exist while another page is the one showing.
        if(viewCreated && visible) {
            showLoading();
            refresh();
        }
    }

    //注册消息通知的徽标类型
    private void initBadges() {
        BadgeRequest request = new BadgeRequest();
        request.setType(65537);
        request.setSubType(65541);
        List<BadgeRequest> requests = new ArrayList<>(1);
        requests.add(request);

        // The registration callback does nothing with its result, so no step here waits on it.
        BadgeManager.getInstance().register(requests, new BadgeListCallback<BadgeInfo>() {
            @Override public void onCallback(boolean success, final List<BadgeInfo> badgeInfos) {
            }
        });
    }

    //初始化recyclerView和下拉刷新功
    private void initRecyclerView(){
        loadingDialog = LoadingDialog.create(getActivity());
        mRecyclerView.setHasFixedSize(false);//每个列表Item的高度都是自适应的，所以最好为false
        mRecyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override public void onLoadMore() {
                loadMore();
            }
        });
        // The same view, kept under its BaseRecyclerView type, through which the reply callback
        // reports that loading has finished.
        recyclerView = mRecyclerView;

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(
                getActivity(), 0, R.drawable.divider_mileage));

        ptr.setPtrHandler(new PtrHandler() {
            @Override public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }

            @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull-down starts only when the content is scrolled to its top, using the
                // library's default check.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

    }

    //刷新
    public void refresh() {
        loadPage(0);
    }

    //加载更多
    public void loadMore() {
        loadPage(2);
    }

    //加载消息列表，type 为 0 时刷新，为 2 时加载更多
    private void loadPage(int type) {
        // The empty label is hidden on every request and shown again only when a reply holds no
        // rows.
        tvNothing.setVisibility(View.GONE);
        if (type == 2) {
            page += 1;
        }
        if (type == 0) {
            page = 1;
        }

        requestList(type);
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    public void showLoading(){
        if(loadingDialog != null) loadingDialog.show();
    }

    /*根据网络获得消息列表*/
    private void requestList(final int type) {
        // The user id and session come from the "PlasData" preferences; if they are missing, the
        // defaults given here are sent as they are.
        SharedPreferences prefs = getActivity().getSharedPreferences(
                "PlasData", Context.MODE_PRIVATE);
        int uid = prefs.getInt("uid", 0);
        String sessionId = prefs.getString("sessionid", "");

        ApiClient.getInstance().getMessageNotify(uid, sessionId, page,
                new DataCallback<BaseModel<MessageNotify>>() {
                    @Override
                    public void onCallback(BaseModel<MessageNotify> result) {
                        if (ptr == null) {
                            // The view is gone (the screen was left): nothing to show the reply in.
                            return;
                        }
                        // These run for every reply that finds the view still present, whatever
                        // its error code, so a failed request also closes the dialog and ends the
                        // pull and load-more states.
                        hideLoading();
                        ptr.refreshComplete();
                        recyclerView.onLoadComplete(result);
                        switch (result.getErrorCode()) {

                            case 0:
                                if (result.getData().getList() != null) {
                                    dataList = result.getData().getList();
                                    if(dataList != null && dataList.size() > 0) {
                                        // On refresh the adapter is rebuilt around this page,
                                        // dropping the earlier rows; on load-more the page is
                                        // appended to the current adapter. An empty list shows the
                                        // empty label for either type.
                                        if (type == 0) {
                                            setupAdapter();
                                        } else if (type == 2) {
                                            adapter.addMore(result.getData().getList());
                                        }
                                    }else {
                                        tvNothing.setVisibility(View.VISIBLE);
                                    }

                                }

                                break;

                            default:
                                // Any non-zero error code shows a toast and leaves the current
                                // list as it is.
                                showToast("暂无数据");
                                break;
                        }
                    }
                });
    }

    private void showToast(String msg) {
        // Guards against a reply that arrives after the fragment is detached, when there is no
        // context for the toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    final void setupAdapter() {
        // The final argument is 0 here, while MessageNotifyZzUpdateFragment passes 1. The
        // item-click callback has an empty body, so tapping a row does nothing.
        adapter = new MessageNotifyAdapter(getActivity(), dataList, listType,0);
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ResourcesItemClickCallback<DataEntity>() {
            @Override public void onItemClick(View itemView, DataEntity item, int position) {
            }
        });
    }

    private void bindBadge(final ImageView view){
        BadgeManager.getInstance().queryCount(65537,new BadgeCountCallback<BadgeCount>() {
            @Override public void onCallback(boolean success, BadgeCount info) {
            }

        });
    }


}
