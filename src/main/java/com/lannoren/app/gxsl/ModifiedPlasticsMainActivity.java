/*
 * Shows the modified-plastics home screen: a three-column grid of products fetched from ApiClient,
 * a search box, and a cloud of recent search keys kept as one comma-joined string under the
 * preference key "gxsl_search_history". onCreate binds the views and starts the request.
 * ProductLoadCallback stores the list in products and only then calls initRecycler, which wires
 * the grid and the search button. Searching saves the key and opens ModifiedPlasticsList with flag
 * 1 and the text, a grid tap opens it with flag 2 and the product's id and name, and a history tag
 * repeats its search. onResume rebuilds the tag cloud from preferences whenever the screen comes
 * back.
 */
package com.lannoren.app.gxsl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.PlasticsListAdapter;
import com.lannoren.app.gxsl.adapter.ProductAdapter;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsList;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.next.tagview.TagCloudView;
import com.lannoren.app.ui.UserCenter;

public class ModifiedPlasticsMainActivity extends ToolBarActivity {
  private TagCloudView historyTagView;
  private RecyclerView recyclerView;
  EditText searchEdit;
  /**
   * Set only by ProductLoadCallback.onSuccess; the grid adapter and AdapterItemClickListener read
   * this same list, so a grid position is also an index into it.
   */
  List<ProductItem> products;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_modified_plastics_main);
    this.getWindow().setBackgroundDrawable(null);
    bindViews();
    // The progress view shown here is hidden by ProductLoadCallback on both success and failure.
    showProgress();
    loadProducts();
  }

  private void bindViews() {
    this.historyTagView = (TagCloudView) this.findViewById(R.id.tag_cloud_view_history);

    this.recyclerView = (RecyclerView) this.findViewById(R.id.id_recyclerview);
    this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
    this.searchEdit = (EditText) findViewById(R.id.et_gxsl_key);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The cloud is cleared and refilled from preferences on every resume, so a key saved by the
    // search button shows up when the user returns from the result list.
    this.historyTagView.removeAllViews();
    loadSearchHistory();
  }

  public void loadSearchHistory() {
    String searchHistory = PreferenceUtils.getString(this, "gxsl_search_history", "");

    final List<String> tags = new ArrayList<>();
    String[] tagsStr = searchHistory.split(",");
    // An empty stored string splits into a single empty element, which is the only case treated as
    // no history; the history panel is made visible here and is never hidden again by this code.
    if (!(tagsStr.length == 1 && "".equals(tagsStr[0]))) {
      LinearLayout tagHistory = (LinearLayout) findViewById(R.id.tag_history);
      tagHistory.setVisibility(View.VISIBLE);

      for (int i = 0; i < tagsStr.length; i++) {
        tags.add(tagsStr[i]);
      }
      historyTagView.setTags(tags);
      // The listener holds the same list that was given to setTags, so the clicked tag's position
      // selects its key.
      historyTagView.setOnTagClickListener(new TagClickListener(this, tags));
    }
  }

  /**
   * Moves the trimmed search key to the front of the stored history, removing an earlier copy of
   * it first and dropping the oldest entry when six remain; a blank key leaves the history
   * unchanged.
   */
  final void saveSearchHistory() {
    String searchKey = searchEdit.getText().toString().trim();
    if (searchKey.length() < 1) return;
    String searchHistory = PreferenceUtils.getString(this, "gxsl_search_history", "");
    String[] tagsStr = searchHistory.split(",");
    List<String> history = new ArrayList<>(Arrays.asList(tagsStr));
    int tagsCount = history.size();

    if (tagsCount > 0) {
      for (int i = 0; i < tagsCount; i++) {
        if (searchKey.equals(history.get(i))) { //if the same, and then remove this, and reset
          history.remove(i);
          break;
        }
      }
      // With six entries left after any duplicate is removed, index 5 goes so the list stays at
      // six: history a,b,c,d,e,f plus key g becomes g,a,b,c,d,e, while key c gives c,a,b,d,e,f
      // with nothing dropped.
      if (6 == history.size()) {
        history.remove(5);
      }
      history.add(0, searchKey);
    }

    tagsCount = history.size();
    if (tagsCount > 0) {
      StringBuilder sb = new StringBuilder();
      for (int i = 0; i < tagsCount; i++) {
        // Every key is followed by a comma, so the stored string ends in one and split drops that
        // trailing empty part on load; on a first save the empty element from splitting "" is
        // stored as "g,," and is dropped the same way.
        sb.append(history.get(i) + ",");
      }
      PreferenceUtils.putString(this, "gxsl_search_history", sb.toString());
    } else {
      PreferenceUtils.putString(this, "gxsl_search_history", searchKey + ",");
    }
  }

  private void loadProducts() {
    ApiClient.getInstance().getModifiedPlastics(new ProductLoadCallback(this));
  }

  /**
   * Runs only after a successful load, so until then the search button has no click listener.
   */
  final void initRecycler() {
    final PlasticsListAdapter adapter = new PlasticsListAdapter(this, products);
    this.recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener(new AdapterItemClickListener(this));
    this.findViewById(R.id.tv_gxsl_search).setOnClickListener(new SearchClickListener(this));
  }

  private void openProductList(String key) {
    Intent intent = new Intent(this, ModifiedPlasticsList.class);
    intent.putExtra("searchtext", key);
    // Flag 1 marks a text search; AdapterItemClickListener sends flag 2 with a product id and name
    // instead.
    intent.putExtra("flag", 1);
    startActivity(intent);
  }

  private void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  // 解决Android在屏幕其他地方点击导致输入法隐藏
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    // Only a press is checked: when an EditText holds focus and the press lands outside its
    // bounds, the keyboard is hidden, and the event is dispatched normally in both branches.
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      View v = getCurrentFocus();
      if (isOutsideEditText(v, event)) {   // 如果不是输入框里面
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && null != v) {
          imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(event);
      } else {   // 如果是输入框擦出相应操作
        return super.dispatchTouchEvent(event);
      }
    } else {   // 如果不是按下事件
      // Other actions go straight to the window, falling back to onTouchEvent when no view
      // consumes them.
      return getWindow().superDispatchTouchEvent(event) ? true : onTouchEvent(event);
    }
  }

  public boolean isOutsideEditText(View v, MotionEvent event) { // 获得当前得到焦点的View，和点击事件的坐标值
    if (v != null && v instanceof EditText) {   // 判断如果点击的是输入框区域
      // Window coordinates are compared with the event's x and y using strict bounds, so for left
      // 20 and width 300 only x from 21 to 319 counts as inside, and a press exactly on an edge
      // counts as outside.
      int[] location = {0, 0};
      v.getLocationInWindow(location);
      int left = location[0];
      int top = location[1];
      int bottom = top + v.getHeight();
      int right = left + v.getWidth();
      if (event.getX() > left && event.getX() < right && event.getY() > top
          && event.getY() < bottom) {
        return false;
      } else {
        return true;
      }
    }
    // A null focus or a focused view that is not an EditText yields false, so the keyboard is left
    // alone.
    return false;
  }

  @Override
  public void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    toolbar.dismissPopupMenus();

    LayoutInflater inflater = this.getLayoutInflater();
    // The button layout is inflated into the toolbar itself, which is why both text views are then
    // looked up on the toolbar.
    inflater.inflate(R.layout.toobar_button, toolbar);
    TextView textView = (TextView) toolbar.findViewById(R.id.id_txt_btn);
    TextView titleTv = (TextView) toolbar.findViewById(R.id.tool_title);
    titleTv.setText(getResources().getString(R.string.gxsl_main_activity));
    textView.setBackgroundDrawable(getResources().getDrawable(R.drawable.head_usercenter));
    textView.setOnClickListener(new UserCenterClickListener(this));
  }

  /** Puts the loaded products into the grid. */
  static class ProductLoadCallback extends ApiCallback<List<ProductItem>> {
    private final ModifiedPlasticsMainActivity activity;

    ProductLoadCallback(ModifiedPlasticsMainActivity activity) {
      this.activity = activity;
    }

    @Override
    protected void onSuccess(List<ProductItem> data) {
      // products must be set before initRecycler, which builds the adapter from it.
      activity.products = data;
      activity.hideProgress();
      activity.initRecycler();
    }

    @Override
    protected void onFail(String msg) {
      activity.hideProgress();
      activity.showToast(msg);
    }
  }

  /** A product of the grid opens its supplies. */
  static class AdapterItemClickListener implements ProductAdapter.OnItemClickListener {
    private final ModifiedPlasticsMainActivity activity;

    AdapterItemClickListener(ModifiedPlasticsMainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
      Intent intent = new Intent(activity, ModifiedPlasticsList.class);
      intent.putExtra("flag", 2);
      // The position is read against activity.products, the list the grid adapter was built with.
      intent.putExtra("pm_id", activity.products.get(position).getId());
      intent.putExtra("pm_name", activity.products.get(position).getName());
      activity.startActivity(intent);
    }
  }

  /** The search button keeps the typed key in the history and searches for it. */
  static class SearchClickListener implements View.OnClickListener {
    private final ModifiedPlasticsMainActivity activity;

    SearchClickListener(ModifiedPlasticsMainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.saveSearchHistory();
      activity.openProductList(activity.searchEdit.getText().toString().trim());
    }
  }

  /** A history tag searches for its key again. */
  static class TagClickListener implements TagCloudView.OnTagClickListener {
    private final ModifiedPlasticsMainActivity activity;
    private final List<String> tags;

    TagClickListener(ModifiedPlasticsMainActivity activity, List<String> tags) {
      this.activity = activity;
      this.tags = tags;
    }

    @Override
    public void onTagClick(int position) {
      activity.openProductList(tags.get(position));
    }
  }

  /** Opens the user centre. */
  static class UserCenterClickListener implements View.OnClickListener {
    private final ModifiedPlasticsMainActivity activity;

    UserCenterClickListener(ModifiedPlasticsMainActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      activity.startActivity(new Intent(activity, UserCenter.class));
    }
  }
}
