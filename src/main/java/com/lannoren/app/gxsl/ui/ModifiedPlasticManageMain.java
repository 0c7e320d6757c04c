/*
 * Lists the signed-in user's supplies page by page, with pull-to-refresh, load-more on scroll, and
 * links to publish, edit, trial requests and batch management. refresh and loadMore both go
 * through loadPage, which sets page and calls requestSuppliers with the uid and session read from
 * preferences. SupplierLoadCallback then replaces or appends rows and ends every loading
 * indicator. The "quanxian" extra decides which notice an empty list shows. Publishing (request
 * 2049) and editing (request 2050) reload from page 1 when the child screen reports a change.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.RowAdapter;
import com.lannoren.app.gxsl.adapter.SupplierAdapter;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.SupplierInfo;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.recycler.BaseRecyclerView;

import java.util.List;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import com.lannoren.app.ui.UserServiceActivity;

public class ModifiedPlasticManageMain extends ToolBarActivity {
  private AutoLoadRecyclerView recyclerView;

  SupplierAdapter supplierAdapter;
  PtrClassicFrameLayout refreshLayout;
  TextView tvEmpty, tvRequestPermission, tvBottomLeft, tvBottomRight;
  /**
   * Points at the same AutoLoadRecyclerView as recyclerView; SupplierLoadCallback ends its
   * load-more state through this reference.
   */
  BaseRecyclerView loader;
  /**
   * Compared with "已开通" when the list comes back empty; a missing extra leaves it null.
   */
  String permission;
  /**
   * Page number sent to getSupplyList; refresh sets it to 1 and loadMore adds 1 before requesting.
   */
  private int page;

  SupplierInfo supplierInfo;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modified_plastic_manage_main);
    this.getWindow().setBackgroundDrawable(null);
    this.permission = getIntent().getStringExtra("quanxian");
    initViews();
  }

  private void initViews() {
    this.tvEmpty = (TextView) findViewById(R.id.tv_no_thing);
    this.tvRequestPermission = (TextView) findViewById(R.id.tv_request_quanxian);
    this.tvBottomLeft = (TextView) findViewById(R.id.bottom_tv_left);
    this.tvBottomRight = (TextView) findViewById(R.id.bottom_tv_right);

    this.tvRequestPermission.setOnClickListener(new PermissionRequestClickListener(this));
    this.tvBottomLeft.setOnClickListener(new UseManageClickListener(this));
    this.tvBottomRight.setOnClickListener(new BatchManageClickListener(this));

    this.recyclerView = (AutoLoadRecyclerView) findViewById(R.id.auto_recycler_view);
    this.recyclerView.setHasFixedSize(false);
    loader = recyclerView;
    this.recyclerView.setLoadMoreListener(new LoadMoreListener(this));
    this.refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.ptr_main);
    this.refreshLayout.setPtrHandler(new RefreshListener(this));

    RecyclerView.ItemDecoration itemDecoration =
      new DividerItemDecoration(this, 0, R.drawable.divider_mileage);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    this.recyclerView.addItemDecoration(itemDecoration);
    this.recyclerView.setAdapter(this.supplierAdapter = new SupplierAdapter(this));
    supplierAdapter.setOnItemClickListener(new SupplierItemClickListener(this));
    // Only this first load shows the progress view; pull-to-refresh and load-more use their own
    // indicators, though done() hides progress on every response.
    this.showProgress();
    refresh();
  }

  public void refresh() {
    loadPage(0);
  }

  public void loadMore() {
    loadPage(2);
  }

  /**
   * Flag 0 restarts at page 1 and flag 2 moves to the next page; both notices are hidden first so
   * a stale one does not stay over new rows. For example, after page 3 a loadMore requests page 4,
   * and if that fails onFail steps page back to 3 so the next scroll asks for page 4 again.
   */
  private void loadPage(final int flag) {
    tvEmpty.setVisibility(View.GONE);
    tvRequestPermission.setVisibility(View.GONE);
    if (flag == 2) {
      // The page is advanced before the request; a failed load-more steps it back.
      this.page++;
    }
    if (flag == 0) this.page = 1;

    requestSuppliers(flag);
  }

  private void requestSuppliers(final int flag) {
    SharedPreferences preferences = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
    // With nothing stored, uid 0 and an empty session are sent; the request still goes out.
    int uid = preferences.getInt("uid", 0);
    String sessionId = preferences.getString("sessionid", "");
    ApiClient.getInstance().getSupplyList(uid, sessionId, page, new SupplierLoadCallback(this, flag));
  }

  private void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Request 2049 comes from AddClickListener, and "pub" is set by ModifiedPlasticsAdd's
    // PublishCallback; the result code is not checked, only the extra.
    if (requestCode == 2049) {
      if (data != null) {
        if (data.getBooleanExtra("pub", false)) {
          refresh();
        }
      }
    } else if (requestCode == 2050) {
      // Request 2050 comes from SupplierItemClickListener; the list reloads only when the edit
      // screen returns "update" as true.
      if (data != null) {
        if (data.getBooleanExtra("update", false)) {
          refresh();
        }
      }
    }
  }

  @Override
  public void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    toolbar.dismissPopupMenus();

    LayoutInflater inflater = this.getLayoutInflater();
    inflater.inflate(R.layout.toobar_button, toolbar);
    TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
    tvTitle.setText("供应信息管理");
    TextView tvAdd = (TextView) toolbar.findViewById(R.id.id_txt_btn);
    tvAdd.setBackgroundResource(R.drawable.head_add);
    tvAdd.setOnClickListener(new AddClickListener(this));
  }

  /** Asks for the modified-plastics permission on the user's services screen. */
  static class PermissionRequestClickListener implements View.OnClickListener {
    private final ModifiedPlasticManageMain activity;

    PermissionRequestClickListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.startActivity(new Intent(activity, UserServiceActivity.class));
    }
  }

  /** The left bottom button opens the trial requests on my supplies. */
  static class UseManageClickListener implements View.OnClickListener {
    private final ModifiedPlasticManageMain activity;

    UseManageClickListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.startActivity(new Intent(activity, ModifiedPlasticsUseManage.class));
    }
  }

  /** The right bottom button opens batch price change and delete. */
  static class BatchManageClickListener implements View.OnClickListener {
    private final ModifiedPlasticManageMain activity;

    BatchManageClickListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.startActivity(new Intent(activity, ModifiedPlasticsMgrMainAll.class));
    }
  }

  /** The toolbar "+" publishes a new supply. */
  static class AddClickListener implements View.OnClickListener {
    private final ModifiedPlasticManageMain activity;

    AddClickListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      // Cancel in ModifiedPlasticsAdd finishes without a result Intent, so data is null and the
      // list is not reloaded.
      activity.startActivityForResult(new Intent(activity, ModifiedPlasticsAdd.class), 2049);
    }
  }

  /**
   * Connects the view's load-more event to loadMore, which requests the next page.
   */
  static class LoadMoreListener implements com.lannoren.app.view.LoadMoreListener {
    private final ModifiedPlasticManageMain activity;

    LoadMoreListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onLoadMore() {
      activity.loadMore();
    }
  }

  /**
   * Only onRefreshBegin is overridden, so the check for whether a pull may start is inherited from
   * PtrDefaultHandler.
   */
  static class RefreshListener extends PtrDefaultHandler {
    private final ModifiedPlasticManageMain activity;

    RefreshListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
      activity.refresh();
    }
  }

  /** A supply opens for editing. */
  static class SupplierItemClickListener implements RowAdapter.OnItemClickListener<SupplierInfo> {
    private final ModifiedPlasticManageMain activity;

    SupplierItemClickListener(ModifiedPlasticManageMain activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(SupplierInfo item) {
      Intent intent = new Intent(activity, ModifiedPlasticsUpdate.class);
      intent.putExtra("gx_id", item.getId());
      intent.putExtra("pmID", item.pm_id);
      intent.putExtra("pmValue", item.pm_name);
      intent.putExtra("xh", item.xh);
      // The edit screen's answer comes back to onActivityResult under 2050.
      activity.startActivityForResult(intent, 2050);
    }
  }

  /**
   * Replaces (flag 0) or extends (flag 2) the list; an empty list shows the empty notice, or the
   * permission notice when the user has no open permission.
   */
  static class SupplierLoadCallback extends ApiCallback<BaseEntity<List<SupplierInfo>>> {
    private final ModifiedPlasticManageMain activity;
    private final int flag;

    SupplierLoadCallback(ModifiedPlasticManageMain activity, int flag) {
      this.activity = activity;
      this.flag = flag;
    }

    @Override
    protected void onSuccess(BaseEntity<List<SupplierInfo>> entity) {
      // Indicators end before the rows change, on success as on failure.
      done();
      if (flag == 0) {
        activity.supplierAdapter.setData(entity.data);
      } else {
        activity.supplierAdapter.addData(entity.data);
      }
      // The combined item count is checked, so a load-more page that comes back empty after
      // earlier rows shows no notice. With an empty list, permission "已开通" shows the plain empty
      // notice, and any other value, or none, shows the request-permission link.
      if (activity.supplierAdapter.getItemCount() == 0) {
        (activity.permission != null && activity.permission.equals("已开通") ? activity.tvEmpty
          : activity.tvRequestPermission).setVisibility(View.VISIBLE);
      }
    }

    @Override
    protected void onFail(String msg) {
      done();
      // Undoes the page step taken in loadPage so the failed page is requested again on the next
      // load-more.
      if (flag == 2) activity.page--;
      activity.showToast(msg);
    }

    private void done() {
      activity.hideProgress();
      activity.refreshLayout.refreshComplete();
      activity.loader.onLoadComplete(null);
    }
  }
}
