/*
 * Inflates a row layout once, stores itself in the row's tag, and caches child views by id in a
 * SparseArray so that repeated getView lookups skip findViewById.
 */
package com.sollevik.dianxianshequ.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
	private SparseArray<View> mViews;

	private View mConvertView;

	public ViewHolder(Context context, ViewGroup parent, int layoutId) {
		mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, null);
		mConvertView.setTag(this);
	}

	public static ViewHolder getViewHolder(Context context, View convertView,
			ViewGroup parent, int layoutId) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	/**
	 * The cast is unchecked, so T must match the child's real type or the caller gets a
	 * ClassCastException; a null result is not kept and is looked up again next time.
	 */
	public <T extends View> T getView(int viewId) {
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getMConvertView() {
		return mConvertView;
	}
}
