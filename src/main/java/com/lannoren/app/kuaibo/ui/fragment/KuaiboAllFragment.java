/*
 * Shows one kind of news posts in a pull-to-refresh list that loads more pages at its end. The
 * kind comes from the arguments that newInstance sets. The first load waits until the view exists
 * and the visible flag is set; a posted refresh then asks ApiClient for page 1, and both a
 * pull-down and the list's end go through loadPage, which tracks the page number. KuaiboCallback
 * puts each answer into news and the adapter. Every kind except 1 needs a login first: without
 * one, loadPage opens the login screen instead, and a successful return from it refreshes the
 * list.
 */
package com.lannoren.app.kuaibo.ui.fragment;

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

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.adapter.KuaiboAdapter;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.bean.KuaiboNews;
import com.lannoren.app.kuaibo.ui.KuaiBoXQDetailedInfo;
import com.lannoren.app.ui.Login;
import com.lannoren.app.ui.fragment.LazyFragment;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

public class KuaiboAllFragment extends LazyFragment {
    private PlasApplication app;
    private View rootView;
    PtrClassicFrameLayout ptrLayout;
    private AutoLoadRecyclerView recyclerView;
    KuaiboAdapter adapter;
    /**
     * Page number last asked for. A refresh sets it to 1 and each loadMore raises it by one, both
     * before the request is sent.
     */
    private int page;
    TextView emptyText;
    /**
     * Posts shown so far. A first-page answer replaces this list and later pages extend it, so
     * appending needs a first page to have arrived.
     */
    List<KuaiboNews> news;
    /**
     * Kind of posts to list, sent with each request. Kind 1 is the only one loadPage lets through
     * without a login, and kind 5 picks a different row layout.
     */
    private int kind;
    /**
     * 标志位，标志Fragment已经初始化完成。
     */
    private boolean viewCreated;
    /**
     * Request code of the login screen, matched in onActivityResult.
     */
    private final int requestCodeLogin = 0x5;
    /**
     * The same view as recyclerView, held as BaseRecyclerView so the callbacks can report each
     * finished load to it.
     */
    BaseRecyclerView recyclerBase;

    public KuaiboAllFragment() {

    }


    /**
     * Keeps kind in the arguments Bundle, where onCreate reads it back, so it survives the
     * fragment being recreated by the system.
     */
    public static KuaiboAllFragment newInstance(int kind) {
        Bundle args = new Bundle();
        args.putInt("argument", kind);
        KuaiboAllFragment fragment = new KuaiboAllFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle bundle = getArguments();
        if (bundle != null) {
            kind = bundle.getInt("argument");
        }
        // app is used by loadPage to check the login state.
        app = (PlasApplication) getActivity().getApplication();
    }

