/*
 * Shows a list of categories fetched from the server and returns the one tapped to the screen that
 * started it. onCreate sets up the list, shows progress and starts the request. On success the
 * response list is stored in categories, and only then is the adapter built, so the click handler
 * and the rows read the same list. A tap puts the trimmed id and name under "pmID" and "pmValue"
 * and finishes with RESULT_OK; SlzjXhAddActivity reads these keys for its request code 1793. A
 * failed request shows its message, and a "401" message logs the user out.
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

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.slzj.model.SlzjPubCategory;
import com.lannoren.app.view.DividerItemDecoration;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.List;
import com.lannoren.app.ui.Login;

public class SlzjPubCategoryActivity extends ToolBarActivity {

    private RecyclerView recyclerView;
    private CommonAdapter adapter;
    /**
     * Null until the server answers. This is why the adapter is built only in onSuccess, and why
     * the click handler looks rows up here.
     */
    List<SlzjPubCategory.DataEntity> categories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_category);
        // Removes the window background drawable, so only the layout's own background is drawn.
        getWindow().setBackgroundDrawable(null);

        initRecyclerView();
        showProgress();
        loadCategories();

    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) findViewById(R.id.id_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
    }

    private void loadCategories() {
        ApiClient.getInstance().getPubCategories(new ApiCallback<SlzjPubCategory>() {
            @Override
            protected void onSuccess(SlzjPubCategory response) {
                hideProgress();
                // Click positions are looked up in this field, so it must hold the same list that
                // initAdapter hands to the adapter.
                categories = response.list;
                initAdapter();
            }

            @Override
            protected void onFail(String msg) {
                hideProgress();
                showToast(msg);
                // A message of exactly "401" after trimming is taken as an expired login: app.logout()
                // is called, the login screen opens and this screen closes.
                if (msg != null && msg.trim().equals("401")) {

                    PlasApplication app = (PlasApplication) getApplication();
                    app.logout();
                    startActivity(new Intent(app, Login.class));


                    finish();
                }
            }
        });
    }

    final void initAdapter() {
        // Each call installs a new adapter and listener over the current categories list.
        recyclerView.setAdapter(adapter = new PubCategoryAdapter(this, this, R.layout.modified_plastics_item_home, categories));
        adapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                SlzjPubCategory.DataEntity category = categories.get(position);
                // The launching intent is reused as the result, so any extras it already carried
                // go back together with pmID and pmValue.
                Intent intent = getIntent();
                Bundle bundle = new Bundle();
                bundle.putString("pmID", category.one_id.trim());
                bundle.putString("pmValue", category.one_name.trim());
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();

            }
        });
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();


        // Inflates the toobar_button layout into the toolbar, then sets its tool_title view to a
        // prompt asking the user to pick a category.
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.tool_title);
        toolbartitle.setText("请选择类别");

    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    static class PubCategoryAdapter extends CommonAdapter<SlzjPubCategory.DataEntity> {
        PubCategoryAdapter(Context context, SlzjPubCategoryActivity activity, int layoutId, List<SlzjPubCategory.DataEntity> items) {
            super(context, layoutId, items);
        }

        @Override
        public void convert(ViewHolder holder, SlzjPubCategory.DataEntity item) {
            // Each row shows only the category name. The id is read back from categories when the
            // row is tapped.
            holder.setText(R.id.tv_name, item.one_name);
        }
    }
}
