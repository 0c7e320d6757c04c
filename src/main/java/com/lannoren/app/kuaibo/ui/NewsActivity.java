/*
 * Hosts two views switched by the toolbar's 行业博文 and 行情快播 buttons. One is a WebView of the blog
 * pages, loaded at start; the other is a TabLayout over a ViewPager of four KuaiboAllFragment
 * lists, built only the first time the 快播 side is chosen. The 快播 side also shows an edit button
 * that starts publishing: it checks login and company audit, chaining Login and KuaiBoPub through
 * onActivityResult, and a successful publish refreshes the all tab. Back and the home arrow step
 * through the WebView history before closing, and onDestroy detaches and destroys the WebView.
 */
package com.lannoren.app.kuaibo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lannoren.app.PlasApplication;
import com.lannoren.app.R;
import com.lannoren.app.kuaibo.ui.fragment.KuaiboAllFragment;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.Login;
import com.lannoren.app.utils.NetUtils;

/**
 * 类描述：首页新闻（行业博文，行情快播）
 */
public class NewsActivity extends BaseAppCompatActivity {

    TabLayout tabLayout;

    ViewPager viewPager;
    WebView webView;

    ProgressBar progressBar;

    /**
     * The first tab's fragment, kept so a publish result can refresh it; it is null until
     * setupTabs runs.
     */
    public KuaiboAllFragment allFragment;

    public final String homeUrl = "http://m.kb-portal.example/m/phoneweb/news/bowen.jsp";
    /**
     * Type codes passed to KuaiboAllFragment.newInstance, one per tab.
     */
    private final int allTabType = 1;
    private final int classTabType = 3;
    private final int companyTabType = 4;
    private final int myTabType = 5;

