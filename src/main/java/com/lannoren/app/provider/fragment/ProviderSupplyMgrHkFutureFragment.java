/*
 * Shows one paged list of supply rows fetched with getSupplyList, with pull-to-refresh and
 * automatic load-more. loadPage sets pageNo by page type and then calls requestData, whose
 * callback replaces or extends dataList and passes it to one adapter kept across view rebuilds.
 * EventBus delivers keyword, search and check events only while the view exists; each of them
 * updates keyword or searchText and reloads from page 1. Each response path ends in finishRefresh,
 * which closes the dialog and both refresh indicators.
 */
package com.lannoren.app.provider.fragment;

import android.content.Context;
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
import com.lannoren.app.provider.event.HkFutureCheckEvent;
import com.lannoren.app.provider.event.HkFutureKeywordEvent;
import com.lannoren.app.provider.event.HkFutureSearchEvent;
import com.lannoren.app.provider.adapter.HkFutureSelectionHelper;
import com.lannoren.app.provider.adapter.HkFutureSupplyAdapter;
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

public class ProviderSupplyMgrHkFutureFragment extends LazyFragment {
    /**
     * onCreateView 执行后置为 true，onDestroyView 后置为 false，与可见状态一起决定是否加载数据。
     */
    private boolean viewReady;
    private LoadingDialog loadingDialog;
    /**
     * The page requested next. A first load or a refresh sets it to 1 and each load-more adds one:
     * two load-mores after a first load request pages 2 and 3.
     */
    private int pageNo;

    @Bind(R.id.ptr_main) PtrFrameLayout ptr;
    @Bind(R.id.auto_recycler_view) AutoLoadRecyclerView mRecyclerView;
    @Bind(R.id.tv_no_thing) TextView tvNothing;
    @Bind(R.id.tv_request_quanxian) TextView tvQuanxian;
    /**
     * The filter sent with every request. Keyword events and check events set it, and refreshes
     * keep it.
     */
    String keyword;
    String argument; //传给fragment的值

    /**
     * The search term sent with every request. It is converted with ParseUtils.toQueryParam before
     * a reload, which happens only once the adapter exists.
     */
    private String searchText;
    /**
     * The same list as mRecyclerView under its base type, used by finishRefresh. unbind does not
     * clear this plain field.
     */
    BaseRecyclerView recyclerView;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment ProviderSupplyMgrHkFutureFragment.
     */
    public static ProviderSupplyMgrHkFutureFragment newInstance(String param) {
        ProviderSupplyMgrHkFutureFragment fragment = new ProviderSupplyMgrHkFutureFragment();
        Bundle args = new Bundle();
        // onCreate reads this value back into the argument field.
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
        // Nulls the four bound views; the adapter and dataList fields stay.
        ButterKnife.unbind(this);
        // Pairs with the register in onCreateView, so events stop arriving once the views are
        // gone.
        EventBus.getDefault().unregister(this);
        // Stops loadData from starting a first load until a new view exists.
        viewReady = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.provider_search_fuzzy, null);
        // Fills the bound fields before initViews reads them.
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

