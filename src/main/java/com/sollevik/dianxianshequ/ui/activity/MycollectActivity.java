/*
 * Lists the user's saved collection entries and opens DetailActivity for the one tapped. The
 * entries come from an object cached in the application under the key "collect", not from the
 * presenter. initView runs once from onCreate: it picks the toolbar title, loads the cached list
 * into the adapter when the cache exists and otherwise shows a toast, then installs the click
 * handler.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.MyCollect;
import com.sollevik.dianxianshequ.bean.MycollectList;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.adapter.MyCollectAdapter;

public class MycollectActivity extends MvpActivity<MainPresenter> implements MainView {
    private MyApplication appContext;
    @Bind(R.id.mycollect)
    ListView mycollect;
    private MyCollectAdapter adapter;
    /**
     * Holds the list read from the cache in initView; stays null when no "collect" cache exists.
     */
    MycollectList collectList;

    @Override
    protected int getLayoutId() {
        return R.layout.mycollect;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void getDataSuccess(MainModel data) {
    }

    @Override
    public void getDataFail(String msg) {

    }

    private void initView() {
        appContext = (MyApplication) getApplicationContext();
        adapter = new MyCollectAdapter(this);

        if (getIntent().getExtras().getString("categorygtitle") != null) {
            getToolbarTitle().setText(getIntent().getExtras().getString("categorygtitle"));
        } else {
            getToolbarTitle().setText(getString(R.string.my_collect));
        }

        // Without a cache the list never gets an adapter and stays empty, so the toast is the only
        // feedback.
        if (appContext.isReadDataCache("collect")) {
            collectList = (MycollectList) appContext.readObject("collect");
            adapter.addData(collectList.getMyCollect());
            mycollect.setAdapter(adapter);
        } else {
            ToastUtils.show(getString(R.string.no_collect));
        }

        mycollect.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                MyCollect myCollect = adapter.getItem(i);
                Intent intent = new Intent();
                intent.setClass(MycollectActivity.this, DetailActivity.class);
                // Id, title and content are joined with an empty string so they go into the intent
                // as strings; a null title, for example, arrives as the text "null".
                intent.putExtra("aid", myCollect.getId() + "");
                intent.putExtra("atitle", myCollect.getTitle() + "");
                intent.putExtra("adesc", myCollect.getContent() + "");
                intent.putExtra("aphoto", myCollect.getImg());
                intent.putExtra("alink", myCollect.getLink());
                // The entry's type is passed on as the category title that the next screen reads.
                intent.putExtra("categorygtitle", myCollect.getType());
                startActivity(intent);
            }
        });
    }
}
