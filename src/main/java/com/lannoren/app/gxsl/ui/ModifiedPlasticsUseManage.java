/*
 * Lists the user's trial-use requests in a pull-to-refresh list and opens each one in
 * ModifiedPlasticsUseDetail. loadUseList runs on create, on every pull, and when a detail screen
 * returns "pub" true. It reads the uid and session from the "PlasData" preferences each time.
 * UseListCallback replaces the adapter's data and ends both the progress view and the pull
 * indicator.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.RowAdapter;
import com.lannoren.app.gxsl.adapter.UseRequestAdapter;
import com.lannoren.app.gxsl.bean.UseRecord;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.AutoLoadRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ModifiedPlasticsUseManage extends ToolBarActivity
{
    PtrClassicFrameLayout refreshLayout;  //刷新布局

    private AutoLoadRecyclerView recyclerView;

    UseRequestAdapter useAdapter;

    /**
     * Holds the list from the latest successful load.
     */
    List<UseRecord> useList;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.provider_search_fuzzy);
        getWindow().setBackgroundDrawable(null);

        initViews();
    }


    private void initViews()
    {
        recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
        recyclerView.setHasFixedSize(false);

        refreshLayout=(PtrClassicFrameLayout)findViewById(R.id.ptr_main);

        // Pulling the list down calls loadUseList through RefreshHandler.
        refreshLayout.setPtrHandler(new RefreshHandler(this));

        recyclerView.setLayoutManager(new LinearLayoutManager(this)) ;

        DividerItemDecoration itemDeco = new DividerItemDecoration(
                this, 0,
                R.drawable.divider_mileage);
        recyclerView.addItemDecoration(itemDeco);

        useAdapter=new UseRequestAdapter(this);
        recyclerView.setAdapter(useAdapter) ;

        useAdapter.setOnItemClickListener(new ItemSelectListener(this)) ;

        // Progress is shown only for the first load; both callback branches hide it.
        showProgress();

        loadUseList();
    }




    final void loadUseList(){

        // Credentials are read on every load, so a reload uses whatever login is stored at that
        // moment.
        SharedPreferences prefs = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int userId = prefs.getInt("uid", 0);
        String sessionId = prefs.getString("sessionid", "");

        // uid falls back to 0 and sessionid to an empty string when nothing is stored.
        ApiClient.getInstance().getUseRequestList(userId,sessionId,new UseListCallback(this));
    }


    private void showToast(String msg){
        Toast.makeText(this,msg,Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);

        // 7 is the code ItemSelectListener uses. data is null when the detail closes without
        // setting a result, for example on back, so it is checked first. resultCode is not
        // checked; "pub" alone decides.
        if(requestCode==7&&data!=null){
            final boolean pub=data.getBooleanExtra("pub",false);

            if(pub){
                loadUseList();
            }

        }
    }



    @Override
    public void setupToolbar(Toolbar toolbar){
        super.setupToolbar(toolbar);

        toolbar.dismissPopupMenus();

        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        ((TextView)toolbar.findViewById(R.id.tool_title)).setText(getResources().getString(R.string.gxsl_use_manage));
        final TextView btnText=(TextView)toolbar.findViewById(R.id.id_txt_btn);
        btnText.setVisibility(View.GONE);
    }

    static class RefreshHandler extends PtrDefaultHandler
    {
        private final ModifiedPlasticsUseManage activity;

        RefreshHandler(ModifiedPlasticsUseManage activity){
            this.activity=activity;
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame){
            // The pull indicator stays until UseListCallback calls refreshComplete in either
            // branch.
            activity.loadUseList();
        }
    }

    /** A request opens its detail, which answers "pub" when it was answered. */
    static class ItemSelectListener implements RowAdapter.OnItemClickListener<UseRecord>
    {
        private final ModifiedPlasticsUseManage activity;

        ItemSelectListener(ModifiedPlasticsUseManage activity){
            this.activity=activity;
        }

        @Override
        public void onItemClick(UseRecord item){
            Intent intent=new Intent(activity,ModifiedPlasticsUseDetail.class);
            intent.putExtra("sy_id",item.id);
            // status is passed through unchanged; the detail enables its buttons only for "0".
            intent.putExtra("status",item.status);
            activity.startActivityForResult(intent,7);
        }
    }

    static class UseListCallback extends ApiCallback<BaseEntity<List<UseRecord>>>
    {
        private final ModifiedPlasticsUseManage activity;

        UseListCallback(ModifiedPlasticsUseManage activity){
            this.activity=activity;
        }

        @Override
        protected void onSuccess(BaseEntity<List<UseRecord>> entity){
            activity.hideProgress();
            // refreshComplete also runs after the first load, when no pull is in progress.
            activity.refreshLayout.refreshComplete();
            activity.useList=entity.data;
            // The adapter receives the server's list as returned.
            activity.useAdapter.setData(entity.data);
        }

        @Override
        protected void onFail(String msg){
            activity.hideProgress();
            activity.refreshLayout.refreshComplete();
            activity.showToast(msg);
        }
    }
}
