package com.sollevik.dianxianshequ.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list with letter fast scroll; search results have no letters, so fast scroll is off in search
 * mode.
 */
public class ContactListViewImpl extends ListView {

    public ContactListViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInSearchMode(boolean inSearchMode) {
        // Leaving search mode always turns fast scroll on, whatever it was before.
        setFastScrollEnabled(!inSearchMode);
    }
}
