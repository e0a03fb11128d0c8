/*
 * Binds the search field, search button, search bar container and city list of a CityListActivity.
 * bind finds each required view by id, failing with the quoted field name when the layout lacks
 * it, and casts it to the field's type. unbind clears the same four fields to null.
 */
package com.sollevik.dianxianshequ.ui.activity;

import butterknife.ButterKnife;

import com.sollevik.dianxianshequ.R;

public class CityListActivity$$ViewBinder<T extends CityListActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.inputSearchQuery = finder.castView(finder.findRequiredView(source, R.id.input_search_query, "field 'inputSearchQuery'"), R.id.input_search_query, "field 'inputSearchQuery'");
        target.buttonSearch = finder.castView(finder.findRequiredView(source, R.id.button_search, "field 'buttonSearch'"), R.id.button_search, "field 'buttonSearch'");
        target.searchBarContainer = finder.castView(finder.findRequiredView(source, R.id.searchBarContainer, "field 'searchBarContainer'"), R.id.searchBarContainer, "field 'searchBarContainer'");
        target.listview = finder.castView(finder.findRequiredView(source, R.id.listview, "field 'listview'"), R.id.listview, "field 'listview'");
    }

    @Override
    public void unbind(T target) {
        target.inputSearchQuery = null;
        target.buttonSearch = null;
        target.searchBarContainer = null;
        target.listview = null;
    }
}
