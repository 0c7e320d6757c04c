/*
 * Shows a password page in a WebView and hides the soft keyboard when a press lands outside a
 * focused EditText. The page address carries the user's id and session, read from the "PlasData"
 * preferences and put into the query by PwdSetUrlParams. dispatchTouchEvent calls
 * isTouchOutsideEditText on each press.
 */
package com.lannoren.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.net.UrlUtils;

import java.util.LinkedHashMap;

public class UserPersonPwdSet extends ToolBarActivity {
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_personpwdset);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setJavaScriptEnabled(true);
		SharedPreferences prefs = getSharedPreferences("PlasData",
				Context.MODE_PRIVATE);
		// If nothing is stored, uid is 0 and sessionid takes the given default, and the page still
		// loads with those values.
		int uid = prefs.getInt("uid", 0);
		String sessionid = prefs.getString("sessionid", "");
		String url = UrlUtils.buildUrl("https://m.portal.example/m/pswd.jsp",
				new PwdSetUrlParams(this, uid, sessionid));
		webView.loadUrl(url);
		webView.setWebChromeClient(new WebChromeClient());

	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
		title.setText(getResources().getString(R.string.user_pwd_update_title));
	}

/**
 * 点击EditText以外的区域时隐藏软键盘
 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked for the keyboard. Every other event goes straight to the
		// window and then to onTouchEvent, without calling super.
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isTouchOutsideEditText(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && v != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
				ret = super.dispatchTouchEvent(ev);
			} else {
				ret = super.dispatchTouchEvent(ev);
			}

		} else {
			ret = getWindow().superDispatchTouchEvent(ev) || onTouchEvent(ev);
		}
		return ret;

	}

	/**
	 * Returns true only when v is an EditText and the press falls outside its box; for null or any
	 * other view it returns false. The box comes from the view's window position and size. The
	 * bounds are strict, so a press exactly on an edge counts as outside. Example: a view at (100,
	 * 200) with size 300×50 has the box 100..400 by 200..250, so a press at (50, 220) gives true.
	 */
	public boolean isTouchOutsideEditText(View v, MotionEvent event) {
		boolean ret = false;
		if (v != null && (v instanceof EditText)) {
			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 在editText内部编辑
			} else {
				// 在editText外编辑
				ret = true;
			}
		}
		return ret;
	}

	/** The password page's query: the user's id and session. */
	static class PwdSetUrlParams extends LinkedHashMap<String, Object> {
		/**
		 * LinkedHashMap iterates in insertion order, so uid comes before sessionid.
		 */
		PwdSetUrlParams(Context context, int uid, String sessionid) {
			put("uid", uid);
			put("sessionid", sessionid);
		}
	}
}
