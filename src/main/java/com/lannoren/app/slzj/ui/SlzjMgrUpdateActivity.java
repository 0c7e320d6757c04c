/*
 * Runs a form for creating a model record under the zj_id passed in the intent. onCreate binds the
 * views and registers three rows and the submit button as click sources. A category chosen in
 * SlzjPubCategoryActivity comes back through onActivityResult and sets categoryName and
 * categoryId, which loadTxUse then sends to fetch the uses offered in a picker dialog. submit
 * gathers the typed fields, fixed values and the stored uid and session id, and calls saveXh;
 * SubmitCallback returns RESULT_OK to the caller on success.
 */
package com.lannoren.app.slzj.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.slzj.model.SlzjTxUse;
import java.util.ArrayList;

public class SlzjMgrUpdateActivity extends ToolBarActivity implements
		View.OnClickListener {

	@Bind(R.id.ly_slzj_detail_category)
	RelativeLayout lyCategory;
	@Bind(R.id.ly_slzj_detail_tx_use)
	RelativeLayout lyTxUse;
	@Bind(R.id.ly_slzj_detail_use_range)
	RelativeLayout lyUseRange;

	@Bind(R.id.tv_slzj_detail_category)
	TextView tvCategory;
	@Bind(R.id.tv_slzj_detail_tx_use)
	TextView tvTxUse;
	@Bind(R.id.tv_slzj_detail_use_range)
	TextView tvUseRange;

	@Bind(R.id.tv_slzj_detail_xh_name)
	EditText tvXhName;

	@Bind(R.id.tv_slzj_detail_fzs)
	EditText tvFzs;

	@Bind(R.id.tv_slzj_detail_fzl)
	EditText tvFzl;

	@Bind(R.id.tv_slzj_detail_whxz)
	EditText tvWhxz;

	@Bind(R.id.tv_slzj_detail_cfhl)
	EditText tvCfhl;

	@Bind(R.id.tv_slzj_detail_tjlsm)
	EditText tvTjlsm;

	@Bind(R.id.tv_slzj_detail_hb)
	EditText tvHb;
	@Bind(R.id.tv_slzj_detail_cyyq)
	EditText tvCyyq;

	@Bind(R.id.tv_slzj_detail_bzjz)
	EditText tvBzjz;
	@Bind(R.id.tv_slzj_detail_tbsm)
	EditText tvTbsm;
	@Bind(R.id.tv_slzj_detail_ckpf)
	EditText tvCkpf;

	@Bind(R.id.btn_cgby_inquiry_submit)
	Button btnSubmit;

	/**
	 * Set only in onActivityResult. It is null until a category has been picked, and "-1" with an
	 * empty name when the picker returns no usable choice.
	 */
	private String categoryId;
	private String categoryName;

	/**
	 * Holds the parent record id from the "zj_id" extra. It is null if the caller supplied none,
	 * and it is passed to saveXh as it is.
	 */
	private String zjId;

	private int defaultLimit = 360;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_slzj_xh_add);
		ButterKnife.bind(this);
		zjId = getIntent().getStringExtra("zj_id");
		bindClickListeners();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ButterKnife.unbind(this);
	}

	private void bindClickListeners() {
		lyCategory.setOnClickListener(this);
		lyTxUse.setOnClickListener(this);
		lyUseRange.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
	}

	/**
	 * Request code 1793 must match the check in onActivityResult, or the chosen category is
	 * ignored.
	 */
	private void openCategoryPicker() {
		Intent intent = new Intent(this, SlzjPubCategoryActivity.class);
		startActivityForResult(intent, 1793);
	}

	/**
	 * Shows progress before the request; TxUseCallback hides it on both success and failure.
	 */
	private void loadTxUse() {
		showProgress();
		ApiClient.getInstance().getTxUse(categoryId,
				new TxUseCallback(this));
	}

	/**
	 * Reads every EditText at the moment of the tap and sends empty strings as they are. limit,
	 * cscd, hx and sflx are constants. uid and sessionid default to 0 and an empty string when
	 * PlasData holds none. No progress is shown here, so SubmitCallback has none to hide.
	 */
	private void submit() {
		String xhName = tvXhName.getText().toString();
		String fzs = tvFzs.getText().toString();
		String fzl = tvFzl.getText().toString();
		String whxz = tvWhxz.getText().toString();
		String cfhl = tvCfhl.getText().toString();
		String tjlsm = tvTjlsm.getText().toString();
		String hb = tvHb.getText().toString();
		String cyyq = tvCyyq.getText().toString();
		String bzjz = tvBzjz.getText().toString();
		String tbsm = tvTbsm.getText().toString();
		String ckpf = tvCkpf.getText().toString();
		String limit = "360";
		String cscd = "通用型";
		String hx = "4";
		String sflx = "型材";
		SharedPreferences pref = this.getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		int uid = pref.getInt("uid", 0);
		String sessionid = pref.getString("sessionid", "");
		ApiClient.getInstance().saveXh(uid, sessionid, zjId, categoryId, categoryName, limit,
				cscd, xhName, hx, sflx, fzs, fzl, whxz, cfhl, tjlsm, hb, cyyq,
				bzjz, tbsm, ckpf, new SubmitCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ly_slzj_detail_category:
			openCategoryPicker();
			break;
		case R.id.ly_slzj_detail_tx_use:
			loadTxUse();
			break;
		case R.id.btn_cgby_inquiry_submit:
			submit();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other request code, or a picker that returns no Intent, leaves the current category
		// untouched; resultCode is not checked.
		if (requestCode == 1793 && data != null) {
			categoryName = data.getStringExtra("pmValue");
			categoryId = data.getStringExtra("pmID");
			// A missing name or the picker's placeholder text resets the choice. For example,
			// pmValue null gives categoryName "" and categoryId "-1", while pmValue "A" with pmID
			// "7" keeps both and shows "A".
			if (categoryName == null || categoryName.equals("请选择类别")) {
				categoryName = "";
				categoryId = "-1";
			}
			tvCategory.setText(categoryName);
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
		mTitle.setText("添加型号");
	}

	/** The uses of the category, offered in a list; the picked one is shown. */
	static class TxUseCallback extends ApiCallback<SlzjTxUse> implements OnMyItemSelected {
		private final SlzjMgrUpdateActivity activity;

		TxUseCallback(SlzjMgrUpdateActivity activity) {
			this.activity = activity;
		}

		/**
		 * Builds the option list from each entry's name, in the order the server returned them. It
		 * then opens the dialog with this callback as its listener, so the selection arrives in
		 * onItemChoose.
		 */
		@Override
		protected void onSuccess(SlzjTxUse data) {
			activity.hideProgress();
			ArrayList<String> names = new ArrayList<String>();
			for (SlzjTxUse.DataEntity use : data.list) {
				names.add(use.name);
			}
			OptionPickerDialog dialog = new OptionPickerDialog(activity, "特性用途", this);
			dialog.show();
			dialog.setOptions(names);
		}

		@Override
		protected void onFail(String msg) {
			activity.hideProgress();
			activity.showToast(msg);
		}

		/**
		 * Only writes the chosen text into tvTxUse; categoryId is left as it was.
		 */
		@Override
		public void onItemChoose(String text) {
			activity.tvTxUse.setText(text);
		}
	}

	/** A saved model goes back to the caller as "pub". */
	static class SubmitCallback extends ApiCallback<Integer> {
		private final SlzjMgrUpdateActivity activity;

		SubmitCallback(SlzjMgrUpdateActivity activity) {
			this.activity = activity;
		}

		/**
		 * The result Intent carries "pub" set to true, the flag that SlzjMgrViewActivity's
		 * onActivityResult looks for before reloading.
		 */
		@Override
		protected void onSuccess(Integer id) {
			activity.showToast("保存成功");
			activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
			activity.finish();
		}

		/**
		 * The literal message "401" is treated as an expired session and handed to
		 * SessionExpired.relogin. Any other message is shown as a toast, and the form stays open
		 * for another try.
		 */
		@Override
		protected void onFail(String msg) {
			if ("401".equals(msg)) {
				SessionExpired.relogin(activity);
			} else {
				activity.showToast(msg);
			}
		}
	}
}
