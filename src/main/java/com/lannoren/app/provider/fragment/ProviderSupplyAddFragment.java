/*
 * Runs the form for publishing a supply offer. Each row opens a list dialog, a region dialog, a
 * warehouse or product screen, or a date picker, and the choice is written back into the row's
 * text view. The delivery-time and shipping picks also show or hide extra sections inflated from
 * ViewStubs, and deliveryMode switches the yxq row between list and date picking. On publish,
 * submitPublish reads and validates every row and turns labels into codes through ParseUtils; a
 * confirm dialog then calls publish, and the PublishCallback result either keeps the form or posts
 * a refresh event and closes the activity.
 */
package com.lannoren.app.provider.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.provider.CkActivity;
import com.lannoren.app.bean.User;
import com.lannoren.app.provider.event.ProviderRefreshEvent;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.ui.fragment.LazyFragment;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.utils.NumberChecker;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.SimpleListDialog;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.LoadingDialog;
import com.lannoren.app.view.city.CityCallback;
import com.lannoren.app.view.city.CityFragment;
import com.lannoren.app.view.pinming.SelectActivity;

import java.util.ArrayList;
import java.util.Collections;

import de.greenrobot.event.EventBus;

public class ProviderSupplyAddFragment extends LazyFragment implements View.OnClickListener,
		OnDateSetListener {

	/**
	 * Set once the view exists; only loadData reads it.
	 */
	private boolean isPrepared;
	@Bind(R.id.ly_provider_pub_pm)
	LinearLayout lyPm;
	@Bind(R.id.ly_provider_pub_djbz)
	LinearLayout lyDjbz;
	@Bind(R.id.ly_provider_pub_yczs)
	LinearLayout lyYczs;
	@Bind(R.id.ly_provider_pub_bzbz)
	LinearLayout lyBzbz;
	@Bind(R.id.ly_provider_pub_bzcz)
	LinearLayout lyBzcz;
	@Bind(R.id.ly_provider_pub_jhsj)
	LinearLayout lyJhsj;
	@Bind(R.id.ly_provider_pub_jhd)
	LinearLayout lyJhd;
	@Bind(R.id.ly_provider_pub_ck)
	LinearLayout lyCk;
	@Bind(R.id.ly_provider_pub_zyms)
	LinearLayout lyZyms;
	@Bind(R.id.ly_provider_pub_hkbz)
	LinearLayout lyHkbz;
	@Bind(R.id.ly_provider_pub_jncyj)
	LinearLayout lyJncyj;
	@Bind(R.id.ly_provider_pub_fpjcj)
	LinearLayout lyFpjcj;
	@Bind(R.id.ly_provider_pub_yxq)
	LinearLayout lyYxq;
	@Bind(R.id.btn_pub)
	Button btnPub;
	@Bind(R.id.tv_provider_pub_pm)
	TextView tvPm;
	@Bind(R.id.tv_provider_pub_djbz)
	TextView tvDjbz;
	@Bind(R.id.tv_provider_pub_trade_type)
	TextView tvTradeType;
	@Bind(R.id.tv_provider_pub_yczs)
	TextView tvYczs;
	@Bind(R.id.tv_provider_pub_bzbz)
	TextView tvBzbz;
	@Bind(R.id.tv_provider_pub_bzcz)
	TextView tvBzcz;
	@Bind(R.id.tv_provider_pub_jhsj)
	TextView tvJhsj;
	@Bind(R.id.tv_provider_pub_jhd)
	TextView tvJhd;
	@Bind(R.id.tv_provider_pub_zyms)
	TextView tvZyms;
	@Bind(R.id.tv_provider_pub_sypj)
	TextView tvSypj;
	@Bind(R.id.tv_provider_pub_hkbz)
	TextView tvHkbz;
	@Bind(R.id.tv_provider_pub_jncyj)
	TextView tvJncyj;
	@Bind(R.id.tv_provider_pub_fpjcj)
	TextView tvFpjcj;
	@Bind(R.id.tv_provider_pub_yxq)
	TextView tvYxq;
	/**
	 * Supply volume, minimum volume and price are typed in. In container mode tvGyl is disabled
	 * and calcTotalWeight fills it instead.
	 */
	@Bind(R.id.tv_provider_pub_gyl)
	EditText tvGyl;
	@Bind(R.id.tv_provider_pub_min_jyl)
	EditText tvMinJyl;
	@Bind(R.id.tv_provider_pub_gydj)
	EditText tvGydj;
	@Bind(R.id.iv_provider_pub_hkbz)
	ImageView ivHkbz;
	@Bind(R.id.id_provider_pub_min_jyl)
	TextView titleMinJyl;
	/**
	 * mJhd and mCk are the two mode buttons for the delivery place; clicking one swaps jhdMode and
	 * the button styles.
	 */
	@Bind(R.id.btn_jhd)
	TextView mJhd;
	@Bind(R.id.btn_ck)
	TextView mCk;

	private View rootView;
	private int uid;
	/**
	 * 1 for spot delivery, 2 once the futures section is shown. onClick uses it to choose how the
	 * yxq row is edited.
	 */
	public int deliveryMode=1;
	private String sessionId;
	/**
	 * Shared by every picker. Each show method clears it and refills it from one string array
	 * before opening its dialog, so only the last opened picker's list is held.
	 */
	private ArrayList<String> optionList = new ArrayList<String>();
	private String[] options;
	/**
	 * pmId, zzId and xhId come back from the product screen; a missing or placeholder choice sets
	 * the value to empty and the id to -1. startDate and endDate hold the last futures delivery
	 * date and validity date from the date picker, and each is checked against the other.
	 */
	private String dialogTitle,pmValue,pmId,zzValue,zzId,xhValue,xhId,startDate,endDate;
	/**
	 * Found inside the inflated container and futures sections. They stay null until the matching
	 * section is first shown, so submitPublish reads them only on the branch that needs them.
	 */
	TextView containerSizeView,futureBillView;
	private TextView futureTimeView;
	/**
	 * Each layout is inflated once per view from its ViewStub. Later shows only toggle visibility,
	 * because a ViewStub cannot be inflated twice.
	 */
	private LinearLayout importLayout, futureLayout;
	TextView containerCountView;
	EditText containerWeightView;
	/**
	 * Set from the result of request code 1; when true, the trade type row shows B2B.
	 */
	private Boolean complete = false;
	LoadingDialog loadingDialog;
	TimePickerDialog datePicker;
	/**
	 * pickerType tells onDateSet which field the date belongs to: 2 for futures delivery, 3 for
	 * validity. jhdMode 0 picks a region through the city dialog; 1 picks a warehouse through
	 * CkActivity.
	 */
	int pickerType, jhdMode = 0;
	/**
	 * Warehouse ids from the CkActivity result; publish sends them whatever jhdMode is.
	 */
	private String ckId, ckChildId;




	public static ProviderSupplyAddFragment newInstance() {
		return new ProviderSupplyAddFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the layout root's parameters are not resolved against
		// container. The view is kept in rootView because the ViewStubs are looked up from it
		// later.
		rootView = inflater.inflate(R.layout.fragment_provider_supply_add,
				null);
		// Binding must come before onViewCreated, which fills the bound views and wires their
		// listeners.
		ButterKnife.bind(this, rootView);
		isPrepared = true;
		// Created for each new view; showLoading and dismissLoading skip the call while it is
		// still null.
		loadingDialog = LoadingDialog.create(getActivity());
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ButterKnife.unbind(this);
		// The sections belong to the view that goes; a new view inflates its own stubs.
		importLayout = null;
		futureLayout = null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after onCreateView, so every bound view exists. The defaults must be in place
		// before submitPublish reads the rows.
		setDefaultValues();
		bindClickListeners();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The user lookup needs the activity for preferences and for the application object, so it
		// waits for onActivityCreated.
		loadUserInfo();
	}

	@Override
	protected void loadData() {

		if (isPrepared && !visible) {
		}
	}
	
	//隐藏加载中
	public void dismissLoading() {
		// Network callbacks call this as well, so it checks for a dialog before dismissing.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}

	public void showLoading() {
		if (loadingDialog != null)
			loadingDialog.show();
	}

	/**
	 * Shows the loading dialog, then reads uid and sessionid from the PlasData preferences (0 and
	 * empty when absent) and requests the user info. UserInfoCallback stores if_sh and hides the
	 * dialog.
	 */
	private void loadUserInfo() {
		showLoading();
		SharedPreferences share = getActivity().getSharedPreferences(
				"PlasData", Context.MODE_PRIVATE);
		uid = share.getInt("uid", 0);
		sessionId = share.getString("sessionid", "");
		ApiClient.getInstance().getUserInfo(uid, sessionId, new UserInfoCallback(this));
	}

	//初始化默认值
	private void setDefaultValues() {
		// Each row starts at the first entry of its array, except packing, which starts at the
		// fourth.
		tvDjbz.setText(getResources().getStringArray(R.array.fupai)[0]);
		tvYczs.setText(getResources().getStringArray(R.array.coa)[0]);
		tvBzbz.setText(getResources().getStringArray(R.array.provider_pack)[3]);
		tvBzcz.setText(getResources().getStringArray(
				R.array.provider_package_material)[0]);
		tvJhsj.setText(getResources().getStringArray(R.array.package_method)[0]);
		tvZyms.setText(getResources().getStringArray(
				R.array.shipment_descriptin)[0]);
		tvSypj.setText(getResources().getStringArray(
				R.array.provider_bill)[0]);
		tvJncyj.setText(getResources().getStringArray(R.array.provider_jncyj)[0]);
		tvFpjcj.setText(getResources().getStringArray(R.array.thc)[0]);
		tvYxq.setText(getResources().getStringArray(R.array.valid_time)[0]);
		// Minimum volume starts at 0; container mode raises it to 1.
		tvMinJyl.setText("0");
	}

	private void bindClickListeners() {
		lyPm.setOnClickListener(this);
		lyDjbz.setOnClickListener(this);
		lyYczs.setOnClickListener(this);
		lyBzbz.setOnClickListener(this);
		lyBzcz.setOnClickListener(this);
		lyJhsj.setOnClickListener(this);
		lyJhd.setOnClickListener(this);
		lyCk.setOnClickListener(this);
		lyZyms.setOnClickListener(this);
		lyHkbz.setOnClickListener(this);
		lyJncyj.setOnClickListener(this);
		lyFpjcj.setOnClickListener(this);
		lyYxq.setOnClickListener(this);
		btnPub.setOnClickListener(this);
		mCk.setOnClickListener(this);
		mJhd.setOnClickListener(this);
	}

	// 校验表单后弹出发布确认
	private void submitPublish() {
		// Reads the if_sh flag that UserInfoCallback stored; only the string 1 allows publishing.
		boolean user = ((PlasApplication) getActivity().getApplication())
				.getProperty("user.if_sh").equals("1");
		if (!user) {
			showToast("您的企业资料未审核通过，无法报价，请联系客服。");
		}else if(StringUtils.isEmpty(xhValue)){
			showToast(getResources().getString(R.string.provider_pub_xh_no_null));
		}
		else {
			String trade_type = tvTradeType.getText().toString().trim();
			String dj = tvDjbz.getText().toString().trim();
			String ychz = tvYczs.getText().toString().trim();
			String bzbz = tvBzbz.getText().toString().trim();
			String bzcz = tvBzcz.getText().toString().trim();
			String jhsj = tvJhsj.getText().toString().trim();
			String jhd = tvJhd.getText().toString().trim();
			String zyms = tvZyms.getText().toString().trim();

			String sybz = tvSypj.getText().toString().trim();
			String hkbz = tvHkbz.getText().toString().trim();

			String jncyj = tvJncyj.getText().toString().trim();
			String fpjcj = tvFpjcj.getText().toString().trim();

			String gyl = tvGyl.getText().toString().trim();
			String xxgyl = tvMinJyl.getText().toString().trim();
			String gydj = tvGydj.getText().toString().trim();

			// A result of -1 rejects the trade type; the toast reuses the model message.
			int trade = ParseUtils.parseTradeType(trade_type);
			if (trade == -1) {
				showToast(getResources().getString(
						R.string.provider_pub_xh_no_null));
			} else if (NumberChecker.isEmpty(jhd)) {
				if(jhdMode==0){
					showToast(getResources().getString(R.string.provider_pub_jhd_no_null));
				}else if(jhdMode==1){
					showToast("请选择仓库");
				}

			} else if (NumberChecker.isEmpty(gyl)) {
				showToast(getResources().getString(
						R.string.provider_pub_gyl_no_null));
			}
			else {
				// 限定吨位范围
				if((pmId.equals("35")||pmId.equals("37")||pmId.equals("38")||pmId.equals("39")||pmId.equals("43")||pmId.equals("44")||pmId.equals("45"))?!NumberChecker.isInRange(gyl,0.5,1000):!NumberChecker.isInRange(gyl,0.1,1000)){
					String stringTip;
					if(pmId.equals("35")||pmId.equals("37")||pmId.equals("38")||pmId.equals("39")||pmId.equals("43")||pmId.equals("44")||pmId.equals("45")){
						stringTip="此品名数量不得低于0.5吨,必须小于1000吨";
					}else{
						stringTip="此品名数量不得低于0.1吨,必须小于1000吨";
					}
					showToast(stringTip);
					return;
				}
				// A blank minimum volume is compared and sent as 0.
				if (NumberChecker.isEmpty(xxgyl)) {
					xxgyl = "0";
				}
				// 必须比最小交易量大
				if (NumberChecker.isLessThan(gyl, xxgyl)) {
					showToast(getResources().getString(
							R.string.provider_pub_gyl_big));
				} else if (NumberChecker.isEmpty(gydj)) {
					showToast(getResources().getString(
							R.string.provider_pub_gydj_no_null));
				} else if (!(NumberChecker.isInRange(gydj, 3000d,10000000d))) {
					showToast(getResources().getString(
							R.string.provider_pub_gydj_range));
				} else if (StringUtils.isEmpty(hkbz)) {
					showToast(getResources().getString(
							R.string.provider_pub_hkbz_no_null));
				} else {
					// The place text is split on spaces. The city dialog gives "province city" and
					// the warehouse result "province city name", so index 0 is the province and
					// index 1 the city.
					String[] split = jhd.split(" ");
					String province = split[0];
					String city = split[1];
					int dict_djbz = ParseUtils.parseDjbz(dj);
					int dict_yczs = ParseUtils.parseYczs(ychz);
					int dict_jhsj = ParseUtils.parseJhsj(jhsj);
					int dict_zyms = ParseUtils.parseZyms(zyms);
					String dict_sybz = ParseUtils.parseSypj(sybz);
					int dict_jncyj = ParseUtils.parseJncyj(jncyj);
					int dict_fpjcj = ParseUtils.parseFpjcj(fpjcj);

					// Payment kinds map to one code. Any comma means several picks and gives
					// 10001; the first provider_hkbz entry alone gives 10000; any other single
					// pick gives 00001.
					String dict_hkbz = "";
					if(hkbz.contains(",")){
						dict_hkbz="10001";
					}else{
						if (hkbz.equals(getResources()
								.getStringArray(R.array.provider_hkbz)[0])) {
							dict_hkbz = "10000";
						} else {
							dict_hkbz = "00001";
						}
					}

					// These stay empty unless the shipping code is 1.
					String containerSize = "", container_count = "", container_weight = "";

					// Zyms code 1 is the container mode. It requires a weight per container, and
					// xxgyl must be a number of at least 1.
					if (dict_zyms == 1) {
						containerSize = containerSizeView.getText().toString()
								.trim();
						container_count = containerCountView.getText().toString()
								.trim();
						container_weight = containerWeightView.getText().toString()
								.trim();
						if (NumberChecker.isEmpty(container_weight)) {
							showToast(getResources().getString(
									R.string.provider_pub_fcl_weight_no_null));
							return;
						} else {
							// The empty branch is the pass case: a minimum of at least 1
							// continues, and anything else shows the toast and stops.
							if (NumberChecker.isInRange(xxgyl, 1, Double.MAX_VALUE)) {

							} else {
								showToast(getResources().getString(
										R.string.provider_pub_fcl_min_num));
								return;
							}
						}

						// Size and count are converted only after validation, so the checks run on
						// the raw picker text and the codes are what gets sent.
						containerSize = ParseUtils.parseContainerSize(containerSize);
						container_count = ParseUtils.parseContainerCount(container_count);
					}
					String advancePayment="",futureTime="",futureBill="";

					String yxq="", yxqCode="";
					// Delivery-time code 1 is futures. futureBillView and futureTimeView exist
					// only after showFutureView, which the same code triggers in
					// OptionSelectListener. On this branch the validity date text goes into yxq
					// and yxqCode stays empty.
					if (dict_jhsj == 1) {
						advancePayment = futureBillView.getText().toString().trim();
						futureTime = futureTimeView.getText().toString().trim();
						yxq=tvYxq.getText().toString().trim();
						if(NumberChecker.isEmpty(futureTime)){
							showToast("交货时间不能为空");
							return;
						}else{
							if(NumberChecker.isEmpty(yxq)){
								showToast("有效期不能为空");
								return;
							}
						}
						futureBill = ParseUtils.parseAdvancePayment(advancePayment);
					}else{
						// For spot delivery, an empty city blocks publishing only when no
						// warehouse has been picked either. The validity row is then converted to
						// a code in yxqCode, and yxq stays empty.
						if(StringUtils.isEmpty(city) && StringUtils.isBlank(ckId)){
							showToast("仓库不能为空");
							return;
						}
						yxqCode=ParseUtils.parseValidTime(tvYxq.getText().toString().trim());
					}
					// 提交发布信息
					showConfirmDialog(pmId, zzId, xhId, trade, dict_djbz,
							dict_yczs, bzbz, bzcz, dict_jhsj, province, city,
							dict_zyms, containerSize, container_count,
							container_weight, gyl, xxgyl, gydj, dict_sybz,
							dict_hkbz, dict_jncyj, dict_fpjcj, yxqCode, yxq,futureTime,futureBill);
				}
			}
		}
	}

	/**
	 * The order of the arguments matters. submitPublish passes yxqCode in the slot named yxq and
	 * the validity date text in dict_yzq, then futureTime as future_time and the advance-payment
	 * code as advance_payment. uid and session are read again from preferences rather than taken
	 * from the fields, and jhdMode, ckId and ckChildId are added from fragment state.
	 */
	final void publish(String pm_id, String zz_id, String xh_id,
			 int trade,int dict_djbz, int dict_yczs, String bzbz, String bzcz, int dict_jhsj,
			String gohome_province, String gohome_city, int dict_zyms,
			String containerSize, String container_count,
			String container_weight, String gyl, String xxgyl, String gydj,
			String dict_sybz, String dict_hkbz, int dict_jncyj,
			int dict_fpjcj, String yxq,String dict_yzq,String future_time,String advance_payment) {
		SharedPreferences share = getActivity().getSharedPreferences(
				"PlasData", Context.MODE_PRIVATE);
		int uid = share.getInt("uid", 0);
		String session = share.getString("sessionid", "");
		// PublishCallback keeps dict_jhsj so that the success dialog can tell the list which tab
		// to refresh.
		ApiClient.getInstance().publishSupply(uid, session, pm_id, zz_id, xh_id, trade,
				dict_djbz, dict_yczs,bzbz,bzcz, dict_jhsj, gohome_province, gohome_city, dict_zyms,
				containerSize, container_count, container_weight, gyl, xxgyl,
				gydj, dict_sybz, dict_hkbz, dict_jncyj, dict_fpjcj, yxq,dict_yzq,future_time,advance_payment,
				jhdMode,ckId,ckChildId, new PublishCallback(this,dict_jhsj));
	}

	/**
	 * Shown only from PublishCallback.onSuccess. The negative button closes the screen; the
	 * positive one leaves the filled form as it is.
	 */
	private void showPublishSuccessDialog(int dict_jhsj) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("发布成功");
		dialog.setMessage("您的信息已经发布成功，是否需要继续发布！");
		dialog.setPositiveButton("是",
				new ContinuePublishListener(this));
		dialog.setNegativeButton("否",
				new CancelPublishListener(this, dict_jhsj));
		dialog.show();
	}




	/**
	 * Network callbacks may arrive after the fragment is detached; the toast is then dropped.
	 */
	private void showToast(String msg) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
		}
	}


	/**
	 * Every argument is final so the anonymous listener can capture it. Nothing is sent until the
	 * user confirms, and cancelling only closes the dialog with the form unchanged.
	 */
	private void showConfirmDialog(final String pm_id, final String zz_id,
								   final String xh_id, final int trade, final int dict_djbz,
								   final int dict_yczs, final String bzbz, final String bzcz, final int dict_jhsj,
								   final String gohome_province, final String gohome_city,
								   final int dict_zyms, final String containerSize,
								   final String container_count, final String container_weight,
								   final String gyl, final String xxgyl, final String gydj,
								   final String dict_sybz, final String dict_hkbz,
								   final int dict_jncyj, final int dict_fpjcj, final String yxq,final String dict_yzq,final String future_time,final String advance_payment) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
		dialog.setTitle("发盘信息确认");
		dialog.setMessage("请确认您的发盘信息，一经发布，其他会员可以不经过还盘而直接成交！");
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						publish(pm_id, zz_id, xh_id, trade, dict_djbz,
								dict_yczs,bzbz, bzcz, dict_jhsj, gohome_province,
								gohome_city, dict_zyms, containerSize,
								container_count, container_weight, gyl, xxgyl,
								gydj, dict_sybz, dict_hkbz, dict_jncyj,
								dict_fpjcj, yxq, dict_yzq,future_time,advance_payment);
					}
				});
		dialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request codes match the ones this fragment starts: 275 for the product screen and
		// 276 for CkActivity. A null intent changes nothing.
		switch (requestCode) {
			case 275:
				if (data != null) {
					pmValue = data.getStringExtra("pmValue");
					pmId = data.getStringExtra("pmID");
					zzValue = data.getStringExtra("zzValue");
					zzId = data.getStringExtra("zzID");
					xhValue = data.getStringExtra("xhValue");
					xhId = data.getStringExtra("xhID");
					// A placeholder or missing name resets that part to empty with id -1, so the
					// row shows only real picks.
					if (pmValue == null
							|| pmValue.equals("请选择品名")) {
						pmValue = "";
						pmId = "-1";
					}
					if (zzValue == null
							|| zzValue
							.equals("请选择制造商")) {
						zzValue = "";
						zzId = "-1";
					}
					if (xhValue == null
							|| xhValue.equals("请选择型号")) {
						xhValue = "";
						xhId = "-1";
					}
					// For example, picks A and B with a placeholder model show "A  B  " and leave
					// xhValue empty, which submitPublish then rejects.
					String pm = pmValue + "  " + zzValue
							+ "  " + xhValue;
					tvPm.setText(pm);
				}
				break;
			case 1:
				if (data != null) {
					complete = data.getBooleanExtra("complete", false);
					if(complete){
						tvTradeType.setText("B2B");
					}
				}
				break;
			case 276:
				if(data!=null){
					ckId=data.getStringExtra("ckID");
					ckChildId=data.getStringExtra("ckChildID");
					String ckName=data.getStringExtra("ckName");
					String ckChildName=data.getStringExtra("ckChildName");
					String cityValue=data.getStringExtra("cityValue");
					String provinceValue=data.getStringExtra("provinceValue");
					// Joins province, city and the warehouse names with spaces, matching the split
					// in submitPublish.
					String jhd=provinceValue+ " "+cityValue + " "+ckName+ckChildName;
					tvJhd.setText(jhd);
				}
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ly_provider_pub_pm:
				startSelectActivity();
				break;
			case R.id.ly_provider_pub_djbz:
				showDjbzPicker();
				break;
			case R.id.ly_provider_pub_bzbz:
				showBzbzPicker();
				break;
			case R.id.ly_provider_pub_jhsj:
				showJhsjPicker();
				break;
			// The same row opens the region dialog or the warehouse screen, depending on jhdMode.
			case R.id.ly_provider_pub_jhd:
				if(jhdMode==0){
					showCityDialog();
					break;
				}else if(jhdMode==1){
					startCkActivity();
					break;
				}
				break;
			case R.id.ly_provider_pub_zyms:
				showZymsPicker();
				break;
			case R.id.ly_provider_pub_fpjcj:
				showFpjcjPicker();
				break;
			case R.id.btn_pub:
				submitPublish();
				break;
			case R.id.ly_provider_pub_yczs:
				showYczsPicker();
				break;
			case R.id.ly_provider_pub_bzcz:
				showBzczPicker();
				break;
			case R.id.ly_provider_pub_hkbz:
				showHkbzPicker();
				break;
			case R.id.ly_provider_pub_jncyj:
				showJncyjPicker();
				break;
			case R.id.btn_jhd:
				switchToJhdMode();
				break;
			case R.id.btn_ck:
				switchToCkMode();
				break;
			case R.id.ly_provider_pub_fcl:
				showContainerSizePicker();
				break;
			case R.id.ly_provider_pub_fcl_num:
				showContainerCountPicker();
				break;
			// pickerType is set before the picker is built so that onDateSet treats the date as
			// the futures delivery time.
			case R.id.ly_provider_pub_future_time:
				pickerType=2;
				buildDatePicker();
				datePicker.show(getActivity().getSupportFragmentManager(), "year_month_day");
				break;
			case R.id.ly_provider_pub_future_bill:
				showAdvancePaymentPicker();
				break;
			// In futures mode (deliveryMode 2) validity is a calendar date, not a list entry.
			case R.id.ly_provider_pub_yxq:
				if(deliveryMode==1) {
					showValidTimePicker();
					break;
				}else if(deliveryMode==2){
					pickerType=3;
					buildDatePicker();
					datePicker.show(getActivity().getSupportFragmentManager(), "year_month_day");
					break;
				}
			default:
				break;
		}
	}

	/**
	 * Returns to region mode. The styles swap, jhdMode becomes 0, and the place row is cleared so
	 * a warehouse text cannot be submitted as a region.
	 */
	private void switchToJhdMode() {
		mJhd.setBackgroundResource(R.drawable.cgby_border_button_xunjia);
		mCk.setBackgroundResource(R.drawable.provider_border_button_ck_selected);
		mCk.setTextColor(getResources().getColor(R.color.bg_blue));
		mJhd.setTextColor(getResources().getColor(R.color.white));
		jhdMode = 0;
		tvJhd.setText("");
	}

	/**
	 * Warehouse mode. Clearing the place row means a new place must be picked through CkActivity.
	 */
	private void switchToCkMode() {
		mCk.setBackgroundResource(R.drawable.cgby_border_button_xunpan);
		mJhd.setBackgroundResource(R.drawable.provider_border_button_jhd_selected);
		mJhd.setTextColor(getResources().getColor(R.color.bg_blue));
		mCk.setTextColor(getResources().getColor(R.color.white));
		jhdMode = 1;
		tvJhd.setText("");

	}

	private void buildDatePicker(){
		// Builds a year-month-day picker with titles and colours. setCallBack(this) registers this
		// fragment, which receives the chosen time in onDateSet().
		datePicker = new TimePickerDialog.Builder()
				.setType(Type.YEAR_MONTH_DAY)
				.setCancelStringId("取消")
				.setSureStringId("确定")
				.setTitleStringId("时间选择")
				.setYearText("年")
				.setMonthText("月")
				.setDayText("日")
				.setThemeColor(R.color.timepicker_dialog_bg)
				.setWheelItemTextNormalColor(R.color.timetimepicker_default_text_color)
				.setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg)
				.setWheelItemTextSize(12)
				.setCallBack(this)
				.build();
	}

	@Override
	public void onDateSet(TimePickerDialog timePickerView, long millseconds) {
	     // Routes the chosen time by pickerType. With 2, the delivery date must lie after now and,
	     // once a validity date exists, must not fall within two days of it. With 3, a validity
	     // date for which isWithinHalfHour holds is rejected, and it is checked the same way
	     // against the delivery date. A row is written only when every check passes.
	     switch (pickerType){
			 case 2:
				 startDate = DateUtils.format(millseconds);
				 if (startDate != null) {
					 if (DateUtils.isBeforeNow(startDate)) {
						 Toast.makeText(getActivity(), "交货时间要在当前以后的时间", Toast.LENGTH_LONG).show();
						 break;
					 } else if (endDate != null && DateUtils.isWithinTwoDays(startDate, endDate)) {
						 Toast.makeText(getActivity(), "发盘有效截止日期需小于交货日期两天", Toast.LENGTH_LONG).show();
						 break;
					 } else {
						 // Only the first ten characters of the formatted time go into the row.
						 futureTimeView.setText(DateUtils.format(millseconds).substring(0, 10));
						 break;
					 }
				 }
				 break;
			 case 3:
				 endDate = DateUtils.format(millseconds);
				 if (DateUtils.isWithinHalfHour(endDate)) {
					 Toast.makeText(getActivity(), "发盘时间至少要在当前时间半小时以后", Toast.LENGTH_LONG).show();
					 break;
				 } else if (startDate != null && DateUtils.isWithinTwoDays(startDate, endDate)) {
					 Toast.makeText(getActivity(), "发盘有效截止日期需小于交货日期两天", Toast.LENGTH_LONG).show();
					 break;
				 } else {
					 tvYxq.setText(DateUtils.format(millseconds).substring(0, 10));
					 break;
				 }
		 }
	}

	// 打开 SelectActivity选择品名
	private void startSelectActivity() {
		// from 7 is passed to SelectActivity, and the result comes back under request code 275.
		Intent intent = new Intent(getActivity() , SelectActivity.class);
		intent.putExtra("from", 7);
		startActivityForResult(intent,
				275);
	}

	// 浮牌
	private void showDjbzPicker() {
		// Each list picker follows the same steps: refill optionList, set the title, and open a
		// dialog whose listener carries this picker's code (101 here), so OptionSelectListener
		// knows which row to write.
		optionList.clear();
		options = getResources().getStringArray(R.array.fupai);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_djbz);
		showPickerDialog(dialogTitle, optionList,
				101);

	}

	// 原产证书
	private void showYczsPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.coa);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_yczs);
		showPickerDialog(dialogTitle, optionList,
				103);
	}

	// 包装
	private void showBzbzPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.provider_pack);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_bzbz);
		showPickerDialog(dialogTitle, optionList,
				104);
	}

	// 包装材质
	private void showBzczPicker() {
		optionList.clear();
		options = getResources().getStringArray(
				R.array.provider_package_material);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_bzcz);
		showPickerDialog(dialogTitle, optionList,
				105);
	}

	// 交货时间
	private void showJhsjPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.package_method);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_jhsj);
		showPickerDialog(dialogTitle, optionList,
				106);
	}

	// 装运描述
	private void showZymsPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.shipment_descriptin);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_zyms);
		showPickerDialog(dialogTitle, optionList,
				108);
	}

	/**
	 * Payment kinds use SimpleListDialog instead, whose result may hold several comma-joined
	 * picks.
	 */
	private void showHkbzPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.provider_hkbz);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_hkbz);
		showSimplePickerDialog(dialogTitle, optionList);
	}

	private void showJncyjPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.provider_jncyj);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_jncyj);
		showPickerDialog(dialogTitle, optionList,
				112);
	}

	private void showValidTimePicker(){
		optionList.clear();
		options=getResources().getStringArray(R.array.valid_time);
		Collections.addAll(optionList,options);
		dialogTitle=getResources().getString(R.string.provider_pub_yxq);
		showPickerDialog(dialogTitle,optionList,114);
	}

	private void showFpjcjPicker() {
		optionList.clear();
		options = getResources().getStringArray(R.array.thc);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_fpjcj);
		showPickerDialog(dialogTitle, optionList,
				113);
	}



	/**
	 * Each dialog gets a new listener holding its code, so no field needs to remember which picker
	 * is open.
	 */
	private void showPickerDialog(String title, ArrayList<String> list,
			int code) {
		OptionPickerDialog dialog = new OptionPickerDialog(
				getActivity(), title, new OptionSelectListener(this,code));
		dialog.show();
		dialog.setItems(list);
	}

	/**
	 * The region dialog goes through the activity's framework fragment manager, while the date
	 * picker uses the support one.
	 */
	private void showCityDialog() {
		CityFragment dialogFragment = new CityFragment();
		dialogFragment
				.show(getActivity().getFragmentManager(), "CityDialog");
		dialogFragment
				.setCallback(new CitySelectListener(this));
	}

	private void startCkActivity() {
		Intent in=new Intent(getActivity(),CkActivity.class);
		startActivityForResult(in,276);
	}

	private void showSimplePickerDialog(String title, ArrayList<String> list) {
		SimpleListDialog dialog = new SimpleListDialog(getActivity(), title,
				new ListSelectListener(this));
		dialog.show();
		dialog.setItems(list);
	}

	/**
	 * The ViewStub is inflated only the first time. Once inflated it leaves the hierarchy, so
	 * later calls only make importLayout visible again and leave the stub reference unused.
	 */
	final void showContainerView(){
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_import);
		if (importLayout == null) {
			importLayout = (LinearLayout) stub.inflate();
		}
		else {
			importLayout.setVisibility(View.VISIBLE);
		}
		// Volume is locked because container mode computes it from weight and count. The minimum
		// becomes 1 to match the check in submitPublish.
		tvGyl.setEnabled(false);
		tvMinJyl.setText("1");
		titleMinJyl.setText(getResources().getString(
				R.string.provider_pub_min_jyl_gui));
		// Runs on every show: the size and count rows reset to their first entries, and another
		// ContainerWatcher is added to the weight field.
		initContainerViews();
	}

	/**
	 * Does nothing if the section was never inflated. Otherwise it undoes showContainerView's
	 * changes to the volume, the minimum and the title.
	 */
	final void hideContainerView(){
		if(importLayout!=null) {
			importLayout.setVisibility(View.GONE);
			tvGyl.setEnabled(true);
			tvMinJyl.setText("0");
			titleMinJyl.setText(getResources().getString(
					R.string.provider_pub_min_jyl));
		}
	}

	private void initContainerViews(){
		containerSizeView = (TextView) importLayout
				.findViewById(R.id.tv_provider_pub_fcl);
		containerCountView = (TextView) importLayout
				.findViewById(R.id.tv_provider_pub_fcl_num);
		containerWeightView = (EditText) importLayout
				.findViewById(R.id.tv_provider_pub_fcl_weight);
		LinearLayout container = (LinearLayout) importLayout
				.findViewById(R.id.ly_provider_pub_fcl);
		LinearLayout containerNum = (LinearLayout) importLayout
				.findViewById(R.id.ly_provider_pub_fcl_num);
		container.setOnClickListener(this);
		containerNum.setOnClickListener(this);
		containerSizeView.setText(getResources().getStringArray(R.array.container_size)[0]);
		containerCountView.setText(getResources().getStringArray(R.array.container_count)[0]);
		containerWeightView.addTextChangedListener(new ContainerWatcher( this));
    }
	/**
	 * Multiplies the weight by the count from parseContainerCount. For example, a weight of 2.5
	 * with a count that parses to 4 puts 10.0 into tvGyl. An empty weight leaves the volume
	 * unchanged.
	 */
	private void calcTotalWeight(String containerWeight, String containerCount){
		// A lone point, as typed before ".5", is not yet a weight.
		if(containerWeight.length()>0 && !containerWeight.equals(".")){
			tvGyl.setText(String.valueOf(Double.parseDouble(containerWeight)* Integer.parseInt(ParseUtils.parseContainerCount(containerCount))));
		}
	}

	private void showContainerSizePicker(){
		optionList.clear();
		options = getResources().getStringArray(R.array.container_size);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_fcl);
		showPickerDialog(dialogTitle, optionList,
				115);
	}

	private void showContainerCountPicker(){
		optionList.clear();
		options = getResources().getStringArray(R.array.container_count);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_fcl_num);
		showPickerDialog(dialogTitle, optionList,
				116);
	}

	//future view
	final void showFutureView()
	{
		// Uses the same inflate-once pattern as the container section. Showing it clears the
		// validity and place rows, hides the warehouse button and sets deliveryMode to 2, so
		// validity is then picked as a date.
		ViewStub stub = (ViewStub) rootView.findViewById(R.id.stub_future);
		if (futureLayout == null) {
			futureLayout = (LinearLayout) stub.inflate();
		}
		else {
			futureLayout.setVisibility(View.VISIBLE);
		}
		tvYxq.setText("");
		tvJhd.setText("");
		lyCk.setVisibility(View.GONE);
		deliveryMode=2;
		initFutureViews();
	}

	final void hideFutureView()
	{
		if(futureLayout!=null) {
			futureLayout.setVisibility(View.GONE);
			// Restores the first validity entry and returns to region mode, because the warehouse
			// option was hidden while the futures section was shown.
			tvYxq.setText(getResources().getStringArray(R.array.valid_time)[0]);
			tvJhd.setText("");
			lyCk.setVisibility(View.VISIBLE);
			switchToJhdMode();
			deliveryMode=1;
		}
	}

	private void initFutureViews(){
		futureTimeView = (TextView) futureLayout
				.findViewById(R.id.tv_provider_pub_future_time);
		futureBillView = (TextView) futureLayout
				.findViewById(R.id.tv_provider_pub_future_bill);
		LinearLayout futureTimeLayout= (LinearLayout) futureLayout
				.findViewById(R.id.ly_provider_pub_future_time);
		LinearLayout futureBillLayout= (LinearLayout) futureLayout
				.findViewById(R.id.ly_provider_pub_future_bill);
		futureTimeLayout.setOnClickListener(this);
		futureBillLayout.setOnClickListener(this);
		// Advance payment is set to the fifth entry of its array each time the section is shown.
		futureBillView.setText(getResources().getStringArray(R.array.advance_payment)[4]);
	}
	private void showAdvancePaymentPicker()
	{
		optionList.clear();
		options = getResources().getStringArray(R.array.advance_payment);
		Collections.addAll(optionList, options);
		dialogTitle = getResources().getString(R.string.provider_pub_future_bill);
		showPickerDialog(dialogTitle, optionList,
				117);
	}

	/** Keeps the user's company check (user.if_sh) that publishing needs. */
	static class UserInfoCallback implements ClientCallBack {
		private final ProviderSupplyAddFragment fragment;

		UserInfoCallback(ProviderSupplyAddFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onResponse(String response) {
			// The response is parsed before the detach check. The flag is stored on the
			// application object so submitPublish can read it later, and the loading dialog closes
			// either way.
			User info = User.userinfoparse(response);
			if (fragment.getActivity() != null) {
				((PlasApplication) fragment.getActivity().getApplication()).setProperties(
						Collections.singletonMap("user.if_sh", String.valueOf(info.if_sh)));
			}
			fragment.dismissLoading();
		}

		@Override
		public void onError(Exception exception) {
			fragment.dismissLoading();
		}
	}

	/** The offer is stored: asks whether to publish another; otherwise says why not. */
	static class PublishCallback extends ApiCallback<String> {
		private final ProviderSupplyAddFragment fragment;
		private final int dict_jhsj;

		PublishCallback(ProviderSupplyAddFragment fragment, int dict_jhsj) {
			this.fragment = fragment;
			this.dict_jhsj = dict_jhsj;
		}

		@Override
		protected void onSuccess(String data) {
			fragment.showPublishSuccessDialog(dict_jhsj);
		}

		@Override
		protected void onFail(String msg) {
			fragment.showToast(msg);
		}
	}

	/** "是": stays on the form to publish again. */
	static class ContinuePublishListener implements DialogInterface.OnClickListener {
		private final ProviderSupplyAddFragment fragment;

		ContinuePublishListener(ProviderSupplyAddFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the dialog closes; the fields keep their values for the next offer.
			dialog.dismiss();
		}
	}

	/** "否": the supply list shows the tab of the new offer (0 spot, 1 futures), and the form closes. */
	static class CancelPublishListener implements DialogInterface.OnClickListener {
		private final ProviderSupplyAddFragment fragment;
		private final int dict_jhsj;

		CancelPublishListener(ProviderSupplyAddFragment fragment, int dict_jhsj) {
			this.fragment = fragment;
			this.dict_jhsj = dict_jhsj;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// The event is posted before finish, so the list can switch to the tab for dict_jhsj.
			EventBus.getDefault().post(new ProviderRefreshEvent(dict_jhsj));
			fragment.getActivity().finish();
		}
	}

	/** Writes the picked option into the row of its code; delivery and shipping also show or hide their sections. */
	static class OptionSelectListener implements OnMyItemSelected {
		private final ProviderSupplyAddFragment fragment;
		private final int code;

		OptionSelectListener(ProviderSupplyAddFragment fragment, int code) {
			this.fragment = fragment;
			this.code = code;
		}

		@Override
		public void onItemChoose(String text) {
			switch (code) {
				case 101:
					fragment.tvDjbz.setText(text);
					break;
				case 103:
					fragment.tvYczs.setText(text);
					break;
				case 104:
					fragment.tvBzbz.setText(text);
					break;
				case 105:
					fragment.tvBzcz.setText(text);
					break;
				case 106:
					fragment.tvJhsj.setText(text);
					// The picked label is parsed again here: code 1 shows the futures section, and
					// any other code calls hideFutureView.
					if (ParseUtils.parseJhsj(text) == 1) {
						fragment.showFutureView();
					} else {
						fragment.hideFutureView();
					}
					break;
				case 108:
					fragment.tvZyms.setText(text);
					if (ParseUtils.parseZyms(text) == 1) {
						fragment.showContainerView();
					} else {
						fragment.hideContainerView();
					}
					break;
				case 112:
					fragment.tvJncyj.setText(text);
					break;
				case 113:
					fragment.tvFpjcj.setText(text);
					break;
				case 114:
					fragment.tvYxq.setText(text);
					break;
				case 115:
					fragment.containerSizeView.setText(text);
					break;
				case 116:
					fragment.containerCountView.setText(text);
					// A new count recomputes the total from the current weight, just as
					// ContainerWatcher does when the weight changes.
					fragment.calcTotalWeight(fragment.containerWeightView.getText().toString().trim(), text);
					break;
				case 117:
					fragment.futureBillView.setText(text);
					break;
				default:
					break;
			}
		}
	}

	/** The picked place, "province city". */
	static class CitySelectListener implements CityCallback {
		private final ProviderSupplyAddFragment fragment;

		CitySelectListener(ProviderSupplyAddFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onCitySelected(String city) {
			fragment.tvJhd.setText(city);
		}
	}

	/** The ticked payment kinds, comma-joined. */
	static class ListSelectListener implements OnMyItemSelected {
		private final ProviderSupplyAddFragment fragment;

		ListSelectListener(ProviderSupplyAddFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void onItemChoose(String text) {
			fragment.tvHkbz.setText(text);
		}
	}

	/** The weight per container: the total becomes weight × count. */
	static class ContainerWatcher implements TextWatcher {
		private final ProviderSupplyAddFragment fragment;

		ContainerWatcher(ProviderSupplyAddFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Runs after each edit, including one that clears the field, which calcTotalWeight
			// leaves without changing the total.
			fragment.calcTotalWeight(s.toString().trim(), fragment.containerCountView.getText().toString());
		}
	}
}
