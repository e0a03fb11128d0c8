/*
 * Connects MycrushActivity's title, message and button text views to the views with the matching
 * ids, failing if any view is absent. Clicks on the button view go through a debouncing listener
 * to the activity's onViewClicked. unbind sets all three fields back to null.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.sollevik.dianxianshequ.R;

public class MycrushActivity$$ViewBinder<T extends com.sollevik.dianxianshequ.ui.activity.MycrushActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        target.toolbarTitle = finder.castView(finder.findRequiredView(source, R.id.toolbar_title, "field 'toolbarTitle'"), R.id.toolbar_title, "field 'toolbarTitle'");
        target.crushMessageTv = finder.castView(finder.findRequiredView(source, R.id.crush_message_tv, "field 'crushMessageTv'"), R.id.crush_message_tv, "field 'crushMessageTv'");
        // One lookup serves both the field and the click listener, so the view stored in the field
        // is the same one whose clicks reach onViewClicked.
        View view = finder.findRequiredView(source, R.id.freeonlineask_tv, "field 'freeonlineaskTv' and method 'onViewClicked'");
        target.freeonlineaskTv = finder.castView(view, R.id.freeonlineask_tv, "field 'freeonlineaskTv'");
        // ButterKnife's debouncing listener drops a click that arrives before the previous click
        // has been released, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {

                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {

        target.toolbarTitle = null;
        target.crushMessageTv = null;
        target.freeonlineaskTv = null;
    }
}
