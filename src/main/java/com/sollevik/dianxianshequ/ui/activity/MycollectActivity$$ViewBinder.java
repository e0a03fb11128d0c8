/*
 * Connects MycollectActivity's list field to the view with id mycollect, failing if that view is
 * absent, and sets the field back to null on unbind.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.widget.ListView;

import butterknife.ButterKnife;

import com.sollevik.dianxianshequ.R;

public class MycollectActivity$$ViewBinder<T extends com.sollevik.dianxianshequ.ui.activity.MycollectActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        target.mycollect = finder.castView(finder.findRequiredView(source, R.id.mycollect, "field 'mycollect'"), R.id.mycollect, "field 'mycollect'");
    }

    @Override
    public void unbind(T target) {

        target.mycollect = null;
    }
}
