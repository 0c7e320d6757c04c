/*
 * Offers a pick list of additives built from the fl_type string array, plus a box for typing one
 * by hand, and returns the choice to the screen that started it. Each array entry becomes a
 * ProductItem that carries only a name and is shown through a ProductAdapter. Tapping a row, or
 * the toolbar's "确定" button, sets RESULT_OK with the text under "flName" and finishes.
 * ModifiedPlasticsAdd starts this screen with request 1796 and writes that name into its additive
 * field.
 */
package com.lannoren.app.gxsl.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.adapter.ProductAdapter;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class FlActivity extends ToolBarActivity {
  private RecyclerView recyclerView;
  private ProductAdapter adapter;
  /**
   * Holds the same items, in the same order, that are added to the adapter, so returnSelected can
   * index it with an adapter position.
   */
  private List<ProductItem> items = new ArrayList<>();
  EditText inputEdit;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_product);
    initViews();
  }

  private void initViews() {
    String[] flTypes = getResources().getStringArray(R.array.fl_type);
    for (int i = 0; i < flTypes.length; i++) {
      ProductItem item = new ProductItem();
      item.setName(flTypes[i]);
      items.add(item);
    }
    this.inputEdit = (EditText) findViewById(R.id.et_input_product);
    this.inputEdit.setHint("手工填写主要辅料");
    this.recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
    this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    RecyclerView.ItemDecoration itemDecoration =
      new DividerItemDecoration(this, 0, R.drawable.divider_mileage);
    this.recyclerView.addItemDecoration(itemDecoration);
    this.recyclerView.setAdapter(this.adapter = new ProductAdapter(this));
    adapter.setOnItemClickListener(new FlItemClickListener(this));
    // The rows follow fl_type order, matching items, which is what lets returnSelected map a
    // clicked position back to a name.
    adapter.data.addAll(items);
  }

  /**
   * Sends back the name of the tapped row, then closes the screen.
   */
  private void returnSelected(int index) {
    Intent intent = new Intent();
    intent.putExtra("flName", items.get(index).getName());
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void setupToolbar(Toolbar toolbar) {
    super.setupToolbar(toolbar);
    toolbar.dismissPopupMenus();

    LayoutInflater inflater = this.getLayoutInflater();
    inflater.inflate(R.layout.toobar_button, toolbar);
    ((TextView) toolbar.findViewById(R.id.tool_title)).setText(getResources().getString(R.string.gxsl_pub_fl));
    TextView textView = (TextView) toolbar.findViewById(R.id.id_txt_btn);
    textView.setTextColor(getResources().getColor(R.color.white));
    textView.setText("确定");
    textView.setOnClickListener(new ConfirmClickListener(this));
  }

  private void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  /** A tapped additive is the one returned. */
  static class FlItemClickListener implements ProductAdapter.OnItemClickListener {
    private final FlActivity activity;

    FlItemClickListener(FlActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
      activity.returnSelected(position);
    }
  }

  /** "确定" returns the additive typed by hand. */
  static class ConfirmClickListener implements View.OnClickListener {
    private final FlActivity activity;

    ConfirmClickListener(FlActivity activity) {
      this.activity = activity;
    }

    @Override
    public void onClick(View v) {
      Intent intent = new Intent();
      // The typed text is trimmed and sent even when empty, which leaves the caller's additive
      // field blank; ModifiedPlasticsAdd does not require that field.
      intent.putExtra("flName", activity.inputEdit.getText().toString().trim());
      activity.setResult(RESULT_OK, intent);
      activity.finish();
    }
  }
}
