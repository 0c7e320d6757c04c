/*
 * Opens one of the advert links in a WebView, the one whose position the caller passes as the
 * "select" intent extra. onCreate sets up the WebView and requests the list from the server.
 * ViewpagerUrlCallback stores the links in urls and only then calls loadSelectedUrl, so nothing
 * loads before the list arrives. Page titles reach the toolbar through ViewpagerWebChromeClient.
 * The back key and the home button step back through the WebView history before closing the
 * activity.
 */
package com.lannoren.app.ui;

import android.os.Bundle;
import com.lannoren.app.ui.model.ViewPageAdPic;
import com.lannoren.app.api.ApiCallback;
import android.widget.Toast;
import android.webkit.WebViewClient;
import android.webkit.WebChromeClient;
import androidx.appcompat.widget.Toolbar;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lannoren.app.R;
import com.lannoren.app.api.ApiClient;
import com.lannoren.app.gxsl.ui.toolbar.ToolBarActivity;

import java.util.ArrayList;

public class ViewpagerURLActivity extends ToolBarActivity
{
    WebView webView;
    private int selectedIndex;
    TextView toolbarTitle;

    public ArrayList<String> urls = new ArrayList<String>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_personpwdset);

        // Is -1 when the extra is absent, and then loadSelectedUrl loads nothing.
        selectedIndex = getIntent().getIntExtra("select", -1);
        initWebView();
        loadUrlList();
	}

    public void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new ViewpagerWebViewClient(this));
        webView.setWebChromeClient(new ViewpagerWebChromeClient(this));
    }

    public void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }

    /**
     * Loads urls.get(selectedIndex) only for indexes 0 to 3; -1 or any larger index loads nothing.
     * The list must hold more entries than the index, so index 2 needs at least three links.
     */
    final void loadSelectedUrl() {
        if (selectedIndex != -1)
            switch (selectedIndex) {
                case 0:
                    loadUrl(webView, urls.get(0));
                    break;
                case 1:
                    loadUrl(webView, urls.get(1));
                    break;
                case 2:
                    loadUrl(webView, urls.get(2));
                    break;
                case 3:
                    loadUrl(webView, urls.get(3));
                    break;
            }
    }

    private void loadUrlList() {
        ApiClient.getInstance().getViewpagerUrls(new ViewpagerUrlCallback(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history and finishes the activity only when there is none;
        // both cases consume the key. Other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (webView.canGoBack())
                webView.goBack();
            else
                finish();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void setupToolbar(Toolbar toolbar) {
        super.setupToolbar(toolbar);
        toolbar.dismissPopupMenus();
        getLayoutInflater().inflate(R.layout.toobar_button, toolbar);
        // Kept so ViewpagerWebChromeClient can set it, which means it must be assigned before the
        // first title arrives.
        toolbarTitle = (TextView) toolbar.findViewById(R.id.tool_title);
    }

	/** Keeps the advert's links inside the WebView. */
	static class ViewpagerWebViewClient extends WebViewClient {
		ViewpagerWebViewClient(ViewpagerURLActivity activity) {
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load every link itself instead of handing it to
			// another app.
			return false;
		}
	}

	/** Shows the page's title in the toolbar. */
	static class ViewpagerWebChromeClient extends WebChromeClient {
		private final ViewpagerURLActivity activity;

		ViewpagerWebChromeClient(ViewpagerURLActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Shows whatever title the page reports, replacing any earlier one.
			activity.toolbarTitle.setText(title);
		}
	}

	/** The advert links from the server, then the chosen one. */
	static class ViewpagerUrlCallback extends ApiCallback<ViewPageAdPic> {
		private final ViewpagerURLActivity activity;

		ViewpagerUrlCallback(ViewpagerURLActivity activity) {
			this.activity = activity;
		}

		@Override
		protected void onSuccess(ViewPageAdPic data) {
			// Cleared first so a repeated success does not add the links a second time. The list
			// keeps the order of data1.
			activity.urls.clear();
			for (ViewPageAdPic.DataEntity entity : data.data1) {
				activity.urls.add(entity.url);
			}
			activity.loadSelectedUrl();
		}

		@Override
		protected void onFail(String msg) {
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		}
	}
}