        // The first load is tried on every creation, restored or not; the guard in loadData
        // decides.
        loadData();
    }

    @Override
    protected void loadData() {

        // Requires both a created view and the inherited visible flag.
        if (viewReady && visible) {
            showLoading();
            loadFirstPage();
        }

    }


    public void onEvent(HkFutureKeywordEvent event){
        // A null value clears the keyword without reloading.
        keyword = event.getValue();
        if( keyword != null){
            reload();
        }
    }

    public void onEvent(HkFutureSearchEvent event){
        searchText = event.getValue();
        // The term is stored even when no adapter exists yet; the reload happens only after the
        // first response has built the adapter.
        if( adapter != null ) {
            if (searchText != null) {
                searchText = ParseUtils.toQueryParam(searchText);
                reload();
            }
        }
    }

    //选中对应的复选框，并按新的关键字重新请求数据
    public void onEvent(HkFutureCheckEvent event) {
        if (  event != null && adapter != null ){
            // The chosen value becomes both the helper's selection and the request keyword.
            keyword = adapter.selectionHelper.selectedValue = event.getValue();  //将此变量的值应用于网络请求中。
            // In the checked map, keyed by item index, sets each matching item to true and every
            // other item to false.
            for( int i = 0 ; i < adapter.selectionHelper.items.size() ; i++ ){
                if( adapter.selectionHelper.selectedValue.equals( adapter.selectionHelper.items.get(i).getValue()  ) ){
                    HkFutureSelectionHelper.getCheckedMap().put( i,  true   );
                    if( adapter.headerHolder.categoryView != null && adapter.selectionHelper.items.size() > 0){
                        // Scrolls one position before the match; a match at index 4 scrolls to
                        // position 3.
                        adapter.headerHolder.categoryView.scrollToPosition( i - 1 );
                    }

                }else{
                    HkFutureSelectionHelper.getCheckedMap().put( i,  false   );
                }
            }
            // The check marks are redrawn before the reload asks for page 1 with the new keyword.
            adapter.selectionHelper.refresh();
            reload();
        }
    }


    /**
     * 初始化控件
     */
    private void initViews(){
        //权限申请
        tvQuanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Because the dialog is created here, showLoading and hideLoading do nothing before this
        // point.
        loadingDialog = LoadingDialog.create( getActivity() );
        mRecyclerView.setHasFixedSize( false );
        recyclerView = mRecyclerView;
        // Reaching the end of the list requests the next page.
        mRecyclerView.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager( getActivity() ));
        mRecyclerView.addDivider( new DividerItemDecoration(getActivity(), 0, R.drawable.divider_mileage));
        // A new view of this fragment shows the rows already loaded.
        if( adapter != null ) mRecyclerView.setAdapter( adapter );
        // A pull-refresh reloads page 1, and only when checkContentCanBePulledDown allows
        // mRecyclerView to be pulled.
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

    public void reload(){
        // Refreshes show the dialog; loadNextPage does not.
        showLoading();
        loadPage(1);
    }

    public void loadFirstPage(){
        // Shows the dialog itself, so a direct call also shows it, in addition to the showLoading
        // in loadData.
        showLoading();
        loadPage(0 );
    }

    public void loadNextPage(){
        loadPage( 2 );
    }

    // 0：首次加载，1：刷新，2：下一页
    private void loadPage(int pageType){
        // Both notices are hidden before each request; a first load or refresh that finds nothing
        // shows them again.
        tvNothing.setVisibility( View.GONE );
        tvQuanxian.setVisibility( View.GONE);
        // Types 0 and 1 both restart at page 1, and the callback treats them the same way.
        switch( pageType ){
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
        requestData( pageType );
    }


    public void hideLoading(){
        if(loadingDialog !=null)loadingDialog.dismiss();
    }

    public void showLoading(){
        if(loadingDialog !=null)loadingDialog.show();
    }

    private void requestData(final int pageType){
        // The user id and session come from the PlasData preferences, with the defaults given here
        // for missing entries.
        SharedPreferences spf =getActivity(). getSharedPreferences("PlasData", Context.MODE_PRIVATE );
        int uid = spf.getInt("uid", 0 );
        String session = spf.getString("sessionid", "");
        // The leading 4 is fixed for this list; the sibling fragments pass 1 and 3. pageNo,
        // keyword and searchText are read at the moment of the call.
        ApiClient.getInstance().getSupplyList(4, uid, session, pageNo, keyword, searchText, new CallBack<ProviderCnSpotNew>(getActivity()) {
            @Override
            public void onSucess(  ProviderCnSpotNew data ){
                // The view went (paged away or closed) while the request ran: nothing to show it in.
                if( tvNothing == null ){
                    finishRefresh();
                    return;
                }
                // Only status 1 is handled as data; any other status shows the server's message.
                if( data.status == 1 ){
                    ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> dataTemp;
                    switch( pageType ){
                        case 1:
                            dataTemp = data.data.list;
                            if( dataTemp != null && dataTemp.size() != 0 ){
                                // The new rows replace the old ones and are handed to the adapter
                                // by setupAdapter.
                                dataList = dataTemp;
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                            }else{
                                // An empty result clears the rows through setupAdapter, then shows
                                // the empty-text notice.
                                dataList = new ArrayList<>();
                                showToast( getString( R.string.nothing ) );
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                                tvNothing.setVisibility( View.VISIBLE );
                                // The second notice is shown only when has_message is 1.
                                if( data.data.has_message == 1 ){  //没有提货权限
                                    tvQuanxian.setVisibility( View.VISIBLE );
                                    tvQuanxian.setText(  getString( R.string.quanxaian)  );
                                }else{
                                    tvQuanxian.setVisibility( View.GONE );
                                }
                            }
                            break;
                        case 0:
                            dataTemp = data.data.list;
                            if( dataTemp != null && dataTemp.size() != 0 ){
                                dataList = dataTemp;
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                            }else{
                                dataList = new ArrayList<>();
                                showToast( getString( R.string.nothing ) );
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                                tvNothing.setVisibility( View.VISIBLE );
                                if( data.data.has_message == 1 ){  //没有提货权限
                                    tvQuanxian.setVisibility( View.VISIBLE );
                                    tvQuanxian.setText(  getString( R.string.quanxaian)  );
                                }else{
                                    tvQuanxian.setVisibility( View.GONE );
                                }
                            }
                            break;
                        case 2:
                            dataTemp = data.data.list;
                            if( dataTemp != null && dataTemp.size() != 0 ){
                                // Next-page rows are appended, and the whole list is passed to the
                                // adapter again.
                                dataList.addAll(dataTemp);
                                setupAdapter(data.data.long_archway, data.data.short_archway, data.data.pm);
                                adapter.notifyDataSetChanged();
                            }else{
                                // An empty next page shows a toast and keeps the rows and pageNo.
                                Toast.makeText( ProviderSupplyMgrHkFutureFragment.this.getActivity(), getString( R.string.nomoredata ), Toast.LENGTH_SHORT ).show();
                            }
                            break;
                    }
                    finishRefresh();
                }else{
                    showToast( data.message );
                    finishRefresh();
                }
            }

            @Override
            public void onFail(Call<ProviderCnSpotNew> call, Throwable t, boolean networkError) {
                // A failure shows the throwable's message and keeps the current rows.
                showToast( t.getMessage() );
                finishRefresh();
            }
        });
    }

    /**
     * Created once by setupAdapter. onDestroyView leaves it, and initViews attaches it to a new
     * view.
     */
    HkFutureSupplyAdapter adapter;
    /**
     * The rows shown by the adapter; null until the first response arrives.
     */
    ArrayList<ProviderCnSpotNew.DataEntity.ListEntity> dataList;
    /**
     * Only the first call uses the pm values. Later calls swap in the archway and the new rows.
     */
    final void setupAdapter(String longArchway, String shortArchway, ArrayList<ProviderCnSpotNew.DataEntity.PmEntity> pmList){
        if( adapter == null ){
            // Built from this response's rows and pm values; no item click listener is set here.
            adapter =  new HkFutureSupplyAdapter(getActivity(), dataList, longArchway, shortArchway, pmList);
            mRecyclerView.setAdapter( adapter );
        }else{
            // On later responses only the archway values and the row list are passed in.
            adapter.setArchway(longArchway, shortArchway);
            if (dataList != null){
                adapter.setData( dataList  );
            }
        }
    }

    /**
     * Closes the dialog, tells the list that loading finished and ends the pull header. ptr is
     * null-checked because unbind clears it.
     */
    final void finishRefresh(){
        hideLoading();
        recyclerView.onLoadComplete(null);
        if( ptr != null )  ptr.refreshComplete();
    }

    private void showToast( String message ){
        // A response after detach has no activity to show it in.
        if( getActivity() != null ) Toast.makeText(getActivity(), message , Toast.LENGTH_SHORT).show();
    }

}
