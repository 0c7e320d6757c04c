/*
 * Collects a purchase inquiry and posts it to the server. Each field is filled through a picker:
 * SelectActivity returns product, maker and model; the city dialog returns the place;
 * OptionPickerDialog reports choices back through a numeric code. submitInquiry reads the visible
 * values into the activity's fields and validates them, and the confirm dialog's 是 button then
 * calls sendInquiry, which posts those fields with the session stored in SharedPreferences. On
 * success, the result intent carries add=true for the hub, and a dialog shows the num the server
 * returned.
 */
package com.lannoren.app.purchasebaiying.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.analytics.agent.Analytics;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiCallback;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.purchasebaiying.ui.frament.XunjiaDialogFragment;
import com.lannoren.app.view.city.CityCallback;
import com.lannoren.app.view.city.CityFragment;
import com.lannoren.app.view.pinming.SelectActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

public class PurchaseAdd extends ToolBarActivity implements View.OnClickListener {


    TextView typeText;
    TextView placeText;
    TextView timeText;
    TextView packageStandardText;
    TextView packageMaterialText;
    TextView coaText;

    private TextView modelText;
    private EditText modelEdit;
    private EditText quantityEdit;
    private Button submitButton;

    RelativeLayout placeLayout;
    TextView supplyText;  // 是否提供

    private PlasApplication app;
    private SharedPreferences preferences;


    /**
     * 是否指定型号/
     */
    private Boolean isFixedModel = false;
    /**编辑型号**/
    private Boolean hasModelInput = false;

    /**
     * Filled only on the path that is not fixed-model in submitInquiry, just before it is checked
     * for emptiness.
     */
    private String modelInput;

    /**
     * Becomes "1" or "2" for the two known type names; any other text is sent as it is.
     */
    private String typeCode;
    private String quantity;
    private String hours;

    private String packageStandardValue;
    private String packageMaterialValue;
    private String coaValue;
    private String supplyFlag;
    private String deliveryMode;
    String remark;
    String contact;


    /**
     * Each id becomes "-1" and each name "" when SelectActivity returns null or its prompt text
     * for that level.
     */
    private String productId, productName;
    private String makerId, makerName;
    private String modelId, modelName;



