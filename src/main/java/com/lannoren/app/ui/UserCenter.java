/*
 * Shows the logged-in user's company name, avatar, review result and service statuses, and offers
 * rows that open the related screens. While logged out, every row and the avatar start Login with
 * LOGINTYPE 2 and request code 1, and onActivityResult either reloads the profile or closes the
 * page. The profile arrives through getUserInfo into UserCenterInfoCallback, which stores it in
 * the user field and calls refreshUserUi; onClick then reads that field and the provider status
 * text to build its extras. The bottom button's text doubles as its mode: "登录" starts login,
 * anything else logs out through UserCenterLogoutCallback, which recreates the page.
 */
package com.lannoren.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.api.ClientCallBack;
import com.lannoren.app.bean.User;
import com.lannoren.app.gxsl.ui.ModifiedPlasticManageMain;
import com.lannoren.app.kuaibo.ui.KuaiBoActivity;
import com.lannoren.app.localphotoscan.util.PhotoLoader;

import com.lannoren.app.provider.ProviderMgrMain;
import com.lannoren.app.purchasebaiying.ui.PruchaseBaiyingMain;
import com.lannoren.app.slzj.ui.SlzjMgrMainActivity;
import com.lannoren.app.utils.StringUtils;
import com.lannoren.app.view.ShapedImageView;
import com.lannoren.app.view.badge.BadgeCount;
import com.lannoren.app.view.badge.BadgeCountCallback;
import com.lannoren.app.view.badge.BadgeManager;
import com.lannoren.app.zssl.ui.ZsslMgrMainActivity;

/**
 * 用户中心
 */
