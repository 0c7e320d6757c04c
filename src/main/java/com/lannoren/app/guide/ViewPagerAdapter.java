package com.lannoren.app.guide;

import android.app.Activity;
import android.os.Parcelable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import java.util.List;

/**
 * Fixed-page adapter over views created up front. Pages are removed but never recreated.
 */
public class ViewPagerAdapter extends PagerAdapter {



	//界面列表
	private List<View> views;
	/**
	 * Stored but never used in this class.
	 */
	private Activity activity;

	public ViewPagerAdapter(List<View> views, Activity app) {
		this.views = views;
		this.activity = app;
	}

	//销毁arg1位置的界面
	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		((ViewPager) arg0).removeView(views.get(arg1));
	}

	/**
	 * State is not saved, so restoreState ignores anything it is given.
	 */
	@Override
	public void finishUpdate(View arg0) {
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	/**
	 * Position 0 for addView is only the child index; the pager lays pages out by their own
	 * position.
	 */
	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager) arg0).addView(views.get(arg1), 0);

		return views.get(arg1);
	}

	/**
	 * instantiateItem returns the View itself as the key, so identity comparison is enough.
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return (arg0 == arg1);
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View arg0) {
	}


}
