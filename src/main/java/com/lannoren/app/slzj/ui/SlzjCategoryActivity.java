/*
 * Lists the product categories fetched from the server and opens the trial listings of the
 * category that is tapped. onCreate reads the xn_type extra, shows a progress indicator and
 * requests the categories for that type. CategoryLoadCallback hides the progress, stores the list,
 * builds the adapter, and shows the empty notice when the list is empty. A tap on a row opens
 * SlzjListActivity, and the toolbar button opens the user centre.
 */
package com.lannoren.app.slzj.ui;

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
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.List;
import com.lannoren.app.ui.UserCenter;

/**
 * 类别列表页
 */
public class SlzjCategoryActivity extends ToolBarActivity {
    /**
     * Read from the Zssl_Pm extra, and -1 when the extra is absent.
     */
    int pmType;
    /**
     * Read from the xn_type extra, and -1 when it is absent. It is the only value sent with the
     * category request.
     */
    private int xnType;
    List<ProductItem> categories;

    private com.zhy.base.adapter.recyclerview.CommonAdapter adapter;

    /**
     * Both are looked up in initViews, which must run before loadCategories touches emptyView.
     */
    RecyclerView recyclerView;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_category);
        getWindow().setBackgroundDrawable(null);
        pmType = getIntent().getIntExtra("Zssl_Pm", -1);
        xnType = getIntent().getIntExtra("xn_type", -1);
        initViews();
        // The callback hides this progress indicator on success and on failure alike.
        showProgress();
        loadCategories();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
    }

    /**
     * The empty notice is hidden while loading, so it appears only once an empty list arrives.
     */
    private void loadCategories() {
        emptyView.setVisibility(View.GONE);
        ApiClient.getInstance().getCategories(xnType, new CategoryLoadCallback(this));
    }

    /**
     * Must run after categories is assigned, because the adapter is built over that list. Each
     * call replaces any earlier adapter and click listener.
     */
    final void setupAdapter() {
        adapter = new CategoryAdapter(this, this, R.layout.modified_plastics_item_home, categories);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CategoryItemClickListener(this));
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView imageButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        // The title is whatever the caller put in the title extra.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        imageButton.setBackgroundResource(R.drawable.head_usercenter);
        imageButton.setOnClickListener(new ToolbarButtonListener(this));
    }

    private void showToast(String msg) {
        Toast.makeText(SlzjCategoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /** The categories: shows them, or the empty notice. */
    static class CategoryLoadCallback extends ApiCallback<List<ProductItem>> {
        private final SlzjCategoryActivity activity;

        CategoryLoadCallback(SlzjCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(List<ProductItem> data) {
            activity.hideProgress();
            activity.categories = data;
            activity.setupAdapter();
            // An empty list gives an adapter with no rows and the notice visible.
            activity.emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
        }

        @Override
        protected void onFail(String msg) {
            // On failure no adapter is set and the notice stays hidden, so the toast is all the
            // user sees.
            activity.hideProgress();
            activity.showToast(msg);
        }
    }

    static class CategoryAdapter extends CommonAdapter<ProductItem> {
        CategoryAdapter(Context context, SlzjCategoryActivity activity, int layoutId, List<ProductItem> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, ProductItem item) {
            // Each row shows only the category name.
            holder.setText(R.id.tv_name, item.getName());
        }
    }

    /** A tapped category lists its trial listings. */
    static class CategoryItemClickListener implements OnItemClickListener<ProductItem> {
        private final SlzjCategoryActivity activity;

        CategoryItemClickListener(SlzjCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ProductItem item, int position) {
            Intent intent = new Intent(activity, SlzjListActivity.class);
            // The list receives flag 2 together with the tapped category's id and name.
            intent.putExtra("flag", 2);
            intent.putExtra("pm_id", item.getId());
            intent.putExtra("pm_name", item.getName());
            activity.startActivity(intent);
        }
    }

    /** The toolbar button opens the user centre. */
    static class ToolbarButtonListener implements View.OnClickListener {
        private final SlzjCategoryActivity activity;

        ToolbarButtonListener(SlzjCategoryActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivity(new Intent(activity, UserCenter.class));
        }
    }
}
