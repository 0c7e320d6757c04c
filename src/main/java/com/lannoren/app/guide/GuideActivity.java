/*
 * Shows a four-page introduction in a ViewPager with a circle indicator, then opens MainActivity
 * and finishes. The user leaves through the start button on the fourth page or by dragging on that
 * page. The page listener records the selected page and the scroll state, and onPageScrolled does
 * the hand-off when a drag is under way on the last page while its pixel offset is still zero, as
 * when swiping beyond its end.
 */
package com.lannoren.app.guide;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lannoren.app.R;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

public class GuideActivity extends BaseAppCompatActivity implements OnPageChangeListener {
    private List<View> views;
    /**
     * Index of the selected page, updated by onPageSelected; it starts at 0, the first page.
     */
    private int currentPage;
    /**
     * Last value passed to onPageScrollStateChanged; ViewPager reports 0 for idle, 1 for dragging
     * and 2 for settling.
     */
    private int scrollState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        initPager();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // 当我们的新的View即将可见时state转变为1，而当我们的新View完全可见或者说
        // 切换结束时state变为2。滑动被停止了是 state 最终会变成 0。

        scrollState = state;
    }

    /**
     * Fires only when index 3, the last of the four pages built in initPager, is selected, the
     * offset is zero and a drag is in progress; adding or removing pages means changing that
     * index.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        // 如果是最后一页的位置，此时如果 postionOffsetPixels=0，说明我们上一页的右侧已经完全看不到，
        // 同时又正处于切换状态中，如果当前scrollState=1，说明目标位置的页面即将可见或正处于可见中。
        // 此时如果scrollState由1变为0，则这个v说明目标屏幕完全可见。

        if (currentPage == 3 && positionOffsetPixels == 0 && scrollState == 1) {
            // Resetting the state stops further onPageScrolled calls in the same drag from
            // starting MainActivity again.
            scrollState = 0;
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        }

    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }


    /**
     * The start button is looked up inside pageFour instead of through the activity's
     * findViewById, because the pages are not attached to the window until the adapter adds them.
     */
    private void initPager() {

        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        View pageOne = inflater.inflate(R.layout.what_new_one, null);
        View pageTwo = inflater.inflate(R.layout.what_new_two, null);
        View pageThree = inflater.inflate(R.layout.what_new_three, null);
        View pageFour = inflater.inflate(R.layout.what_new_four, null);

        views.add(pageOne);
        views.add(pageTwo);
        views.add(pageThree);
        views.add(pageFour);

        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(views,
                this);

        ViewPager viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(pagerAdapter);
        CircleIndicator defaultIndicator = (CircleIndicator) findViewById(R.id.indicator_default);
        // The indicator is bound after setAdapter, since it takes its dot count from the adapter
        // the pager already holds.
        defaultIndicator.setViewPager(viewPager);
        // addOnPageChangeListener adds to any listeners already registered instead of replacing
        // them.
        viewPager.addOnPageChangeListener(this);

        ImageView startButton = (ImageView) pageFour.findViewById(R.id.start_Button);

        startButton.setOnClickListener(new StartButtonClickListener(this));

    }

    /** The start button on the last page: on to the main screen. */
    static class StartButtonClickListener implements View.OnClickListener {
        private final GuideActivity activity;

        StartButtonClickListener(GuideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Same hand-off as the swipe path: finishing the guide means the back key does not
            // return to it.
            activity.startActivity(new Intent(activity, MainActivity.class));
            activity.finish();
        }
    }
}
