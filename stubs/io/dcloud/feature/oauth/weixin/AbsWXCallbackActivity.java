package io.dcloud.feature.oauth.weixin;

import android.app.Activity;

/**
 * Stand-in for DCloud's WeChat sign-in callback activity. WeChat sign-in is not rebuilt here: this
 * is a plain activity.
 */
public class AbsWXCallbackActivity extends Activity {
}
