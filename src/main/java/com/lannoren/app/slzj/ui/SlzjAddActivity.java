/*
 * Builds and submits a form that publishes a trial listing: category, producer, model, trial
 * amount, delivery place, bill type, price and validity date. Taps on rows go through onClick,
 * which opens picker activities under request codes or shows local dialogs. onActivityResult
 * writes each pick into shared id and name fields and the row texts, and a new category or
 * producer clears the model chosen below it. The publish button runs validateAndSubmit, then a
 * confirmation dialog, then doPublish, whose callback offers to empty the form for another listing
 * or to finish. Small static listener classes carry the activity reference for each dialog and
 * callback.
 */
package com.lannoren.app.slzj.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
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

import com.jzxiang.pickerview.TimePickerDialog;
import com.jzxiang.pickerview.data.Type;
import com.jzxiang.pickerview.listener.OnDateSetListener;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.utils.DateUtils;
import com.lannoren.app.view.citylist.SelectPlace;

import java.util.ArrayList;
import java.util.Collections;

public class SlzjAddActivity extends ToolBarActivity implements View.OnClickListener, OnDateSetListener {

    /**
     * uid is read again from the PlasData preferences before each use, and is 0 when nothing is
     * stored.
     */
    private int uid;
    private String cityName;
    private String provinceName;
    /**
     * Province and city ids come from the place picker. The value "-1" marks a placeholder pick
     * and null means no pick yet, and validateAndSubmit refuses either one for the city.
     */
    private String provinceId;
    private String cityId;
    private String pmName;
    /**
     * pmId is null before any category pick and "-1" after a placeholder pick. onClick blocks the
     * producer and model rows in both cases.
     */
    private String pmId;
    /**
     * productId comes from the producer picker, or from the user's own id when the producer row
     * shows 自产.
     */
    private String productId;
    private String productName;
    /**
     * zjId is the id of the model from the model picker. A new category or producer resets it to
     * null, and openMgrView does nothing while it is null.
     */
    private String zjId;
    private String xhName;
    /**
     * The last view tapped. onClick sets it before anything else, so onDateSet writes into the row
     * that was tapped.
     */
    View currentView;

    @Bind(R.id.ly_slzj_pub_pm)
    RelativeLayout lyPm;
    @Bind(R.id.ly_slzj_pub_product)
    RelativeLayout lyProduce;
    @Bind(R.id.ly_slzj_pub_xh)
    RelativeLayout lyXh;
    @Bind(R.id.ly_slzj_pub_place)
    RelativeLayout lyPlace;
    @Bind(R.id.ly_slzj_pub_bill)
    RelativeLayout lyBill;
    @Bind(R.id.ly_slzj_pub_validate)
    RelativeLayout lyValidate;
    @Bind(R.id.tv_slzj_pub_pm)
    TextView tvPm;
    @Bind(R.id.tv_slzj_pub_product)
    TextView tvProduct;
    @Bind(R.id.tv_slzj_pub_xh)
    TextView tvXh;
    /**
     * The trial amount and the price are the only typed fields. validateAndSubmit reads their text
     * directly.
     */
    @Bind(R.id.tv_slzj_pub_sysl)
    EditText tvSysl;
    @Bind(R.id.tv_slzj_pub_place)
    TextView tvPlace;
    @Bind(R.id.tv_slzj_pub_bill)
    TextView tvBill;
    @Bind(R.id.tv_slzj_pub_price)
    EditText tvPrice;
    @Bind(R.id.tv_slzj_pub_validate)
    TextView tvValidate;
    @Bind(R.id.bottom_btn_left)
    Button btnLeft;
    @Bind(R.id.bottom_btn_right)
    Button btnRight;

    @Bind(R.id.view_jszb)
    TextView tvJszb;

    //时间选择器
    TimePickerDialog datePicker;

    /**
     * The layout must be set before ButterKnife.bind, which looks up every annotated view in it,
     * and initViews needs those fields already bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slzj_add);
        getWindow().setBackgroundDrawable(null);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * The bound view fields are cleared after the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    /**
     * The left button publishes and the right one cancels. The typed amount and price fields get
     * no listener; every other row sends its taps to onClick, which tells them apart by id.
     */
    private void initViews() {
        btnLeft.setText("发  布");
        btnRight.setText("取  消");
        lyPm.setOnClickListener(this);
        lyProduce.setOnClickListener(this);
        lyXh.setOnClickListener(this);
        lyBill.setOnClickListener(this);
        lyPlace.setOnClickListener(this);
        lyValidate.setOnClickListener(this);
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        tvJszb.setOnClickListener(this);
    }

    /**
     * Request code 1793 brings a category name and id back to onActivityResult.
     */
    private void openCategoryPicker() {
        Intent intent = new Intent(this, SlzjPubCategoryActivity.class);
        startActivityForResult(intent, 1793);
    }