    private PlasApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        getWindow().setBackgroundDrawable(null);
        app = (PlasApplication) getApplication();
        initToolbar();
        initTabViews();
        initWebView();
    }

    private void initTabViews() {
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    /**
     * Called on the first 快播 click. The adapter is set first so setupWithViewPager builds one tab
     * for each of its pages.
     */
    final void setupTabs() {
        setupPagerAdapter(viewPager);
        tabLayout.setupWithViewPager(viewPager);
        // Fixed mode shows all four tabs at once, spread over the full width.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }
    private void setupPagerAdapter(ViewPager vp) {
        KuaiBoPagerAdapter adapter = new KuaiBoPagerAdapter(this,getSupportFragmentManager());
        //all
        adapter.addFragment(allFragment = KuaiboAllFragment.newInstance(allTabType),
                getResources().getString(R.string.kuaibo_all));
        //class
        adapter.addFragment(KuaiboAllFragment.newInstance(classTabType),
                getResources().getString(R.string.kuaibo_class));
        //company
        adapter.addFragment(KuaiboAllFragment.newInstance(companyTabType),
                getResources().getString(R.string.kuaibo_company));
        //my
        adapter.addFragment(KuaiboAllFragment.newInstance(myTabType),
                getResources().getString(R.string.kuaibo_my));
        vp.setAdapter(adapter);
        // With four pages, any page has at most three others, so a limit of 4 keeps all four pages
        // after they are first created.
        vp.setOffscreenPageLimit(4);
    }

    /**
     * Created by the field initialisers, before onCreate runs, and attached in initWebView.
     */
    WebViewClient webViewClient = new NewsWebViewClient(this);
    WebChromeClient webChromeClient = new NewsWebChromeClient(this);

    private void initWebView() {
        progressBar= (ProgressBar)findViewById(R.id.pb);
        // Matches the 0 to 100 range that onProgressChanged reports.
        progressBar.setMax(100);

        webView = (WebView) findViewById(R.id.webView);

        WebSettings webSettings = webView.getSettings();

        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);//缩放至屏幕大小

        //解决页面宽度不合适的问题
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        //加载图片
        webSettings.setLoadsImagesAutomatically(true);

        webSettings.setJavaScriptEnabled(true);

        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);


        // The cache mode follows the network state at setup time and is not checked again later.
        configureCache(webSettings);

        configureWindows(webSettings);

        webView.setWebChromeClient(webChromeClient);
        webView.setWebViewClient(webViewClient);

        webView.loadUrl(homeUrl);
    }

    /**
     * With a network, loading is normal; offline, cached copies come first and the network is used
     * only for what is not cached.
     */
    private void configureCache(WebSettings webSettings) {
        //网络是否可以
        if (NetUtils.isNetworkAvailable(getApplicationContext())) {
            //设置默认的缓存模式
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            //优先从缓存中加载
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }

        // 开启DOM storage API 功能
        webSettings.setDomStorageEnabled(true);

        // 开启database storage API功能
        webSettings.setDatabaseEnabled(true);


        // 开启Application Cache功能
        webSettings.setAppCacheEnabled(true);

        // The app's cache directory holds the application cache.
        String cacheDirPath = getApplicationContext().getCacheDir().getAbsolutePath();
        // 设置缓存路径
        webSettings.setAppCachePath(cacheDirPath);
    }

    private void configureWindows(WebSettings webSettings) {
        // 支持多窗口
        webSettings.setSupportMultipleWindows(true);
        // Lets page scripts open windows without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    }

    /**
     * 发布
     */
    final void publish() {
        // There are three outcomes. Not logged in opens Login (request 2); a user.if_sh other than
        // "1" shows a toast; otherwise KuaiBoPub opens (request 3).
        if (!app.isLoggedIn()) {
            Intent intent = new Intent(this, Login.class);
            intent.putExtra("LOGINTYPE", 6);
            startActivityForResult(intent, 2);
        } else if (!app.getProperty("user.if_sh").equals("1")) {
            Toast.makeText(this, "您的企业资料未审核通过，不能发布快播！", Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, KuaiBoPub.class);
            startActivityForResult(intent, 3);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only OK results that carry data are handled.
        if (resultCode == Activity.RESULT_OK && data != null) {
            boolean login = data.getBooleanExtra("LOGIN", false);

            // After login, the audit check is repeated before KuaiBoPub opens, so logging in never
            // bypasses it.
            if (requestCode == 2 && login) {
                if (!app.getProperty("user.if_sh").equals("1")) {
                    Toast.makeText(this, "您的企业资料未审核通过，不能发布快播！", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(this, KuaiBoPub.class);
                startActivityForResult(intent, 3);
            } else if (requestCode == 3) {
                // A "pub" extra of true means a post went out, and the all tab reloads to show it.
                // The publish button is shown only by KuaiboTabClickListener, which builds the
                // tabs first, so allFragment is set by then.
                boolean published = data.getBooleanExtra("pub", false);

                if (published) {
                    allFragment.refresh();
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {

        if (webView != null) {

            // Blank content and cleared history come first. The WebView then leaves its parent
            // before destroy(), as WebView requires, and the field is nulled.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;

        }
        super.onDestroy();


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down: it goes one page back in the WebView history if there is
        // one, otherwise the activity finishes.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:

                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {

                        finish();
                    }
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();

        boolean handled = true;

        switch (id) {
            case android.R.id.home:
                // The home arrow behaves like back.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;

            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        initActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));

        toolbar.dismissPopupMenus();
        // The toolbar's own title is hidden; the two buttons of the inflated layout act as the
        // 行业博文 and 行情快播 switches.
        getLayoutInflater().inflate(R.layout.toolbar_title_cgby, toolbar);
        TextView title = (TextView) toolbar.findViewById(R.id.tool_title);
        title.setVisibility(View.GONE);
        final TextView blogTab = (TextView) toolbar.findViewById(R.id.btn_xunjia);
        final TextView kuaiboTab = (TextView) toolbar.findViewById(R.id.btn_xunpan);

        blogTab.setText("行业博文");
        kuaiboTab.setText("行情快播");

        final TextView toolbarBtn = (TextView) toolbar.findViewById(R.id.id_txt_btn);
        toolbarBtn.setBackgroundResource(R.drawable.head_edit);
        // Hidden until the 快播 side is shown.
        toolbarBtn.setVisibility(View.GONE);

        toolbarBtn.setOnClickListener(new PublishClickListener(this));

        // Each listener gets its own button as selected and the other as other, so a single click
        // restyles both buttons.
        blogTab.setOnClickListener(new BlogTabClickListener(this, blogTab, kuaiboTab, toolbarBtn));
        kuaiboTab.setOnClickListener(new KuaiboTabClickListener(this, kuaiboTab, blogTab, toolbarBtn));
    }

    /** Keeps the links of the 行业博文 pages inside the WebView. */
    static class NewsWebViewClient extends WebViewClient {
        private final NewsActivity activity;

        NewsWebViewClient(NewsActivity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link loads in this same WebView; returning true stops the system from handling
            // the URL itself.
            view.loadUrl(url);
            return true;
        }
    }

    /** Shows the page's loading progress in the bar, hidden once the page is in. */
    static class NewsWebChromeClient extends WebChromeClient {
        private final NewsActivity activity;

        NewsWebChromeClient(NewsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            activity.progressBar.setProgress(newProgress);
            // The bar is visible below 100 and hidden at 100.
            activity.progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
        }
    }

    /** The toolbar's edit button (shown with the 行情快播 tabs): publish. */
    static class PublishClickListener implements View.OnClickListener {
        private final NewsActivity activity;

        PublishClickListener(NewsActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.publish();
        }
    }

    /** 行业博文: shows the web pages in place of the 快播 tabs. */
    static class BlogTabClickListener implements View.OnClickListener {
        private final NewsActivity activity;
        private final TextView selected;
        private final TextView other;
        private final TextView toolbarBtn;

        BlogTabClickListener(NewsActivity activity, TextView selected, TextView other, TextView toolbarBtn) {
            this.activity = activity;
            this.selected = selected;
            this.other = other;
            this.toolbarBtn = toolbarBtn;
        }

        @Override
        public void onClick(View v) {
            // On the 行业博文 side, this button takes the selected look, and the pager, tabs and
            // publish button are hidden.
            selected.setBackgroundResource(R.drawable.cgby_border_button_xunjia_selected);
            other.setBackgroundResource(R.drawable.cgby_border_button_xunpan);
            selected.setTextColor(activity.getResources().getColor(R.color.bg_blue));
            other.setTextColor(activity.getResources().getColor(R.color.white));
            activity.tabLayout.setVisibility(View.GONE);
            activity.viewPager.setVisibility(View.GONE);
            activity.webView.setVisibility(View.VISIBLE);
            toolbarBtn.setVisibility(View.GONE);
        }
    }

    /** 行情快播: shows the 快播 tabs (set up on the first visit) and the publish button. */
    static class KuaiboTabClickListener implements View.OnClickListener {
        private final NewsActivity activity;
        private final TextView selected;
        private final TextView other;
        private final TextView toolbarBtn;

        KuaiboTabClickListener(NewsActivity activity, TextView selected, TextView other, TextView toolbarBtn) {
            this.activity = activity;
            this.selected = selected;
            this.other = other;
            this.toolbarBtn = toolbarBtn;
        }

        @Override
        public void onClick(View v) {
            selected.setBackgroundResource(R.drawable.cgby_border_button_xunpan_selected);
            other.setBackgroundResource(R.drawable.cgby_border_button_xunjia);
            selected.setTextColor(activity.getResources().getColor(R.color.bg_blue));
            other.setTextColor(activity.getResources().getColor(R.color.white));
            activity.webView.setVisibility(View.GONE);
            // The progress bar is hidden along with the WebView; it shows again only when a page
            // reports progress below 100.
            activity.progressBar.setVisibility(View.GONE);
            activity.tabLayout.setVisibility(View.VISIBLE);
            activity.viewPager.setVisibility(View.VISIBLE);
            toolbarBtn.setVisibility(View.VISIBLE);
            // A null adapter means the tabs were never built; later clicks only toggle visibility.
            if (activity.viewPager.getAdapter() == null) {
                activity.setupTabs();
            }
        }
    }
}
