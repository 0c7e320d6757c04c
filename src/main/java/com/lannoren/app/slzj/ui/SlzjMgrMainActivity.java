/*
 * Main list of the user's listings: it pages them from the server into a read-only RecyclerView
 * and links to the model form, the bulk-management screen and the publish form. Paging runs
 * refresh or loadMore → requestPage → fetchList → MainPageLoadCallback, which merges the rows into
 * dataList and sets a new ProviderListAdapter on each reply. The "quanxian" intent extra decides
 * which notice an empty list shows. A result from the publish form (request 17, "pub") or from
 * bulk management (request 18, "update") triggers a reload.
 */
package com.lannoren.app.slzj.ui;

import android.app.Activity;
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
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.model.SlzjMgrModel;
import com.lannoren.app.view.AutoLoadRecyclerView;
import com.lannoren.app.view.DividerItemDecoration;
import com.lannoren.app.view.LoadMoreListener;
import com.lannoren.app.view.recycler.BaseRecyclerView;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import com.lannoren.app.ui.UserServiceActivity;

public class SlzjMgrMainActivity extends ToolBarActivity {

  TextView tvNoThing;
  TextView tvRequestPermission;
  PtrClassicFrameLayout refreshLayout;
  private AutoLoadRecyclerView recyclerView;

  /**
   * Page number sent to the server, starting at 1 after a reload and advanced before each
   * next-page request.
   */
  private int pageNo;
  List<SlzjMgrModel.DataEntity.ListData> dataList;
  com.zhy.base.adapter.recyclerview.CommonAdapter adapter;

