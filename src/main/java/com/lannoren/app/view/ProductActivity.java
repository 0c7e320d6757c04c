/*
 * Lists product names for the pmID extra using ApiClient and returns the tapped one to the caller.
 * The module extra, read during toolbar setup, decides whether the list loads, hides the input
 * field for 27 and adds a confirm button for 26. Loaded items go both to the items field and to
 * the adapter, and a tap sends back proID and proName with RESULT_OK.
 */
package com.lannoren.app.view;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.ProductAdapter;
import com.lannoren.app.gxsl.model.BaseEntity;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProductActivity extends ToolBarActivity {

	@Bind(R.id.id_recyclerview)
	RecyclerView mRecyclerView;
	@Bind(R.id.et_input_product)
	EditText inputProduct;

	ProductAdapter adapter;
	/**
	 * Null until a load succeeds; selectProduct indexes it with adapter positions, so it must be
	 * the same list given to the adapter.
	 */
	List<ProductItem> items;
	/**
	 * Assigned only in setupToolbar from the "module" extra, which defaults to -1.
	 */
	private int module;
	private String pmId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		// Binding fills mRecyclerView and inputProduct, which initRecyclerView uses; onDestroy
		// unbinds them.
		ButterKnife.bind(this);

		// May be null when the extra is absent; it is passed unchanged to getProducts.
		pmId = getIntent().getStringExtra("pmID");
		// 未传入模块时不加载数据列表
		if (module != -1) {
			initRecyclerView();
			showProgress();
			loadProducts();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void initRecyclerView() {
		// 模块27时隐藏输入栏
		if (module == 27) {
			inputProduct.setVisibility(View.GONE);
		}
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
				0, R.drawable.divider_mileage));
		mRecyclerView.setAdapter(adapter = new ProductAdapter(this));
		adapter.setOnItemClickListener(new ProductAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				selectProduct(position);
			}
		});
	}

	/**
	 * 选择品名
	 */
	private void selectProduct(int position) {

		Intent intent = new Intent();
		intent.putExtra("proID", items.get(position).getId());
		intent.putExtra("proName", items.get(position).getName());
		// The caller receives proID and proName in onActivityResult with RESULT_OK.
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);

		module = getIntent().getIntExtra("module", -1);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		((TextView) toolbar.findViewById(R.id.tool_title)).setText(getResources()
				.getString(R.string.gxsl_pub_product));
		// 模块26时添加确定按钮
		if (module == 26) {
			TextView confirmButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
			confirmButton.setText("确定");
			confirmButton.setTextColor(getResources().getColor(R.color.white));
			confirmButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Finishes without setResult, so the caller sees RESULT_CANCELED and no
					// product extras.
					finish();
				}
			});
		}
	}

	private void loadProducts() {

		SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
		// A uid of 0 and an empty session id are sent when nothing is stored.
		int uid = sp.getInt("uid", 0);
		String sessionId = sp.getString("sessionid", "");
		ApiClient.getInstance().getProducts(uid, sessionId, pmId, new Callback<BaseEntity<List<ProductItem>>>() {
			@Override
			public void success(BaseEntity<List<ProductItem>> productItemBaseEntity, Response response) {
				// A null response or null data shows a toast and leaves the previous list and
				// items unchanged.
				if (productItemBaseEntity != null && productItemBaseEntity.data != null) {
					items = productItemBaseEntity.data;
					adapter.setData(items);
				} else {
					ProductActivity.this.showToast("没有更多的品名");
				}
				// The progress indicator is hidden on both success branches and on failure.
				ProductActivity.this.hideProgress();
			}

			@Override
			public void failure(RetrofitError error) {
				ProductActivity.this.showToast("加载失败");
				ProductActivity.this.hideProgress();
			}
		});

	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
}
