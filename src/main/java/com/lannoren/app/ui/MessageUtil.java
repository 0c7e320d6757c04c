package com.lannoren.app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a form's validation message as a toast (a long one when asked).
 */
public class MessageUtil {
	/**
	 * Toast needs a thread with a Looper, so call this from the main thread.
	 */
	public static void showMessage(Context context, String message, boolean longTime) {
		Toast.makeText(context, message, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
