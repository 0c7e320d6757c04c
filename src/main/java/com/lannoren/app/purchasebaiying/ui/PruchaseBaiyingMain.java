/*
 * Runs the purchasing hub: four bottom tabs switch among four fragments in one container, and the
 * toolbar shows either a title or a mainland/Hong Kong filter. Every switch goes through showTab,
 * which hides all created fragments, resets tab colours, styles the toolbar, then adds the chosen
 * fragment on first use or shows it again, all in one transaction. When no one is logged in, tabs
 * 1 to 3 open the Login screen first, and onActivityResult then opens the tab. EventBus refresh
 * events and the inquiry form's result set flags that showTab reads when it next shows tab 2 or 3.
 */
package com.lannoren.app.purchasebaiying.ui;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.purchasebaiying.event.CloseEvent;
import com.lannoren.app.purchasebaiying.event.RefreshEvent;
import com.lannoren.app.purchasebaiying.ui.frament.AllInquiryFragment;
import com.lannoren.app.purchasebaiying.ui.frament.MyInquiryFragment;
import com.lannoren.app.purchasebaiying.ui.frament.MyReplayFragment;
import com.lannoren.app.purchasebaiying.ui.frament.SystemSendFragment;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.Login;

import de.greenrobot.event.EventBus;

public class PruchaseBaiyingMain extends BaseAppCompatActivity implements
		View.OnClickListener {

	private LinearLayout inquiryTab, systemSendTab, inquiryMyTab, myReplayTab;
	private FragmentManager fragmentManager;

	/**
	 * showTab(2) reads this only when the fragment already exists; it calls refresh() and then
	 * clears the flag, so each event causes at most one reload.
	 */
	private Boolean needRefreshMyInquiry = false;
	private Boolean needRefreshMyReplay = false;

	AllInquiryFragment allInquiryFragment;
	SystemSendFragment systemSendFragment;
	private MyInquiryFragment myInquiryFragment;
	private MyReplayFragment myReplayFragment;

	// 用于标题栏/////////////////////////////////////////////
	private TextView titleText;// 采购报盘title
	TextView mainlandButton;// 大陆现货
	TextView hongKongButton;// 香港现货
	private LinearLayout filterLayout;// tab过滤器
	/**
	 * currentPageType is 1 for mainland or 2 for Hong Kong. currentRequestCode is 311 after tab 0
	 * and 310 after tab 1; tabs 2 and 3 leave it unchanged, so it always names the last list tab
	 * shown.
	 */
	int currentPageType, currentRequestCode;

	PlasApplication plasApp;// 为了获取登录信息

	/**
	 * showTab reads these per-tab selections to decide which filter button to draw as selected
	 * whenever tab 0 or 1 is shown again.
	 */
	int xunjiaSelectState = 1;// 1为选中大陆货价 2为香港货价
	int xunpanSelectState = 1;// 1为选中大陆盘价 2为香港盘价

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pruchase_baiying_main);

		// 去除默认背景,减少过渡绘制
		getWindow().setBackgroundDrawable(null);

		plasApp = (PlasApplication) getApplication();

		initToolbar();
		bindTabViews();

		fragmentManager = getSupportFragmentManager();

		registerEventBus();

		// This must follow initToolbar, bindTabViews and the fragmentManager assignment, because
		// showTab uses the toolbar views, the tab layouts and the manager.
		showTab(0);

	}

	private void registerEventBus() {
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register call in onCreate, so the default bus stops delivering events to
		// a destroyed activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The EventBus in use finds handlers by the method name onEvent. Types 2 and 3 set a refresh
	 * flag first; every type value is then passed to showTab, and values outside 0 to 3 match no
	 * case there.
	 */
	public void onEvent(RefreshEvent refreshEvent) {

		if (refreshEvent.getType() == 2) {
			// 需要刷新选项卡2
			needRefreshMyInquiry = true;
		} else if (refreshEvent.getType() == 3) {
			// 需要刷新选项卡3
			needRefreshMyReplay = true;
		}

		showTab(refreshEvent.getType());

	}

	/**
	 * Only type 1 closes the hub; other types are ignored.
	 */
	public void onEvent(CloseEvent closeEvent) {
		if (closeEvent.getType() == 1) {
			finish();
		}
	}

	/**
	 * Puts every tab back to the bar colour, so that showTab can then paint just the chosen tab
	 * blue.
	 */
	protected void resetTabColors() {

		inquiryTab.setBackgroundColor(getResources().getColor(
				R.color.bottom_bar_color));
		systemSendTab.setBackgroundColor(getResources().getColor(
				R.color.bottom_bar_color));
		inquiryMyTab.setBackgroundColor(getResources().getColor(
				R.color.bottom_bar_color));
		myReplayTab.setBackgroundColor(getResources().getColor(
				R.color.bottom_bar_color));

	}

	private void bindTabViews() {

		inquiryTab = (LinearLayout) findViewById(R.id.id_tab_bottom_inquiry);
		systemSendTab = (LinearLayout) findViewById(R.id.id_tab_bottom_system_send);
		inquiryMyTab = (LinearLayout) findViewById(R.id.id_tab_bottom_inquiry_my);
		myReplayTab = (LinearLayout) findViewById(R.id.id_tab_bottom_my_replay);

		// Tab 0 starts out highlighted; showTab(0) in onCreate paints it again anyway.
		inquiryTab.setBackgroundColor(getResources()
				.getColor(R.color.bg_blue));

		inquiryTab.setOnClickListener(this);
		systemSendTab.setOnClickListener(this);
		inquiryMyTab.setOnClickListener(this);
		myReplayTab.setOnClickListener(this);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	/**
	 * viewType follows the bottom-bar order 0 to 3. Each fragment is created once with add and
	 * afterwards only hidden and shown, so its state survives tab switches. Tabs 0 and 1 receive
	 * currentPageType and currentRequestCode only at creation; later filter changes reach them
	 * through reload.
	 */
	private void showTab(int viewType) {
		FragmentTransaction trans = fragmentManager.beginTransaction();
		// All existing fragments are hidden in the same transaction that adds or shows the chosen
		// one, so only one of them is visible at a time.
		hideFragments(trans);

		resetTabColors();

		switch (viewType) {
		case 0:

			// Set before newInstance so that a newly created list receives 311; case 1 likewise
			// sets 310 before its newInstance call.
			currentRequestCode = 311;

			// 点击切换的是询价或询盘
			if (xunjiaSelectState == 1) {
				// The selected button gets the selected drawable and blue text, and the other
				// button gets its plain drawable and white text.
				mainlandButton
						.setBackgroundResource(R.drawable.cgby_border_button_xunjia_selected);
				hongKongButton.setBackgroundResource(R.drawable.cgby_border_button_xunpan);
				hongKongButton.setTextColor(getResources().getColor(R.color.white));
				mainlandButton.setTextColor(getResources().getColor(R.color.bg_blue));
			}else {
				hongKongButton
						.setBackgroundResource(R.drawable.cgby_border_button_xunpan_selected);
				mainlandButton.setBackgroundResource(R.drawable.cgby_border_button_xunjia);
				mainlandButton.setTextColor(getResources().getColor(R.color.white));
				hongKongButton.setTextColor(getResources().getColor(R.color.bg_blue));
			}

			// 设置标题
			titleText.setVisibility(View.GONE);
			// 设置过滤器
			filterLayout.setVisibility(View.VISIBLE);

			inquiryTab.setBackgroundColor(getResources().getColor(
					R.color.bg_blue));

			if (allInquiryFragment == null) {
				allInquiryFragment = AllInquiryFragment.newInstance(
						currentPageType, currentRequestCode);
				trans.add(R.id.id_content, allInquiryFragment);
			} else {
				trans.show(allInquiryFragment);
			}

			break;

		case 1:

			// 如果是点击切换的询价或询盘
			if (xunpanSelectState == 1) {
				mainlandButton
						.setBackgroundResource(R.drawable.cgby_border_button_xunjia_selected);
				hongKongButton.setBackgroundResource(R.drawable.cgby_border_button_xunpan);
				hongKongButton.setTextColor(getResources().getColor(R.color.white));
				mainlandButton.setTextColor(getResources().getColor(R.color.bg_blue));
			}else {
				hongKongButton
						.setBackgroundResource(R.drawable.cgby_border_button_xunpan_selected);
				mainlandButton.setBackgroundResource(R.drawable.cgby_border_button_xunjia);
				mainlandButton.setTextColor(getResources().getColor(R.color.white));
				hongKongButton.setTextColor(getResources().getColor(R.color.bg_blue));
			}
			currentRequestCode = 310;
			// 设置标题
			titleText.setVisibility(View.GONE);
			// 设置过滤器
			filterLayout.setVisibility(View.VISIBLE);

			systemSendTab.setBackgroundColor(getResources().getColor(
					R.color.bg_blue));

			if (systemSendFragment == null) {
				systemSendFragment = SystemSendFragment.newInstance(
						currentPageType, currentRequestCode);
				trans.add(R.id.id_content, systemSendFragment);
			} else {
				trans.show(systemSendFragment);
			}

			break;

		case 2:

			// 设置标题
			titleText.setVisibility(View.VISIBLE);
			// 设置过滤器
			filterLayout.setVisibility(View.GONE);

			titleText.setText("我的询价");

			inquiryMyTab.setBackgroundColor(getResources().getColor(
					R.color.bg_blue));

			if (myInquiryFragment == null) {
				myInquiryFragment = new MyInquiryFragment();
				trans.add(R.id.id_content, myInquiryFragment);
			} else {

				// refresh() runs right away on the hidden fragment, while the show takes effect
				// only when the transaction commits.
				if (needRefreshMyInquiry) {
					myInquiryFragment.refresh();
					needRefreshMyInquiry = false;
				}

				trans.show(myInquiryFragment);
			}

			break;

		case 3:
			// 设置标题
			titleText.setVisibility(View.VISIBLE);
			// 设置过滤器
			filterLayout.setVisibility(View.GONE);

			titleText.setText("我的报价");

			myReplayTab.setBackgroundColor(getResources().getColor(
					R.color.bg_blue));

			if (myReplayFragment == null) {
				myReplayFragment = new MyReplayFragment();
				trans.add(R.id.id_content, myReplayFragment);
			} else {

				if (needRefreshMyReplay) {
					myReplayFragment.refresh();
					needRefreshMyReplay = false;
				}

				trans.show(myReplayFragment);
			}

			break;

		}

		// Applies the hides, the add or show, in one commit, which runs asynchronously on the main
		// thread.
		trans.commit();

	}

	private void hideFragments(FragmentTransaction transaction) {

		if (allInquiryFragment != null) {
			transaction.hide(allInquiryFragment);
		}
		if (systemSendFragment != null) {
			transaction.hide(systemSendFragment);
		}
		if (myInquiryFragment != null) {
			transaction.hide(myInquiryFragment);
		}
		if (myReplayFragment != null) {
			transaction.hide(myReplayFragment);
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.id_tab_bottom_inquiry:
			resetTabColors();
			showTab(0);
			break;

		case R.id.id_tab_bottom_system_send:

			// Tabs 1–3 need a login; without one the Login screen opens with the tab's number as
			// request code, and the tab opens once the login is done.
			if (!plasApp.isLoggedIn()) {

				Intent i = new Intent(this, Login.class);
				i.putExtra("LOGINTYPE", 96);
				startActivityForResult(i, 1);

			} else {
				resetTabColors();
				showTab(1);
			}
			break;

		case R.id.id_tab_bottom_inquiry_my:

			if (!plasApp.isLoggedIn()) {

				Intent i = new Intent(this, Login.class);
				i.putExtra("LOGINTYPE", 96);
				startActivityForResult(i, 2);

			} else {
				resetTabColors();
				showTab(2);
			}
			break;

		case R.id.id_tab_bottom_my_replay:

			if (!plasApp.isLoggedIn()) {

				Intent i = new Intent(this, Login.class);
				i.putExtra("LOGINTYPE", 96);
				startActivityForResult(i, 3);

			} else {
				resetTabColors();
				showTab(3);
			}

			break;

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A login for tab 1, 2 or 3 opens that tab.
		if (requestCode >= 1 && requestCode <= 3 && data != null && data.getBooleanExtra("LOGIN", false)) {
			showTab(requestCode);
			return;
		}

		// Request code 18 is the inquiry form. The "add" extra is read but the refresh happens
		// regardless of its value.
		if (!(requestCode == 18 && data != null))
			return;

		Boolean freshInquiry = data.getBooleanExtra("add", false);

		// The form's SendResultCallback supplies this data. Setting the flag before showTab(2)
		// makes an existing my-inquiries fragment reload.
		needRefreshMyInquiry = true;

		showTab(2);

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {

		// On a press, the keyboard is hidden if the touch falls outside the focused EditText, and
		// the event is then dispatched normally.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View currentFocused = getCurrentFocus();
			if (shouldHideKeyboard(currentFocused, ev)) {

				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (inputMethodManager != null) {
					inputMethodManager.hideSoftInputFromWindow(
							currentFocused.getWindowToken(), 0);
				}

			}
			return super.dispatchTouchEvent(ev);
		}

		// Other actions follow the same path as Activity's default dispatch, that is, the window
		// first and then onTouchEvent.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}

		return onTouchEvent(ev);

	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its
	 * on-screen rectangle. For example, an EditText at (20, 100) that is 200 by 50 gives right 220
	 * and bottom 150. A touch at (50, 120) returns false, and a touch at (50, 300) returns true.
	 */
	public boolean shouldHideKeyboard(View v, MotionEvent event) {

		if (v != null && (v instanceof EditText)) {

			int[] location = { 0, 0 };
			v.getLocationInWindow(location);
			int left = location[0];
			int top = location[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();

			// The comparisons are strict, so a touch exactly on an edge counts as outside and
			// hides the keyboard.
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText,不应该隐藏
				return false;
			}

			return true;
		}

		return false;
	}

	/**
	 * Inflates the custom title layout into the toolbar and keeps references to the title, the two
	 * filter buttons and the filter row. showTab switches between the title and the filter row.
	 */
	private void initToolbar() {

		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toolbar_title_cgby, toolbar);

		titleText = (TextView) toolbar.findViewById(R.id.tool_title);
		mainlandButton = (TextView) toolbar.findViewById(R.id.btn_xunjia);
		hongKongButton = (TextView) toolbar.findViewById(R.id.btn_xunpan);
		filterLayout = (LinearLayout) toolbar.findViewById(R.id.ly_inquiry);

		mainlandButton.setText("大陆现货");
		hongKongButton.setText("香港现货");
		// 设置默认值
		currentPageType = 1;
		// These defaults make the first list created by showTab(0) open as mainland with code 311.
		currentRequestCode = 311;

		TextView addButton = (TextView) toolbar.findViewById(R.id.id_txt_btn);
		addButton.setBackgroundResource(R.drawable.head_add);
		addButton.setOnClickListener(new AddButtonListener(this));
		mainlandButton.setOnClickListener(new MainlandTabListener(this));
		hongKongButton.setOnClickListener(new HongKongTabListener(this));
	}

	/** "+": the inquiry form; its result shows my inquiries. */
	static class AddButtonListener implements View.OnClickListener {
		private final PruchaseBaiyingMain activity;

		AddButtonListener(PruchaseBaiyingMain activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Request code 18 is the one onActivityResult treats as the inquiry form.
			activity.startActivityForResult(new Intent(activity, PurchaseAdd.class), 18);
		}
	}

	/** 大陆现货: the open tab's list (0 or 1) shows mainland spot inquiries. */
	static class MainlandTabListener implements View.OnClickListener {
		private final PruchaseBaiyingMain activity;

		MainlandTabListener(PruchaseBaiyingMain activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.selectTradeType(1);
		}
	}

	/** 香港现货: the open tab's list (0 or 1) shows Hong Kong spot inquiries. */
	static class HongKongTabListener implements View.OnClickListener {
		private final PruchaseBaiyingMain activity;

		HongKongTabListener(PruchaseBaiyingMain activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.selectTradeType(2);
		}
	}

	/**
	 * currentRequestCode chooses which list to reload. The matching fragment already exists
	 * because 311 pairs with tab 0, which is shown in onCreate, and 310 is set only in showTab(1),
	 * which creates systemSendFragment. For example, on tab 1, tapping Hong Kong sets
	 * xunpanSelectState to 2, calls reload(2, 310), and showTab(1) then redraws the buttons. The
	 * filter buttons can only be clicked on tabs 0 and 1, because showTab hides filterLayout for
	 * tabs 2 and 3.
	 */
	final void selectTradeType(int type) {
		currentPageType = type;
		if (currentRequestCode == 311) {
			xunjiaSelectState = type;
			allInquiryFragment.reload(type, 311);
			showTab(0);
		} else {
			xunpanSelectState = type;
			systemSendFragment.reload(type, 310);
			showTab(1);
		}
	}
}
