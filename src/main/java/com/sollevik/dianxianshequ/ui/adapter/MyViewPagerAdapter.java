/*
 * A pager adapter in which page i is fragments[i] and its tab title is the gtitle of
 * categories[i]. addData appends both lists in one call, which keeps them aligned, and then
 * refreshes the pager.
 */
package com.sollevik.dianxianshequ.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.sollevik.dianxianshequ.bean.GlobalArticleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One page a category: its fragment, titled with the category's gtitle.
 */
public class MyViewPagerAdapter extends FragmentPagerAdapter {
    private List<GlobalArticleItem> categories = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    public MyViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The two lists must have equal length and matching order. Otherwise getPageTitle may mislabel
     * a page or index past the end of categories.
     */
    public void addData(List<GlobalArticleItem> categories, List<Fragment> fragments) {
        this.categories.addAll(categories);
        this.fragments.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count comes from fragments alone, so categories must have at least as many entries.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return categories.get(position).getGtitle();
    }
}
