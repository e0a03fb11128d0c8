/*
 * Shows ConsultFragment under the shared toolbar in the activity_complexlist layout, with no
 * presenter of its own.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.fragment.ConsultFragment;
import com.sollevik.dianxianshequ.util.ActivityUtils;

/**
 * 在线咨询: hosts ConsultFragment.
 */
public class ConsultActivity extends MvpActivity<MainPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_complexlist;
    }

    /**
     * Returning null is allowed, since MvpActivity.onDestroy skips detachView when the presenter
     * is null.
     */
    @Override
    protected MainPresenter createPresenter() {
        // the list requests its rows itself
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which inflates the layout that holds toolbar_title.
        getToolbarTitle().setText(getString(R.string.consult_title));
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), ConsultFragment.newInstance(), R.id.complexlist_fragment);
    }
}
