/*
 * Bridge object for a WebView. Its @JavascriptInterface methods let page script read the stored
 * session id, show a toast or a dialog on the host Activity, and close that Activity. The session
 * id is read once from the PlasData preferences when the object is built.
 */
package com.lannoren.app.ui.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import androidx.appcompat.app.AlertDialog;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.lannoren.app.utils.StringUtils;

/**
 * 用于和界面交互的JS对象
 */
public class JsObject {
	private Activity context;
	private String sessionid;

	public JsObject(Activity context) {
		this.context = context;
		SharedPreferences sp = context.getSharedPreferences(
				"PlasData", Context.MODE_PRIVATE);
		sessionid = sp.getString("sessionid", "");
	}

	@JavascriptInterface
	public String getSessionid() {
		// A null or empty id is replaced by "-1" and stored back into the field, so later calls
		// return "-1" without reading the preferences again.
		sessionid = (StringUtils.isNullOrEmpty(sessionid)) ? "-1" : sessionid;
		return sessionid;

	}

	@JavascriptInterface
	public void showToast(String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	@JavascriptInterface
	public void showDialog(String text, String title) {

		new AlertDialog.Builder(
				context)
				.setMessage(text).setTitle(title)
				.create().show();
	}
	
	@JavascriptInterface
	public void goBack(){
		context.finish();
	}
}
