/*
 * Collects a supply offer on a form and sends it to the server through ApiClient.publishSupply.
 * Rows open option pickers, a date picker or the product selection screen, and each choice is
 * written back into a TextView. Picking a category for which ParseUtils.parseCategory returns 1
 * inflates extra fields and sets pubType to 3. btnPub runs validateAndPublish, which stops with a
 * toast at the first failing check and otherwise asks for confirmation. The confirm listener calls
 * doPublish, PublishCallback reports the result, and leaving the screen posts a
 * ProviderRefreshEvent carrying pubType.
 */
package com.lannoren.app.provider;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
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
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.provider.event.ProviderRefreshEvent;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.utils.NumberChecker;
import com.lannoren.app.utils.ParseUtils;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.pinming.SelectActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * This activity itself handles clicks for every row and receives the date callback, so pickerType
 * records which date field a picked date belongs to.
 */
public class ProviderHkAddActivity extends ToolBarActivity implements View.OnClickListener,
 OnDateSetListener {

 
 @Bind(R.id.ly_provider_pub_pm)
 LinearLayout lyPm;
 @Bind(R.id.ly_provider_pub_djbz)
 LinearLayout lyDjbz;
 @Bind(R.id.ly_provider_pub_bzbz)
 LinearLayout lyBzbz;
 @Bind(R.id.ly_provider_pub_jhsj)
 LinearLayout lyJhsj;
 @Bind(R.id.ly_provider_pub_jhd)
 LinearLayout lyJhd;//交货地
 @Bind(R.id.ly_provider_pub_fpjcj)
 LinearLayout lyFpjcj;
 @Bind(R.id.ly_provider_pub_yxq)
 LinearLayout lyYxq;//有效期
 @Bind(R.id.ly_provider_hk_pub_wcq)
 LinearLayout lyWcq;//尾仓期/到港日期
 @Bind(R.id.btn_pub)
 Button btnPub;

 @Bind(R.id.tv_provider_pub_pm)
 TextView tvPm;
 @Bind(R.id.tv_provider_pub_djbz)
 TextView tvDjbz;
 @Bind(R.id.tv_provider_pub_bzbz)
 TextView tvBzbz;
 @Bind(R.id.tv_provider_pub_jhsj)
 TextView tvJhsj;
 @Bind(R.id.tv_provider_pub_jhd)
 TextView tvJhd;
 @Bind(R.id.tv_provider_pub_sypj)
 TextView tvSypj;
 @Bind(R.id.tv_provider_pub_fpjcj)
 TextView tvFpjcj;
 @Bind(R.id.tv_provider_pub_yxq)
 TextView tvYxq;
 @Bind(R.id.tv_provider_hk_pub_wcq)
 TextView tvWcq;//尾仓期/到港日期
 @Bind(R.id.id_provider_hk_pub_wcq)
 TextView idWcq;
 @Bind(R.id.tv_provider_pub_gyl)
 EditText tvGyl;
 @Bind(R.id.tv_provider_pub_gydj)
 EditText tvGydj;

 /**
  * hideFutureFields and showFutureFields switch this between 2 and 3. Each ProviderRefreshEvent
  * posted from this screen carries the current value.
  */
 public int pubType = 2;//2为现货，3为期货

 /**
  * Set only in onActivityResult, where a placeholder or a missing extra becomes "-1". It stays
  * null until the first selection comes back.
  */
 private String productId;
 private String productName;
 private String manufacturerName;
 private String modelName;
 private String manufacturerId; 
 private String modelId;
 /**
  * Null until the stub is first inflated. After that it is kept and only shown or hidden.
  */
 private LinearLayout futureLayout;
 /**
  * bindFutureViews finds mcqView and cjView inside futureLayout, so both are null until the
  * arrival fields have been shown once.
  */
 TextView mcqView;
 TextView cjView;

 /**
  * Scratch state shared by all show...Picker methods; each one overwrites it before opening its
  * dialog.
  */
 private String pickerTitle;
 private String[] pickerOptions;

 TimePickerDialog timePicker;
 /**
  * selectedDate is stored before the checks in onDateSet, so it can hold a rejected value.
  * deliveryDate is set only when a wcq date is accepted.
  */
 private String selectedDate;
 private String deliveryDate;
 /**
  * 3 for the validity date, 4 for the wcq date. It is set just before the dialog opens and read in
  * onDateSet.
  */
 int pickerType;

 /**
  * One list shared by all option pickers; each picker clears and refills it before showing.
  */
 private ArrayList<String> optionList = new ArrayList<> ();

 @Override
 protected void onCreate(Bundle savedInstanceState) {
  super.onCreate(savedInstanceState);
  // Binding has to follow setContentView, because the binder looks the views up in the inflated
  // layout.
  setContentView(R.layout.activity_provider_hk_add);
  ButterKnife.bind(this);
  initDefaultValues();
  bindClickListeners();
 }

 @Override
 protected void onDestroy() {
  super.onDestroy();
   ButterKnife.unbind(this);
 }

 private void initDefaultValues() {
  // Defaults are fixed indexes into string arrays. For example, tvBzbz starts with index 3 of
  // provider_pack and tvFpjcj with index 1 of thc, so reordering those arrays changes the initial
  // form.
  tvDjbz.setText(getResources().getStringArray(R.array.fupai)[0]);
  tvBzbz.setText(getResources().getStringArray(R.array.provider_pack)[3]);
  tvJhsj.setText(getResources().getStringArray(R.array.hk_category)[0]);
  tvFpjcj.setText(getResources().getStringArray(R.array.thc)[1]);
 }

 private void bindClickListeners() {
  lyPm.setOnClickListener(this);
  lyDjbz.setOnClickListener(this);
  lyBzbz.setOnClickListener(this);
  lyJhsj.setOnClickListener(this);
  lyJhd.setOnClickListener(this);
  lyFpjcj.setOnClickListener(this);
  lyYxq.setOnClickListener(this);
  lyWcq.setOnClickListener(this);
  btnPub.setOnClickListener(this);
 }

 private void showToast(String message ) {
  Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
 }

 private void validateAndPublish() {
  // The approval flag comes from the application properties. Any value other than "1" blocks
  // publishing before any field is checked.
  String userCheckStatus = ((PlasApplication)this.getApplication()).getProperty("user.if_sh");
  if(!userCheckStatus.equals("1")) {
   showToast("您的企业资料未审核通过，无法报价，请联系客服。");
   return;
  }
  // After a selection without a model, modelName is "", so this check also catches a missing model
  // pick. The product and the manufacturer are not checked here.
  if(StringUtils.isEmpty(modelName)) {
   showToast(getResources().getString(R.string.provider_pub_xh_no_null));
   return ;
  }
  String bzbz = tvBzbz.getText().toString().trim();
  String jhsj = tvJhsj.getText().toString().trim();
  String jhd = tvJhd.getText().toString().trim();
  String sypj = tvSypj.getText().toString().trim();
  String fpjcj = tvFpjcj.getText().toString().trim();
  String gyl = tvGyl.getText().toString().trim();
  String gydj = tvGydj.getText().toString().trim();

  // Each empty check runs before its range check, so an empty field gets its own message instead
  // of the range message.
  if(NumberChecker.isEmpty(jhd)) {
   showToast(getResources().getString(R.string.provider_pub_jhd_no_null));
   return;
  }
  if(NumberChecker.isEmpty(gyl)) {
   showToast(getResources().getString(R.string.provider_pub_gyl_no_null));
   return;
  }

  // Seven product ids use a higher minimum. For example, productId "38" checks the quantity
  // against 0.5 and 1000, while "40" checks it against 0.1 and 1000.
  if(productId.equals("35")||productId.equals("37")||productId.equals("38")||productId.equals("39")
   ||productId.equals("43")||productId.equals("44")||productId.equals("45")){
   if(!NumberChecker.isInRange(gyl,0.5,1000)) {
    showToast("此品名数量不得低于0.5吨,必须小于1000吨");
    return;
   }
  }else{
   if(!NumberChecker.isInRange(gyl,0.1,1000)) {
    showToast("此品名数量不得低于0.1吨,必须小于1000吨");
    return;
   }
  }

  if(NumberChecker.isEmpty(gydj)) {
   showToast(getResources().getString(R.string.provider_pub_gydj_no_null));
   return;
  }

 // The unit price is checked against the bounds 500 and 10000000, whatever the product.
 if(!NumberChecker.isInRange(gydj,500,10000000)) {
   showToast(getResources().getString(R.string.provider_hk_pub_gydj_range));
   return;
  }
  // The labels shown in the rows are turned back into codes. parseCategory is the same call
  // OptionPickedListener uses to show or hide the arrival fields, so after a category pick the
  // branch below matches the fields on screen.
  int jhsjInt = ParseUtils.parseCategory(jhsj);
  int fpjcjInt = ParseUtils.parseThc(fpjcj);
  String yxq = tvYxq.getText().toString().trim();
  String wcq = tvWcq.getText().toString().trim();
  if(NumberChecker.isEmpty(yxq)) {
   showToast("截止日期不能为空");
   return;
  }
  // Defaults for the non-arrival path. They are overwritten in both branches below.
  String mcq = "";
  int cj = 0;
  int djpz;

  // The arrival path takes mcq and cj from the extra fields and sends djpz -1. The other path
  // sends an empty mcq, cj 0, and djpz parsed from tvDjbz, whose row is hidden on the arrival
  // path.
  if(jhsjInt == 1) { //交货时间 == 到港报价
   mcq = mcqView.getText().toString().trim();
   cj = ParseUtils.parseJncyj(cjView.getText().toString().trim());
   mcq = ParseUtils.parseMcqTime(mcq);
   // Both paths require the wcq date. Only the message differs, matching the label that
   // showFutureFields or hideFutureFields put on idWcq.
   if(NumberChecker.isEmpty(wcq)) {
    showToast("到港日期不能为空");
    return;
   }
   djpz = -1;
  } else { //非到港报价
   if(NumberChecker.isEmpty(wcq)) {
    showToast("尾仓期不能为空");
    return;
   }
   mcq = "";
   cj = 0;
   djpz = ParseUtils.parseFupai(tvDjbz.getText().toString().trim());
  }
  // Nothing is sent yet. The values are captured at this point, so edits made while the dialog is
  // open are not published.
  showPublishConfirm(productId, manufacturerId, modelId, djpz, bzbz, jhsjInt, jhd, gyl, gydj, sypj, fpjcjInt,
   mcq, cj, yxq, wcq);
 }

 private void showPublishConfirm(String productId, String manufacturerId, String modelId, int djpz, String bzbz, int jhsjInt, String jhd, String gyl, String gydj, String sypj, int fpjcjInt,
                 String mcq, int cj, String yxq, String wcq) {
  // The confirm listener carries the captured values to doPublish; the cancel listener only
  // dismisses the dialog.
  new AlertDialog.Builder(this).setTitle("发布信息确认").setMessage("请确认您的发布信息，发布后可前往供应信息列表进行修改。").setPositiveButton("确定", new PublishConfirmListener(this,
   productId, manufacturerId, modelId, djpz, bzbz, jhsjInt, jhd, gyl, gydj, sypj, fpjcjInt, mcq, cj, yxq, wcq)).setNegativeButton("取消", new PublishCancelListener(this)).show();
 }

 final void doPublish(String productId, String manufacturerId, String modelId, int djpz, String bzbz, int jhsjInt, String jhd, String gyl, String gydj, String sypj, int fpjcjInt, String mcq, int cj
  , String yxq, String wcq){
  // The uid and session id come from the private "PlasData" preferences and default to 0 and ""
  // when absent.
  SharedPreferences sp = getSharedPreferences("PlasData", MODE_PRIVATE);
  int uid = sp.getInt("uid", 0);
  String sid = sp.getString("sessionid", "");
  // PublishCallback keeps jhsjInt and hands it to showPublishSuccess as ifHK.
  ApiClient.getInstance().publishSupply(uid, sid, productId, manufacturerId, modelId, djpz,
   bzbz, jhsjInt, jhd, gyl, gydj, sypj, fpjcjInt, mcq, cj, yxq, wcq, new PublishCallback (this, jhsjInt));
 }

 private void showPublishSuccess(final int ifHK) {
  // "是" keeps the form with its current values; "否" posts the refresh event and closes the screen.
  new AlertDialog.Builder(this).setTitle("发布成功").setMessage("您的信息已经发布成功，是否需要继续发布！").setPositiveButton("是", new PublishSuccessYesListener (this)).setNegativeButton("否", new PublishSuccessNoListener (this)).show();
 }

 @Override
 public void onActivityResult(int requestCode, int resultCode, Intent data) {
  super.onActivityResult(requestCode, resultCode, data);
  // 275 is the request code used by openProductSelect. A result without data leaves the previous
  // selection untouched.
  if(requestCode == 275 && data != null) {
   productName = data.getStringExtra("pmValue");
   productId = data.getStringExtra("pmID");
   manufacturerName = data.getStringExtra("zzValue");
   manufacturerId = data.getStringExtra("zzID");
   modelName = data.getStringExtra("xhValue");
   modelId = data.getStringExtra("xhID");
   // Each placeholder label or missing extra becomes an empty name with id "-1". For example, a
   // returned "请选择型号" gives modelName "", which validateAndPublish later refuses.
   if(productName == null || productName.equals("请选择品名")){
    productName = "";
    productId = "-1";
   }
   if(manufacturerName == null || manufacturerName.equals("请选择制造商")){
    manufacturerName = "";
    manufacturerId = "-1";
   }
   if(modelName == null || modelName.equals("请选择型号")){
    modelName = "";
    modelId = "-1";
   }
   // The three names are joined with two spaces each, so an unset part leaves an empty gap in
   // tvPm.
   String pm = productName + "  " + manufacturerName + "  "+ modelName;
   tvPm.setText(pm);
  }
 }

 @Override
  public void onClick(View v) {
   // Option rows pass a request code to showOptionPicker, and OptionPickedListener uses that code
   // to choose the target view.
   switch (v.getId()) {
    case R.id.ly_provider_pub_jhsj :
     showCategoryPicker();
     break;
    case R.id.ly_provider_pub_pm:
         openProductSelect();
     break;
    case R.id.ly_provider_pub_djbz:
         showFupaiPicker();
     break;
    case R.id.ly_provider_pub_bzbz:
     showBzbzPicker();
     break;
    case R.id.ly_provider_pub_jhd:
         showPlacePicker();
     break;
    case R.id.ly_provider_pub_fpjcj:
         showThcPicker();
     break;
    case R.id.ly_provider_hk_pub_wcq:
     // pickerType must be set before the dialog shows, because onDateSet reads it. A fresh dialog
     // is built each time.
     pickerType = 4;
     initTimePicker();
     timePicker.show(getSupportFragmentManager(), "year_month_day");
     break;
    case R.id.ly_provider_pub_yxq:
     pickerType = 3;
     initTimePicker();
     timePicker.show(getSupportFragmentManager(), "year_month_day");
     break;
    case R.id.btn_pub:
     validateAndPublish();
     break;
    // These two ids belong to rows inside the inflated stub. bindFutureViews registers this
    // listener on them, so they fire only after the arrival fields have appeared.
    case R.id.ly_provider_hk_pub_mcq:
     showMcqPicker();
     break;
    case R.id.ly_provider_hk_pub_cj:
     showCjPicker();
     break;
   }
  }

 private void initTimePicker() {
  // Builds a year-month-day dialog whose callback is this activity's onDateSet.
  timePicker = new TimePickerDialog.Builder().setType(Type.YEAR_MONTH_DAY).setCancelStringId("取消").setSureStringId("确定").setTitleStringId("时间选择").setYearText("年").setMonthText("月").setDayText("日").setThemeColor(R.color.timepicker_dialog_bg).setWheelItemTextNormalColor(R
   .color.timetimepicker_default_text_color).setWheelItemTextSelectorColor(R.color.timepicker_toolbar_bg).setWheelItemTextSize(12).setCallBack(this).build();
 }

 /**
  * The date must be at least half an hour ahead. For the validity date (type 3) it must also keep
  * the required gap to deliveryDate, the date last picked for tvWcq (type 4), when one is set. On
  * rejection the field keeps its old text.
  */
 @Override
 public void onDateSet(TimePickerDialog timePickerDialog, long millseconds) {
  switch (pickerType) {
   case 3 : //有效期
    selectedDate = DateUtils.formatDate(millseconds);
    if(DateUtils.isTooEarly(selectedDate)) {
     Toast.makeText(this, "发盘时间至少要在当前时间半小时以后", Toast.LENGTH_LONG).show();
     break;
    }
    // This gap check runs only when a wcq date was accepted earlier. Case 4 does not compare
    // against the validity date, so picking the validity date first and the wcq date later skips
    // it.
    if(deliveryDate != null && DateUtils.isTooClose(deliveryDate, selectedDate)) {
     Toast.makeText(this, "发盘有效截止日期需小于交货日期两天", Toast.LENGTH_LONG).show();
     break;
    }
    tvYxq.setText(DateUtils.formatDate(millseconds).substring(0, 10));
    break;
   case 4: //尾仓期/到港日期
    String date = DateUtils.formatDate(millseconds);
    if(DateUtils.isTooEarly(date)) {
     Toast.makeText(this, "发盘时间至少要在当前时间半小时以后", Toast.LENGTH_LONG).show();
     break;
    }
    // deliveryDate keeps the full formatted string, while the field shows only its first ten
    // characters.
    deliveryDate = date;
    tvWcq.setText(date.substring(0, 10));
    break;
  }
 }

 private void openProductSelect() {
  Intent in = new Intent (this, SelectActivity.class);
  // SelectActivity gets "from" set to 7. Its result comes back to onActivityResult under request
  // code 275.
  in.putExtra("from",7);
  startActivityForResult(in, 275);
 }

 private void showFupaiPicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.fupai);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_pub_djbz);
  // Request code 101 sends the choice to tvDjbz; the other pickers use 104, 106, 113, 117, 118 and
  // 119.
  showOptionPicker(pickerTitle, optionList, 101);
 }

 private void showBzbzPicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.provider_pack);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_pub_bzbz);
  showOptionPicker(pickerTitle, optionList, 104);
 }

 private void showCategoryPicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.hk_category);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_hk_pub_category);
  showOptionPicker(pickerTitle, optionList, 106);
 }

 private void showPlacePicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.hk_place);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_pub_jhd);
  showOptionPicker(pickerTitle, optionList, 118);
 }

 private void showThcPicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.thc);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_pub_fpjcj);
  showOptionPicker(pickerTitle, optionList, 113);
 }

 /**
  * A new dialog and a new listener are made on each call. The listener holds the request code that
  * routes the picked text.
  */
 private void showOptionPicker(String title, ArrayList<String> optionList, int requestCode) {
  OptionPickerDialog optionPicker = new OptionPickerDialog(this, title, new OptionPickedListener (this, requestCode));
  optionPicker.show();
  optionPicker.setOptions(optionList);
 }

 final void showFutureFields() {
  // A ViewStub can be inflated only once, so after the first time futureLayout is reused and just
  // made visible.
  ViewStub futureStub = (ViewStub)findViewById(R.id.stub_future);
  if(futureLayout == null){
   futureLayout = (LinearLayout)futureStub.inflate();
  }else{
   futureLayout.setVisibility(View.VISIBLE);
  }
  // The wcq label changes to the arrival-date text, and the fupai row is hidden because the
  // arrival path sends djpz -1 without reading tvDjbz.
  idWcq.setText("到港日期");
  lyDjbz.setVisibility(View.GONE);
  pubType = 3;
  // Runs on every show, so mcq and cj go back to their default entries whenever an arrival
  // category is picked again.
  bindFutureViews();
 }

 final void hideFutureFields() {
  // Before the first inflation this does nothing, and the form stays in its starting state with
  // pubType 2.
  if(futureLayout != null){
   futureLayout.setVisibility(View.GONE);
   idWcq.setText("免仓期");
   lyDjbz.setVisibility(View.VISIBLE);
   pubType = 2;
  }
 }

 private void bindFutureViews() {
  mcqView = (TextView)futureLayout.findViewById(R.id.tv_provider_hk_pub_mcq);
  cjView = (TextView)futureLayout.findViewById(R.id.tv_provider_hk_pub_cj);
  LinearLayout lyMcq = (LinearLayout)futureLayout.findViewById(R.id.ly_provider_hk_pub_mcq);
  LinearLayout lyCj = (LinearLayout)futureLayout.findViewById(R.id.ly_provider_hk_pub_cj);
  lyMcq.setOnClickListener(this);
  lyCj.setOnClickListener(this);

  // mcq starts at index 0 of mcq_time and cj at index 1 of provider_jncyj.
  mcqView.setText(getResources().getStringArray(R.array.mcq_time)[0]);
  cjView.setText(getResources().getStringArray(R.array.provider_jncyj)[1]);
 }

 private void showMcqPicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.mcq_time);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_hk_pub_mcq);
  showOptionPicker(pickerTitle, optionList, 117);
 }

 private void showCjPicker() {
  optionList.clear();
  pickerOptions = getResources().getStringArray(R.array.provider_jncyj);
  Collections.addAll(optionList, pickerOptions);
  pickerTitle = getResources().getString(R.string.provider_hk_pub_cj);
  showOptionPicker(pickerTitle, optionList, 119);
 }

 @Override
 public boolean onOptionsItemSelected(MenuItem item) {
  if (item.getItemId() == android.R.id.home) {
   // The toolbar home button and the back key both post the event with the current pubType before
   // finishing.
   de.greenrobot.event.EventBus.getDefault().post(new ProviderRefreshEvent(pubType));
   finish();
   return true;
  }
  return super.onOptionsItemSelected(item);
 }

 @Override
 public boolean onKeyDown(int keyCode, KeyEvent event) {
  // The event is posted and the activity finished, and the key still goes on to super.
  if(keyCode == KeyEvent.KEYCODE_BACK) {
   de.greenrobot.event.EventBus.getDefault().post(new ProviderRefreshEvent(pubType));
   finish();
  }
  return super.onKeyDown(keyCode, event);
 }

 @Override
 public void setupToolbar(Toolbar toolbar) {
  super.setupToolbar(toolbar);
  toolbar.dismissPopupMenus();
  // A custom title layout is inflated into the toolbar, and its title view is filled with the
  // screen's title.
  getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
  TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
  title.setText(getResources().getString(R.string.provider_supply_hk_add));
 }

 /** Publishes what was confirmed. */
 static class PublishConfirmListener implements DialogInterface.OnClickListener {
  private final ProviderHkAddActivity activity;
  /**
   * These values are fixed when the confirm dialog is built; later form edits do not reach them.
   */
  private final String productId, manufacturerId, modelId, bzbz, jhd, gyl, gydj, sypj, mcq, yxq, wcq;
  private final int djpz, jhsjInt, fpjcjInt, cj;

  PublishConfirmListener(ProviderHkAddActivity activity, String productId, String manufacturerId, String modelId, int djpz,
   String bzbz, int jhsjInt, String jhd, String gyl, String gydj, String sypj, int fpjcjInt, String mcq, int cj, String yxq,
   String wcq) {
   this.activity = activity;
   this.productId = productId;
   this.manufacturerId = manufacturerId;
   this.modelId = modelId;
   this.djpz = djpz;
   this.bzbz = bzbz;
   this.jhsjInt = jhsjInt;
   this.jhd = jhd;
   this.gyl = gyl;
   this.gydj = gydj;
   this.sypj = sypj;
   this.fpjcjInt = fpjcjInt;
   this.mcq = mcq;
   this.cj = cj;
   this.yxq = yxq;
   this.wcq = wcq;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
   // Sends exactly the values checked in validateAndPublish.
   activity.doPublish(productId, manufacturerId, modelId, djpz, bzbz, jhsjInt, jhd, gyl, gydj, sypj, fpjcjInt, mcq, cj, yxq, wcq);
  }
 }

 static class PublishCancelListener implements DialogInterface.OnClickListener {
  private final ProviderHkAddActivity activity;

  PublishCancelListener(ProviderHkAddActivity activity) {
   this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
   dialog.dismiss();
  }
 }

 /** The offer is stored: asks whether to publish another; otherwise says why not. */
 static class PublishCallback extends ApiCallback<String> {
  private final ProviderHkAddActivity activity;
  /**
   * Kept so the success step receives the category of the offer that was sent.
   */
  private final int jhsjInt;

  PublishCallback(ProviderHkAddActivity activity, int jhsjInt) {
   this.activity = activity;
   this.jhsjInt = jhsjInt;
  }

  @Override
  protected void onSuccess(String data) {
   // The progress indicator is hidden on both outcomes before anything else is shown.
   activity.hideProgress();
   activity.showPublishSuccess(jhsjInt);
  }

  @Override
  protected void onFail(String msg) {
   activity.hideProgress();
   // The failure message from the server is shown as it is.
   activity.showToast(msg);
  }
 }

 /** "是": stays on the form to publish again. */
 static class PublishSuccessYesListener implements DialogInterface.OnClickListener {
  private final ProviderHkAddActivity activity;

  PublishSuccessYesListener(ProviderHkAddActivity activity) {
   this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
   // Only dismisses: fields and selection stay, so the next offer starts from the same values.
   dialog.dismiss();
  }
 }

 /** "否": the supply list shows the tab of the new offer, and the form closes. */
 static class PublishSuccessNoListener implements DialogInterface.OnClickListener {
  private final ProviderHkAddActivity activity;

  PublishSuccessNoListener(ProviderHkAddActivity activity) {
   this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
   // activity.pubType is read at click time, so it reflects the category chosen last.
   de.greenrobot.event.EventBus.getDefault().post(new ProviderRefreshEvent(activity.pubType));
   activity.finish();
  }
 }

 /** Writes the picked option into the row of its code; the category also shows or hides the arrival fields. */
 static class OptionPickedListener implements OnMyItemSelected {
  private final ProviderHkAddActivity activity;
  private final int requestCode;

  OptionPickedListener(ProviderHkAddActivity activity, int requestCode) {
   this.activity = activity;
   this.requestCode = requestCode;
  }

  @Override
  public void onItemChoose(String text) {
   // The codes match the ones passed by the show...Picker methods; an unknown code is ignored.
   switch (requestCode) {
    case 101:
     activity.tvDjbz.setText(text);
     break;
    case 104:
     activity.tvBzbz.setText(text);
     break;
    case 106:
     activity.tvJhsj.setText(text);
     // Each category pick reapplies show or hide. For example, a label that parses to 1 inflates
     // or reveals the arrival fields and sets pubType to 3; any other label hides them and sets
     // pubType back to 2.
     if (ParseUtils.parseCategory(text) == 1) {
      activity.showFutureFields();
     } else {
      activity.hideFutureFields();
     }
     break;
    case 113:
     activity.tvFpjcj.setText(text);
     break;
    case 117:
     // Codes 117 and 119 come only from rows inside the stub, so mcqView and cjView are bound by
     // the time they arrive.
     activity.mcqView.setText(text);
     break;
    case 118:
     activity.tvJhd.setText(text);
     break;
    case 119:
     activity.cjView.setText(text);
     break;
   }
  }
 }
}
