/*
 * Quick-post home screen: four tabs, each a KuaiboAllFragment built with its own tab code, sit in
 * a ViewPager linked to a TabLayout, and the toolbar offers publish and search buttons. Publishing
 * needs a logged-in user whose property "user.if_sh" equals "1"; a logged-out user is sent to
 * Login with request code 2, and KuaiBoPub is started with request code 3. onActivityResult
 * continues the flow after login and refreshes the first tab once KuaiBoPub reports a publish.
 */
package com.lannoren.app.kuaibo.ui;

import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.kuaibo.ui.fragment.KuaiboAllFragment;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.Login;

public class KuaiBoActivity extends BaseAppCompatActivity {
    /**
     * Application object, the source of login state and of user properties such as "user.if_sh".
     */
    private PlasApplication plasApplication;

    /**
     * Codes handed to KuaiboAllFragment.newInstance, one per tab.
     */
    private final int tabAll = 1;
    private final int tabClass = 3;
    private final int tabCompany = 4;
    private final int tabMy = 5;


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.kuaibo);
        // Removes the window's background drawable, so the layout's own drawing shows.
        getWindow().setBackgroundDrawable(null);
        plasApplication = (PlasApplication) getApplication();

        initToolbar();

        initTabLayout();
    }

    private void initTabLayout() {
        TabLayout mTabLayout = (TabLayout) findViewById(R.id.tabs);
        ViewPager mViewPager = (ViewPager) findViewById(R.id.viewPager);

        setupViewPager(mViewPager);

        // setupWithViewPager reads its tabs from the pager's adapter, which is why setupViewPager
        // runs first.
        mTabLayout.setupWithViewPager(mViewPager);

        // Fixed mode spreads the four tabs over the bar's width without scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void setupViewPager(ViewPager viewPager) {
        KuaiBoPagerAdapter viewPagerAdapter =
                new KuaiBoPagerAdapter(KuaiBoActivity.this, getSupportFragmentManager());

        // The first tab's fragment is kept in allFragment so that a finished publish can refresh
        // it.
        viewPagerAdapter.addFragment(allFragment = KuaiboAllFragment.newInstance(tabAll),
                getResources().getString(R.string.kuaibo_all));
        viewPagerAdapter.addFragment(KuaiboAllFragment.newInstance(tabClass),
                getResources().getString(R.string.kuaibo_class));
        viewPagerAdapter.addFragment(KuaiboAllFragment.newInstance(tabCompany),
                getResources().getString(R.string.kuaibo_company));
        viewPagerAdapter.addFragment(KuaiboAllFragment.newInstance(tabMy),
                getResources().getString(R.string.kuaibo_my));

        viewPager.setAdapter(viewPagerAdapter);

        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
    }

    public KuaiboAllFragment allFragment;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result or one without data ends here, without reaching the superclass call
        // at the end.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }

        boolean isLogin = data.getBooleanExtra("LOGIN", false);

        if (requestCode == 1 && isLogin) {

        } else if (requestCode == 2 && isLogin) {
            // Request 2 is the login started by openPublish; once logged in, the same approval
            // check as there decides whether KuaiBoPub opens.
            String autStatus = plasApplication.getProperty("user.if_sh");
            if (!autStatus.equals("1")) {
                Toast.makeText(this, "您的企业资料未审核通过，不能发布快播！", Toast.LENGTH_SHORT).show();
                return;
            } else {
                final Intent intent = new Intent();
                intent.setClass(this, KuaiBoPub.class);
                startActivityForResult(intent, 3);
            }
        } else if (requestCode == 3 &&
                data.getBooleanExtra("pub",false)) {
            // Request 3 is KuaiBoPub; its "pub" extra is true only after a successful publish, and
            // then the first tab reloads.
            allFragment.refresh();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    final void openSearch() {
        final Intent i = new Intent();
        i.setClass(this, KuaiBoHqSearch.class);
        startActivity(i);
    }

    /**
     * Three outcomes: not logged in opens Login for request 2, logged in but not approved shows a
     * toast, and approved opens KuaiBoPub for request 3, whose result onActivityResult handles.
     */
    final void openPublish() {
        final boolean isLogin = plasApplication.isLoggedIn();

        if (!isLogin) {
            final Intent intent = new Intent(this, Login.class);
            intent.putExtra("LOGINTYPE", 6);
            startActivityForResult(intent, 2);
        } else {
            final String autStatus = plasApplication.getProperty("user.if_sh");
            if (!autStatus.equals("1")) {
                Toast.makeText(this, "您的企业资料未审核通过，不能发布快播！", Toast.LENGTH_SHORT).show();
            } else {
                final Intent intent = new Intent();
                intent.setClass(this, KuaiBoPub.class);
                startActivityForResult(intent, 3);
            }
        }
    }

    /**
     * The toolbar is built here directly: the shared toobar_button layout is inflated into it, the
     * second button, id_more_btn, is made visible and used as search, and both buttons get their
     * icons and listeners.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        TextView txtBtn = (TextView) toolbar.findViewById(R.id.id_txt_btn);

        TextView txtSearch = (TextView) toolbar.findViewById(R.id.id_more_btn);
        txtSearch.setVisibility(View.VISIBLE);

        TextView txtTitle = (TextView) toolbar.findViewById(R.id.tool_title);
        txtTitle.setText(getResources().getString(R.string.title_kuaibo));

        txtBtn.setBackgroundResource(R.drawable.head_edit);
        txtSearch.setBackgroundResource(R.drawable.head_search);

        txtBtn.setOnClickListener(new OpenPublishClickListener(this));
        txtSearch.setOnClickListener(new OpenSearchClickListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /** 发布: the toolbar's edit button. */
    static class OpenPublishClickListener implements View.OnClickListener {
        private final KuaiBoActivity activity;

        OpenPublishClickListener(KuaiBoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Each click reruns the login and approval checks in openPublish.
            activity.openPublish();
        }
    }

    /** 搜索: the toolbar's search button. */
    static class OpenSearchClickListener implements View.OnClickListener {
        private final KuaiBoActivity activity;

        OpenSearchClickListener(KuaiBoActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openSearch();
        }
    }
}
