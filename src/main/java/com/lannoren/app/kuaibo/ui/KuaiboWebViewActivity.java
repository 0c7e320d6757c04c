/*
 * Opens a fixed 快播 web page in a WebView with JavaScript enabled and exposes a JsObject to the
 * page's scripts.
 */
package com.lannoren.app.kuaibo.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lannoren.app.R;
import com.lannoren.app.ui.BaseAppCompatActivity;
import com.lannoren.app.ui.model.JsObject;

public class KuaiboWebViewActivity extends BaseAppCompatActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);

        webView = (WebView)findViewById(R.id.webView);
        webView.loadUrl("https://test.kb-portal.example/m/phoneweb/news/bowen1.jsp");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as UTF-8.
        webSettings.setDefaultTextEncodingName("UTF-8");

        // Page scripts reach the JsObject, built with this activity, under the name jsObj.
        webView.addJavascriptInterface(new JsObject(this),"jsObj");
    }

}
