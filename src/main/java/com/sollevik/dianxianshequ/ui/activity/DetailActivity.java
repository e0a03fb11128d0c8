/*
 * Fills the article screen entirely from the launching intent's extras, with no server call, and
 * lets the user bookmark the article. collect reads the MycollectList stored under "collect"
 * through MyApplication. It appends a MyCollect built from the same extras when that id is not
 * there yet, and writes the whole list back.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.MyCollect;
import com.sollevik.dianxianshequ.bean.MycollectList;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;

/**
 * One article (extras aid, atitle, adesc, aphoto, alink, categorygtitle): its text, photo and
 * page; the toolbar's add icon collects it into the "collect" cache.
 */
public class DetailActivity extends MvpActivity<MainPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected MainPresenter createPresenter() {
        // the screen requests nothing from the server
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        ((TextView) findViewById(R.id.detail_title_tv)).setText(getIntent().getStringExtra("atitle"));
        ((TextView) findViewById(R.id.detail_desc_tv)).setText(getIntent().getStringExtra("adesc"));
        // Glide loads the photo asynchronously and ties the request to this activity's lifecycle.
        Glide.with(this).load(getIntent().getStringExtra("aphoto")).into((ImageView) findViewById(R.id.detail_iv));
        WebView webView = (WebView) findViewById(R.id.detail_wv);
        // Without a WebViewClient, link clicks would hand the URL to an outside browser; this
        // keeps navigation inside the view.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("alink"));
        getToolbarAddIv().setVisibility(View.VISIBLE);
        getToolbarAddIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collect();
            }
        });
    }

    /** Adds the article to the collected ones, once. */
    private void collect() {
        MyApplication appContext = (MyApplication) getApplicationContext();
        // A fresh empty list is used when no cache exists yet, so the first collect creates the
        // cache entry.
        MycollectList list = appContext.isReadDataCache("collect")
                ? (MycollectList) appContext.readObject("collect") : new MycollectList();
        String aid = getIntent().getStringExtra("aid");
        // Duplicate check by article id: with ids "3" and "7" stored and aid "7", the loop returns
        // before saving and shows the same success toast as a new collect.
        for (MyCollect collected : list.getMyCollect()) {
            if (collected.getId().equals(aid)) {
                ToastUtils.show(getString(R.string.collect_success));
                return;
            }
        }
        list.getMyCollect().add(new MyCollect(aid, getIntent().getStringExtra("atitle"),
                getIntent().getStringExtra("adesc"), getIntent().getStringExtra("aphoto"),
                getIntent().getStringExtra("alink"), getIntent().getStringExtra("categorygtitle")));
        // The whole list is rewritten each time, so the cache holds every collected article.
        appContext.saveObject(list, "collect");
        ToastUtils.show(getString(R.string.collect_success));
    }
}
