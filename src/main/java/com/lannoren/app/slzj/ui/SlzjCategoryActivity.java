package com.lannoren.app.slzj.ui;

import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;

import java.util.List;

/**
 * 类别列表页
 */
public class SlzjCategoryActivity extends ToolBarActivity {
    int pmType;
    private int xnType;
    List<ProductItem> categories;

    private com.zhy.base.adapter.recyclerview.CommonAdapter adapter;

    RecyclerView recyclerView;
    TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_category);
        getWindow().setBackgroundDrawable(null);
        // Read but not used in the loading path shown. Only xnType is passed to the request, and
        // it defaults to -1 when the extra is absent.
        pmType = getIntent().getIntExtra("Zssl_Pm", -1);
        xnType = getIntent().getIntExtra("xn_type", -1);
        initViews();
        // The loading state is shown before the request starts. Hiding it is left to the load
        // callback.
        showLoading();
        loadCategories();
    }

    private void initViews() {
        emptyView = (TextView) findViewById(R.id.tv_no_thing);
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.a(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
    }

    private void loadCategories() {
        emptyView.setVisibility(View.GONE);
        ApiClient.getInstance().getCategories(xnType, new CategoryLoadCallback(this));
    }

    /**
     * Called once categories has been filled, since the adapter is built over that list. Calling
     * it earlier would bind the adapter to a null list.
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
        // A missing "title" extra leaves the title text null.
        String title = getIntent().getStringExtra("title");
        tvTitle.setText(title);
        imageButton.setBackgroundResource(R.drawable.head_usercenter);
        imageButton.setOnClickListener(new ToolbarButtonListener(this));
    }

    private void showToast(String msg) {
        Toast.makeText(SlzjCategoryActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}
