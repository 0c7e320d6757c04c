/*
 * Shows the user's status for four services, grouped as provider, zhuji, gaixing and zaisheng, and
 * lets the user request an action on any of them. onCreate binds the views and registers this
 * activity as the click listener. loadUserService then reads uid and session from the "PlasData"
 * preferences and requests the data, and UserServiceLoadCallback passes the result to
 * showServiceInfo. A tap on a button goes through onClick to a confirmation dialog. On
 * confirmation, submitOperation sends the group's code and the button's label with the stored uid
 * and session, and ServiceOperationCallback reports the outcome as a toast.
 */
package com.lannoren.app.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.ui.model.UserSeviceModel;
import com.lannoren.app.utils.StringUtils;

public class UserServiceActivity extends ToolBarActivity implements
		View.OnClickListener {
	@Bind(R.id.provider_service_status)
	TextView tvProviderStatus;
	@Bind(R.id.provider_service_validate)
	TextView tvProviderValidate;
	@Bind(R.id.provider_btn_continue)
	TextView tvProviderContinue;
	@Bind(R.id.provider_btn_vip)
	TextView tvProviderVip;

	@Bind(R.id.zhuji_service_status)
	TextView tvZhujiStatus;
	@Bind(R.id.zhuji_service_validate)
	TextView tvZhujiValidate;
	@Bind(R.id.zhuji_btn_open)
	TextView tvZhujiOpen;
	@Bind(R.id.zhuji_btn_trial)
	TextView tvZhujiTrial;
	@Bind(R.id.zhuji_btn_continue)
	TextView tvZhujiContinue;

	@Bind(R.id.gaixing_service_status)
	TextView tvGaixingStatus;
	@Bind(R.id.gaixing_service_validate)
	TextView tvGaixingValidate;
	@Bind(R.id.gaixing_btn_open)
	TextView tvGaixingOpen;
	@Bind(R.id.gaixing_btn_trial)
	TextView tvGaixingTrial;
	@Bind(R.id.gaixing_btn_continue)
	TextView tvGaixingContinue;

	@Bind(R.id.zaisheng_service_status)
	TextView tvZaishengStatus;
	@Bind(R.id.zaisheng_service_validate)
	TextView tvZaishengValidate;
	@Bind(R.id.zaisheng_btn_open)
	TextView tvZaishengOpen;
	@Bind(R.id.zaisheng_btn_trial)
	TextView tvZaishengTrial;
	@Bind(R.id.zaisheng_btn_continue)
	TextView tvZaishengContinue;

	/**
	 * Set by loadUserService and read again by submitOperation, so an action carries the same
	 * identity the status was loaded with.
	 */
	private int uid;
	private String sessionId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_service);
		getWindow().setBackgroundDrawable(null);
		// Must run after setContentView and before bindClickListeners, because bindClickListeners
		// dereferences the bound fields.
		ButterKnife.bind(this);
		bindClickListeners();
		loadUserService();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	/**
	 * Only the action buttons get the listener; the status and validity views do not. The provider
	 * group has no open or trial button.
	 */
	private void bindClickListeners() {
		tvProviderContinue.setOnClickListener(this);
		tvProviderVip.setOnClickListener(this);
		tvZhujiTrial.setOnClickListener(this);
		tvZhujiOpen.setOnClickListener(this);
		tvZhujiContinue.setOnClickListener(this);
		tvZaishengOpen.setOnClickListener(this);
		tvZaishengContinue.setOnClickListener(this);
		tvZaishengTrial.setOnClickListener(this);
		tvGaixingTrial.setOnClickListener(this);
		tvGaixingOpen.setOnClickListener(this);
		tvGaixingContinue.setOnClickListener(this);
	}

	private void loadUserService() {
		SharedPreferences prefs = getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		this.uid = prefs.getInt("uid", 0);
		this.sessionId = prefs.getString("sessionid", "");
		ApiClient.getInstance().getUserService(uid, sessionId, new UserServiceLoadCallback(this));
	}

	/**
	 * Fills each group the same way. The validity and status text are set first. A status
	 * containing "已过期" (expired) turns red. A status containing "未开通" (not opened) gets page_blank
	 * and hides the validity line; because that check runs second, its colour wins when both
	 * appear.
	 */
	private void showServiceInfo(UserSeviceModel service) {
		tvProviderValidate.setText(service.info.ifbj_valid);
		tvProviderStatus.setText(service.info.ifbj_desc);
		if (service.info.ifbj_desc.contains("已过期"))
			tvProviderStatus.setTextColor(getResources().getColor(R.color.red));
		if (service.info.ifbj_desc.contains("未开通")) {
			tvProviderStatus.setTextColor(getResources().getColor(
					R.color.page_blank));
			tvProviderValidate.setVisibility(View.GONE);
		}
		// Only the provider group also hides its validity line when the status mentions "诚意金"
		// (earnest money).
		if (service.info.ifbj_desc.contains("诚意金"))
			tvProviderValidate.setVisibility(View.GONE);
		// The button field holds one label, or several joined by "_". "A_B" puts A on continue and
		// B on vip and shows both; a plain "A" shows only continue. An empty value changes
		// nothing.
		String proval = service.info.ifbj_btn;
		if (!StringUtils.isEmpty(proval)) {
			if (proval.contains("_")) {
				String[] array = proval.split("_");
				tvProviderContinue.setText(array[0]);
				tvProviderVip.setText(array[1]);
				// This code only ever sets a button to VISIBLE and never hides one, so a button's
				// starting visibility comes from the layout.
				tvProviderContinue.setVisibility(View.VISIBLE);
				tvProviderVip.setVisibility(View.VISIBLE);
			} else {
				tvProviderContinue.setText(proval);
				tvProviderContinue.setVisibility(View.VISIBLE);
			}
		}

		tvZhujiValidate.setText(service.info.zhuji_valid);
		tvZhujiStatus.setText(service.info.zhuji_desc);
		if (service.info.zhuji_desc.contains("已过期"))
			tvZhujiStatus.setTextColor(getResources().getColor(R.color.red));
		if (service.info.zhuji_desc.contains("未开通")) {
			tvZhujiStatus.setTextColor(getResources().getColor(
					R.color.page_blank));
			tvZhujiValidate.setVisibility(View.GONE);
		}
		// Same split with up to three labels. "A_B_C" gives count 3 and fills open, trial and
		// continue; "A_B" leaves continue untouched. Parts after the third are ignored.
		String zhuval = service.info.zhuji_btn;
		if (!StringUtils.isEmpty(zhuval)) {
			int count = 0;
			if (zhuval.contains("_")) {
				String[] array = zhuval.split("_");
				count = array.length;
				tvZhujiOpen.setText(array[0]);
				tvZhujiTrial.setText(array[1]);
				tvZhujiOpen.setVisibility(View.VISIBLE);
				tvZhujiTrial.setVisibility(View.VISIBLE);
				if (count == 3) {
					tvZhujiContinue.setText(array[2]);
					tvZhujiContinue.setVisibility(View.VISIBLE);
				}

			} else {
				tvZhujiOpen.setText(zhuval);
				tvZhujiOpen.setVisibility(View.VISIBLE);
			}
		}

		tvGaixingStatus.setText(service.info.gaixing_desc);
		tvGaixingValidate.setText(service.info.gaixing_valid);
		if (service.info.gaixing_desc.contains("已过期"))
			tvGaixingStatus.setTextColor(getResources().getColor(R.color.red));
		if (service.info.gaixing_desc.contains("未开通")) {
			tvGaixingStatus.setTextColor(getResources().getColor(
					R.color.page_blank));
			tvGaixingValidate.setVisibility(View.GONE);
		}
		String gaiVal = service.info.gaixing_btn;
		if (!StringUtils.isEmpty(gaiVal)) {
			if (gaiVal.contains("_")) {
				String[] array = gaiVal.split("_");
				int count = array.length;
				tvGaixingOpen.setText(array[0]);
				tvGaixingTrial.setText(array[1]);
				tvGaixingOpen.setVisibility(View.VISIBLE);
				tvGaixingTrial.setVisibility(View.VISIBLE);
				if (count == 3) {
					tvGaixingContinue.setText(array[2]);
					tvGaixingContinue.setVisibility(View.VISIBLE);
				}
			} else {
				tvGaixingOpen.setText(gaiVal);
				tvGaixingOpen.setVisibility(View.VISIBLE);
			}
		}

		tvZaishengStatus.setText(service.info.zaisheng_desc);
		tvZaishengValidate.setText(service.info.zaisheng_valid);
		if (service.info.zaisheng_desc.contains("已过期"))
			tvZaishengStatus.setTextColor(getResources().getColor(R.color.red));
		if (service.info.zaisheng_desc.contains("未开通")) {
			tvZaishengStatus.setTextColor(getResources().getColor(
					R.color.page_blank));
			tvZaishengValidate.setVisibility(View.GONE);
		}
		// Zaisheng labels map onto open, trial and continue exactly as in the gaixing and zhuji
		// groups.
		String zaiVal = service.info.zaisheng_btn;
		if (!StringUtils.isEmpty(zaiVal)) {
			if (zaiVal.contains("_")) {
				String[] array = zaiVal.split("_");
				int count = array.length;
				tvZaishengOpen.setText(array[0]);
				tvZaishengTrial.setText(array[1]);
				tvZaishengOpen.setVisibility(View.VISIBLE);
				tvZaishengTrial.setVisibility(View.VISIBLE);
				if (count == 3) {
					tvZaishengContinue.setText(array[2]);
					tvZaishengContinue.setVisibility(View.VISIBLE);
				}
			} else {
				tvZaishengOpen.setText(zaiVal);
				tvZaishengOpen.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Public so the nested callbacks can report through it; shows a short toast.
	 */
	public void showToast(String msg) {
		Toast.makeText(UserServiceActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * Builds the dialog text from the button label: the title is the label plus "提示", and the
	 * message is "你确定要" + label + "吗？". Only the confirm button calls submitOperation; the cancel
	 * listener is empty, so cancelling just closes the dialog.
	 */
	private void confirmOperation(final int id, final String name) {
		new AlertDialog.Builder(this).setTitle(name + "提示")
				.setMessage("你确定要" + name + "吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submitOperation(id, name);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	/**
	 * Sends the group code and label with the uid and sessionId cached by loadUserService, so it
	 * depends on that method having run, which onCreate ensures.
	 */
	final void submitOperation(final int id, String msg) {
		ApiClient.getInstance().submitServiceOperation(uid, sessionId, id, msg,
				new ServiceOperationCallback(this));
	}

	@Override
	public void onClick(View v) {
		// Each group maps to one code, whichever of its buttons is tapped: provider 102, gaixing
		// 103, zhuji 104, zaisheng 108. The trimmed label is the only value that differs between
		// the buttons of one group. A button whose label is empty after trimming opens no dialog.
		switch (v.getId()) {
		case R.id.provider_btn_continue:
			String proCont = tvProviderContinue.getText().toString().trim();
			if (!StringUtils.isEmpty(proCont))
				confirmOperation(102, proCont);
			break;
		case R.id.provider_btn_vip:
			String proVip = tvProviderVip.getText().toString().trim();
			if (!StringUtils.isEmpty(proVip))
				confirmOperation(102, proVip);
			break;

		case R.id.zhuji_btn_open:
			String zhuOpen = tvZhujiOpen.getText().toString().trim();
			if (!StringUtils.isEmpty(zhuOpen))
				confirmOperation(104, zhuOpen);
			break;
		case R.id.zhuji_btn_trial:
			String zhuTrial = tvZhujiTrial.getText().toString().trim();
			if (!StringUtils.isEmpty(zhuTrial))
				confirmOperation(104, zhuTrial);
			break;
		case R.id.zhuji_btn_continue:
			String zhuContinue = tvZhujiContinue.getText().toString().trim();
			if (!StringUtils.isEmpty(zhuContinue))
				confirmOperation(104, zhuContinue);
			break;
		case R.id.gaixing_btn_open:
			String gaixOpen = tvGaixingOpen.getText().toString().trim();
			if (!StringUtils.isEmpty(gaixOpen))
				confirmOperation(103, gaixOpen);
			break;
		case R.id.gaixing_btn_trial:
			String gaixTrial = tvGaixingTrial.getText().toString().trim();
			if (!StringUtils.isEmpty(gaixTrial))
				confirmOperation(103, gaixTrial);
			break;
		case R.id.gaixing_btn_continue:
			String gaixCon = tvGaixingContinue.getText().toString().trim();
			if (!StringUtils.isEmpty(gaixCon))
				confirmOperation(103, gaixCon);
			break;
		case R.id.zaisheng_btn_open:
			String zaiOpen = tvZaishengOpen.getText().toString().trim();
			if (!StringUtils.isEmpty(zaiOpen))
				confirmOperation(108, zaiOpen);
			break;
		case R.id.zaisheng_btn_trial:
			String zaiTrial = tvZaishengTrial.getText().toString().trim();
			if (!StringUtils.isEmpty(zaiTrial))
				confirmOperation(108, zaiTrial);
			break;
		case R.id.zaisheng_btn_continue:
			String zaiCon = tvZaishengContinue.getText().toString().trim();
			if (!StringUtils.isEmpty(zaiCon))
				confirmOperation(108, zaiCon);
			break;
		}
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
		// Sets the title, then hides the id_txt_btn view found in the toolbar.
		title.setText(getResources().getString(R.string.user_service));
		((TextView)toolbar.findViewById(R.id.id_txt_btn)).setVisibility(View.GONE);
	}

	/** Shows the services the server gives. */
	static class UserServiceLoadCallback extends ApiCallback<UserSeviceModel> {
		private final UserServiceActivity activity;

		UserServiceLoadCallback(UserServiceActivity activity) {
			this.activity = activity;
		}

		/**
		 * Passes the whole model to showServiceInfo, which reads only its info part.
		 */
		@Override
		protected void onSuccess(UserSeviceModel data) {
			activity.showServiceInfo(data);
		}

		/**
		 * Shows the server's message after the "加载失败：" (load failed) prefix.
		 */
		@Override
		protected void onFail(String msg) {
			activity.showToast("加载失败：" + msg);
		}
	}

	/** The submitted action's result. */
	static class ServiceOperationCallback implements ClientCallBack {
		private final UserServiceActivity activity;

		ServiceOperationCallback(UserServiceActivity activity) {
			this.activity = activity;
		}

		/**
		 * Every response gets the same success message; the response body is not read.
		 */
		@Override
		public void onResponse(String response) {
			activity.showToast("提交成功，客服将尽快与您联系");
		}

		/**
		 * Shows the exception's message after the "提交失败：" (submit failed) prefix.
		 */
		@Override
		public void onError(Exception exception) {
			activity.showToast("提交失败：" + exception.getMessage());
		}
	}
}
