/*
 * Shows a company's profile and links to its online shop and its sales listing. initView reads the
 * company id, kind and name from the intent, labels the two bottom buttons and requests the
 * profile. CompanyDetailCallback parses the JSON reply, fills the text fields and the HTML intro,
 * and only then reveals the detail container. The left button opens the shop page in a web view.
 * The right button forwards the company's extras to the sales listing. A toolbar button opens the
 * user centre.
 */
package com.lannoren.app.provider;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import org.json.JSONException;
import org.json.JSONObject;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.ui.WebActivity;
import com.lannoren.app.ui.UserCenter;

public class ProviderCompanyDetails extends ToolBarActivity implements
		View.OnClickListener {
	/**
	 * From the "com_id" extra. It is the key for the profile request, the id appended to the shop
	 * page address, and the "uid" extra for the sales listing.
	 */
	String comId;
	/**
	 * From the "company" extra; only forwarded to the sales listing.
	 */
	private String company;
	/**
	 * Defaults to -1 when the "kind" extra is missing. It is forwarded unchanged.
	 */
	int kind;
	@Bind(R.id.provider_company_stype)
	TextView tvStype;
	@Bind(R.id.provider_company_bj_com)
	TextView tvBjcom;
	@Bind(R.id.provider_company_lastest_deal)
	TextView tvLastestDeal;
	@Bind(R.id.webView)
	WebView webView;
	/**
	 * Becomes visible only after every profile field has been set.
	 */
	@Bind(R.id.provider_company_detail_total)
	LinearLayout lyDetailTotal;

	@Bind(R.id.provider_company_details_signature)
	TextView provider_company_details_signature;
	@Bind(R.id.provider_company_details_main)
	TextView provider_company_details_main;
	@Bind(R.id.provider_company_details_linkman)
	TextView provider_company_details_linkman;
	@Bind(R.id.provider_company_details_phone)
	TextView provider_company_details_phone;
	@Bind(R.id.provider_company_details_tel)
	TextView provider_company_details_tel;
	@Bind(R.id.provider_company_details_fax)
	TextView provider_company_details_fax;
	@Bind(R.id.provider_company_details_addr)
	TextView provider_company_details_addr;
	@Bind(R.id.bottom_tv_left)
	TextView btnLeft;

	@Bind(R.id.bottom_tv_right)
	TextView btnRight;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.provider_company_details);
		getWindow().setBackgroundDrawable(null);

		ButterKnife.bind(this);

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void initView() {
		Intent intent = getIntent();
		comId = intent.getStringExtra("com_id");
		kind = intent.getIntExtra("kind", -1);
		company = intent.getStringExtra("company");

		btnLeft.setText("进入网店");
		btnRight.setText("销售专区");

		btnLeft.setOnClickListener(this);
		btnRight.setOnClickListener(this);

		// Hidden again by either branch of CompanyDetailCallback.
		showProgress();
		loadCompany();
	}

	private void loadCompany() {
		ApiClient.getInstance().loadCompanyDetail(comId, new CompanyDetailCallback(this));
	}

	private void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.bottom_tv_left:
			intent = new Intent(this, WebActivity.class);
			// Builds the shop page address by appending comId as the id query value.
			intent.putExtra("extra_url",
					"http://m.mall.example/m/phoneweb/shop2/index.jsp?id="
							+ comId);
			startActivity(intent);
			break;
		case R.id.bottom_tv_right:
			intent = new Intent(this, CompanyOnSaleAcitivty.class);
			intent.putExtra("uid", comId);
			intent.putExtra("kind", kind);
			intent.putExtra("company", company);
			// bjyear and if_jiaoyi are not kept in fields. They are read from this activity's
			// intent at click time and passed on as they are.
			intent.putExtra("bjyear", getIntent().getStringExtra("bjyear"));
			intent.putExtra("if_jiaoyi",
					getIntent().getStringExtra("if_jiaoyi"));
			startActivity(intent);
			break;
		}
	}

	@Override
	public void setupToolbar(Toolbar mToolbar) {
		super.setupToolbar(mToolbar);
		mToolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, mToolbar);
		// The toolbar's text button is reused as the user-centre entry, with an icon background in
		// place of text.
		TextView tv = (TextView) mToolbar.findViewById(R.id.id_txt_btn);
		TextView tool_title = (TextView) mToolbar.findViewById(R.id.tool_title);
		tool_title.setText("企业商城");
		tv.setBackgroundResource(R.drawable.head_usercenter);
		tv.setOnClickListener(new UserCenterClickListener(this));
	}

	/** Fills the page with the loaded company profile. */
	static class CompanyDetailCallback extends ApiCallback<String> {
		private final ProviderCompanyDetails activity;

		CompanyDetailCallback(ProviderCompanyDetails activity) {
			this.activity = activity;
		}

		@Override
		protected void onSuccess(String result) {
			activity.hideProgress();
			try {
				// getString throws when a key is missing. Filling then stops at that key: earlier
				// fields keep their new text, the container stays hidden, and the error toast is
				// shown.
				JSONObject data = new JSONObject(result).getJSONObject("data");
				activity.tvStype.setText(data.getString("stype"));
				activity.tvBjcom.setText(data.getString("company"));
				activity.tvLastestDeal.setText(data.getString("lastest_deal"));
				// The intro is loaded as HTML with a null base URL.
				activity.webView.loadDataWithBaseURL(null, data.getString("intro"), "text/html", "UTF-8", null);
				activity.provider_company_details_signature.setText(data.getString("signature"));
				activity.provider_company_details_main.setText(data.getString("main"));
				activity.provider_company_details_linkman.setText(data.getString("linkman"));
				activity.provider_company_details_phone.setText(data.getString("phone"));
				activity.provider_company_details_tel.setText(data.getString("tel"));
				activity.provider_company_details_fax.setText(data.getString("fax"));
				activity.provider_company_details_addr.setText(data.getString("addr"));
				// Reached only when every key above was present.
				activity.lyDetailTotal.setVisibility(View.VISIBLE);
			} catch (JSONException e) {
				activity.showToast("企业信息有误");
			}
		}

		@Override
		protected void onFail(String msg) {
			activity.hideProgress();
			activity.showToast(msg);
		}
	}

	/** Opens the user centre. */
	static class UserCenterClickListener implements View.OnClickListener {
		private final ProviderCompanyDetails activity;

		UserCenterClickListener(ProviderCompanyDetails activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Starts the user centre from the activity held by this listener.
			activity.startActivity(new Intent(activity, UserCenter.class));
		}
	}
}
