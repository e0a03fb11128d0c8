/*
 * Shows a list of taglist entries, each as a title, a content text and an optional icon loaded
 * with Glide. Callers append items with addData or empty the list with clearAdapter, and both
 * refresh the view. getView inflates a row once and reuses its holder from the view tag.
 */
package com.sollevik.dianxianshequ.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.taglist;
import com.sollevik.dianxianshequ.util.StringUtil;

import java.util.ArrayList;

public class HealthGoodDoctorIntroduceAdapter extends BaseAdapter{
	private ArrayList<taglist> list = new ArrayList<taglist>();
	private Context mContext;
	public HealthGoodDoctorIntroduceAdapter(Context context) {
		super();
		this.mContext = context;
	}
	//追加数据
	public void addData(ArrayList<taglist> data) {
		// Appends in order, duplicates included, then asks the list view to redraw.
		list.addAll(data);
		notifyDataSetChanged();
	}
	//清空适配器
	public void clearAdapter(){
		list.clear();
		notifyDataSetChanged();
	}
	BaseAdapter adapter;
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public taglist getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		  if (convertView == null) {
	            vh = new ViewHolder();
	            // Only new rows are inflated. Recycled ones keep the holder in their tag.
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.healthygood_doctor_detail2_bottom, null);
	            vh.doctor_introduce_iv = (ImageView) convertView.findViewById(R.id.doctor_introduce_iv_id);
	            vh.doctor_introduce_tv = (TextView) convertView.findViewById(R.id.doctor_introduce_tv_id);
	            vh.doctor_introdetail_tv = (TextView) convertView.findViewById(R.id.doctor_introdetail_tv_id);
	            convertView.setTag(vh);
	        } else {
	            vh = (ViewHolder) convertView.getTag();
	        }
		taglist tl = getItem(position);
		vh.doctor_introduce_tv.setText(tl.getTitle());
		vh.doctor_introdetail_tv.setText(tl.getContent());
		// Visibility is set in both branches because a recycled row may still carry an earlier
		// item's state. An empty icon hides the image and frees its space.
		if(StringUtil.isEmpty(tl.getIcon())){
			vh.doctor_introduce_iv.setVisibility(View.GONE);
		}else{
			vh.doctor_introduce_iv.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(tl.getIcon()).diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.doctor_introduce_iv);
		}
		return convertView;
	}
	/**
	 * View references for one row, filled once when the row is inflated.
	 */
	static class ViewHolder {
		public TextView doctor_introduce_tv,doctor_introdetail_tv;
		public ImageView doctor_introduce_iv;
	}
}
