/*
 * Places a PersonalCenterFragment in the complexlist_fragment container and uses the intent's
 * categorygtitle extra as the toolbar title. It shares its layout with the notice list screen and
 * differs only in the fragment it hosts. init runs once from onCreate, and a network failure
 * reported by the presenter shows a toast.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.fragment.PersonalCenterFragment;
import com.sollevik.dianxianshequ.util.ActivityUtils;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends MvpActivity<MainPresenter> implements MainView {


    PersonalCenterFragment personalCenterFragment;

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
        personalCenterFragment = PersonalCenterFragment.newInstance();
        // The fragment is added to the same container id that the shared layout provides.
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), personalCenterFragment, R.id.complexlist_fragment);
        // A missing categorygtitle extra gives null here, which leaves the toolbar title empty.
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
    }

    @Override
    public void getDataSuccess(MainModel data) {

    }


}
