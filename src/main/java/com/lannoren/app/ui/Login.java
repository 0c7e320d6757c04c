/*
 * Runs the login screen: it checks the account and password fields, sends the login through
 * ApiClient, and on success stores the user in PlasApplication and then loads the user's profile.
 * The profile step saves a few user properties, binds the user id as a JPush tag through message
 * 1002 on the handler, and finishes with a result chosen by the LOGINTYPE extra. A ViewSwitcher
 * flips between the form and a loading animation while requests run, and every failure path flips
 * back with a toast. The network callbacks set the user field before loadUserInfo, bindTags and
 * finishWithResult read it, so these must run in that order.
 */
package com.lannoren.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.common.StorageUtils;
import com.lannoren.app.bean.User;
import com.lannoren.app.kuaibo.ui.KuaiBoActivity;
import com.lannoren.app.provider.DealWithPubPriceActivity;
import com.lannoren.app.provider.ProviderPurchaseHuanpan;
import com.lannoren.app.purchasebaiying.ui.PruchaseBaiyingMain;
import com.lannoren.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import com.lannoren.app.gxsl.ui.ModifiedPlasticsDetail;
import com.lannoren.app.purchasebaiying.ui.UserRegister;

public class Login extends BaseAppCompatActivity {
	/**
	 * Taken from the caller's LOGINTYPE extra, default 0; it decides which result intent
	 * finishWithResult sets.
	 */
	private int loginType;
	/**
	 * Set only by LoginRequestCallback after a successful login; loadUserInfo, bindTags and
	 * finishWithResult all depend on it being non-null.
	 */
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
		// Any touch on the root view hides the soft keyboard.
		rootView.setOnTouchListener(new LoginTouchListener(this));
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		Intent intent = getIntent();
		loginType = intent.getIntExtra("LOGINTYPE", 0);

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
		// The application's saved login pre-fills the form only when remember-me was on; the
		// account and the password are each filled only if non-empty.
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
	
	
	final void loadUserInfo() {
		// Uses the uid and session id returned by the login, so it may only run after
		// LoginRequestCallback has set user.
		ApiClient.getInstance().loadUserInfo(user.uid, user.sessionid,
				new UserInfoCallback(this));
	}
	
   private void showToast(final String message)
   {
	   Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
   }


   
   
   final void bindTags()
	{
		// The tag is the numeric uid as a string, so the comma split normally yields one item; any
		// item that fails StringUtils.isValidTag shows a toast and binds nothing.
		String tag=String.valueOf(user.uid);
		if (!TextUtils.isEmpty(tag))
		{
			String[] tagArray=tag.split(",");
			Set<String> tagSet=new LinkedHashSet<String>();
			for(String tagItem:tagArray)
			{
				if(!StringUtils.isValidTag(tagItem))
				{
					Toast.makeText(this, "格式不对", Toast.LENGTH_SHORT).show();
					return;
				}
				tagSet.add(tagItem);
			}
			// Binding goes through the handler as message 1002, which lets TagAliasCallbackImpl
			// retry through the same path.
			handler.sendMessage(handler.obtainMessage(1002, tagSet));

			
		}else
		{
			Toast.makeText(this, "tag不能为空", Toast.LENGTH_SHORT).show();
		}
		
	}
   
	 
	   
  /**
   * Only acts when a user is set. Types 6, 5, 96, 97 and 113 return an intent naming the matching
   * screen with LOGIN=true; type 2 returns a plain intent with the LOGIN flag. Any other type
   * finishes without setting a result.
   */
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

	/** Binds the push tags handed over in message 1002. */
	static class LoginHandler extends Handler {
		private final Login login;

