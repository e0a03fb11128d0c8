/*
 * Feeds a list view with Categorya rows. Each row shows a coloured image tile, a title, a
 * description, an id, a time and a comment count. Callers append items with addData or empty the
 * list with clearAdapter; both notify the view, which then calls getCount and getView again.
 * getView takes the row's ViewHolder from its tag, picks a background by position, loads the
 * picture with Glide and shortens long text through StringUtil. Tapping a row's loaded picture
 * opens PhotoViewActivity with that picture's address.
 */
package com.sollevik.dianxianshequ.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.activity.PhotoViewActivity;
import com.sollevik.dianxianshequ.bean.Categorya;
import com.sollevik.dianxianshequ.util.StringUtil;

import java.util.ArrayList;

public class DynamicAdapter extends BaseAdapter{
	/**
	 * The adapter creates this list and never replaces it, so addData copies elements in. An empty
	 * list gives zero rows.
	 */
	private ArrayList<Categorya> list = new ArrayList<Categorya>();
	private Context mContext;
	public DynamicAdapter(Context context) {
		super();
		this.mContext = context;
	}
	//追加数据
	public void addData(ArrayList<Categorya> data) {
		// addAll appends in order and keeps duplicates. A null argument throws before
		// notifyDataSetChanged runs.
		list.addAll(data);
		notifyDataSetChanged();
	}
	//清空适配器
	public void clearAdapter(){
		list.clear();
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Categorya getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// Ids equal positions, so they do not stay with an item across clearAdapter and later
		// refills.
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		  // A new row is inflated and its views are looked up only once. The holder is stored in
		  // the view's tag, so recycled rows skip findViewById.
		  if (convertView == null) {
	            vh = new ViewHolder();
	            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_home_dynamic_item, null);
	            vh.reason_imag = (ImageView) convertView.findViewById(R.id.reason_item_img);
	            vh.reason_title = (TextView) convertView.findViewById(R.id.reason_item_text1);
	            vh.reason_desc = (TextView) convertView.findViewById(R.id.reason_item_text2);
	            vh.reason_id = (TextView) convertView.findViewById(R.id.reason_item_text3);
	            vh.reason_item_date = (TextView) convertView.findViewById(R.id.reason_item_date);
	            
	            vh.reason_id = (TextView) convertView.findViewById(R.id.reason_item_text3);
	            vh.praise_item_date = (TextView) convertView.findViewById(R.id.praise_item_date);
	            vh.comment_item_date = (TextView) convertView.findViewById(R.id.comment_item_date);
	            vh.praise_item_num = (TextView) convertView.findViewById(R.id.praise_item_num);
	            vh.reason_item_iv = (ImageView) convertView.findViewById(R.id.reason_item_iv);
	            vh.reason_item_img_rl = (RelativeLayout) convertView.findViewById(R.id.reason_item_img_rl);
	            convertView.setTag(vh);
	        } else {
	            vh = (ViewHolder) convertView.getTag();
	        }
		// Even positions alternate: 0 and 4 are blue, 2 and 6 are pink. For odd positions the
		// tests run in order 3, 5, 7. So 3 and 15 are green, 5 and 35 are dark blue, 7 takes the
		// "more" shape, and 1 and 11 fall to red.
		if(position%2==0)
		{
			if(position%4==0)
			{
				vh.reason_item_img_rl.setBackgroundResource(R.drawable.dxydt_bluecolorbg_shape);
			}else
			{
				vh.reason_item_img_rl.setBackgroundResource(R.drawable.dxydt_pinkcolorbg_shape);
			}
		}else{
			if(position%3==0)
			{
				vh.reason_item_img_rl.setBackgroundResource(R.drawable.dxydt_greencolorbg_shape);
			}else if(position%5==0)
			{
				vh.reason_item_img_rl.setBackgroundResource(R.drawable.dxydt_darkbluecolorbg_shape);
			
			}else if(position%7==0)
			{
				vh.reason_item_img_rl.setBackgroundResource(R.drawable.dxydt_morecolorbg_shape);
			}else
			{
				vh.reason_item_img_rl.setBackgroundResource(R.drawable.dxydt_redcolorbg_shape);
			}
		}
		Categorya content =  getItem(position);
		String img = content.getImg();
      	// With no image, the thumbnail marker is hidden only for positions above 2; a row with an
      	// image shows it again. A recycled row drops its pending load and its click listener.
      	if(StringUtil.isEmpty(img)){
      		if(position>2){
      			vh.reason_item_iv.setVisibility(View.GONE);
      		}
      		Glide.with(mContext).clear(vh.reason_imag);
      		vh.reason_imag.setImageResource(R.drawable.normal_loading_jkzx);
      		vh.reason_imag.setOnClickListener(null);
      	}else{
      		vh.reason_item_iv.setVisibility(View.VISIBLE);
      		// DiskCacheStrategy.ALL keeps both the downloaded and the transformed image on disk. A
      		// new listener is attached on each bind, so it carries this row's address.
      		Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.reason_imag);
      		vh.reason_imag.setOnClickListener(new MyOnclickListener(img));
      	}
        // (int)(Math.random()*100) gives 0 to 99, so both counters show fresh values each time the
        // row is bound.
        vh.praise_item_date.setText((int)(Math.random()*100)+"");
        vh.comment_item_date.setText((int)(Math.random()*100)+"");
        vh.reason_id.setText(content.getId()+"");
	    vh.reason_item_date.setText(content.getTime());
	    // getNum is shown with a fixed text suffix after it.
	    vh.praise_item_num.setText(content.getNum()+"人评论");
	    //标题
	    String reason_title_str = content.getTitle();
	    // Titles shorter than 25 characters are shown unchanged. Longer ones go to
	    // getConvert3gpString with 28 and an ellipsis, so titles of 25 to 27 characters also take
	    // that path. The title must not be null here.
	    if(reason_title_str.length()<25)
	    {
	    	vh.reason_title.setText(reason_title_str);
	    }else
	    {
	    	vh.reason_title.setText(StringUtil.getConvert3gpString(reason_title_str, 28, "..."));
	    }
    	//描述
        String desc = content.getDescribe();
        // An empty description clears the text the recycled row last showed.
        if(!StringUtil.isEmpty(desc)){
        	// Same split as the title, with 50 as both the threshold and the value passed to the
        	// helper.
        	if(desc.length()<50){
        		vh.reason_desc.setText(desc);
        	}else{
        		vh.reason_desc.setText(StringUtil.getConvert3gpString(desc, 50, "..."));
        	}
        }else{
        	vh.reason_desc.setText("");
        }
		return convertView;
	}

	/**
	 * Carries one image address from the row that created it, so a tap opens the picture that row
	 * showed.
	 */
	class MyOnclickListener implements View.OnClickListener {
		private String photo;

		public MyOnclickListener(String photo) {
			super();
			this.photo = photo;
		}

		@Override
		public void onClick(View v) {
			// The address travels as the "photo" extra. The activity is started from the adapter's
			// context.
			Intent intent = new Intent();
			intent.setClass(mContext, PhotoViewActivity.class);
			intent.putExtra("photo", photo);
			mContext.startActivity(intent);
		}
	}
	/**
	 * Holds the views found when a row is inflated, so rebinding a recycled row only sets their
	 * contents.
	 */
	static class ViewHolder {
		public TextView reason_id,praise_item_date,comment_item_date,reason_title,reason_desc,reason_item_date,praise_item_num;
		public RelativeLayout reason_item_img_rl;
		public ImageView reason_imag,reason_item_iv;
	}
}
