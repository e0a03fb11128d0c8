/*
 * Shows Articlec records as rows of the reason_item layout, each with an image, title, description
 * and id. addData appends to the list and clearAdapter empties it, and each calls
 * notifyDataSetChanged so the list view rebinds. getView reads the nested ViewHolder from the
 * row's tag and passes long titles and descriptions through StringUtil.getConvert3gpString.
 * Tapping the image opens PhotoViewActivity with the article's big picture URL under "photo".
 */
package com.sollevik.dianxianshequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.activity.PhotoViewActivity;
import com.sollevik.dianxianshequ.bean.Articlec;
import com.sollevik.dianxianshequ.util.StringUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class StatusListAdapter1 extends BaseAdapter{
	private Context mContext;
	private ArrayList<Articlec> list = new ArrayList<>();

	public StatusListAdapter1(Context context){
		mContext = context;
	}

	public void addData(ArrayList<Articlec> content) {
		list.addAll(content);
		notifyDataSetChanged();
	}

	public void clearAdapter() {
		list.clear();
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Articlec getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent){
		ViewHolder holder;
		View view;
		// Only a row the list has not handed back gets inflated and searched; its holder is stored
		// as the tag so later binds reuse the found children.
		if (convertView == null) {
			holder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.reason_item, null);
			holder.reason_imag = (ImageView) view.findViewById(R.id.reason_item_img);
			holder.reason_title = (TextView) view.findViewById(R.id.reason_item_text1);
			holder.reason_desc = (TextView) view.findViewById(R.id.reason_item_text2);
			holder.reason_id = (TextView) view.findViewById(R.id.reason_item_text3);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}

		Articlec item = getItem(position);

		String photo = item.getImg();
		// The row shows getImg, while the tap listener carries getBigpic, so the viewer gets the
		// second URL.
		if (StringUtil.isEmpty(photo)) {
			holder.reason_imag.setVisibility(View.GONE);
		} else {
			holder.reason_imag.setVisibility(View.VISIBLE);
			Glide.with(mContext).load(photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.reason_imag);
			holder.reason_imag.setOnClickListener(new MyOnclickListener(item.getBigpic()));
		}

		Glide.with(mContext).load(item.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.reason_imag);
		// String.valueOf shows a missing id as the text "null".
		String s = String.valueOf(item.getId());
		holder.reason_id.setText(s);

		// length() is called on the title, so getTitle must not be null here; for example a
		// 30-character title takes the getConvert3gpString branch with 23 and "...", and a
		// 20-character title is shown whole.
		s = item.getTitle();
		if(s.length() < 23){
			holder.reason_title.setText(s);
		}else{
			holder.reason_title.setText(StringUtil.getConvert3gpString(s, 23, "..."));
		}
		s = item.getDescribe();
		// An empty description clears the text a recycled row still shows.
		if(StringUtil.isEmpty(s)){
			holder.reason_desc.setText("");
		}else{
			// Under 60 characters the description is shown whole; at 60 or more it goes through
			// getConvert3gpString with 55 and "...".
			if(s.length() < 60){
				holder.reason_desc.setText(s);
			}else{
				holder.reason_desc.setText(StringUtil.getConvert3gpString(s, 55, "..."));
			}
		}

		return view;
	}

	
	/**
	 * This nested class shadows the package-level ViewHolder inside this adapter, and getView's
	 * casts use it.
	 */
	static class ViewHolder {
		public ImageView reason_imag;
		public TextView reason_title;
		public TextView reason_desc;
		public TextView reason_id;
	}

	
	class MyOnclickListener implements View.OnClickListener{
		private String photo;

		public MyOnclickListener(String s) {
			this.photo = s;
		}

		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(mContext, PhotoViewActivity.class);
			intent.putExtra("photo", photo);
			mContext.startActivity(intent);
		}
	}
}
