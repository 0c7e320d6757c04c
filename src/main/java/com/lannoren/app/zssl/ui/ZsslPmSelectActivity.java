/*
 * Lets the user pick one category and returns it to the screen that opened this one. onCreate
 * reads the "from" extra and requests the categories. ListApiCallback passes the reply to
 * parseCategories, using the array key "dj" when from is 2 and "pm" otherwise. Each array
 * element's "id", "name" and "counter" fill a ProductItem, and the items are listed by name.
 * Tapping an item sets the result with its id and name and closes the screen.
 */
package com.lannoren.app.zssl.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.entity.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.lannoren.app.ui.UserCenter;

public class ZsslPmSelectActivity extends ToolBarActivity {

    List<ProductItem> dataList;
    private CommonAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * Defaults to -1 when the "from" extra is absent, which reads the "pm" array just as a value
     * of 1 does.
     */
    int fromType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_category);
        getWindow().setBackgroundDrawable(null);

        fromType = getIntent().getIntExtra("from", -1);
        initViews();
        loadCategories();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
    }

    private void loadCategories() {
        emptyView.setVisibility(View.GONE);
        ApiClient.getInstance().fetchCategories(new ListApiCallback(this));
    }

    /**
     * idName is stored as the item's title and typeName as its subtitle; fields missing from an
     * element become "" through optString. A missing array or a reply that is not valid JSON
     * throws. The error is printed and no new adapter is bound.
     */
    final void parseCategories(String info, String mainJsonStr, String idName, String typeName) {
        recyclerView.setVisibility(View.VISIBLE);
        try {
            dataList = new ArrayList<>();
            JSONObject obj = new JSONObject(info);
            JSONArray array = obj.getJSONArray(mainJsonStr);
            // An empty array shows the notice, and bindAdapter still runs with the empty list.
            if (array.length() <= 0) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setText("暂无此分类！");
            }else {
                for (int i = 0; i < array.length(); i++) {
                    ProductItem entity = new ProductItem();
                    // An element that is not a JSON object makes this cast throw, and the catch
                    // below then drops the whole list.
                    JSONObject object = (JSONObject) array.get(i);
                    entity.setTitle(object.optString(idName));
                    entity.setSubtitle(object.optString(typeName));
                    entity.setCounter(object.optString("counter"));
                    dataList.add(entity);
                }
            }
            bindAdapter();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each call creates a new adapter, so the click listener is attached again every time.
     */
    private void bindAdapter() {
        adapter = new CategoryAdapter(this, this, R.layout.modified_plastics_item_home, dataList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryClickListener(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView tvRight = (TextView) toolbar.findViewById(R.id.id_txt_btn);

        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        // Null when the opener sent no "title" extra.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);

        tvRight.setBackgroundResource(R.drawable.head_usercenter);
        tvRight.setOnClickListener(new ToolbarClickListener(this));
    }

    private void showToast(String content) {
        Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
    }

    /** The category lists by kind: 品名 (from 1) reads "pm", 等级 (from 2) reads "dj". */
    static class ListApiCallback implements ClientCallBack {
        private final ZsslPmSelectActivity activity;

        ListApiCallback(ZsslPmSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // For example, with from 2 a reply shaped {"dj":[{"id":…,"name":…}]} is read; with any
            // other value the "pm" array is read.
            activity.parseCategories(response, activity.fromType == 2 ? "dj" : "pm", "id", "name");
        }

        @Override
        public void onError(Exception exception) {
            activity.showToast(exception.getMessage());
        }
    }

    static class CategoryAdapter extends CommonAdapter<ProductItem> {
        CategoryAdapter(ZsslPmSelectActivity activity, Context context, int layoutId, List<ProductItem> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, ProductItem item) {
            // Shows the subtitle, which holds the element's "name" field.
            holder.setText(R.id.tv_name, item.getSubtitle());
        }
    }

    /** A tapped category is returned as "pm_id" and "pm_name". */
    static class CategoryClickListener implements OnItemClickListener<ProductItem> {
        private final ZsslPmSelectActivity activity;

        CategoryClickListener(ZsslPmSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ProductItem item, int position) {
            // The title holds the element's "id". The extras are named "pm_id" and "pm_name" even
            // when the list came from the "dj" array.
            activity.setResult(RESULT_OK, new Intent().putExtra("pm_id", item.getTitle()).putExtra("pm_name", item.getSubtitle()));
            activity.finish();
        }
    }

    /** The toolbar button opens the user centre. */
    static class ToolbarClickListener implements View.OnClickListener {
        private final ZsslPmSelectActivity activity;

        ToolbarClickListener(ZsslPmSelectActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
