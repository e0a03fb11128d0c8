package com.sollevik.dianxianshequ.ui.widget;

/**
 * A row of ContactListViewImpl: the text its letter index is taken from, and the text shown.
 */
public interface ContactItemInterface {
    String getItemForIndex();

    String getDisplayInfo();
}