    /**
     * The producer picker gets the chosen category id and module 27, and its result comes back
     * under code 1794.
     */
    private void openProductPicker() {
        Intent intent = new Intent(this, SlzjProductActivity.class);
        intent.putExtra("pmID", pmId);
        intent.putExtra("module", 27);
        startActivityForResult(intent, 1794);
    }

    /**
     * When the producer row reads 自产, the user's own id becomes the producer id: a stored uid of
     * 57 gives productId "57", and no stored uid gives "0". The model picker then lists models for
     * that category and producer, and answers under code 1797.
     */
    private void openXhPicker() {
        if ("自产".equals(tvProduct.getText().toString().trim())) {
            // 从本地偏好文件中获取UID
            SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
            uid = preferences.getInt("uid", 0);
            productId = uid + "";
            productName = "自产";
        }
        Intent intent = new Intent(this, SlzjXhActivity.class);
        intent.putExtra("pmID", pmId);
        intent.putExtra("productID", productId);
        intent.putExtra("module", 27);
        startActivityForResult(intent, 1797);
    }

    /**
     * Shows the details of the picked model. Until a model is chosen this does nothing.
     */
    private void openMgrView() {
        if (zjId == null) {
            return;
        }
        Intent intent = new Intent(this, SlzjMgrViewActivity.class);
        intent.putExtra("zj_id", zjId);
        startActivity(intent);
    }

    /**
     * The place picker answers under code 52 with province and city names and ids.
     */
    private void openPlacePicker() {
        Intent intent = new Intent(this, SelectPlace.class);
        startActivityForResult(intent, 52);
    }

    /**
     * Offers the bill types from the provider_bill array. validateAndSubmit maps the array
     * positions to codes, so reordering the array changes the code that is sent.
     */
    private void showBillPicker(View v) {
        ArrayList<String> items = new ArrayList<String>();
        String title = getResources().getString(R.string.provider_pub_sypj);
        String[] data = getResources().getStringArray(R.array.provider_bill);
        Collections.addAll(items, data);
        showListDialog(title, items, v);
    }

    /**
     * The items are set after the dialog is shown. BillSelectListener writes the chosen text into
     * the given row.
     */
    private void showListDialog(String title, ArrayList<String> items, View view) {
        OptionPickerDialog dialog = new OptionPickerDialog(this, title, new BillSelectListener(this, view));
        dialog.show();
        dialog.setItems(items);
    }

