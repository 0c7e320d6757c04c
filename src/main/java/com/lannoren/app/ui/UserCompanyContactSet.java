/*
 * Edits the company's quote contact: onCreate shows progress and asks getQuoteContact for current
 * values, which ContactSetLoadCallback writes into the form and closes the progress. The toolbar
 * save button runs validateInput, and only when it passes does saveContact send the trimmed fields
 * to saveQuoteContact; ContactSetSaveCallback closes the page on success. dispatchTouchEvent hides
 * the keyboard when a press lands outside the focused input.
 */
package com.lannoren.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报价联系人设置
 */
public class UserCompanyContactSet extends ToolBarActivity {
	EditText contactNameEdit;
	EditText contactPhoneEdit;
	EditText contactTelEdit;
    EditText contactCityEdit;
	TextView cpNameView;
    private TextView titleView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_companycontactset);
		setTitle("报价联系人");
        // titleView is only assigned in setupToolbar, so that must have run by this point.
        titleView.setText("报价联系人");
		
		cpNameView = (TextView) findViewById(R.id.cpname);
		contactNameEdit = (EditText) findViewById(R.id.cpcontactname);
		contactPhoneEdit = (EditText) findViewById(R.id.cpcontactphone);
		contactTelEdit = (EditText) findViewById(R.id.cpcontacttel);
        contactCityEdit = (EditText) findViewById(R.id.cpcontacttel_city);
		// Progress is shown before the load; ContactSetLoadCallback hides it.
		showProgress();
		loadContactInfo();
	}
	
	/**
	 * 加载报价联系信息
	 */
	private void loadContactInfo() {
		SharedPreferences prefs = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
		int uid=prefs.getInt("uid", 0);
		String sessionid=prefs.getString("sessionid", "");
		
		ApiClient.getInstance().getQuoteContact(uid,sessionid,new ContactSetLoadCallback(this));
	}
	
	private void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 校验输入框的合法性
	 */
	final boolean validateInput() {
		// Fields are checked in order name, mobile, landline, area code, and only the first empty
		// one is reported, e.g. a filled name with a blank mobile shows the mobile prompt and
		// returns false.
		boolean isValidate = false;
		String cpName = contactNameEdit.getText().toString().trim();
		String cpPhone = contactPhoneEdit.getText().toString().trim();
		String cpTel = contactTelEdit.getText().toString().trim();
        String cpCity = contactCityEdit.getText().toString().trim();
		if(cpName.equals("")) {
			MessageUtil.showMessage(this, "请输入报价联系人姓名！", false);
		}
		else if(cpPhone.equals("")) {
			MessageUtil.showMessage(this, "请输入联系人手机号！", false);
		}
		else if(cpTel.equals("")) {
			MessageUtil.showMessage(this, "请输入联系人固定电话！", false);
		}
        else if(cpCity.equals("")) {
            MessageUtil.showMessage(this, "请输入区号！", false);
        }
		else {
			isValidate = true;
		}
		return isValidate;
	}
	
	/**
	 * 初始化头部工具栏
	 */
	@Override
	public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);

        toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView completeButton=(TextView)toolbar.findViewById(R.id.id_txt_btn);
        titleView=(TextView)toolbar.findViewById(R.id.tool_title);

        completeButton.setBackgroundResource(R.drawable.head_save);
        completeButton.setOnClickListener(new ContactSetSaveClickListener(this));
	}

	/**
	 * 保存报价联系人信息
	 */
	final void saveContact() {
		//保存联系人
    	String name = contactNameEdit.getText().toString().trim();
    	String phone = contactPhoneEdit.getText().toString().trim();
    	String tel = contactTelEdit.getText().toString().trim();
    	String telCity = contactCityEdit.getText().toString().trim();
    	SharedPreferences prefs = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
    	int uid=prefs.getInt("uid", 0);
        String sessionid = prefs.getString("sessionid", "");
        // Arguments go as name, mobile, area code, then landline, each trimmed, with uid and
        // session id read fresh from the preferences.
        ApiClient.getInstance().saveQuoteContact(uid,sessionid,name,phone,telCity,tel,new ContactSetSaveCallback(this));
	}

	 /**
     * 处理当点击非文本输入框位置时将键盘自动关闭
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a press decides on hiding the keyboard; the event itself is passed on in both
        // branches.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)){
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null && v != null)
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return super.dispatchTouchEvent(ev);
            } else {
                return super.dispatchTouchEvent(ev);
            }
        }
        // Moves and releases skip super.dispatchTouchEvent: they go to the window first and fall
        // back to onTouchEvent if no view handled them.
        return getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
    }

    /**
     * 判断点击输入框以外的位置
     * */

    public boolean isTouchOutsideEditText(View v, MotionEvent event) {
        // Only a focused EditText counts; null or any other focused view returns false, so the
        // keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] location = { 0, 0 };
            v.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Edges count as outside because the tests are strict, e.g. a field at (40,200) sized
            // 300x80 keeps focus for a press at (100,250) but loses it at (100,280).
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 保留焦点
                return false;
            } else {
                // 失去焦点
                return true;
            }
        }
        return false;
    }

	/** Fills the form with the company name and the quote contact the server gives. */
	static class ContactSetLoadCallback implements ClientCallBack {
		private final UserCompanyContactSet activity;

		ContactSetLoadCallback(UserCompanyContactSet activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(String response) {
			// Progress closes before parsing, so it also goes away when parsing fails.
			activity.hideProgress();
			try {
				JSONObject contact = new JSONObject(response);
				// optString gives an empty string for a missing key, so absent fields clear the
				// input instead of throwing; only a reply that is not a JSON object reaches the
				// catch.
				activity.cpNameView.setText(contact.optString("cpname"));
				activity.contactNameEdit.setText(contact.optString("bj_man"));
				activity.contactPhoneEdit.setText(contact.optString("bj_mtel"));
				activity.contactTelEdit.setText(contact.optString("bj_tel"));
				activity.contactCityEdit.setText(contact.optString("bj_tel_city"));
			} catch (JSONException e) {
				activity.showToast("加载失败");
			}
		}

		@Override
		public void onError(Exception exception) {
			activity.hideProgress();
			activity.showToast("加载失败：" + exception.getMessage());
		}
	}

	/** The toolbar's save button: saves the contact once the form is valid. */
	static class ContactSetSaveClickListener implements View.OnClickListener {
		private final UserCompanyContactSet activity;

		ContactSetSaveClickListener(UserCompanyContactSet activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (activity.validateInput()) {
				activity.saveContact();
			}
		}
	}

	/** The save's result. */
	static class ContactSetSaveCallback implements ClientCallBack {
		private final UserCompanyContactSet activity;

		ContactSetSaveCallback(UserCompanyContactSet activity) {
			this.activity = activity;
		}

		@Override
		public void onResponse(String response) {
			// The reply body is not read: any response counts as saved and closes the page.
			activity.showToast("保存成功");
			activity.finish();
		}

		@Override
		public void onError(Exception exception) {
			// The page stays open with the entered values, so the user can retry.
			activity.showToast("保存失败：" + exception.getMessage());
		}
	}
}
