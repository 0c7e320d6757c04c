/*
 * Shows a page from one fixed host in a WebView: the "url" extra is appended to that host, and the
 * result loads only if isSiteUrl accepts it. UserCenterAdWebViewClient applies the same test to
 * every later navigation, and UserCenterAdChromeClient writes each page title into the toolbar
 * label that setupToolbar looks up.
 */
package com.lannoren.app.ui;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebViewClient;
import android.webkit.WebChromeClient;
import androidx.appcompat.widget.Toolbar;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

public class UserCenterAD extends ToolBarActivity {

	private static final String SITE_HOST = "m.market.example";

    TextView titleView;
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_ad);
		
		String url = "http://" + SITE_HOST + getIntent().getStringExtra("url");
		
		initWebView();
		
		if (isSiteUrl(url)) {
			loadUrl(webView, url);
		}
	}

	private static boolean isSiteUrl(String url) {
		Uri uri = Uri.parse(url);
		// Accepts only the exact host, case-insensitively, and no user info part, e.g.
		// "M.Market.Example" passes while a URL whose host is another name fails.
		return SITE_HOST.equalsIgnoreCase(uri.getHost()) && uri.getUserInfo() == null;
	}
	
	public void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new UserCenterAdWebViewClient(this));
	
		webView.setWebChromeClient(new UserCenterAdChromeClient(this));
	}
	
	public void loadUrl(WebView view, String url) {
		view.loadUrl(url);
	}
	
	/**
	 * 顶部工具栏
	 */
	@Override
	public void setupToolbar(Toolbar toolbar) {
		super.setupToolbar(toolbar);
	
		toolbar.dismissPopupMenus();
		getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
		titleView=(TextView)toolbar.findViewById(R.id.tool_title);
	}

	/** Keeps navigation inside the WebView, and on the site. */
	static class UserCenterAdWebViewClient extends WebViewClient {
		UserCenterAdWebViewClient(UserCenterAD activity) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the load, so off-site links are dropped rather than opened
			// anywhere, and on-site links load in this WebView.
			return !isSiteUrl(url);
		}
	}

	/** Shows the page's title in the toolbar. */
	static class UserCenterAdChromeClient extends WebChromeClient {
		private final UserCenterAD activity;

		UserCenterAdChromeClient(UserCenterAD activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// titleView is set in setupToolbar; the label shows whatever title the current page
			// reports.
			activity.titleView.setText(title);
		}
	}
}