    @Override
    protected void loadData() {
        // A call made before the view is built or before the visible flag is set returns with
        // nothing loaded, so a later call must start the first load.
        if (!viewCreated || !visible) {
            return;
        }
        // The refresh is posted on ptrLayout with a 100 ms delay instead of running now, so it
        // happens after onCreateView has returned the view.
        ptrLayout.postDelayed(new LoadDataRunnable(this), 100);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated root is kept and reused when the view is recreated, but initViews still
        // runs each time and installs a new adapter and listeners on it (the divider only once).
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.provider_search_fuzzy, container, false);
        }
        initViews();
        viewCreated = true;
        loadData();
        return rootView;
    }

    private void initViews() {
        emptyText = (TextView) rootView.findViewById(R.id.tv_no_thing);
        recyclerView = (AutoLoadRecyclerView) rootView.findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);
        recyclerView.setLoadMoreListener(new OnLoadMoreListener(this));
        recyclerBase = recyclerView;
        ptrLayout = (PtrClassicFrameLayout) rootView.findViewById(R.id.ptr_main);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(
                    getActivity(), 0, R.drawable.divider_mileage));
        }
        // Rows of kind 5 use the kuaibo_main_list_self layout; all other kinds share
        // kuaibo_main_list.
        if (kind == 5) {
            adapter = new KuaiboAdapter(getActivity(), R.layout.kuaibo_main_list_self);
        } else {
            adapter = new KuaiboAdapter(getActivity(), R.layout.kuaibo_main_list);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ItemClickListener(this));
        ptrLayout.setPtrHandler(new PtrRefreshHandler(this));
    }

    public void refresh() {
        loadPage(0);
    }

    public void loadMore() {
        loadPage(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, or one from another request code, does nothing. The LOGIN extra
        // counts as false when it is absent.
        if (data != null) {
            boolean isLogin = data.getBooleanExtra("LOGIN", false);
            if (requestCode == requestCodeLogin) {
                if (isLogin) {
                    //返回页面状态需要立即刷新页面
                    refresh();
                }
            }
        }
    }

    // how: 0 reloads from the first page, 2 loads the next page
    private void loadPage(int how) {
        // For every kind but 1, a logged-out user is sent to the login screen with LOGINTYPE 6 and
        // no request goes out. page is left as it was, so no page is skipped.
        if (kind != 1) {
            if (!app.isLoggedIn()) {
                Intent intent = new Intent(getActivity(), Login.class);
                intent.putExtra("LOGINTYPE", 6);
                startActivityForResult(intent, requestCodeLogin);
                return;
            }
        }

        // The empty-list text is hidden while loading. KuaiboCallback shows it again only if the
        // adapter ends up with no rows.
        emptyText.setVisibility(View.GONE);
        // Example: after a refresh page is 1, two loadMore calls then ask for pages 2 and 3, and
        // the next refresh goes back to 1.
        if (how == 2) {
            page++;
        }
        if (how == 0) {
            page = 1;
        }
        requestNews(how);
    }


    private void requestNews(int how) {
        // uid and session id come from the PlasData preferences, with the getInt and getString
        // defaults when absent. The callback keeps how so it knows whether to replace the list or
        // append to it.
        final SharedPreferences prefs = getActivity().getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int uid = prefs.getInt("uid", 0);
        String sessionId = prefs.getString("sessionid", "");
        ApiClient.getInstance().getKuaiboNews(uid, sessionId, page, kind, new KuaiboCallback(this, how));
    }

    public void showToast(String str) {
        // After the fragment is detached getActivity returns null, so a late failure is dropped
        // without a toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        }
    }

    /** The list's end: the next page. */
    static class OnLoadMoreListener implements LoadMoreListener {
        private final KuaiboAllFragment fragment;

        OnLoadMoreListener(KuaiboAllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadMore() {
            fragment.loadMore();
        }
    }

    /** A tapped post opens its detail. */
    static class ItemClickListener implements KuaiboAdapter.OnItemClickListener {
        private final KuaiboAllFragment fragment;

        ItemClickListener(KuaiboAllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(KuaiboNews news) {
            // The detail screen gets only the post id, in the id extra.
            Intent intent = new Intent(fragment.getActivity(), KuaiBoXQDetailedInfo.class);
            intent.putExtra("id", news.id);
            fragment.startActivity(intent);
        }
    }

    /** Pulling the list down reloads it from the first page. */
    static class PtrRefreshHandler implements PtrHandler {
        private final KuaiboAllFragment fragment;

        PtrRefreshHandler(KuaiboAllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // A pull starts only when the library's default check finds the content already
            // scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            fragment.refresh();
        }
    }

    /** The first load. */
    static class LoadDataRunnable implements Runnable {
        private final KuaiboAllFragment fragment;

        LoadDataRunnable(KuaiboAllFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void run() {
            fragment.refresh();
        }
    }

    /** A page of posts: how 0 shows it in place of the list, 2 appends it. */
    static class KuaiboCallback extends ApiCallback<List<KuaiboNews>> {
        private final KuaiboAllFragment fragment;
        private final int how;

        KuaiboCallback(KuaiboAllFragment fragment, int how) {
            this.fragment = fragment;
            this.how = how;
        }

        @Override
        protected void onSuccess(List<KuaiboNews> data) {
            // how 0 swaps in the new list as both news and adapter data. Any other how appends to
            // both, so news must already hold a first page.
            if (how == 0) {
                fragment.news = data;
                fragment.adapter.setData(data);
            } else {
                fragment.news.addAll(data);
                fragment.adapter.addData(data);
            }
            // Emptiness is judged on the adapter's total rows, so an empty later page does not
            // show the text while earlier rows remain.
            fragment.emptyText.setVisibility(fragment.adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
            // Ends the pull-down indicator whether or not this load came from a pull, and
            // onLoadComplete gets the page just received.
            fragment.ptrLayout.refreshComplete();
            fragment.recyclerBase.onLoadComplete(data);
        }

        @Override
        protected void onFail(String msg) {
            // On failure the indicators stop the same way, with null for the page, and the message
            // is shown. page keeps its raised value.
            fragment.ptrLayout.refreshComplete();
            fragment.recyclerBase.onLoadComplete(null);
            fragment.showToast(msg);
        }
    }
}
