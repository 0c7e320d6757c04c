package com.lannoren.app.ui;

import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;
import com.lannoren.app.ui.adapter.MainTabsPagerAdapter;
import com.lannoren.app.view.badge.BadgeInfo;
import com.lannoren.app.view.badge.BadgeListCallback;
import com.lannoren.app.view.badge.BadgeManager;
import com.lannoren.app.view.badge.BadgeRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Notification screen: two tabs over a pager, each with its own unread badge.
 */
public class NotificationActivity extends ToolBarActivity{
	ViewPager viewPager;
	RadioGroup tabGroup;
	OnPageChangeListener pageListener;
	RadioButton firstTab;
	RadioButton secondTab;
	MainTabsPagerAdapter pagerAdapter;
	private List<TextView> badgeCounts;
	private List<ImageView> badgeDots;
	private View.OnClickListener tabClickListener;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_provider_supply_mgr_detail);
		initViews();
	}
	private void initViews() {
		tabGroup = (RadioGroup) findViewById(R.id.maintabs);
		firstTab = (RadioButton) findViewById(R.id.first_tab_button);
		secondTab = (RadioButton) findViewById(R.id.second_tab_button);
		viewPager = (ViewPager) findViewById(R.id.fragments_pager);
		firstTab.setTextColor(this.getResources().getColor(R.color.bg_blue));

		tabClickListener = new TabClickListener(this);
		firstTab.setOnClickListener(tabClickListener);
		secondTab.setOnClickListener(tabClickListener);
		viewPager = (ViewPager) findViewById(R.id.fragments_pager);
		pagerAdapter = new MainTabsPagerAdapter(getSupportFragmentManager(),viewPager);
		viewPager.setAdapter(pagerAdapter);
		// Both pages stay created while switching, so neither is rebuilt on return.
		viewPager.setOffscreenPageLimit(2);
		pageListener = new TabPageChangeListener(this);
		viewPager.addOnPageChangeListener(pageListener);

		// List positions 0 and 1 match the tab indices used by loadBadge and BadgeLoadCallback.
		badgeCounts = new ArrayList<>(2);
		badgeCounts.add((TextView) findViewById(R.id.first_tab_badge_count));
		badgeCounts.add((TextView) findViewById(R.id.second_tab_badge_count));

		badgeDots = new ArrayList<>(2);
		badgeDots.add((ImageView) findViewById(R.id.first_tab_badge_dot));
		badgeDots.add((ImageView) findViewById(R.id.second_tab_badge_dot));

		// Loads badges only after both lists are filled, since the callbacks index into them.
		refreshBadges();

	}
	@Override
	public void onResume() {
		super.onResume();
		refreshBadges();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * Maps a page index to its tab button id. Any index other than 0 or 1 returns id unchanged,
	 * and callers pass 0.
	 */
	final int tabIdForIndex(int idx,int id) {
		switch (idx) {
			case 0:
				id = R.id.first_tab_button;
				break;
			case 1:
				id = R.id.second_tab_button;
				break;
		}
		return id;
	}

	final void refreshBadges() {
		loadBadge(0);
		loadBadge(1);
	}
	private void loadBadge(int tabIndex) {
		BadgeRequest badgeRequest = new BadgeRequest();

		// Each tab queries its own key and sub-key pair. Any other index sends a request with
		// neither set.
		switch (tabIndex) {
			case 0:
				badgeRequest.setKey(65537);
				badgeRequest.setSubKey(65541);

				break;
			case 1:
				badgeRequest.setKey(131073);
				badgeRequest.setSubKey(131075);
				break;
		}

		// One request per tab, so each callback knows its tab from the index it was created with.
		List<BadgeRequest> list = new ArrayList<>(1);
		list.add(badgeRequest);
		BadgeManager.getInstance().queryBadges(list,
				new BadgeLoadCallback(this, tabIndex));
	}
	final void showBadgeCount(int tabIndex, int count) {
		badgeCounts.get(tabIndex).setText(formatCount(count));
		badgeCounts.get(tabIndex).setVisibility(View.VISIBLE);
		badgeDots.get(tabIndex).setVisibility(View.INVISIBLE);

	}
	private void showBadgeDot(int tabIndex) {
		badgeDots.get(tabIndex).setVisibility(View.VISIBLE);
		badgeCounts.get(tabIndex).setVisibility(View.INVISIBLE);
	}

	final void hideBadge(int tabIndex) {
		badgeDots.get(tabIndex).setVisibility(View.INVISIBLE);
		badgeCounts.get(tabIndex).setVisibility(View.INVISIBLE);

	}
	private String formatCount(int count) {
		// 99 shows as "99"; 100 and above show as "99+".
		return count < 100 ? String.valueOf(count) : "99+";
	}
	/**
	 * Maps a tab button id to its page index. An unknown id returns idx unchanged.
	 */
	final int indexForTabId(int id, int idx) {
		switch (id) {
			case R.id.first_tab_button:
				idx = 0;
				break;
			case R.id.second_tab_button:
				idx = 1;
				break;
		}
		return idx;
	}

	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
		title.setText("通知");
	}

	/** A tab tapped: its page is shown. */
	static class TabClickListener implements View.OnClickListener {
		private final NotificationActivity activity;

		TabClickListener(NotificationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// An id that is neither tab falls back to page 0.
			activity.viewPager.setCurrentItem(activity.indexForTabId(v.getId(), 0));
		}
	}

	/** A page shown: its tab is checked and coloured. */
	static class TabPageChangeListener implements OnPageChangeListener {
		private final NotificationActivity activity;

		TabPageChangeListener(NotificationActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onPageSelected(int position) {
			// Checks the radio button as well, so swiping keeps the group in step with the pager.
			activity.tabGroup.check(activity.tabIdForIndex(position, 0));
			int blue = activity.getResources().getColor(R.color.bg_blue);
			int dark = activity.getResources().getColor(R.color.text_dark);
			activity.firstTab.setTextColor(position == 0 ? blue : dark);
			activity.secondTab.setTextColor(position == 1 ? blue : dark);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}

	/** Shows a tab's unread count, or nothing when there is none. */
	static class BadgeLoadCallback implements BadgeListCallback<BadgeInfo> {
		private final NotificationActivity activity;
		private final int tabIndex;

		BadgeLoadCallback(NotificationActivity activity, int tabIndex) {
			this.activity = activity;
			this.tabIndex = tabIndex;
		}

		@Override
		public void onCallback(boolean success, List<BadgeInfo> infos) {
			// A failed or empty result counts as 0, which hides both badge views. Only the first
			// entry is read.
			int count = success && !infos.isEmpty() ? infos.get(0).getCount() : 0;
			if (count > 0) {
				activity.showBadgeCount(tabIndex, count);
			} else {
				activity.hideBadge(tabIndex);
			}
		}
	}
}
