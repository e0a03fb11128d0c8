/*
 * Adapts Bean items through CommonAdapter, passing the context, item list and row layout id
 * straight to its constructor.
 */
package com.sollevik.dianxianshequ.adapter;

import android.content.Context;

import com.sollevik.dianxianshequ.bean.Bean;

import java.util.List;

public class VolTeamAdapter extends CommonAdapter<Bean> {

	public VolTeamAdapter(Context mContext, List<Bean> mDate, int layoutId) {
		super(mContext, mDate, layoutId);
	}

	@Override
	protected void fillData(ViewHolder holder, int position) {
	}

}
