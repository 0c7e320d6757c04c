package io.dcloud.feature.payment.weixin;

import android.app.Activity;

/**
 * Stand-in for DCloud's WeChat pay callback activity. WeChat pay is not rebuilt here: this is a
 * plain activity.
 */
public class AbsWXPayCallbackActivity extends Activity {
}
