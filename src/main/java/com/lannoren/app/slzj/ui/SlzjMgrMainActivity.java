package com.lannoren.app.slzj.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.model.SlzjMgrModel;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.List;

/**
 * Entry list of the user's supply quotes. It opens the bulk management screen and refreshes itself
 * when child screens report changes.
 */
public class SlzjMgrMainActivity extends ToolBarActivity {

  TextView tvNoThing;
  TextView tvRequestPermission;
  PtrClassicFrameLayout refreshLayout;
  private AutoLoadRecyclerView recyclerView;

  private int pageNo;
  List<SlzjMgrModel.DataEntity.ListData> dataList;
  com.zhy.base.adapter.recyclerview.CommonAdapter adapter;

  BaseRecyclerView listView;
  String permission;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modified_plastic_manage_main);
    getWindow().setBackgroundDrawable(null);
    // Holds the "quanxian" extra passed in by the caller.
    permission = getIntent().getStringExtra("quanxian");
    initViews();
  }

  private void initViews() {
    tvNoThing = (TextView) findViewById(R.id.tv_no_thing);
    tvRequestPermission = (TextView) findViewById(R.id.tv_request_quanxian);
    tvRequestPermission.setOnClickListener(new RequestPermissionListener(this));
    TextView tvLeft = (TextView) findViewById(R.id.bottom_tv_left);
    TextView tvRight = (TextView) findViewById(R.id.bottom_tv_right);

    tvLeft.setText("型号管理");

    tvLeft.setOnClickListener(new BillTitleClickListener(this));
    tvRight.setOnClickListener(new ToolbarRightClickListener(this));

    recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
    recyclerView.setHasFixedSize(false);
    listView = recyclerView;
    recyclerView.setLoadMoreListener(new MainLoadMoreCallback(this));

    refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
    refreshLayout.setPtrHandler(new MainPtrHandler(this));

    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerItemDecoration(this,
        0, R.drawable.divider_mileage));
    showProgress();

    refresh();
  }

  // get new data
  public void refresh() {
    requestPage(0);
  }

  public void loadMore() {
    requestPage(2);
  }

  // type 0 reloads the first page, type 2 loads the next page
  private void requestPage(int type) {
    tvNoThing.setVisibility(View.GONE);
    tvRequestPermission.setVisibility(View.GONE);
    // Same paging rule as the bulk screen: type 0 resets to page 1, type 2 moves to the next page.
    if (type == 2) {
      pageNo++;
    }
    if (type == 0) {
      pageNo = 1;
    }
    fetchList(type);
  }

  private void fetchList(int type) {
    SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
    int uid = sp.getInt("uid", 0);
    String sessionId = sp.getString("sessionid", "");

    ApiClient.getInstance().getProviderList(uid, sessionId, pageNo, new MainPageLoadCallback(this, type));
  }

  final void initAdapter() {
    // A new adapter is installed on every call, replacing the previous one and its scroll state.
    recyclerView.setAdapter(adapter = new ProviderListAdapter(this, this,
        R.layout.item_slzj_mgr, dataList));
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
      // Request 17 refreshes when the result carries "pub". Request 18 refreshes when it carries
      // "update", which the bulk screen sets. Other codes and non-OK results are ignored.
      if (requestCode == 17) {
        if (data != null) {
          Boolean pub = data.getBooleanExtra("pub", false);
          if (pub) {
            refresh();
          }
        }
      } else if (requestCode == 18) {
        if (data != null) {
          Boolean update = data.getBooleanExtra("update", false);
          if (update) {
            refresh();
          }
        }
      }
    }
  }

  private void showToast(String message) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
  }

  @Override public void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    toolbar.dismissPopupMenus();
    LayoutInflater inflator = getLayoutInflater();
    inflator.inflate(R.layout.toobar_button, toolbar);

    TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
    title.setText("供应列表管理");
    TextView publishButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
    publishButton.setBackgroundResource(R.drawable.head_add);

    publishButton.setOnClickListener(new AddProviderClickListener(this));
  }
}