public class UserCenter extends BaseAppCompatActivity implements View.OnClickListener {
    private TextView companyNameView;
    private TextView companyShortNameView;
    private ShapedImageView userFaceView;
    private TextView providerStatusView;
    private TextView gxslStatusView;
    private TextView companyStatusView;
    private TextView personStatusView;
    private TextView zsslStatusView;
    private TextView slzjStatusView;
    private Button loginOutButton;
    PlasApplication app;
    /**
     * Null until UserCenterInfoCallback delivers a profile with isLogin set; onClick copes with
     * null, refreshUserUi does not.
     */
    User user;
    private SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Read from the "PlasData" preferences each time a request is built, with 0 when nothing is
     * stored.
     */
    private int uid;
	/**
	 * Red mark over the toolbar's notification icon; only UserCenterBadgeCallback changes its
	 * visibility.
	 */
	ImageView barNumView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_center_update);

	    //移除布局中的一些背景
	    getWindow().setBackgroundDrawable(null);

		// initToolbar runs before initViews; both only look up and wire views.
		initToolbar();
		initViews();
	}

	@Override
	protected void onResume () {
		super.onResume();
		// Runs on every return to the page, so the mark catches up after notifications are read
		// elsewhere.
		refreshBadge();
	}

	private void initViews() {
	    app = (PlasApplication) getApplication();
        companyNameView = (TextView) findViewById(R.id.tv_company_name);
        companyShortNameView = (TextView) findViewById(R.id.tv_company_name_short);
        userFaceView = (ShapedImageView) findViewById(R.id.iv_userface);

        providerStatusView = (TextView) findViewById(R.id.tv_provider_status);
        gxslStatusView = (TextView) findViewById(R.id.tv_gxsl_status);
        companyStatusView = (TextView) findViewById(R.id.tv_company_status);
        personStatusView = (TextView) findViewById(R.id.tv_person_status);
        zsslStatusView = (TextView) findViewById(R.id.tv_zssl_status);
        slzjStatusView = (TextView) findViewById(R.id.tv_slzj_status);

        RelativeLayout providerLayout = (RelativeLayout) findViewById(R.id.ly_user_provider);
        RelativeLayout gxslLayout = (RelativeLayout) findViewById(R.id.ly_user_gxsl);
        RelativeLayout slzjLayout = (RelativeLayout) findViewById(R.id.ly_user_slzj);
        RelativeLayout zsslLayout = (RelativeLayout) findViewById(R.id.ly_user_zssl);
        RelativeLayout companyLayout = (RelativeLayout) findViewById(R.id.ly_user_company);
        RelativeLayout personLayout = (RelativeLayout) findViewById(R.id.ly_user_person);
        RelativeLayout cgbyLayout = (RelativeLayout) findViewById(R.id.ly_user_cgby);
        RelativeLayout kbLayout = (RelativeLayout) findViewById(R.id.ly_user_kb);

        RelativeLayout pwdUpdateLayout = (RelativeLayout) findViewById(R.id.ly_user_pwd_update);
        RelativeLayout  contactLayout= (RelativeLayout) findViewById(R.id.ly_user_contact);

        RelativeLayout  serviceLayout= (RelativeLayout) findViewById(R.id.ly_user_service);
        RelativeLayout  bankBindLayout= (RelativeLayout) findViewById(R.id.ly_user_bank_bind);
        loginOutButton = (Button) findViewById(R.id.bt_login_out);
        // Same id as userFaceView; this reference only gets the click listener.
        ImageView		userFace = (ImageView) findViewById(R.id.iv_userface);

        providerLayout.setOnClickListener(this);
        gxslLayout.setOnClickListener(this);
        slzjLayout.setOnClickListener(this);
        zsslLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
        personLayout.setOnClickListener(this);
        cgbyLayout.setOnClickListener(this);
        kbLayout.setOnClickListener(this);

        pwdUpdateLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);

        serviceLayout.setOnClickListener(this);
        bankBindLayout.setOnClickListener(this);
        loginOutButton.setOnClickListener(this);
        userFace.setOnClickListener(this);

        // The button starts in login mode; refreshUserUi switches it to "退出登录" once a profile is
        // shown, and onClick tells the two modes apart by this text.
        loginOutButton.setBackgroundResource(R.drawable.cgby_btn_rangle_blue);
        loginOutButton.setText("登录");

		// While logged out nothing is requested and the views keep their layout defaults.
		if (app.isLoggedIn()) {
			loadUserData();
		}

	}

	@Override
	public void dismissLoadingDialog(){
		// loadingDialog comes from the base class; with no dialog both methods do nothing.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void showLoadingDialog() {
		if (loadingDialog != null) {
			loadingDialog.show();
		}
	}

	private void loadUserData() {

		prefs = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
		prefsEditor=prefs.edit();
		// With no stored values the request still goes out, with uid 0 and an empty session id.
		uid=prefs.getInt("uid", 0);
		String sessionid=prefs.getString("sessionid", "");
		ApiClient.getInstance().getUserInfo(uid,sessionid,new UserCenterInfoCallback(this));
	}

	private void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 刷新页面显示
	 */
    final void refreshUserUi() {
        // Precondition: user is non-null, since every line below reads it.
        loginOutButton.setBackgroundResource(R.drawable.cgby_item_rangle_bottom_red);
        loginOutButton.setText("退出登录");

        companyNameView.setText(user.cpname);
        companyShortNameView.setText(user.cpabb);
        companyStatusView.setText("已完善"+user.company_per);
        personStatusView.setText("已完善"+user.manager_per);
        gxslStatusView.setText(user.if_gx);
        // A switch on a String dereferences it, so if_gx must be non-null; any value other than
        // these three keeps the text's current color.
        switch(user.if_gx) {
            case "未开通":
                gxslStatusView.setTextColor(getResources().getColor(R.color.white_press));
                break;
            case "已开通":
                gxslStatusView.setTextColor(getResources().getColor(R.color.green));
                break;
            case "已过期":
                gxslStatusView.setTextColor(getResources().getColor(R.color.red));
                break;
        }

		TextView companyPassView = (TextView) findViewById(R.id.tv_user_company_pass);
		// Values other than 0, 1 and 2 leave the review label as the layout set it.
		if(user.if_sh == 0) {
			companyPassView.setText("未审核");
			companyPassView.setTextColor(getResources().getColor(R.color.white_press));
		}
		else if(user.if_sh == 1){
			companyPassView.setText("已通过");
			companyPassView.setTextColor(getResources().getColor(R.color.green));
		}
		else if(user.if_sh == 2){
			companyPassView.setText("未通过");
			companyPassView.setTextColor(getResources().getColor(R.color.red));
		}
        // This text is later sent as the "quanxian" extra by the provider row, so the mapping here
        // decides what ProviderMgrMain receives; 2 and 3 both read "已开通" and 0 keeps the old
        // color.
        if(user.if_bj_cn==0) {
            providerStatusView.setText("未开通");
        } else if (user.if_bj_cn==1){
            providerStatusView.setText("试用中");
            providerStatusView.setTextColor(getResources().getColor(R.color.green));
        } else if(user.if_bj_cn==2) {
            providerStatusView.setText("已开通");
            providerStatusView.setTextColor(getResources().getColor(R.color.green));
        } else if(user.if_bj_cn==3) {
            providerStatusView.setText("已开通");
            providerStatusView.setTextColor(getResources().getColor(R.color.green));
        }
        // An empty value leaves the layout's text; any other value is shown, green for "已开通", red
        // for "已过期", otherwise in the current color.
        if(!StringUtils.isEmpty(user.if_zs)) {
            if("已开通".equals(user.if_zs)) {
                zsslStatusView.setText(user.if_zs);
                zsslStatusView.setTextColor(getResources().getColor(R.color.green));
            } else if("已过期".equals(user.if_zs)) {
                zsslStatusView.setText(user.if_zs);
                zsslStatusView.setTextColor(getResources().getColor(R.color.red));
            } else {
                zsslStatusView.setText(user.if_zs);
            }
        }
        if(!StringUtils.isEmpty(user.if_zj)) {
            if("已开通".equals(user.if_zj)) {
                slzjStatusView.setText(user.if_zj);
                slzjStatusView.setTextColor(getResources().getColor(R.color.green));
            } else if("已过期".equals(user.if_zj)) {
                slzjStatusView.setText(user.if_zj);
                slzjStatusView.setTextColor(getResources().getColor(R.color.red));
            } else {
                slzjStatusView.setText(user.if_zj);
            }
        }

        // The stored picture path is prefixed with ApiClient.site(); user_head is the fallback
        // image.
        if (!user.pic.equals("")) {
            PhotoLoader.displayImage(ApiClient.site() + user.pic, userFaceView, R.drawable.user_head);
        }
    }
	
	/**
	 * 页面点击事件处理
	 */
	@Override
	public void onClick(View clickView) {
		Intent it=new Intent();
		switch (clickView.getId()) {
            // Only reacts while logged out; a logged-in tap on the avatar does nothing.
            case R.id.iv_userface:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.ly_user_provider:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    // Uses the label refreshUserUi wrote rather than the user field, so before the
                    // profile arrives the layout's default text is passed.
                    String permission = providerStatusView.getText().toString().trim();
                    it.setClass(this, ProviderMgrMain.class);
                    it.putExtra("quanxian", permission);
                    startActivity(it);
                }
                break;
            case R.id.ly_user_gxsl:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, ModifiedPlasticManageMain.class);
                    // Null is passed when the profile has not arrived yet, even though the login
                    // check passed.
                    it.putExtra("quanxian", user == null ? null : user.if_gx);
                    startActivity(it);
                }
                break;
            case R.id.ly_user_zssl:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, ZsslMgrMainActivity.class);
                    it.putExtra("quanxian", user == null ? null : user.if_zs);
                    startActivity(it);
                }
                break;
            case R.id.ly_user_slzj:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, SlzjMgrMainActivity.class);
                    it.putExtra("quanxian", user == null ? null : user.if_zj);
                    startActivity(it);
                }
                break;
            case R.id.ly_user_company:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, UserCompanyInfo.class);
                    startActivity(it);
                }
                break;
            case R.id.ly_user_person:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, UserPersonInfo.class);
                    startActivity(it);
                }
                break;
            case R.id.ly_user_cgby:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, PruchaseBaiyingMain.class);
                    startActivity(it);
                }
                break;
			// Builds its own Intent instead of reusing it; the target takes no extras.
			case R.id.ly_user_kb:
				if (!app.isLoggedIn()) {
					Intent intent = new Intent(this, Login.class);
					intent.putExtra("LOGINTYPE", 2);
					startActivityForResult(intent, 1);
				} else {
					Intent intent = new Intent(this, KuaiBoActivity.class);
					startActivity(intent);
				}
				break;

            case R.id.ly_user_pwd_update:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, UserPersonPwdSet.class);
                    startActivity(it);
                }
                break;

            case R.id.ly_user_bank_bind:
                if (!app.isLoggedIn()) {
                    Intent intent = new Intent(this, Login.class);
                    intent.putExtra("LOGINTYPE", 2);
                    startActivityForResult(intent, 1);
                } else {
                    it.setClass(this, UserBankBindActivity.class);
                    startActivity(it);
                }
                break;

			case R.id.ly_user_service:
				if (!app.isLoggedIn()) {
					Intent intent = new Intent(this, Login.class);
					intent.putExtra("LOGINTYPE", 2);
					startActivityForResult(intent, 1);
				} else {
					it.setClass(this, UserServiceActivity.class);
					startActivity(it);
				}
				break;
			case R.id.ly_user_contact:
				if (!app.isLoggedIn()) {
					Intent intent = new Intent(this, Login.class);
					intent.putExtra("LOGINTYPE", 2);
					startActivityForResult(intent, 1);
				} else {
					it.setClass(this, UserCompanyContactSet.class);
					startActivity(it);
				}
				break;

            case R.id.bt_login_out:
                // While logged in the text stays "登录" until the profile arrives, and a tap in that
                // window does nothing.
                if (loginOutButton.getText().toString().trim().equals("登录")) {
                    if (!app.isLoggedIn()) {
                        Intent intent = new Intent(this, Login.class);
                        intent.putExtra("LOGINTYPE", 2);
                        startActivityForResult(intent, 1);
                    }
                } else { //注销登录
                    // The dialog is shown before the request; UserCenterLogoutCallback dismisses
                    // it on both outcomes.
                    showLoadingDialog();
                    logout();
                }
                break;
			default:
				break;
		}
	}
	
	/**
	 * 页面登录处理
	 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, or no data, returns before the base class sees the
        // result.
        if (resultCode != Activity.RESULT_OK || data == null)
            return;
        boolean isLogin = data.getBooleanExtra("LOGIN", false);
        // Request 1 is the login started from this page: a reply without LOGIN true closes the
        // page, a reply with it reloads the profile, e.g. LOGIN=false finishes even though the
        // result was RESULT_OK.
        if (requestCode == 1 && !isLogin) {
            finish();
        }
        if (requestCode == 1 && isLogin) {
            loadUserData();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void logout() {
        prefs = this.getSharedPreferences("PlasData", Context.MODE_PRIVATE);
        uid = prefs.getInt("uid", 0);

        // Only the uid is sent, no session id; the callback clears the local login whatever the
        // reply holds.
        ApiClient.getInstance().logout(uid, new UserCenterLogoutCallback(this));
    }

	private void refreshBadge() {
		// Asks BadgeManager for a count and lets UserCenterBadgeCallback show or hide the mark.
		BadgeManager.getInstance().queryBadge(0x20003, new UserCenterBadgeCallback(this));
	}

	private void initToolbar() {
		Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);
		// The inflate must come first: iv_bar_num and bar_iv only exist inside the inflated
		// toolbar layout.
		getLayoutInflater().inflate(R.layout.toobar_usercenter, toolbar);
		barNumView=(ImageView)findViewById(R.id.iv_bar_num);

		ImageView notificationIcon=(ImageView)findViewById(R.id.bar_iv);
        notificationIcon.setOnClickListener(new UserCenterBarClickListener(this));

		CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		collapsingToolbarLayout.setTitle(getString(R.string.usercenter_main_title));

		// Enabling home-as-up makes the back arrow send android.R.id.home, which
		// onOptionsItemSelected turns into finish.
		setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/** The profile: shown, or the page stays logged out when the session is no longer valid. */
	static class UserCenterInfoCallback implements ClientCallBack {
		private final UserCenter uc;

		UserCenterInfoCallback(UserCenter uc) {
			this.uc = uc;
		}

		@Override
		public void onResponse(String response) {
			User user = User.userinfoparse(response);
			// On a lapsed session the app's login is cleared and the page is left as it is, with
			// the button still in login mode.
			if (!user.isLogin) {
				uc.app.logout();
				return;
			}
			// user is stored before refreshUserUi because that method reads it from the field.
			uc.user = user;
			uc.refreshUserUi();
		}

		@Override
		public void onError(Exception exception) {
			uc.showToast(exception.getMessage());
		}
	}

	/** Logged out: the login is forgotten everywhere and the page starts again logged out. */
	static class UserCenterLogoutCallback implements ClientCallBack {
		private final UserCenter uc;

		UserCenterLogoutCallback(UserCenter uc) {
			this.uc = uc;
		}

		@Override
		public void onResponse(String response) {
			uc.dismissLoadingDialog();
			// The login is cleared before recreate, so the rebuilt page runs onCreate against the
			// logged-out state.
			uc.app.logout();
			uc.recreate();
		}

		@Override
		public void onError(Exception exception) {
			// On failure the dialog closes and the local login is kept, so the user is still
			// logged in.
			uc.dismissLoadingDialog();
			uc.showToast(exception.getMessage());
		}
	}

	/** The toolbar's mark while there are unread notifications. */
	static class UserCenterBadgeCallback implements BadgeCountCallback<BadgeCount> {
		private final UserCenter uc;

		UserCenterBadgeCallback(UserCenter uc) {
			this.uc = uc;
		}

		@Override
		public void onCallback(boolean success, BadgeCount count) {
			// The && short-circuits, so count is not read when success is false; INVISIBLE keeps
			// the icon's layout space.
			uc.barNumView.setVisibility(success && count.getCount() > 0 ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/** The toolbar's notification icon. */
	static class UserCenterBarClickListener implements View.OnClickListener {
		private final UserCenter uc;

		UserCenterBarClickListener(UserCenter uc) {
			this.uc = uc;
		}

		@Override
		public void onClick(View v) {
			// Opens the notification list; the mark is refreshed in onResume on return.
			uc.startActivity(new Intent(uc, NotificationActivity.class));
		}
	}
}
