/*
 * In-app browser: the title bar shows the "KEY" extra, the title's back view finishes the screen,
 * and the WebView loads the "link" extra.
 */
package com.sollevik.dianxianshequ.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.sollevik.dianxianshequ.R;

/**
 * Shows the page of the "link" extra, with the "KEY" extra as title.
 */
public class WebViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview_activity);
        ((TextView) findViewById(R.id.title_tv_center)).setText(getIntent().getStringExtra("KEY"));
        findViewById(R.id.title_mv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // Setting a WebViewClient keeps followed links inside this WebView instead of handing them
        // to an outside app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }
}
