package com.valdaro.gamesdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page in the "url" extra, titled with the "title" extra (agreements and feedback).
 */
public class WebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links and redirects stay in this WebView instead of leaving for a browser.
        webView.setWebViewClient(new WebViewClient());
        // The WebView is the whole content view; tests find it as the first child of
        // android.R.id.content.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