		LoginHandler(Login login) {
			this.login = login;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1002) {
				JPushInterface.setAliasAndTags(login.getApplicationContext(), null,
						(Set<String>) msg.obj, login.tagAliasCallback);
			}
		}
	}

	/** On a failed binding, tries again a minute later. */
	static class TagAliasCallbackImpl implements TagAliasCallback {
		private final Login login;

		TagAliasCallbackImpl(Login login) {
			this.login = login;
		}

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			if (code != 0) {
				// A nonzero code posts the same tags again as message 1002 after 60 * 1000 = 60000
				// ms, so binding keeps retrying once a minute until it succeeds.
				login.handler.sendMessageDelayed(login.handler.obtainMessage(1002, tags), 60 * 1000);
			}
		}
	}

	/** A touch outside the fields hides the keyboard. */
	static class LoginTouchListener implements View.OnTouchListener {
		private final Login login;

		LoginTouchListener(Login login) {
			this.login = login;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			login.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			// Returns false so the touch is not consumed and the views still handle it normally.
			return false;
		}
	}

	/** 登录: checks that both fields are filled, shows the loading view and sends the login. */
	static class LoginClickListener implements View.OnClickListener {
		private final Login login;

		LoginClickListener(Login login) {
			this.login = login;
		}

		@Override
		public void onClick(View v) {
			// The account is trimmed but the password is sent exactly as typed, so surrounding
			// spaces stay part of the password.
			String account = login.accountInput.getText().toString().trim();
			String pwd = login.passwordInput.getText().toString();
			if (StorageUtils.isEmpty(account)) {
				login.showToast("请输入用户名");
				return;
			}
			if (StorageUtils.isEmpty(pwd)) {
				login.showToast("请输入密码");
				return;
			}
			login.inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			login.viewSwitcher.showNext();
			// The loading animation is fetched and started here, which is what showLoginFailed
			// later stops, so the form must go through this click before any failure callback.
			login.loadingAnimation = (AnimationDrawable) login.loadingView.getBackground();
			login.loadingAnimation.start();
			login.loginRequest(account, pwd, login.rememberMeCheckBox.isChecked());
		}
	}

	/** 注册: opens the registration form. */
	static class RegClickListener implements View.OnClickListener {
		private final Login login;

		RegClickListener(Login login) {
			this.login = login;
		}

		@Override
		public void onClick(View v) {
			login.startActivity(new Intent(login, UserRegister.class));
		}
	}

	/** Brings the form back after a failed login, with the reason. */
	final void showLoginFailed(String message) {
		// Stops the animation started by LoginClickListener and switches from the loading view
		// back to the form.
		loadingAnimation.stop();
		viewSwitcher.showPrevious();
		showToast(message);
	}

	/**
	 * The login's answer: on success the user and session are stored and the profile is loaded;
	 * a refusal ({"status":0,"message":...}) shows the server's message.
	 */
	static class LoginRequestCallback implements ClientCallBack {
		private final Login login;
		private final String account;
		private final String pwd;
		private final boolean isRemember;

		LoginRequestCallback(Login login, String account, String pwd, boolean isRemember) {
			this.login = login;
			this.account = account;
			this.pwd = pwd;
			this.isRemember = isRemember;
		}

		@Override
		public void onResponse(String response) {
			try {
				JSONObject reply = new JSONObject(response);
				// A missing status makes optInt return 0, which counts as a refusal like any value
				// other than 1.
				if (reply.optInt("status") != 1) {
					login.showLoginFailed(reply.optString("message"));
					return;
				}
			} catch (JSONException e) {
				login.showLoginFailed("登录失败");
				return;
			}
			// The typed account, password and remember-me choice are added to the parsed user
			// before it is saved, which is what lets onCreate pre-fill the form on a later visit.
			User user = User.parse(response);
			user.account = account;
			user.pwd = pwd;
			user.isRememberMe = isRemember;
			((PlasApplication) login.getApplication()).saveLogin(user);
			login.user = user;
			login.loadUserInfo();
		}

		@Override
		public void onError(Exception exception) {
			login.showLoginFailed("网络异常，登录失败");
		}
	}

	/** The profile after login: keeps the user's properties, binds the push tag and returns. */
	static class UserInfoCallback implements ClientCallBack {
		private final Login login;

		UserInfoCallback(Login login) {
			this.login = login;
		}

		@Override
		public void onResponse(String response) {
			User info = User.userinfoparse(response);
			Map<String, String> properties = new HashMap<String, String>();
			properties.put("user.if_sh", String.valueOf(info.if_sh));
			// The face value comes from the login answer, while faceURL comes from the profile and
			// is the site prefix plus pic, or an empty string when pic is empty.
			properties.put("user.face", login.user.face);
			properties.put("user.faceURL", StorageUtils.isEmpty(info.pic) ? "" : ApiClient.site() + info.pic);
			((PlasApplication) login.getApplication()).setProperties(properties);
			// Tags are bound before finishing; an invalid tag only shows a toast, and the activity
			// still finishes with its result.
			login.bindTags();
			login.finishWithResult();
		}

		@Override
		public void onError(Exception exception) {
			login.showLoginFailed("获取用户信息失败");
		}
	}
}
