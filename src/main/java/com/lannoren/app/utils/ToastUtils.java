/*
 * Shows a short toast asking the user to log in; the static method needs only a Context, not an
 * instance of the class.
 */
package com.lannoren.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

public class ToastUtils extends ToolBarActivity {
	public static void showLoginTip(Context context){
		Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
	}
}
