/*
 * Lets a user choose how a contract's goods are sent and submit that choice with its details.
 * Picking a transport type in the option dialog decides which detail rows show and what they mean.
 * The publish button then checks those rows against the same parsed type, asks for confirmation,
 * and posts the type, company and number with the stored uid and session through ApiClient.
 * contractId comes from the launching intent in initView.
 */
package com.lannoren.app.provider;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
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
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class ProviderMgrContractUpdateTransport extends ToolBarActivity implements
		View.OnClickListener {

	/**
	 * Read from the intent's "id" extra in initView; if the extra is absent it stays null and is
	 * passed on as it is.
	 */
	private String contractId;

	@Bind(R.id.ly_view_pic_type)
	RelativeLayout lyType; // 类别
	@Bind(R.id.ly_view_pic_company)
	RelativeLayout lyCompany;//物流公司
	@Bind(R.id.ly_view_pic_num)
	RelativeLayout lyNum;//物流编号
	@Bind(R.id.devider_need_hide)
	View viewDevider;

	@Bind(R.id.tv_view_pic_type)
	TextView tvType; // 类型
	@Bind(R.id.tv_view_pic_company)
	EditText tvCompany;//物流公司
	@Bind(R.id.tv_view_pic_num)
	EditText tvNum;//物流编号

	@Bind(R.id.tv_view_pic_company_title)
	TextView tvCompanyTitle;//物流公司标题
	@Bind(R.id.tv_view_pic_num_title)
	TextView tvNumTitle;//物流编号标题

	@Bind(R.id.btn_pub)
	Button btnPub;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provider_mgr_contract_update_pic);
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
		this.contractId = getIntent().getStringExtra("id");

		lyType.setOnClickListener(this);
		btnPub.setOnClickListener(this);
	}

	private ArrayList<String> typeOptions = new ArrayList<String>();

	private void showTypePicker() {
		// The list is cleared first, so each opening shows the transport_type array once instead
		// of appending it again.
		typeOptions.clear();

		Resources res = getResources();
		String[] array = res.getStringArray(R.array.transport_type);

		Collections.addAll(typeOptions, array);

		showOptionPicker(getResources().getString(R.string.transport_type),
				typeOptions);
	}

	private void showOptionPicker(String title, ArrayList<String> options) {
		OptionPickerDialog picker = new OptionPickerDialog(
				this, title, new OnMyItemSelected() {

					@Override
					public void onItemChoose(String text) {
						tvType.setText(text);

						// ParseUtils maps the shown text to a code. Code 2 uses the two rows for
						// company and tracking number, code 1 uses them for contact and phone, and
						// any other code hides both rows.
						int type = ParseUtils.toTransportType(text);
						if (type == 2) {//显示物流公司
							lyCompany.setVisibility(View.VISIBLE);
							lyNum.setVisibility(View.VISIBLE);
							tvCompanyTitle.setText("物流公司");
							tvNumTitle.setText("物流单号");

							tvCompany.setVisibility(View.VISIBLE);
							tvNum.setVisibility(View.VISIBLE);
							tvCompany.setHint("请填写物流公司");
							tvNum.setHint("请填写物流单号");
							viewDevider.setVisibility(View.GONE);
						} else if (type == 1) {//显示联系人及联系方式
							lyCompany.setVisibility(View.VISIBLE);
							lyNum.setVisibility(View.VISIBLE);
							tvCompanyTitle.setText("联系人");
							tvNumTitle.setText("联系方式");

							tvCompany.setVisibility(View.VISIBLE);
							tvNum.setVisibility(View.VISIBLE);
							tvCompany.setHint("请填写联系人");
							tvNum.setHint("请填写联系方式");
							viewDevider.setVisibility(View.GONE);
						} else {
							lyCompany.setVisibility(View.GONE);
							lyNum.setVisibility(View.GONE);
						}
					}
				});
		picker.show();
		picker.setOptions(options);
	}

	private void validateAndSubmit() {
		// The type is read from the label the picker sets, so with no type picked it is empty and
		// stops here. Example: code 1 with a contact but no phone gives the phone toast and no
		// request. For codes other than 1 or 2 nothing is checked, and whatever the two fields
		// hold is passed on.
		String type = tvType.getText().toString().trim();
		if (StringUtils.isEmpty(type)) {
			showToast("请选择类型");
			return;
		}

		int intType = ParseUtils.toTransportType(type);
		String num = tvNum.getText().toString().trim();

		String company = tvCompany.getText().toString().trim();

		if (intType == 2) {
			if (StringUtils.isEmpty(company)) {
				showToast("请填写物流公司");
				return;
			} else if (StringUtils.isEmpty(num)) {
				showToast("请填写物流单号");
				return;
			}
		} else if (intType == 1) {
			if (StringUtils.isEmpty(company)) {
				showToast("请填写联系人");
				return;
			} else if (StringUtils.isEmpty(num)) {
				showToast("请填写联系方式");
				return;
			}
		}

		showSubmitConfirm(intType, company,num);
	}

	/**
	 * The parameters are final so the listener can capture them; nothing is sent unless the
	 * positive button is pressed.
	 */
	private void showSubmitConfirm(final int type, final String company,final String num) {
		new AlertDialog.Builder(this).setTitle("确认发货提示").setMessage("确定要发货吗？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						submitTransport(type, company,num);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	//提交发货信息
	final void submitTransport(final int type, final String company,final String num) {
		SharedPreferences settingSession = getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		// uid falls back to 0 and session to an empty string when PlasData holds nothing; both are
		// passed to the server unchanged.
		int uid = settingSession.getInt("uid", 0);
		String session = settingSession.getString("sessionid", "");

		// ApiClient gives the OkHttp callbacks on the main thread; only success and transport
		// failure show a toast, other HTTP errors are silent.
		ApiClient.getInstance().submitTransport(uid, session, this.contractId, type, company,num, new Callback() {
			@Override
			public void onResponse(Response response) throws IOException {
				// The screen stays open after a successful submit.
				if (response.isSuccessful()) {
					showToast("已发货");
				}
			}

			@Override
			public void onFailure(Request request, IOException e) {
				showToast("E");
			}
		});
	}

	@Override
	public void onClick(android.view.View v) {
		// initView registers only the type row and the publish button, so only these two cases are
		// reached.
		switch (v.getId()) {
		case R.id.ly_view_pic_type: // 凭证类型
			showTypePicker();
			break;
		case R.id.btn_pub: // 发布
			validateAndSubmit();
			break;
		default:
			break;
		}
	}

	public void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	// toolbar 控制区域
	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);

		toolbar.dismissPopupMenus();
		// toobar_button is inflated into the toolbar first, so the lookup of tool_title below
		// searches the added views.
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

		TextView tx = (TextView) toolbar.findViewById(R.id.tool_title);
		tx.setText("确认发货");
	}
}
