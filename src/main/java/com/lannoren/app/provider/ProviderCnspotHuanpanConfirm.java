/*
 * Loads one counter-offer from the server and shows it, then lets the user accept it as a deal.
 * onCreate reads the ids and type from the intent, binds the views and starts the detail request.
 * DetailCallback stores the reply in detail and renders it. The deal button opens a confirmation
 * dialog. Its positive button calls submitDeal, which sends the deal with the session from the
 * "PlasData" preferences. On success, DealCallback returns RESULT_OK with "submit" set to true and
 * closes the screen.
 */
package com.lannoren.app.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.model.ReplayDetailModel;
import com.lannoren.app.utils.ContainerUtils;
import com.lannoren.app.utils.StringUtils;

public class ProviderCnspotHuanpanConfirm extends ToolBarActivity implements
		View.OnClickListener {
	@Bind(R.id.provider_huanpan_confirm_type)
	TextView tvType;
	@Bind(R.id.provider_huanpan_confirm_pm)
	TextView tvPm;
	@Bind(R.id.provider_huanpan_confirm_zz)
	TextView tvZz;
	@Bind(R.id.provider_huanpan_confirm_xh)
	TextView tvXh;
	@Bind(R.id.provider_huanpan_confirm_price)
	TextView tvPrice;
	@Bind(R.id.provider_huanpan_confirm_num)
	TextView tvNum;
	@Bind(R.id.provider_huanpan_confirm_total)
	TextView tvTotal;
	@Bind(R.id.provider_huanpan_confirm_bill)
	TextView tvBill;
	@Bind(R.id.provider_huanpan_confirm_hkbz)
	TextView tvHkbz;
	@Bind(R.id.provider_huanpan_confirm_place)
	TextView tvPlace;
	@Bind(R.id.btn_deal)
	TextView btnDeal;

	/**
	 * Taken from the "id" extra and sent with both the detail request and the deal.
	 */
	private String detailId;
	/**
	 * Taken from the "fp_id" extra and used only by the deal request.
	 */
	private String fpId;
	/**
	 * Defaults to -1 when the "jh_type" extra is absent. It is passed unchanged to both requests.
	 */
	private int jhType;
	/**
	 * Written by DetailCallback before showDetail runs. Both showDetail and submitDeal read it.
	 */
	ReplayDetailModel.DataEntity detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(null);

		setContentView(R.layout.activity_provider_cnspot_huanpan_confirm);
		// Must come before setListeners, which uses the bound btnDeal.
		ButterKnife.bind(this);
		detailId = getIntent().getStringExtra("id");
		fpId = getIntent().getStringExtra("fp_id");
		jhType = getIntent().getIntExtra("jh_type", -1);

		setListeners();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void setListeners() {
		btnDeal.setOnClickListener(this);
	}

	private void loadData() {
		SharedPreferences sp = this.getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		String sessionid = sp.getString("sessionid", "");
		// Each branch of DetailCallback hides this progress again.
		showProgress();
		ApiClient.getInstance().loadReplayDetail(sessionid, detailId, jhType,
				new DetailCallback(this));
	}

	final void showDetail() {
		String productKind = ContainerUtils.getTypeName(detail.type);
		tvType.setText(productKind + "盘");
		tvPm.setText(detail.pm_name);
		tvZz.setText(detail.zz_name);
		tvXh.setText(detail.xh_name);
		tvPrice.setText(detail.price + "元");
		String num;
		// A g_type of 1 appends the container breakdown. For example, sl 20, container_sl2 10,
		// container_type 40 and back_consl 2 give "20吨(10吨/40尺 2个柜)".
		if (detail.g_type == 1) {
			num = detail.sl + "吨(" + detail.container_sl2 + "吨/"
					+ detail.container_type + "尺 " + detail.back_consl + "个柜)";
		} else {
			num = detail.sl + "吨";
		}
		tvNum.setText(num);

		tvTotal.setText(detail.sum_price + "元");
		tvBill.setText(detail.bill);
		// Uses the same name lookup as the product type, but with s_type.
		String hkbz = ContainerUtils.getTypeName(detail.s_type);
		tvHkbz.setText(hkbz);

		String place = detail.province_name + " " + detail.city_name;
		// A non-empty short_name replaces the whole province and city text with short_name and
		// short_child_name.
		if (!StringUtils.isEmpty(detail.short_name)) {
			place = detail.short_name + " " + detail.short_child_name;
		}
		tvPlace.setText(place);
	}

	final void submitDeal() {
		showProgress();
		SharedPreferences sp = this.getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		// Falls back to 0 when no uid is stored.
		int uid = sp.getInt("uid", 0);
		String sessionid = sp.getString("sessionid", "");
		// The counter-party id comes from the loaded detail.
		ApiClient.getInstance().dealReplay(uid, sessionid, fpId, detailId, jhType,
				detail.back_user_id,
				new DealCallback(this));
	}

	private void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Only the positive button submits. The negative one just dismisses the dialog.
	 */
	private void showConfirmDialog() {
		new AlertDialog.Builder(this).setTitle("成交提示")
				.setMessage("你确定要成交此还盘吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitDeal();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_deal:
			showConfirmDialog();
			break;
		}
	}

	@Override
	public void setupToolbar(Toolbar mToolbar) {
		super.setupToolbar(mToolbar);
		mToolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, mToolbar);
		TextView tv = (TextView) mToolbar.findViewById(R.id.tool_title);
		tv.setText(getResources().getString(
				R.string.title_provider_huanpan_confirm));
	}

	/** Shows the loaded counter-offer. */
	static class DetailCallback extends ApiCallback<ReplayDetailModel> {
		private final ProviderCnspotHuanpanConfirm activity;

		DetailCallback(ProviderCnspotHuanpanConfirm activity) {
			this.activity = activity;
		}

		@Override
		protected void onSuccess(ReplayDetailModel data) {
			// The detail is assigned before showDetail, because showDetail reads the field rather
			// than a parameter.
			activity.detail = data.data;
			activity.hideProgress();
			activity.showDetail();
		}

		@Override
		protected void onFail(String msg) {
			activity.hideProgress();
			activity.showToast(msg);
		}
	}

	/**
	 * Tells that the deal is made and closes the screen with "submit" set for the opener, or tells
	 * why it was not.
	 */
	static class DealCallback extends ApiCallback<String> {
		private final ProviderCnspotHuanpanConfirm activity;

		DealCallback(ProviderCnspotHuanpanConfirm activity) {
			this.activity = activity;
		}

		@Override
		protected void onSuccess(String data) {
			activity.hideProgress();
			activity.showToast("成交成功");
			// The opener receives the "submit" flag only on this success path. onFail leaves the
			// screen open.
			activity.setResult(RESULT_OK, new Intent().putExtra("submit", true));
			activity.finish();
		}

		@Override
		protected void onFail(String msg) {
			activity.hideProgress();
			activity.showToast(msg);
		}
	}
}
