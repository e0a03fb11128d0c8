/*
 * Hosts a NoticeListFragment in the complexlist_fragment container and titles the toolbar with the
 * intent's categorygtitle extra. init runs once from onCreate, after super.onCreate. Of the
 * presenter callbacks, only a network failure has an effect here, and it shows a toast.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.fragment.NoticeListFragment;
import com.sollevik.dianxianshequ.util.ActivityUtils;

/**
 * 内容列表
 */
public class NoticeListActivity extends MvpActivity<MainPresenter> implements MainView {


    NoticeListFragment noticeListFragment;

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complexlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // A new fragment is made and added on each init, which runs only from onCreate.
        noticeListFragment = NoticeListFragment.newInstance();
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), noticeListFragment, R.id.complexlist_fragment);
        // Without a categorygtitle extra, getStringExtra returns null and the toolbar shows empty
        // text.
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
    }

    @Override
    public void getDataSuccess(MainModel data) {

    }


}
