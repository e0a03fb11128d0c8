/*
 * Connects MyCardBagActivity's tab strip and pager fields to their views. bind looks each one up
 * by its id, failing if the view is absent, and casts it to the field's type; unbind sets both
 * fields back to null.
 */
package com.sollevik.dianxianshequ.ui.activity;

import butterknife.ButterKnife;

import com.sollevik.dianxianshequ.R;

public class MyCardBagActivity$$ViewBinder<T extends com.sollevik.dianxianshequ.ui.activity.MyCardBagActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, T target, Object source) {

        target.idTablayout = finder.castView(finder.findRequiredView(source, R.id.id_tablayout, "field 'idTablayout'"), R.id.id_tablayout, "field 'idTablayout'");
        target.idViewpager = finder.castView(finder.findRequiredView(source, R.id.id_viewpager, "field 'idViewpager'"), R.id.id_viewpager, "field 'idViewpager'");
    }

    @Override
    public void unbind(T target) {

        target.idTablayout = null;
        target.idViewpager = null;
    }
}
