/*
 * Serves a list of fragments supplied by the caller as pager pages, one page per entry, titled
 * from the video_tabs string array.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;

import java.util.List;

/**
 * The video room's tabs: intro, related videos, comments.
 */
public class VideoTableFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragmentList;
    /**
     * Read once at construction, and getPageTitle indexes it by page position, so it needs at
     * least as many entries as mFragmentList.
     */
    private final String[] titles = MyApplication.getContext().getResources().getStringArray(R.array.video_tabs);

    public VideoTableFragmentPagerAdapter(FragmentManager fm, List<Fragment> mFragmentList) {
        super(fm);
        this.mFragmentList = mFragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        // Follows the list's current size, because the caller's list is kept by reference and not
        // copied.
        return mFragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
