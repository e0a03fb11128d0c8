package com.sollevik.dianxianshequ.ui.fragment;

/**
 * The articles of the category "notice".
 */
public class NoticeListFragment extends ComplexListFragment {

    public static NoticeListFragment newInstance() {
        // The category is fixed as "notice" and set as an argument before the fragment is
        // attached.
        return withCategory(new NoticeListFragment(), "notice");
    }
}