  BaseRecyclerView listView;
  /**
   * The "quanxian" extra read in onCreate; only "已开通" shows the plain empty notice, and any other
   * value, null included, shows the permission notice.
   */
  String permission;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modified_plastic_manage_main);
    getWindow().setBackgroundDrawable(null);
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

    tvLeft.setOnClickListener(new XhManageClickListener(this));
    tvRight.setOnClickListener(new BulkManageClickListener(this));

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
    // Both notices are hidden while loading, and MainPageLoadCallback shows at most one of them
    // again.
    tvNoThing.setVisibility(View.GONE);
    tvRequestPermission.setVisibility(View.GONE);
    // Type 2 advances the page and 0 resets it to 1, so a reload followed by two load-mores
    // requests pages 1, 2 and 3.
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
    // Unlike on the bulk screen, uid and sessionId stay local to this fetch.
    int uid = sp.getInt("uid", 0);
    String sessionId = sp.getString("sessionid", "");

    ApiClient.getInstance().getSlzjMgrList(uid, sessionId, pageNo, new MainPageLoadCallback(this, type));
  }

  /**
   * A new adapter over the whole dataList is set on every page reply, appends included.
   */
  final void initAdapter() {
    recyclerView.setAdapter(adapter = new ProviderListAdapter(this, this,
        R.layout.item_slzj_mgr, dataList));
  }

  /**
   * Only RESULT_OK with a true extra reloads: "pub" for request 17 and "update" for request 18.
   * Missing data or a false extra leaves the list as it is.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK) {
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

  /**
   * Inflates the shared toolbar button layout into the toolbar, sets the title and turns its text
   * button into the "+" that opens the publish form.
   */
  @Override public void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    toolbar.dismissPopupMenus();
    getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

    TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
    title.setText("供应列表管理");
    TextView publishButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
    publishButton.setBackgroundResource(R.drawable.head_add);

    publishButton.setOnClickListener(new AddProviderClickListener(this));
  }

  /** The permission notice leads to the user's services, where the service is applied for. */
  static class RequestPermissionListener implements View.OnClickListener {
    private final SlzjMgrMainActivity activity;

    RequestPermissionListener(SlzjMgrMainActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(View v) {
      activity.startActivity(new Intent(activity, UserServiceActivity.class));
    }
  }

  /** "型号管理": the model form. */
  static class XhManageClickListener implements View.OnClickListener {
    private final SlzjMgrMainActivity activity;

    XhManageClickListener(SlzjMgrMainActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(View v) {
      activity.startActivity(new Intent(activity, SlzjXhAddActivity.class));
    }
  }

  /** The bulk management of the listings; its "update" result reloads this list. */
  static class BulkManageClickListener implements View.OnClickListener {
    private final SlzjMgrMainActivity activity;

    BulkManageClickListener(SlzjMgrMainActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(View v) {
      activity.startActivityForResult(new Intent(activity, SlzjMgrAllActivity.class), 18);
    }
  }

  static class MainLoadMoreCallback implements LoadMoreListener {
    private final SlzjMgrMainActivity activity;

    MainLoadMoreCallback(SlzjMgrMainActivity activity) {
      this.activity = activity;
    }

    @Override public void onLoadMore() {
      activity.loadMore();
    }
  }

  static class MainPtrHandler implements PtrHandler {
    private final SlzjMgrMainActivity activity;

    MainPtrHandler(SlzjMgrMainActivity activity) {
      this.activity = activity;
    }

    @Override public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
      return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override public void onRefreshBegin(PtrFrameLayout frame) {
      activity.refresh();
    }
  }

  /**
   * A page of my listings (type 0 replaces, 2 adds). With none, the empty notice shows when the
   * service is open ("已开通"), otherwise the permission notice.
   */
  static class MainPageLoadCallback extends ApiCallback<SlzjMgrModel> {
    private final SlzjMgrMainActivity activity;
    private final int type;

    MainPageLoadCallback(SlzjMgrMainActivity activity, int type) {
      this.activity = activity;
      this.type = type;
    }

    /**
     * Null data or a null list counts as empty. Type 2 appends when a list exists; otherwise the
     * rows replace it. An empty list shows one notice, chosen by permission, which requestPage had
     * hidden.
     */
    @Override protected void onSuccess(SlzjMgrModel model) {
      List<SlzjMgrModel.DataEntity.ListData> rows = model.data == null || model.data.list == null
          ? new ArrayList<SlzjMgrModel.DataEntity.ListData>() : model.data.list;
      if (type == 2 && activity.dataList != null) {
        activity.dataList.addAll(rows);
      } else {
        activity.dataList = rows;
      }
      activity.initAdapter();
      if (activity.dataList.isEmpty()) {
        ("已开通".equals(activity.permission) ? activity.tvNoThing : activity.tvRequestPermission)
            .setVisibility(View.VISIBLE);
      }
      done();
    }

    /**
     * done runs before the 401 handoff or the toast.
     */
    @Override protected void onFail(String msg) {
      done();
      if ("401".equals(msg)) {
        SessionExpired.relogin(activity);
      } else {
        activity.showToast(msg);
      }
    }

    /**
     * Ends the spinner, the pull-to-refresh state and the load-more state together for both reply
     * paths.
     */
    private void done() {
      activity.hideProgress();
      activity.refreshLayout.refreshComplete();
      activity.listView.onLoadComplete(null);
    }
  }

  /** A listing: category/maker/model, price and validity. */
  static class ProviderListAdapter extends CommonAdapter<SlzjMgrModel.DataEntity.ListData> {
    ProviderListAdapter(Context context, SlzjMgrMainActivity activity, int layoutId,
        List<SlzjMgrModel.DataEntity.ListData> items) {
      super(context, layoutId, items);
    }

    /**
     * The title joins one_name, zz_name and xh_name with "/"; price and validate are shown as
     * stored.
     */
    @Override public void convert(ViewHolder holder, SlzjMgrModel.DataEntity.ListData item) {
      holder.setText(R.id.tv_title, item.one_name + "/" + item.zz_name + "/" + item.xh_name);
      holder.setText(R.id.tv_price, item.price);
      holder.setText(R.id.tv_validate, item.validate);
    }
  }

  /** The toolbar "+" publishes a listing; its "pub" result reloads this list. */
  static class AddProviderClickListener implements View.OnClickListener {
    private final SlzjMgrMainActivity activity;

    AddProviderClickListener(SlzjMgrMainActivity activity) {
      this.activity = activity;
    }

    @Override public void onClick(View v) {
      // Request code 17 is the one onActivityResult matches with the "pub" extra.
      activity.startActivityForResult(new Intent(activity, SlzjAddActivity.class), 17);
    }
  }
}
