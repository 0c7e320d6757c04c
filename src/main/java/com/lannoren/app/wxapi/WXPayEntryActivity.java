/*
 * Empty subclass; every behavior comes unchanged from AbsWXPayCallbackActivity.
 */
package com.lannoren.app.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
	
}
