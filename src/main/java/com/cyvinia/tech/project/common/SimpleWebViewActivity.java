/*
 * Activity that shows one web page in a WebView with JavaScript enabled, taking the address from
 * the launching intent. Links followed inside the page load in the same view.
 */
package com.cyvinia.tech.project.common;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.cyvinia.tech.project.NetWrapperActivity;
import com.cyvinia.tech.project.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_web_view)
public class SimpleWebViewActivity extends NetWrapperActivity {

    public static String TITLE_KEY = "SimpleWebViewActivity.title";
    public static String WEB_URI_KEY = "SimpleWebViewActivity.web_uri";

    @ViewInject(R.id.web_view)
    private WebView mWebView;
    @ViewInject(R.id.web_view_title)
    private TextView mTitleView;
    /**
     * Stays empty when the intent has no URI extra, and that empty value is then passed to
     * loadUrl.
     */
    private String mWebViewUri = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);  //在当前的webview中跳转到新的url
                return true;
            }
        });
        bindData();
    }

    private void bindData() {
        Intent intent=getIntent();

        if(intent.hasExtra(WEB_URI_KEY)){
            mWebViewUri=intent.getStringExtra(WEB_URI_KEY);
        }
        // The heading is the same fixed text for every page.
        mTitleView.setText("详情");
        mWebView.loadUrl(mWebViewUri);
    }
}
