package com.lannoren.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.jpush.android.api.TagAliasCallback;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsDetail;
import com.lannoren.app.kuaibo.ui.KuaiBoActivity;
import com.lannoren.app.provider.DealWithPubPriceActivity;
import com.lannoren.app.provider.ProviderPurchaseHuanpan;
import com.lannoren.app.purchasebaiying.ui.PruchaseBaiyingMain;
import com.lannoren.app.utils.StringUtils;

import java.util.LinkedHashSet;
import java.util.Set;

public class Login extends BaseAppCompatActivity {
	private int loginType;
	User user;
	InputMethodManager inputMethodManager;
	View rootView;
	ViewSwitcher viewSwitcher;
	private Button regButton;
	AutoCompleteTextView accountInput;
	private Button loginButton;
	EditText passwordInput;
	CheckBox rememberMeCheckBox;
	AnimationDrawable loadingAnimation;
	View loadingView;

	SharedPreferences.Editor editor;
	SharedPreferences preferences;

	final Handler handler = new LoginHandler(this);
	
	final TagAliasCallback tagAliasCallback=new TagAliasCallbackImpl(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LayoutInflater inflater = (LayoutInflater) Login.this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.login, null);
		setContentView(rootView);
		rootView.setOnTouchListener(new LoginTouchListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent tent = getIntent();
		loginType = tent.getIntExtra("LOGINTYPE", 0);

		viewSwitcher = (ViewSwitcher) findViewById(R.id.logindialog_view_switcher); // logindialog_view_switcher
		loadingView = findViewById(R.id.login_loading);
		accountInput = (AutoCompleteTextView) findViewById(R.id.login_account); // 用户名
		passwordInput = (EditText) findViewById(R.id.login_password); // 用户密码
		rememberMeCheckBox = (CheckBox) findViewById(R.id.login_checkbox_rememberMe);
		loginButton = (Button) findViewById(R.id.login_btn_login);
		loginButton.setOnClickListener(new LoginClickListener(this));
		regButton = (Button) findViewById(R.id.login_reg);
		regButton.setOnClickListener(new RegClickListener(this));
		PlasApplication app = (PlasApplication) this.getApplication();
		User user = app.getLoginUser();

		if (user != null && user.isRememberMe) {
			if (!StorageUtils.isEmpty(user.account)) {
				accountInput.setText(user.account);
				accountInput.selectAll();
				rememberMeCheckBox.setChecked(user.isRememberMe);
			}
			if (!StorageUtils.isEmpty(user.pwd)) {
				passwordInput.setText(user.pwd);
			}
		}
	}

	final void loginRequest(final String account, final String pwd,
			final boolean isRemember) {
		ApiClient.getInstance().login(account, pwd,
				new LoginRequestCallback(this, account, pwd, isRemember));
	}
	
	
	final void uploadUserInfo() {
		ApiClient.getInstance().loadUserInfo(user.uid, user.sessionid,
				new UserInfoCallback(this));
	}
	
   private void showToast(final String message)
   {
	   Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
   }


   
   
   final void bindTags()
	{
		String tag=String.valueOf(user.uid);
		if (!TextUtils.isEmpty(tag))
		{
			String[] sArray=tag.split(",");
			Set<String> tagSet=new LinkedHashSet<String>();
			for(String sTagItme:sArray)
			{
				if(!StringUtils.isValidTag(sTagItme))
				{
					Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
					return;
				}
				tagSet.add(sTagItme);
			}
			handler.sendMessage(handler.obtainMessage(1002, tagSet));

			
		}else
		{
			Toast.makeText(this, "tag不能为空", Toast.LENGTH_SHORT).show();
		}
		
	}
   
	 
	   
  final void finishWithResult() {
  
		
		if (user != null) {
			if (loginType == 2) {
				Intent mIntent = new Intent();
				this.setResult(Activity.RESULT_OK, mIntent);
				mIntent.putExtra("LOGIN", true);

		
			} else if (loginType == 6) {
				Intent mIntent = new Intent(this, KuaiBoActivity.class);
				mIntent.putExtra("LOGIN", true);
				this.setResult(Activity.RESULT_OK, mIntent);		
		
			} else if (loginType == 5) {	
				Intent mIntent = new Intent(this,
						ProviderPurchaseHuanpan.class);
				mIntent.putExtra("LOGIN", true);
				this.setResult(Activity.RESULT_OK, mIntent);

	
			}else if (loginType == 96) {
				Intent mIntent = new Intent(this,PruchaseBaiyingMain.class);
				mIntent.putExtra("LOGIN", true);
				this.setResult(Activity.RESULT_OK, mIntent);
		
	
			}else if (loginType == 97) {
				Intent mIntent = new Intent(this, ModifiedPlasticsDetail.class);
				mIntent.putExtra("LOGIN", true);
				this.setResult(Activity.RESULT_OK, mIntent);
	
			}else if (loginType == 113) {
				Intent mIntent = new Intent(this, DealWithPubPriceActivity.class);
				mIntent.putExtra("LOGIN", true);
				this.setResult(Activity.RESULT_OK, mIntent);		

			}
			finish();
		}
	}

}
