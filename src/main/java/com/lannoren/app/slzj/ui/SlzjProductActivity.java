/*
 * Lets the user pick a producer for the category whose pmID comes in the intent, and returns it to
 * the caller. onCreate hides the text input, sets up the list and adapter, shows progress and
 * requests the list with the stored uid and session id. ProductListCallback hands the JSON text to
 * handleProductsResponse, which either logs the user out on an invalid session or fills the
 * adapter. A tap on a row goes through ProductItemClickListener to returnSelectedProduct, which
 * sends back proID and proName with RESULT_OK and finishes.
 */
package com.lannoren.app.slzj.ui;

import android.app.Activity;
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

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.adapter.ProductAdapter;
import com.lannoren.app.gxsl.model.ProductItem;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import com.lannoren.app.ui.Login;

public class SlzjProductActivity extends ToolBarActivity {

	@Bind(R.id.id_recyclerview)
	RecyclerView mRecyclerView;
	@Bind(R.id.et_input_product)
	EditText inputProduct;
	private ProductAdapter adapter;
	/**
	 * Filled only by handleProductsResponse and indexed by adapter position in
	 * returnSelectedProduct, so it must hold the same items in the same order as the adapter.
	 */
	private List<ProductItem> products;

	private String pmId;
	/**
	 * Is -1 when the intent has no "module" extra, and is forwarded to getProducts unchanged.
	 */
	int module;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_product);
		ButterKnife.bind(this);
		pmId = getIntent().getStringExtra("pmID");
		module = getIntent().getIntExtra("module", -1);
		setupRecyclerView();
		showProgress();
		loadProducts();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void setupRecyclerView() {
		inputProduct.setVisibility(View.GONE);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this,
				0, R.drawable.divider_mileage));
		adapter = new ProductAdapter(this);
		mRecyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new ProductItemClickListener(this));
	}

	// 返回选择的产品
	private void returnSelectedProduct(int position) {
		// Position 0 is the fixed entry with id "0" that handleProductsResponse puts first, so
		// picking it returns proID "0".
		Intent intent = new Intent();
		intent.putExtra("proID", products.get(position).getId());
		intent.putExtra("proName", products.get(position).getName());
		// 设置返回信息，通知调用Activity返回状态
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * 获取对应类别的产品
	 */
	private void loadProducts() {
		SharedPreferences pref = this.getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		int uid = pref.getInt("uid", 0);
		String sessionid = pref.getString("sessionid", "");
		ApiClient.getInstance().getProducts(uid, sessionid, pmId,
				module, new ProductListCallback(this));
	}

	/**
	 * Takes the raw JSON text plus the keys of the list and of each item's display name. For
	 * example, {"success":"1","data":[{"id":"5","name":"A"}]} with "data" and "name" gives the
	 * fixed entry ("0") and then ("5", "A"), so tapping row 1 returns proID "5". A "success" of
	 * "-1" instead shows the session message, logs out, opens Login and finishes without reading
	 * the list.
	 */
	final void handleProductsResponse(String response, String arrayKey, String nameKey) {
		try {
			JSONObject object = new JSONObject(response);
			String success = object.optString("success");
			if (success != null && success.equals("-1")) {
				showToast(getResources().getString(R.string.sessionid_invalid));
				PlasApplication plasApplication = (PlasApplication) getApplication();
				plasApplication.logout();
				Intent intent = new Intent(plasApplication, Login.class);
				startActivity(intent);
				finish();
			} else {
				products = new ArrayList<>();
				ProductItem selfProduct = new ProductItem();
				selfProduct.setId("0");
				selfProduct.setName("自产");
				products.add(selfProduct);
				// getJSONArray and getString throw when a key is missing or has another type. The
				// catch below only prints the trace, so the adapter gets nothing, not even the
				// fixed entry, and the progress has already been hidden by the callback.
				JSONArray array = object.getJSONArray(arrayKey);
				if (array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						ProductItem product = new ProductItem();
						JSONObject pObject = (JSONObject) array.get(i);
						product.setId(pObject.getString("id"));
						product.setName(pObject.getString(nameKey));
						products.add(product);
					}
				}
				// Appends rather than replaces, which keeps products and the adapter in step only
				// while this runs once, as the single call from onCreate arranges.
				adapter.items.addAll(products);
				adapter.notifyDataSetChanged();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}


	/**
	 * 初始化ToolBar
	 *
	 * @param toolbar
	 */
	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView mTitle = (TextView) toolbar.findViewById(R.id.tool_title);
		mTitle.setText(getResources().getString(R.string.gxsl_pub_product));
	}

	/** A tapped producer is returned. */
	static class ProductItemClickListener implements ProductAdapter.OnItemClickListener {
		private final SlzjProductActivity activity;

		ProductItemClickListener(SlzjProductActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(View view, int position) {
			activity.returnSelectedProduct(position);
		}
	}

	/** The producers, as JSON text with the list under "data". */
	static class ProductListCallback extends ApiCallback<String> {
		private final SlzjProductActivity activity;

		ProductListCallback(SlzjProductActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onSuccess(String json) {
			activity.hideProgress();
			activity.handleProductsResponse(json, "data", "name");
		}

		/**
		 * On failure the list stays empty, and the screen stays open with only the toast.
		 */
		@Override
		protected void onFail(String msg) {
			activity.hideProgress();
			activity.showToast(msg);
		}
	}
}
