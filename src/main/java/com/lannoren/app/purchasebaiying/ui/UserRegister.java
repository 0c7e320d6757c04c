/*
 * Registers a new company account by phone number. The user asks for an SMS code, then enters the
 * code, a password twice and the company name, picks a company type and submits. SendCodeCallback
 * stores the code returned by the server in verifyCode, and submitRegister sends the request only
 * when the typed code is six characters long and equals that stored code. On a status 1 answer,
 * RegisterCallback parses the user, saves the login through PlasApplication and calls
 * fetchUserInfo. UserInfoCallback stores a few user properties and, on success or error, opens
 * UserCenter and closes this screen. dispatchTouchEvent hides the soft keyboard when a touch
 * starts outside the focused EditText.
 */
package com.lannoren.app.purchasebaiying.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.PlasApplication;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.purchasebaiying.ui.frament.OnMyItemSelected;
import com.lannoren.app.purchasebaiying.ui.frament.OptionPickerDialog;
import com.lannoren.app.ui.UserCenter;
import com.lannoren.app.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 注册用户验证
 */
public class UserRegister extends ToolBarActivity implements View.OnClickListener {
    /**
     * Set by sendVerifyCode and submitRegister; RegisterCallback saves it as the new account's
     * name.
     */
    String phone;
    String password;
    /**
     * Code taken from the SMS request's answer. It stays null until a request succeeds and is
     * overwritten by each later successful request.
     */
    String verifyCode;
    EditText phoneInput;
    /**
     * Enabled or disabled by PhoneTextWatcher as the phone number is typed.
     */
    Button sendCodeButton;
    /**
     * Shows the chosen company type; its text is exactly what register sends.
     */
    TextView companyTypeText;

    private EditText sendCodeInput, passwordInput, confirmPasswordInput;
    private EditText companyNameInput;

    SharedPreferences.Editor prefsEditor;
    SharedPreferences prefs;

