/*
 * Handles JPush broadcasts by their action. A custom message is re-broadcast inside the app under
 * its own action string, and an opened notification starts UserServiceActivity with the push
 * extras. The registration, notification-received and connection-change branches only read a
 * value, and the rich-push callback does nothing.
 */
package com.lannoren.app.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.lannoren.app.ui.UserServiceActivity;
import com.lannoren.app.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

// 收发消息 类
public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                        
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			forwardMessage(context, bundle);
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			int notificationId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			//打开自定义的Activity
			Intent openIntent = new Intent(context, UserServiceActivity.class);
			// All push extras are copied through so the opened activity can read the
			// notification's payload.
			openIntent.putExtras(bundle);
                        
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// NEW_TASK is required because a receiver's Context is not an Activity, and CLEAR_TOP
			// removes activities above an existing UserServiceActivity. setFlags replaces the
			// whole flag set rather than adding to it, so this call's value is the one that takes
			// effect.
			openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(openIntent);
                        

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			// 富媒体推送回调不作处理
        	
		} else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
		}
	}

	// 服务器推送来的消息
	private void forwardMessage(Context context, Bundle extras) {
		// The message body and the raw extra JSON string are both taken from the push bundle;
		// either may be null.
		String message = extras.getString(JPushInterface.EXTRA_MESSAGE);
		String extraJson = extras.getString(JPushInterface.EXTRA_EXTRA);
		// 分发给页面，更新界面
		Intent msgIntent = new Intent("com.lannoren.app.MESSAGE_RECEIVED_ACTION");
		msgIntent.putExtra("message", message);
		// "extras" is added only when extraJson parses to a non-empty JSON object. Bad JSON is
		// dropped and the broadcast still goes out.
		if (!StringUtils.isBlank(extraJson)) {
			try {
				JSONObject json = new JSONObject(extraJson);
				if (null != json && json.length() > 0) {
					msgIntent.putExtra("extras", extraJson);
				}
			} catch (JSONException e) { }
		}
		// The broadcast is sent in every case, with or without "extras", so listeners must handle
		// a missing "extras" key.
		context.sendBroadcast(msgIntent);
	}

}