    // 时间选择器初始化
    private void initDatePicker() {
        // Rebuilt on every tap of the validity row instead of being reused. setCallBack
        // registers this activity as the date listener.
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

    /**
     * Writes the picked date into the validity row, found through currentView, which is the row
     * tapped to open the picker. A date that DateUtils.isBeforeNow rejects leaves the row
     * unchanged and shows a toast, and a null format result changes nothing.
     */
    @Override
    public void onDateSet(TimePickerDialog timePickerView, long millSeconds) {
        TextView textView = (TextView) currentView.findViewById(R.id.tv_slzj_pub_validate);
        String time = DateUtils.formatDateTime(millSeconds);
        if (time != null) {
            if (DateUtils.isBeforeNow(time)) {
                showToast("有效期期要在当前以后的时间");
                return;
            }
            // The time is formatted a second time and cut to its first ten characters.
            textView.setText(DateUtils.formatDateTime(millSeconds).substring(0, 10));
        }
    }

    /**
     * 验证并提交
     */
    private void validateAndSubmit() {
        // Fields are checked in form order, and the first failure shows its toast and stops, so
        // each tap reports only one problem.
        String pm = pmId;
        String product = productId;
        String xh = this.xhName;
        String sysl = tvSysl.getText().toString().trim();
        // A producer text of 自产 sends type "0", and any other producer sends "2".
        String pro_type = tvProduct.getText().toString().trim().equals("自产") ? "0" : "2";
        String city = cityId;
        String price = tvPrice.getText().toString().trim();
        String bill = tvBill.getText().toString().trim();
        String[] billSet = getResources().getStringArray(R.array.provider_bill);
        int billType = -1;
        // A bill matching array item 1 maps to 1 and item 0 to 2. Anything else, such as no bill
        // picked yet, stays -1 and is refused below.
        if (billSet[1].equals(bill)) billType = 1;
        else if (billSet[0].equals(bill))
            billType = 2;
        String validity = tvValidate.getText().toString().trim();
        if (pm == null || "".equals(pm)) {
            showToast("请先选择品名");
            return;
        }
        if (product == null || "".equals(product)) {
            showToast("请选择生产商");
            return;
        }
        if (xh == null || "".equals(xh)) {
            showToast("请填写型号");
            return;
        }
        // A lone decimal point is refused here because the amount is parsed as a number further
        // down.
        if (sysl == null || "".equals(sysl) || ".".equals(sysl)) {
            showToast("请填写试用量");
            return;
        }
        // "-1" is what onActivityResult stores when the city picker returned its placeholder.
        if (city == null || "".equals(city) || "-1".equals(city)) {
            showToast("请选择交货地");
            return;
        }
        if (billType == -1) {
            showToast("请选择票据类型");
            return;
        }
        if (price == null || "".equals(price)) {
            showToast("请填写价格");
            return;
        }
        if (validity == null || "".equals(validity)) {
            showToast("请选择有效期");
            return;
        }

        // The quantity field takes a decimal number, and a lone point was refused above. np is 1
        // only for a positive amount, so "0" gives 0.
        int np = Double.parseDouble(sysl) > 0 ? 1 : 0;
        // Nothing is sent yet. The checked values travel in the confirm listener, and doPublish
        // reads the remaining ids and names from the fields when the user confirms.
        showConfirmDialog(pro_type, np, sysl, billType, price, validity);
    }

    /**
     * Only 确定 publishes. 取消 just dismisses the dialog.
     */
    private void showConfirmDialog(final String pro_type, final int np, final String sysl, final int billType, final String price, final String validity) {
        new AlertDialog.Builder(this)
                .setTitle("发布信息确认")
                .setMessage("请确认您的发布信息！")
                .setPositiveButton("确定", new PublishConfirmListener(this, pro_type, np, sysl, billType, price, validity))
                .setNegativeButton("取消", new CancelClickListener(this))
                .show();
    }

    /**
     * The user id and session id are read from the PlasData preferences at send time, defaulting
     * to 0 and an empty string. The other ids and names come from the fields as they stand, and
     * PublishResultCallback handles the reply.
     */
    final void doPublish(final String pro_type, final int np, final String sysl, final int billType, final String price, final String validity) {
        SharedPreferences preferences = getSharedPreferences("PlasData", MODE_PRIVATE);
        uid = preferences.getInt("uid", 0);
        String sessionID = preferences.getString("sessionid", "");
        ApiClient.getInstance().publishSlzj(uid,
                sessionID,
                pmId,
                pmName,
                productId,
                productName,
                zjId,
                this.xhName,
                pro_type, provinceId, provinceName, cityId, cityName,
                price, np, sysl, billType, validity,
                new PublishResultCallback(this));
    }

    /**
     * Shown after a successful publish. Both answers set RESULT_OK with a pub extra of true for
     * the caller.
     */
    final void showSuccessDialog() {
        new AlertDialog.Builder(this)
                .setTitle("发布成功")
                .setMessage("您的信息已经发布成功，是否需要继续发布！")
                .setPositiveButton("是", new PublishYesListener(this))
                .setNegativeButton("否", new PublishNoListener(this))
                .show();
    }

    /**
     * The producer and model rows refuse taps while no real category is chosen. The validity row
     * builds a new date picker each time before showing it.
     */
    @Override
    public void onClick(View v) {
        currentView = v;
        switch (v.getId()) {
            case R.id.ly_slzj_pub_pm:
                openCategoryPicker();
                break;
            case R.id.ly_slzj_pub_product:
                if (pmId == null || pmId.equals("-1")) {
                    showToast("请先选择类别");
                    return;
                }
                openProductPicker();
                break;
            case R.id.ly_slzj_pub_xh:
                if ((pmId == null || pmId.equals("-1"))) {
                    showToast("请先选择生产商");
                    return;
                }
                openXhPicker();
                break;
            case R.id.view_jszb:
                openMgrView();
                break;
            case R.id.ly_slzj_pub_place:
                openPlacePicker();
                break;
            case R.id.ly_slzj_pub_bill:
                showBillPicker(v);
                break;
            case R.id.ly_slzj_pub_validate:
                initDatePicker();
                datePicker.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.bottom_btn_left:
                // 提交
                validateAndSubmit();
                break;
            case R.id.bottom_btn_right:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Handles the four picker results by request code. For every code, a null data intent leaves
     * the form unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1793) {
            // 品名
            if (data == null) {
                return;
            }
            pmName = data.getStringExtra("pmValue");
            pmId = data.getStringExtra("pmID");
            // The placeholder text or a missing name resets the category to an empty name with id
            // "-1". Any new category resets the producer display to "自产" and clears the model.
            if (pmName == null || pmName.equals("请选择类别")) {
                pmName = "";
                pmId = "-1";
            }
            tvPm.setText(pmName);
            tvProduct.setText("自产");
            tvXh.setText("");
            xhName = zjId = null;
        } else if (requestCode == 1794) {
            // 生产商
            if (data == null) return;
            // A new producer clears the model, which has to be picked again.
            productId = data.getStringExtra("proID");
            productName = data.getStringExtra("proName");
            tvProduct.setText(productName);
            tvXh.setText("");
            xhName = zjId = null;
        } else if (requestCode == 1797) {
            if (data == null) return;
            zjId = data.getStringExtra("xhID");
            xhName = data.getStringExtra("xhValue");
            tvXh.setText(xhName);
            // A chosen model makes the view_jszb button visible, and a tap on it opens that
            // model's details.
            tvJszb.setVisibility(View.VISIBLE);
        } else if (requestCode == 52) {
            // 省、市
            if (data == null) {
                return;
            }
            provinceName = data.getStringExtra("provinceValue");
            cityName = data.getStringExtra("cityValue");
            provinceId = data.getStringExtra("provinceID");
            cityId = data.getStringExtra("cityID");
            // Placeholder names mean no selection. The id becomes "-1", which the city check in
            // validateAndSubmit refuses.
            if (provinceName == null || provinceName.equals("省份")) {
                provinceName = "";
                provinceId = "-1";
            }
            if (cityName == null || cityName.equals("地区")) {
                cityName = "";
                cityId = "-1";
            }
            // When the picker returns the 省份 and 地区 placeholders, both names become empty, so the
            // row shows a single space.
            tvPlace.setText(provinceName + " " + cityName);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(SlzjAddActivity.this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Inflates the shared toolbar layout into the toolbar and sets its title from the gxsl_pub
     * string.
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView tvTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        tvTitle.setText(getResources().getString(R.string.gxsl_pub));
    }

    /** "确定" in the confirmation publishes the listing. */
    static class PublishConfirmListener implements DialogInterface.OnClickListener {
        /**
         * Holds the checked values from validateAndSubmit until the user confirms.
         */
        private final SlzjAddActivity activity;
        private final String proType;
        private final int np;
        private final String sysl;
        private final int bill;
        private final String price;
        private final String validity;

        PublishConfirmListener(SlzjAddActivity activity, String proType, int np, String sysl, int bill, String price, String validity) {
            this.activity = activity;
            this.proType = proType;
            this.np = np;
            this.sysl = sysl;
            this.bill = bill;
            this.price = price;
            this.validity = validity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.doPublish(proType, np, sysl, bill, price, validity);
        }
    }

    static class CancelClickListener implements DialogInterface.OnClickListener {
        private final SlzjAddActivity activity;

        CancelClickListener(SlzjAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * The reply body is not read, and any success shows the follow-up dialog.
     */
    static class PublishResultCallback extends ApiCallback<String> {
        private final SlzjAddActivity activity;

        PublishResultCallback(SlzjAddActivity activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String reply) {
            activity.showSuccessDialog();
        }

        @Override
        protected void onFail(String msg) {
            // A failure message of exactly "401" goes to SessionExpired.relogin. Any other message
            // is shown as a toast.
            if ("401".equals(msg)) {
                SessionExpired.relogin(activity);
            } else {
                activity.showToast(msg);
            }
        }
    }

    /** "是": the list behind is to be reloaded, and the form is emptied for the next listing. */
    static class PublishYesListener implements DialogInterface.OnClickListener {
        private final SlzjAddActivity activity;

        PublishYesListener(SlzjAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The OK result stays set when the activity finishes later, so the caller gets it even
            // if no further listing is published.
            activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
            // Clearing these ids makes validateAndSubmit refuse the form until each one is picked
            // again.
            activity.pmId = activity.productId = activity.zjId = activity.xhName = null;
            activity.provinceId = activity.cityId = null;
            for (TextView field : new TextView[]{activity.tvPm, activity.tvProduct, activity.tvXh, activity.tvSysl,
                    activity.tvPlace, activity.tvBill, activity.tvPrice, activity.tvValidate}) {
                field.setText("");
            }
            // The details button stays hidden until a new model is picked.
            activity.tvJszb.setVisibility(View.GONE);
        }
    }

    /** "否": back to the list, which reloads. */
    static class PublishNoListener implements DialogInterface.OnClickListener {
        private final SlzjAddActivity activity;

        PublishNoListener(SlzjAddActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.setResult(RESULT_OK, new Intent().putExtra("pub", true));
            activity.finish();
        }
    }

    /** The picked bill is shown in its row. */
    static class BillSelectListener implements OnMyItemSelected {
        private final SlzjAddActivity activity;
        /**
         * The tapped bill row, in which the chosen text is looked up by id.
         */
        private final View row;

        BillSelectListener(SlzjAddActivity activity, View row) {
            this.activity = activity;
            this.row = row;
        }

        @Override
        public void onItemChoose(String text) {
            ((TextView) row.findViewById(R.id.tv_slzj_pub_bill)).setText(text);
        }
    }
}