    /**
     * Set by RegisterCallback. fetchUserInfo and UserInfoCallback read it, so they can only run
     * after a successful registration.
     */
    User user;
    private ArrayList<String> companyTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_register);

        getWindow().setBackgroundDrawable(null);
        initViews();
        // Must run after initViews, because it writes into companyTypeText, which initViews looks
        // up.
        loadCompanyTypes();
    }

    private void loadCompanyTypes() {
        String[] data = getResources().getStringArray(R.array.company_type);
        Collections.addAll(companyTypes, data);
        // The first entry is shown as the default, so a type is sent even if the picker is never
        // opened. This needs the resource array to be non-empty.
        companyTypeText.setText(data[0]);
    }

    private void initViews() {
        prefs = getSharedPreferences("PlasData", Context.MODE_PRIVATE);

        phoneInput = (EditText) findViewById(R.id.et_reg_phone);
        sendCodeInput = (EditText) findViewById(R.id.et_reg_send);
        passwordInput = (EditText) findViewById(R.id.et_reg_pwd);
        confirmPasswordInput = (EditText) findViewById(R.id.et_reg_pwd_confrim);
        companyNameInput = (EditText) findViewById(R.id.et_reg_company_name);

        companyTypeText = (TextView) findViewById(R.id.et_reg_company_type);
        RelativeLayout companyTypeLayout = (RelativeLayout) findViewById(R.id.ly_reg_company_type);

        sendCodeButton = (Button) findViewById(R.id.btn_reg_send_message);
        Button commitButton = (Button) findViewById(R.id.btn_reg_submit);

        companyTypeLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);

        // Enables the send-code button as the phone number changes.
        phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reg_send_message:
                // Hides the keyboard before sending the code request.
                hideKeyboard();
                sendVerifyCode();
                break;
            case R.id.ly_reg_company_type:
                showCompanyTypeDialog();
                break;
            case R.id.btn_reg_submit:
                submitRegister();
                break;
        }
    }

    private void showCompanyTypeDialog() {
        OptionPickerDialog dialog = new OptionPickerDialog(this,
                "企业类型", new CompanyTypeSelectListener(this));
        dialog.show();
        // The options are given after show(); the chosen one comes back through
        // CompanyTypeSelectListener.
        dialog.setOptions(companyTypes);
    }

    private void showToast(String info) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
    }

    private void sendVerifyCode() {
        phone = phoneInput.getText().toString().trim();
        // Only the trimmed length is checked: exactly 11 characters.
        if (phone.length() != 11) {
            showToast("手机号有误");
        } else {
            ApiClient.getInstance().sendSmsCode(phone, new SendCodeCallback(this));
        }
    }

    /**
     * Checks run in order, and the first failure shows its toast and stops. The order is: phone
     * length, non-empty code, code of six characters equal to verifyCode, password of 5 to 18
     * characters, matching confirmation, then a non-empty company name. For example, a 4-character
     * password is rejected even when it matches its confirmation.
     */
    private void submitRegister() {
        phone = phoneInput.getText().toString().trim();
        password = passwordInput.getText().toString().trim();
        String typedCode = sendCodeInput.getText().toString().trim();
        String pwdConfirm = confirmPasswordInput.getText().toString().trim();
        String companyName = companyNameInput.getText().toString().trim();
        String companyType = companyTypeText.getText().toString();
        if (phone.length() != 11) {
            showToast("手机号有误");
        }
        else if (StringUtils.isEmpty(typedCode)) {
            showToast("验证码不能为空");
        } else if (!(typedCode.length() == 6 && typedCode.equals(verifyCode))) {
            showToast("验证码长度不符");
        } else {
            // Lengths are measured after trimming, so padding spaces do not count toward the 5 to
            // 18 characters.
            if (password.length() >= 5 && password.length() <= 18) {
                if (password.equals(pwdConfirm)) {
                    if (companyName.equals("")) {
                        showToast("请输入企业名称");
                    } else if (verifyCode == null) {
                        showToast("验证码接受失败");
                    } else {
                        hideKeyboard();
                        ApiClient.getInstance().register(
                                companyType,
                                companyName,
                                phone,
                                typedCode,
                                password,
                                new RegisterCallback(this)
                        );
                    }
                } else {
                    showToast("两次输入的密码不一致");
                }
            } else {
                showToast("密码由4-20数字和字母组成");
            }
        }
    }

    /**
     * Uses the uid and session id from the user parsed by RegisterCallback.
     */
    final void fetchUserInfo() {
        ApiClient.getInstance().getUserInfo(user.uid, user.sessionid, new UserInfoCallback(this));
    }

    /**
     * Passes LOGIN as true to UserCenter. finish() removes this screen, so going back does not
     * return to registration.
     */
    final void gotoUserCenter() {
        Intent i = new Intent(UserRegister.this, UserCenter.class);
        i.putExtra("LOGIN", true);
        startActivity(i);
        finish();
    }

    @Override
    public void setupToolbar(Toolbar bar) {
        super.setupToolbar(bar);
        bar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, bar);
        TextView title = (TextView) bar.findViewById(R.id.tool_title);
        title.setText(getResources().getString(R.string.cgby_register));
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down checks focus. The keyboard is hidden when the touch starts outside the
        // focused EditText, and the event then goes through the normal dispatch, so the touched
        // view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isOutsideEditText(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go to the window first and fall back to onTouchEvent when nothing consumes
        // them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Compares the event's coordinates with the view's rectangle in the window, and points on an
     * edge count as outside. It returns false when the focused view is null or is not an EditText,
     * so the keyboard is left alone in those cases.
     */
    public boolean isOutsideEditText(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            if (event.getX() > left &&
                    event.getX() < right &&
                    event.getY() > top &&
                    event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                // 点击在输入框外部
                return true;
            }
        }
        return false;
    }

    /** The send-code button is live only for an 11-digit phone number. */
    static class PhoneTextWatcher implements TextWatcher {
        private final UserRegister activity;

        PhoneTextWatcher(UserRegister activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Re-checked after every edit; for example, 10 digits followed by a space trims to 10
            // characters and keeps the button disabled.
            activity.sendCodeButton.setEnabled(s.toString().trim().length() == 11);
        }
    }

    static class CompanyTypeSelectListener implements OnMyItemSelected {
        private final UserRegister activity;

        CompanyTypeSelectListener(UserRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onItemChoose(String type) {
            // Only the label changes; submitRegister reads the type back from this text.
            activity.companyTypeText.setText(type);
        }
    }

    /** Keeps the code the server sent to the phone, to check the typed one against. */
    static class SendCodeCallback implements ClientCallBack {
        private final UserRegister activity;

        SendCodeCallback(UserRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // getString throws when "code" is missing, so such an answer counts as a failed send
            // and leaves the previous verifyCode in place.
            try {
                activity.verifyCode = new JSONObject(response).getString("code");
                activity.showToast("验证码已发送");
            } catch (JSONException e) {
                activity.showToast("验证码发送失败");
            }
        }

        @Override
        public void onError(Exception exception) {
            // Shows the exception's message as the toast text.
            activity.showToast(exception.getMessage());
        }
    }

    /** Registered: the new account is logged in, then its profile is loaded. */
    static class RegisterCallback implements ClientCallBack {
        private final UserRegister activity;

        RegisterCallback(UserRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // Only status 1 counts as success; any other status shows the server's message and
            // stops here. A body that is not JSON shows the registration-failed text.
            try {
                if (new JSONObject(response).optInt("status") != 1) {
                    activity.showToast(new JSONObject(response).optString("message"));
                    return;
                }
            } catch (JSONException e) {
                activity.showToast("注册失败");
                return;
            }
            // The user is parsed from the same body and given the phone number as its account. It
            // is saved as the login before its profile is requested.
            activity.user = User.parse(response);
            activity.user.account = activity.phone;
            ((PlasApplication) activity.getApplication()).saveLogin(activity.user);
            activity.fetchUserInfo();
        }

        @Override
        public void onError(Exception exception) {
            activity.showToast(exception.getMessage());
        }
    }

    /** The new user's properties, then the user centre. */
    static class UserInfoCallback implements ClientCallBack {
        private final UserRegister activity;

        UserInfoCallback(UserRegister activity) {
            this.activity = activity;
        }

        @Override
        public void onResponse(String response) {
            // if_sh comes from the fresh profile, face comes from the registration answer held in
            // activity.user, and faceURL is stored empty.
            User info = User.userinfoparse(response);
            Map<String, String> properties = new HashMap<String, String>();
            properties.put("user.if_sh", String.valueOf(info.if_sh));
            properties.put("user.face", activity.user.face);
            properties.put("user.faceURL", "");
            ((PlasApplication) activity.getApplication()).setProperties(properties);
            activity.gotoUserCenter();
        }

        @Override
        public void onError(Exception exception) {
            // Registration has already succeeded and the login is saved, so a failed profile fetch
            // still opens the user centre.
            activity.gotoUserCenter();
        }
    }
}
