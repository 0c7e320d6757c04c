/*
 * Lists the models for a chosen category and product and returns the one tapped to the caller as
 * "xhID" and "xhValue". onCreate reads pmID, productID and module from the intent, hides the text
 * input and sets up the list with a ProductAdapter. It then starts loadData, which sends the
 * stored uid and session id to the server and passes the JSON reply to handleResponse. For module
 * 27 the list starts with an extra "add new model" row. Tapping it opens SlzjXhAddActivity with
 * request code 1796, and a result carrying pub=true sets isPub and reloads the list without that
 * row. A "-1" success value or a "401" failure logs the user out and opens the login screen.
 */
package com.lannoren.app.slzj.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.ProductAdapter;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;
import com.zhy.base.adapter.recyclerview.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.lannoren.app.ui.Login;

public class SlzjXhActivity extends ToolBarActivity {
    /**
     * Rebuilt by each handleResponse. returnResult indexes it by adapter position, so it must line
     * up with the rows the adapter shows.
     */
    private List<ProductItem> items;

    @Bind(R.id.id_recyclerview)
    RecyclerView mRecyclerView;

    @Bind(R.id.et_input_product)
    EditText inputProduct;

    private ProductAdapter adapter;
    private String productId;
    private String pmId;

    /**
     * Set from the add screen's result. Once it is true, the add row is no longer put in the list,
     * and a reload replaces the rows instead of appending to them.
     */
    private boolean isPub;
    /**
     * Equals -1 when the intent has no "module" extra. The value 27 selects the "result" key in
     * the reply and turns on the add row.
     */
    int module;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        ButterKnife.bind(this);

        pmId = getIntent().getStringExtra("pmID");
        productId = getIntent().getStringExtra("productID");
        module = getIntent().getIntExtra("module", -1);

        initViews();
        showProgress();
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    private void initViews() {
        inputProduct.setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.divider_mileage));
        mRecyclerView.setAdapter(adapter = new ProductAdapter(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View view, Object data, int position) {
                // the first entry is the "add new model" item in module 27
                if (module == 27 && !isPub && position == 0) {
                    openAddActivity();
                } else {
                    returnResult(position);
                }
            }
        });
    }

    final void openAddActivity() {
        startActivityForResult(new Intent(this, SlzjXhAddActivity.class), 1796);
    }

    private void returnResult(int position) {
        Intent intent = new Intent();
        // The position is used as is. In module 27 before publishing, position 0 is the
        // placeholder, which the click handler sends to openAddActivity instead.
        intent.putExtra("xhID", items.get(position).getId());
        intent.putExtra("xhValue", items.get(position).getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void loadData() {
        SharedPreferences ps = getSharedPreferences("PlasData",
                MODE_PRIVATE);
        // A uid of 0 and an empty session id are sent when nothing has been stored.
        int uid = ps.getInt("uid", 0);
        String sessionid = ps.getString("sessionid", "");

        ApiClient.getInstance().getXhList(uid, sessionid, pmId, productId, module, new ApiCallback<String>() {
            @Override
            protected void onSuccess(String response) {
                hideProgress();
                // Module 27 replies keep the array under "result"; other modules keep it under
                // "data".
                if(module==27)
                    handleResponse(response, "result");
                else
                    handleResponse(response, "data");
            }

            @Override
            protected void onFail(String msg) {
                hideProgress();
                showToast(msg);
                if (msg != null && msg.trim().equals("401")) {

                    PlasApplication app = (PlasApplication) getApplication();
                    app.logout();
                    startActivity(new Intent(app, Login.class));

                    finish();
                }
            }
        });
    }

    final void handleResponse(String jsonString, String tag) {
        try {
            JSONObject jsonObject = new JSONObject(jsonString);
            String resultString = jsonObject.optString("success");
            // optString returns an empty string, not null, when "success" is absent, so only an
            // explicit "-1" takes this branch.
            if (resultString!=null && resultString.equals("-1")) {

                showToast(getResources().getString(R.string.sessionid_invalid));

                PlasApplication app = (PlasApplication) getApplication();
                app.logout();
                startActivity(new Intent(app, Login.class));


                finish();

            } else {
                items = new ArrayList<>();

                if(module==27)
                {
                    if(!isPub)
                    {
                        // Placeholder row with id "1" and a label meaning "add new model". It sits
                        // at index 0, where the click handler expects it.
                        ProductItem xhItem = new ProductItem();
                        xhItem.setId("1");
                        xhItem.setName("添加新型号");
                        items.add(xhItem);
                    }
                }


                // getJSONArray throws if the key is missing. The catch below then leaves the shown
                // list as it was.
                JSONArray jsonArray = jsonObject.getJSONArray(tag);
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        ProductItem xhItem = new ProductItem();
                        JSONObject object = (JSONObject) jsonArray.get(i);
                        xhItem.setId(object.getString("id"));
                        xhItem.setName(object.getString("name"));
                        items.add(xhItem);
                    }
                }
                // After a publish, the old rows, including the placeholder, are dropped before the
                // new ones are added. On the first load, rows are appended to the empty adapter.
                if(isPub){
                    adapter.items.clear();
                }
                adapter.items.addAll(items);
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Any parse failure is only printed; the user sees no message.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // resultCode is not checked. Any returned intent with pub=true triggers a reload; one
        // without it leaves isPub false.
        if (requestCode == 1796 && data != null) {
            isPub = data.getBooleanExtra("pub", false);
            if (isPub) {
                loadData();
            }
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView toolbartitle = (TextView) toolbar.findViewById(R.id.tool_title);

        toolbartitle.setText("型号");
    }
}
