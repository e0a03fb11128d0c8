/*
 * Shows an agreement page in a WebView and reports consent back to whoever opened it. The page
 * address comes from the "link" extra. When that extra is absent, the address is a property
 * MyApplication keeps in its preferences, picked by the "style" extra. The agree button ends the
 * screen with RESULT_OK, so the caller's onActivityResult sees the consent.
 */
package com.sollevik.dianxianshequ.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;

/**
 * The user agreement / privacy policy page: extras link (else the link stored for style 31, 32
 * or 33) and KEY (the title). Agreeing returns RESULT_OK.
 */
public class PrivacyAgreementActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_agreement);
        String link = getIntent().getStringExtra("link");
        if (link == null) {
            String style = getIntent().getStringExtra("style");
            // Style "31" reads the agreement property and "32" the policy property; anything else,
            // including "33" or no style at all, reads treatypolicy.
            link = ((MyApplication) getApplication()).getProperty(
                    "31".equals(style) ? "agreement" : "32".equals(style) ? "policy" : "treatypolicy");
        }
        ((TextView) findViewById(R.id.privacy_title_tv)).setText(getIntent().getStringExtra("KEY"));
        WebView webView = (WebView) findViewById(R.id.privacy_webview);
        // A property that was never set reads as null, so the WebView then stays blank instead of
        // loading anything.
        if (link != null) {
            webView.loadUrl(link);
        }
        findViewById(R.id.privacy_agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
