/*
 * Lets the user edit the company profile. onCreate inflates the form, and initViews binds the
 * widgets, fills the two fixed-choice spinners, then requests the profile with the uid and session
 * id stored in the "PlasData" preferences. CompanyInfoLoadCallback copies the reply into the
 * fields and maps the server's text for each choice back to a spinner position. The toolbar's save
 * button runs validateInput, then updateCompanyInfo, which sends the trimmed texts plus both
 * spinner positions; UpdateCompanyInfoCallback closes the screen on success. The nested listeners
 * and callbacks reach the activity's widget fields directly, so those fields must be bound before
 * any of them runs.
 */
package com.lannoren.app.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import androidx.appcompat.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.common.StorageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * 修改企业资料界面
 */
public class UserCompanyInfoChange extends ToolBarActivity {
    /**
     * Order matters: the load callback maps a stored value to its index here, and the save sends
     * the selected index, 0 or 1, as ownership.
     */
    private static final String[] ownershipOptions = {"自有", "租赁"};
    private static final String[] financingOptions = {"无", "有"};

    // 表单控件
    EditText areaEdit;
    /**
     * Backed by ownershipOptions; only its selected position is read, and only at save time.
     */
    Spinner areaTypeSpinner;
    /**
     * Display only; its text is sent untrimmed as the company name with every save.
     */
    TextView companyNameView;
    EditText foundedYearEdit;
    EditText capitalEdit;     
    EditText registrationNumberEdit; 
    EditText legalPersonEdit;    
    EditText employeeCountEdit; 
    EditText lastSalesEdit;    
    Spinner financingSpinner;
    EditText websiteEdit;         
    EditText signatureEdit;    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_companyinfochange);
        // initViews looks its widgets up in the layout set just above, so it has to run after
        // setContentView.
        initViews();
    }

    private void initViews() {
        areaEdit = (EditText) this.findViewById(R.id.cp_area);
        areaTypeSpinner = (Spinner) this.findViewById(R.id.cp_area_type);
        companyNameView = (TextView) this.findViewById(R.id.setcompanyname);
        foundedYearEdit = (EditText) this.findViewById(R.id.cpdateyear);
        capitalEdit = (EditText) this.findViewById(R.id.cp_setmoney);
        registrationNumberEdit = (EditText) this.findViewById(R.id.cp_regisnum);
        legalPersonEdit = (EditText) this.findViewById(R.id.cp_header);
        employeeCountEdit = (EditText) this.findViewById(R.id.cp_peoplenum);
        lastSalesEdit = (EditText) this.findViewById(R.id.cp_lastsales);
        financingSpinner = (Spinner) this.findViewById(R.id.cp_isfinancing);
        websiteEdit = (EditText) this.findViewById(R.id.cp_website);
        signatureEdit = (EditText) this.findViewById(R.id.cpsign);

        // Both adapters wrap the static arrays directly, so spinner position i always shows option
        // i, which the load and save code rely on.
        ArrayAdapter<String> ownershipAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, ownershipOptions);
        ownershipAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        areaTypeSpinner.setAdapter(ownershipAdapter);
        // Both of this listener's methods are empty, so picking an item changes nothing until the
        // save button reads the position.
        areaTypeSpinner.setOnItemSelectedListener(new AreaTypeSelectListener(UserCompanyInfoChange.this));
        areaTypeSpinner.setVisibility(View.VISIBLE);

        ArrayAdapter<String> financingAdapter =
                new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, financingOptions);
        financingAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        financingSpinner.setAdapter(financingAdapter);

        // The load is started only after both adapters are set, because its callback calls
        // setSelection on the two spinners.
        loadCompanyInfo(); // 载入企业信息数据
    }

    private void loadCompanyInfo() {
        final SharedPreferences sp = getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        int uid = sp.getInt("uid", 0);           
        String sessionId = sp.getString("sessionid", "");
        // The progress indicator is shown before the asynchronous request.
        // CompanyInfoLoadCallback hides it.
        showProgress();
        ApiClient.getInstance().getUserInfo(uid, sessionId, new CompanyInfoLoadCallback(this));
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A missing Intent ends handling before either branch, so a gallery (2) or camera (1)
        // result without data is dropped.
        if (intent == null)
            return;
        if (requestCode == 2 && resultCode == RESULT_OK) {
            // 处理相册返回的图片
            Uri selectedImage = intent.getData();
            ContentResolver resolver = getContentResolver();
            try {
                // Gallery result: the chosen content URI is opened through the ContentResolver and
                // decoded at full size straight into imageView1; if the stream cannot be opened,
                // only the stack trace is printed and the view keeps its old image.
                Bitmap bitmap = BitmapFactory.decodeStream(resolver.openInputStream(selectedImage));
                ImageView imageView = (ImageView) findViewById(R.id.imageView1);
                imageView.setImageBitmap(bitmap);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
        if (requestCode == 1 && resultCode == RESULT_OK && intent != null) {
            // 处理照相返回的图片
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                DateFormat format = new DateFormat();
                // The name is the current time to the second plus a ".jpg" suffix, so two photos
                // taken within the same second share a file name and the second overwrites the
                // first.
                String fileName = format.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA))
                        + ".jpg";
                // The bitmap comes from the Intent's "data" extra, the small image a capture
                // activity returns when no output file was given.
                Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
                // 创建目录
                File dir = new File("/sdcard/pintu/");
                dir.mkdirs();
                String filePath = dir.getPath() + File.separator + fileName;
                FileOutputStream stream = null;
                try {
                    stream = new FileOutputStream(filePath);
                    if (bitmap != null) {
                        // Quality 100 is the highest JPEG setting; with a null bitmap the file is
                        // still created but stays empty.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block closes the stream whether or not compression ran; a failed
                    // open leaves stream null, so there is nothing to close.
                    if (stream != null) {
                        try {
                            stream.flush();
                            stream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ImageView imageView = (ImageView) findViewById(R.id.imageView1);
                // The bitmap is shown whether or not writing it succeeded; a null bitmap clears
                // the view.
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * 验证输入的内容
     */
    final boolean validateInput() {
        // The fields are checked in a fixed order, and the first problem shows its message and
        // returns false, so one press reports one problem: an empty founded-year field, for
        // example, is reported and the capital field is never looked at. Each format check from
        // StorageUtils runs only after its field passed the empty check; the area, the company
        // name and both spinners are not checked.
        String foundedYear = foundedYearEdit.getText().toString().trim();           
        String capital = capitalEdit.getText().toString().trim();         
        String registrationNumber = registrationNumberEdit.getText().toString().trim();
        String legalPerson = legalPersonEdit.getText().toString().trim();      
        String employeeCount = employeeCountEdit.getText().toString().trim(); 
        String lastSales = lastSalesEdit.getText().toString().trim();     
        String website = websiteEdit.getText().toString().trim();           
        String signature = signatureEdit.getText().toString().trim();      

        if (foundedYear.equals("")) {
            MessageUtil.showMessage(this, "请输入成立日期年份！", false);
            return false;
        } else if (!StorageUtils.isDate(foundedYear)) {
            MessageUtil.showMessage(this, "日期格式不对！", false);
            return false;
        } else if (capital.equals("")) {
            MessageUtil.showMessage(this, "请输入注册资金！", false);
            return false;
        } else if (!StorageUtils.isNumber(capital)) {
            MessageUtil.showMessage(this, "注册资金应为有效数", false);
            return false;
        } else if (registrationNumber.equals("")) {
            MessageUtil.showMessage(this, "请输入工商登记号！", false);
            return false;
        } else if (!StorageUtils.isDigits(registrationNumber)) {
            MessageUtil.showMessage(this, "工商登记号应为数字", false);
            return false;
        } else if (legalPerson.equals("")) {
            MessageUtil.showMessage(this, "请输入法人代表姓名！", false);
            return false;
        } else if (employeeCount.equals("")) {
            MessageUtil.showMessage(this, "请输入企业员工人数！", false);
            return false;
        } else if (!StorageUtils.isInteger(employeeCount)) {
            MessageUtil.showMessage(this, "员工人数为整数", false);
            return false;
        } else if (lastSales.equals("")) {
            MessageUtil.showMessage(this, "请输入企业上年营业额！", false);
            return false;
        } else if (website.equals("")) {
            MessageUtil.showMessage(this, "请输入企业官方网址！", false);
            return false;
        } else if (signature.equals("")) {
            MessageUtil.showMessage(this, "请输入企业签名！", false);
            return false;
        }
        return true;
    }

    /**
     * 设置工具栏
     */
    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        LayoutInflater inflater = getLayoutInflater();
        // The button layout is inflated into the toolbar itself, so the two lookups below search
        // only the toolbar's children; the button is a TextView whose background is set to the
        // save image.
        inflater.inflate(R.layout.toobar_button, toolbar);

        TextView saveButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        TextView titleView = (TextView) toolbar.findViewById(R.id.tool_title);

        titleView.setText(getResources().getString(R.string.user_company_edit_title));
        saveButton.setBackgroundResource(R.drawable.head_save);
        // The save action goes through SaveCompanyInfoListener, which calls validateInput and
        // updateCompanyInfo.
        saveButton.setOnClickListener(new SaveCompanyInfoListener(this));
    }

    /**
     * 保存修改的企业信息
     */
    final void updateCompanyInfo(int uid, String foundedYear, String capital,
            String registrationNumber, String legalPerson, String employeeCount,
            String lastSales, String website, int ownership,
            int financing, String area, String companyName, String signature) {
        // Progress is shown here and is hidden by UpdateCompanyInfoCallback.
        showProgress();
        // ownership and financing are spinner positions, 0 or 1, not option texts; the other
        // values are sent exactly as passed in.
        ApiClient.getInstance().updateCompanyInfo(
                uid, // 用户ID
                foundedYear, // 成立日期
                capital, // 注册资金
                registrationNumber, // 工商登记号
                legalPerson, // 法人代表
                employeeCount, // 员工人数
                lastSales, // 上年营业额
                website, // 企业官方网址
                ownership, // 拥有方式(自有/租赁）
                financing, // 是否融资
                area, // 面积
                companyName, // 企业名称
                signature, // 签名
                new UpdateCompanyInfoCallback(this));
    }

    /**
     * Hides the soft keyboard when a press lands outside the focused EditText. In both branches,
     * press events then go on to super.dispatchTouchEvent, so the touched view still receives
     * them. Every other event goes straight to the window's view tree, and onTouchEvent runs only
     * when no view handled it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 获得当前得到焦点的View
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, event)) {
                // 获取输入法管理器
                InputMethodManager imm =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    // 隐藏键盘
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                return super.dispatchTouchEvent(event);
            }
            // 必不可少，否则所有的组件都不会有TouchEvent了
            return super.dispatchTouchEvent(event);
        }
        if (getWindow().superDispatchTouchEvent(event)) {
            return true;
        }
        return onTouchEvent(event);
    }

    /**
     * 判断触摸的是否为当前输入框以外的位置，是则关闭软键盘
     */
    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText can count as touched outside; a null or other focused view
        // returns false, so the keyboard is left alone. Its bounds come from getLocationInWindow
        // plus its width and height, and the test is strict: with left 100 and width 300, right is
        // 400, and a touch at x 100 or x 400 counts as outside.
        if ((v != null) && (v instanceof EditText)) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !((event.getX() > left) && (event.getX() < right)
                    && (event.getY() > top) && (event.getY() < bottom));
        }
        return false;
    }

    /** The ownership spinner; its position is read when saving. */
    static class AreaTypeSelectListener implements AdapterView.OnItemSelectedListener {
        private final UserCompanyInfoChange activity;

        AreaTypeSelectListener(UserCompanyInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    /** Fills the form with the company the server gives. */
    static class CompanyInfoLoadCallback implements ClientCallBack {
        private final UserCompanyInfoChange activity;

        CompanyInfoLoadCallback(UserCompanyInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // The progress indicator is hidden first so it disappears on every reply, including
            // one that reports an expired login.
            activity.hideProgress();
            User user = User.userinfoparse(response);
            // An expired login shows a toast and leaves the form as the layout set it.
            if (!user.isLogin) {
                activity.showToast("登录已失效，请重新登录");
                return;
            }
            // The founded date is built from the parts that are present. A month is added only
            // when set, and a day only when the month was also added: year Y, month M and day D
            // give "Y-M-D", while an empty month drops the day as well and gives just "Y".
            String date = user.cp_year;
            if (!StorageUtils.isEmpty(user.cp_month)) {
                date += "-" + user.cp_month;
                if (!StorageUtils.isEmpty(user.cp_day)) {
                    date += "-" + user.cp_day;
                }
            }
            activity.companyNameView.setText(user.cpname);
            activity.foundedYearEdit.setText(date);
            activity.capitalEdit.setText(user.cp_zczj);
            activity.registrationNumberEdit.setText(user.cp_gsid);
            activity.legalPersonEdit.setText(user.cp_faren);
            activity.employeeCountEdit.setText(user.cp_renshu);
            activity.lastSalesEdit.setText(user.cp_lastsales);
            activity.websiteEdit.setText(user.cp_website);
            activity.areaEdit.setText(user.cp_myarea);
            activity.signatureEdit.setText(user.cpsign);
            // indexOf finds the stored text among the spinner options and returns -1 for any other
            // value. Math.max turns that into 0, so an unknown or missing value selects the first
            // option, and a stored second option selects 1.
            activity.areaTypeSpinner.setSelection(Math.max(0, Arrays.asList(ownershipOptions).indexOf(user.cp_boarea)));
            activity.financingSpinner.setSelection(Math.max(0, Arrays.asList(financingOptions).indexOf(user.cp_rongzi)));
        }

        @Override
        public void onError(Exception exception) {
            activity.hideProgress();
            activity.showToast("加载失败：" + exception.getMessage());
        }
    }

    /** The toolbar's save button: saves the form once it is valid. */
    static class SaveCompanyInfoListener implements View.OnClickListener {
        private final UserCompanyInfoChange activity;

        SaveCompanyInfoListener(UserCompanyInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Nothing is sent unless validateInput passes; it has already shown its message. The
            // texts are trimmed the same way validateInput trimmed them, so the checked values are
            // the ones sent, and uid falls back to 0 when none is stored.
            if (activity.validateInput()) {
                activity.updateCompanyInfo(activity.getSharedPreferences("PlasData", Context.MODE_PRIVATE).getInt("uid", 0),
                        activity.foundedYearEdit.getText().toString().trim(),
                        activity.capitalEdit.getText().toString().trim(),
                        activity.registrationNumberEdit.getText().toString().trim(),
                        activity.legalPersonEdit.getText().toString().trim(),
                        activity.employeeCountEdit.getText().toString().trim(),
                        activity.lastSalesEdit.getText().toString().trim(),
                        activity.websiteEdit.getText().toString().trim(),
                        activity.areaTypeSpinner.getSelectedItemPosition(),
                        activity.financingSpinner.getSelectedItemPosition(),
                        activity.areaEdit.getText().toString().trim(),
                        activity.companyNameView.getText().toString(),
                        activity.signatureEdit.getText().toString().trim());
            }
        }
    }

    /** The save's result: back to the company page, which loads it again. */
    static class UpdateCompanyInfoCallback implements ClientCallBack {
        private final UserCompanyInfoChange activity;

        UpdateCompanyInfoCallback(UserCompanyInfoChange activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // The reply body is not inspected: any response that reaches onResponse counts as
            // saved and closes the screen with finish.
            activity.hideProgress();
            activity.showToast("保存成功");
            activity.finish();
        }

        @Override
        public void onError(Exception exception) {
            // On failure the screen stays open with the user's edits, so the save can be pressed
            // again.
            activity.hideProgress();
            activity.showToast("保存失败：" + exception.getMessage());
        }
    }
}
