/*
 * Shows a tabbed pager of card-bag categories for one user. On create, init sets the toolbar title
 * from the intent and asks the presenter to load categories for the intent's uid. The presenter
 * answers through getDataSuccess, which builds one MyCardBagFragment per category, hands
 * categories and fragments to the adapter, and then attaches that adapter to the pager and the tab
 * strip. A result code of 250 from a launched activity clears the tabs and fragments and runs init
 * again, so the same load repeats.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;

import com.google.android.material.tabs.TabLayout;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.adapter.MyViewPagerAdapter;
import com.sollevik.dianxianshequ.ui.fragment.MyCardBagFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的卡包
 */
public class MyCardBagActivity extends MvpActivity<MainPresenter> implements MainView, ViewPager.OnPageChangeListener {

    @Bind(R.id.id_tablayout)
    TabLayout idTablayout;
    @Bind(R.id.id_viewpager)
    ViewPager idViewpager;
    /**
     * Rebuilt on each successful load, and null until the first one.
     */
    private List<Fragment> mFragments;
    MyViewPagerAdapter mViewPagerAdapter;
    String uid;

    @Override
    public void getDataSuccess(MainModel data) {
        // Tabs are built only when the response code is "200" and the category list is non-null
        // and non-empty; any other response leaves the pager as it was.
        if ("200".equals(data.getResultcode()) && data.getResultvalue().getCategory() != null && data.getResultvalue().getCategory().size() != 0) {
            mFragments = new ArrayList<>();
            // Fragment i gets category i's gid and title as arguments, so the tab order follows
            // the order of the server's list.
            for (int i = 0; i < data.getResultvalue().getCategory().size(); i++) {
                Bundle arguments = new Bundle();
                arguments.putString("categorygid", data.getResultvalue().getCategory().get(i).getGid());
                arguments.putString("categorygtitle", data.getResultvalue().getCategory().get(i).getGtitle());
                MyCardBagFragment cardBagFragment = new MyCardBagFragment();
                cardBagFragment.setArguments(arguments);
                mFragments.add(i, cardBagFragment);
            }
            mViewPagerAdapter.addData(data.getResultvalue().getCategory(), mFragments);
            idViewpager.setAdapter(mViewPagerAdapter);
            // Keeps every category page alive off screen: with 5 categories the limit is 5, so
            // swiping never destroys and rebuilds a page.
            idViewpager.setOffscreenPageLimit(data.getResultvalue().getCategory().size());
            idViewpager.addOnPageChangeListener(MyCardBagActivity.this);
            idTablayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            idTablayout.setupWithViewPager(idViewpager);
        }
    }

    @Override
    public void getDataFail(String msg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycardbag;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        // A new adapter is made on every init, so a reload after result code 250 fills a fresh
        // adapter instead of the one already on the pager.
        mViewPagerAdapter = new MyViewPagerAdapter(getSupportFragmentManager());
        // Falls back to the fixed default title when the intent carries no category title.
        if (getIntent().getStringExtra("categorygtitle") == null) {
            getToolbarTitle().setText("我的卡包");
        } else {
            getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        }
        uid = getIntent().getStringExtra("uid");
        mvpPresenter.getLuckybagcategoryRetrofitRxjava(uid);
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 250 triggers the reload; any other result leaves the current tabs in
        // place.
        if (resultCode == 250) {
            idTablayout.clearOnTabSelectedListeners();
            idViewpager.removeAllViews();
            // mFragments is null until a successful load has built the tabs.
            if (mFragments != null) {
                mFragments.clear();
            }
            init();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