    private ArrayList<String> typeOptions = new ArrayList<String>();
    private ArrayList<String> timeOptions = new ArrayList<String>();
    private ArrayList<String> packageStandardOptions = new ArrayList<String>();
    private ArrayList<String> packageMaterialOptions = new ArrayList<String>();
    private ArrayList<String> coaOptions = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cgby_inquiry);

        //去除默认背景
        getWindow().setBackgroundDrawable(null);

        app = (PlasApplication) getApplication();

        bindViews();
        loadOptions();

    }

    @Override
    public void onResume() {
        super.onResume();

        // When returning from SelectActivity, onActivityResult runs before onResume, so the
        // hasModelInput value just set decides which model view is shown.
        if ((!isFixedModel) && hasModelInput) {
            modelText.setVisibility(View.GONE);
            modelEdit.setVisibility(View.VISIBLE);
        } else {
            modelText.setVisibility(View.VISIBLE);
            modelEdit.setVisibility(View.GONE);
        }

        // Pairs with onPageEnd in onPause, so each visible period is reported as one page view.
        Analytics.onPageStart("MainScreen");
    }

    @Override
    public void onPause() {
        super.onPause();
        Analytics.onPageEnd("MainScreen");
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);



        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);

        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
        title.setText(getResources().getString(R.string.cgby_xunjia_title));
    }

    private void bindViews() {

        typeText = (TextView) findViewById(R.id.tv_cgby_inquiry_type);
        modelText = (TextView) findViewById(R.id.tv_cgby_inquiry_xh);
        placeText = (TextView) findViewById(R.id.tv_cgby_inquiry_place);
        quantityEdit = (EditText) findViewById(R.id.tv_cgby_inquiry_num);

        timeText = (TextView) findViewById(R.id.tv_cgby_inquiry_time);
        modelEdit = (EditText) findViewById(R.id.et_cgby_inquiry_xh);// 可输入型号


        RelativeLayout typeLayout = (RelativeLayout) findViewById(R.id.ly_cgby_inquiry_type);
        RelativeLayout modelLayout = (RelativeLayout) findViewById(R.id.ly_cgby_inquiry_xh);

        placeLayout = (RelativeLayout) findViewById(R.id.ly_cgby_inquiry_place);
        RelativeLayout quantityLayout = (RelativeLayout) findViewById(R.id.ly_cgby_inquiry_num);
        RelativeLayout timeLayout = (RelativeLayout) findViewById(R.id.ly_cgby_inquiry_time);

        submitButton = (Button) findViewById(R.id.btn_cgby_inquiry_submit);


        typeLayout.setOnClickListener(this);
        modelLayout.setOnClickListener(this);
        placeLayout.setOnClickListener(this);
        quantityLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);

    }

    private void loadOptions() {

        String[] types = getResources().getStringArray(R.array.xunjia_type);
        Collections.addAll(typeOptions, types);
        // The first configured type becomes the default text, so the type array must not be empty,
        // or get(0) throws.
        typeText.setText(typeOptions.get(0));

        // timeOptions holds "1" to "12", so index 11 is "12" and the default text is "12  小时". The
        // two-space suffix must stay the same as the one that OptionSelectListener adds and that
        // submitInquiry strips.
        for (int i = 1; i <= 12; i++) {
            timeOptions.add(i + "");
        }
        timeText.setText(timeOptions.get(11) + "  小时");


        String[] pack = getResources().getStringArray(R.array.pack);
        Collections.addAll(packageStandardOptions, pack);

        String[] packageMaterial = getResources().getStringArray(R.array.package_material);
        Collections.addAll(packageMaterialOptions, packageMaterial);

        String[] coa = getResources().getStringArray(R.array.coa);
        Collections.addAll(coaOptions, coa);


    }

    private void showCityPicker() {
        CityFragment dialog = new CityFragment();
        dialog.show(getFragmentManager(), "CityDialog");
        // show only schedules a fragment transaction, so the callback is set before the dialog can
        // report a city.
        dialog.setCallback(new CityPickListener(this));
    }

    private void chooseModel() {
        //选择型号
        Intent intent = new Intent(this, SelectActivity.class);
        // Request code 275 is the one onActivityResult matches for the model pick.
        startActivityForResult(intent, 275);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Apart from 153, the result code is not checked; any non-null data replaces the product,
        // maker and model values.
        if (requestCode == 275) {

            // Result code 153 marks manual model entry.
            if (resultCode == 153 && data != null) {
                hasModelInput = data.getBooleanExtra("input", false);
            }

            if (data != null) {
                productName = data.getStringExtra("pmValue");
                productId = data.getStringExtra("pmID");
                makerName = data.getStringExtra("zzValue");
                makerId = data.getStringExtra("zzID");
                modelName = data.getStringExtra("xhValue");
                modelId = data.getStringExtra("xhID");

                // For example, pmValue equal to the prompt "请选择品名" becomes name "" and id "-1", so
                // it is not sent as a real product.
                if (productName == null || productName.equals("请选择品名")) {
                    productName = "";
                    productId = "-1";

                }
                if (makerName == null || makerName.equals("请选择制造商")) {
                    makerName = "";
                    makerId = "-1";

                }
                if (modelName == null || modelName.equals("请选择型号")) {
                    modelName = "";
                    modelId = "-1";
                }

                // The three names are joined with two spaces. When all three are empty the text is
                // only spaces, which trims to "" in submitInquiry and triggers the 请选择型号 toast.
                modelText.setText(productName + "  " + makerName + "  "
                        + modelName);
            }

        }
    }

    private void showOptionDialog(String title, ArrayList<String> options, int requestCode) {
        // The listener carries the requestCode so that one callback class can tell which field the
        // choice is for.
        OptionPickerDialog dialog = new OptionPickerDialog(this, title, new OptionSelectListener(this, requestCode));
        dialog.show();
        dialog.setOptions(options);
    }

    private void showDatePicker() {
        Calendar calendar = Calendar.getInstance();
        DatePickListener listener = new DatePickListener(this);
        // The picker opens on today's date taken from the device calendar.
        DatePickerDialog dialog = new DatePickerDialog(PurchaseAdd.this, listener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    private void submitInquiry() {

        typeCode = typeText.getText().toString().trim();
        if (typeCode.equals("大陆现货")) {
            typeCode = "1";
        } else if (typeCode.equals("香港现货")) {
            typeCode = "2";
        }
        quantity = quantityEdit.getText().toString().trim();
        // Strips the suffix that the hours picker adds; for example, "12  小时" becomes "12".
        hours = timeText.getText().toString().replace("  小时", "").trim();
        String deliverPlace = placeText.getText().toString().trim();

        String pickedModel = modelText.getText().toString().trim();


        // Checks run in this order: model, quantity, then place. The first failure shows a toast
        // and stops before the confirm dialog.
        if (isFixedModel) {

            if (pickedModel.equals("")) {
                showToast("请选择型号");
                return;
            }
        } else {

            // An empty picked model is accepted only in manual-entry mode, and in that mode the
            // typed model must then be non-empty.
            if (pickedModel.equals("") && !hasModelInput) {
                showToast("请选择型号");
                return;
            }

            modelInput = modelEdit.getText().toString().trim();
            if (hasModelInput && modelInput.equals("")) {
                showToast("请选择型号");
                return;
            }
        }


        // "" and "." are rejected before Double.valueOf, which would throw on them. For example,
        // "0.3" gets the 0.5-ton toast, while "0.5" passes.
        if (quantity == null || quantity.equals("") || quantity.equals(".")) {
            showToast("请填写数量");
            return;
        }
        else if(Double.valueOf(quantity) < 0.5) {
            showToast("此品名数量不得低于0.5吨");
            return;
        }

        else if (deliverPlace.equals("")) {
            showToast("请选择交货地");
            return;
        }


        if (isFixedModel) {

            packageStandardValue = packageStandardText.getText().toString().trim();
            packageMaterialValue = packageMaterialText.getText().toString().trim();
            coaValue = coaText.getText().toString().trim();
            supplyFlag = supplyText.getText().toString().trim();// 是否提供

            // The supply text is mapped to "0" or "1"; any other text is sent as it is.
            if (supplyFlag.equals("不提供")) {
                supplyFlag = "0";
            } else if (supplyFlag.equals("提供")) {
                supplyFlag = "1";
            }
        }

        // The validated values stay in fields, so sendInquiry, which the dialog calls later, sends
        // exactly these values.
        showContinueDialog();
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }


    final void sendInquiry() {

        preferences = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        // Falls back to uid 0 and an empty session id when the keys are absent.
        int uid = preferences.getInt("uid", 0);
        String sessionId = preferences.getString("sessionid", "");

        // The place is read from the view again at send time, and the callback keeps a reference
        // to this activity so it can report the result.
        ApiClient.getInstance().addInquiry(uid, sessionId, typeCode, remark, contact, quantity, hours, placeText.getText().toString().trim(), isFixedModel, deliveryMode, productId, productName, makerId, makerName, modelId, modelName, hasModelInput, modelInput, packageStandardValue, packageMaterialValue, coaValue, supplyFlag, new SendResultCallback(this));


    }

    private void showXunjiaDialog(int num) {
        XunjiaDialogFragment dialog = new XunjiaDialogFragment();
        // The count goes into the fragment's arguments under "num", and XunjiaDialogFragment reads
        // it from there.
        Bundle args = new Bundle();
        args.putInt("num", num);
        dialog.setArguments(args);
        dialog.show(getFragmentManager(), "xunjiaDialog");
    }

    private void showContinueDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(getLayoutInflater().inflate(R.layout.fragment_cgby_dialog_continue, null))
                .setPositiveButton("是", new ContinueConfirmListener(this))
                .setNegativeButton("否", null);

        builder.create();
        builder.show();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ly_cgby_inquiry_type:
                String typeString = getResources().getString(R.string.cgby_inquiry_type);
                // The dialog title is the label resource minus its last character, and code 16
                // routes the choice to typeText.
                showOptionDialog(typeString.substring(0, typeString.length() - 1), typeOptions, 16);
                break;
            case R.id.ly_cgby_inquiry_place:
                showCityPicker();
                break;
            case R.id.ly_cgby_inquiry_xh:
                // Cleared before opening the picker, so the model label is shown again unless
                // SelectActivity reports manual input.
                hasModelInput = false;
                chooseModel();
                break;
            case R.id.ly_cgby_inquiry_num:
                // Makes the quantity field focusable, gives it focus and toggles the soft keyboard
                // open for it.
                quantityEdit.setFocusable(true);
                quantityEdit.setFocusableInTouchMode(true);
                quantityEdit.requestFocus();
                // 得到InputMethodManager的实例
                InputMethodManager imm = (InputMethodManager) quantityEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);// 切换软键盘
                break;
            case R.id.ly_cgby_inquiry_time:
                String timeString = getResources().getString(R.string.cgby_inquiry_time);
                showOptionDialog(timeString.substring(0, timeString.length() - 1), timeOptions, 18);
                break;
            case R.id.ly_cgby_inquiry_package_standard:
                String standardString = getResources().getString(R.string.cgby_inquiry_package_standard);
                showOptionDialog(standardString.substring(0, standardString.length() - 1), packageStandardOptions, 19);
                break;
            case R.id.ly_cgby_inquiry_package_material:
                String materialString = getResources().getString(R.string.cgby_inquiry_package_material);
                showOptionDialog(materialString.substring(0, materialString.length() - 1), packageMaterialOptions, 20);
                break;
            case R.id.ly_cgby_inquiry_exchange_time:
                showDatePicker();
                break;
            case R.id.ly_cgby_inquiry_coa:
                String coaString = getResources().getString(R.string.cgby_inquiry_coa);
                showOptionDialog(coaString.substring(0, coaString.length() - 1), coaOptions, 22);

                break;
            case R.id.btn_cgby_inquiry_submit:
                submitInquiry();
                break;
            default:
                break;
        }
    }

    /** The delivery place picked in the city dialog. */
    static class CityPickListener implements CityCallback {
        private final PurchaseAdd activity;

        CityPickListener(PurchaseAdd activity) {
            this.activity = activity;
        }

        @Override
        public void onCitySelected(String city) {
            // Writes the place straight into the visible text, which submitInquiry later requires
            // to be non-empty.
            activity.placeText.setText(city);
        }
    }

    /** An option picked for a field, told by its code (16 type, 18 hours, 19, 20, 22 packing and COA). */
    static class OptionSelectListener implements OnMyItemSelected {
        private final PurchaseAdd activity;
        private final int code;

        OptionSelectListener(PurchaseAdd activity, int code) {
            this.activity = activity;
            this.code = code;
        }

        @Override
        public void onItemChoose(String text) {
            // These codes belong to this picker only and are separate from activity request codes,
            // so 18 here means hours, not the hub's inquiry-form code.
            switch (code) {
                case 16:
                    activity.typeText.setText(text);
                    break;
                case 18:
                    activity.timeText.setText(text + "  小时");
                    break;
                case 19:
                    activity.packageStandardText.setText(text);
                    break;
                case 20:
                    activity.packageMaterialText.setText(text);
                    break;
                case 22:
                    activity.coaText.setText(text);
                    break;
                default:
                    break;
            }
        }
    }

    /** The trade date; the form has no field for it, so nothing is kept. */
    static class DatePickListener implements DatePickerDialog.OnDateSetListener {
        private final PurchaseAdd activity;

        DatePickListener(PurchaseAdd activity) {
            this.activity = activity;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        }
    }

    /** 是: sends the inquiry. */
    static class ContinueConfirmListener implements DialogInterface.OnClickListener {
        private final PurchaseAdd activity;

        ContinueConfirmListener(PurchaseAdd activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.sendInquiry();
        }
    }

    /** The inquiry is stored: the hub is to show it, and the dialog says to how many suppliers it went. */
    static class SendResultCallback extends ApiCallback<String> {
        private final PurchaseAdd activity;

        SendResultCallback(PurchaseAdd activity) {
            this.activity = activity;
        }

        @Override
        protected void onSuccess(String data) {
            // Set before the dialog so that, whenever this activity finishes, the hub receives
            // non-null data and refreshes my inquiries.
            activity.setResult(RESULT_OK, new Intent().putExtra("add", true));
            try {
                // optInt gives 0 when "num" is missing, and unparseable data also falls back to 0.
                activity.showXunjiaDialog(new JSONObject(data).optInt("num"));
            } catch (JSONException e) {
                activity.showXunjiaDialog(0);
            }
        }

        @Override
        protected void onFail(String msg) {
            // The message "401" becomes a login prompt; any other failure message is shown as
            // received.
            activity.showToast("401".equals(msg) ? "请先登录" : msg);
        }
    }
}
