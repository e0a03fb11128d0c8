/*
 * Binds Categoryd entries to rows of a caller-chosen layout, using the view ids the caller also
 * supplies. getView fills a round head image, name, position, hospital, the getGood text and
 * description, reusing views stored in each row's tag. Each row gets two listeners. Its more
 * button opens DetailActivity with the item's id, title, description and image, plus a fixed
 * category title. Its link icon opens WebViewActivity with the item's link. addData and
 * clearAdapter change the shared list and notify the view.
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
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;
import com.sollevik.dianxianshequ.activity.WebViewActivity;
import com.sollevik.dianxianshequ.bean.Categoryd;
import com.sollevik.dianxianshequ.util.StringUtil;
import com.sollevik.dianxianshequ.ui.widget.CircleImageView;

import java.util.ArrayList;

public class GalleryProfessorAdapter extends BaseAdapter{
		  /**
		   * getView reads these view ids by index 0 to 5: head image, name, position, hospital,
		   * getGood text and description. The array must hold at least six entries.
		   */
		  int[] to;
		  int itemLayout;
		  private Context mContext;
		  private ArrayList<Categoryd> list = new ArrayList<Categoryd>();
		  public GalleryProfessorAdapter(Context context, int galleryItem,
			        int[] resoure_to, ArrayList<Categoryd> listdata) {
			      this.mContext = context;
			      this.itemLayout = galleryItem;
			      this.to = resoure_to;
			      // The caller's list is kept by reference, so addData and clearAdapter change
			      // that same list object.
			      this.list = listdata;
			  }
		  
		  public void addData(ArrayList<Categoryd> data) {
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
			  // Evaluates to list.size() in both cases.
			  return list.size()==0?0:list.size();
		  }

		  @Override
		  public Object getItem(int arg0) {
			  return list.get(arg0);
		  }

		  @Override
		  public long getItemId(int arg0) {
			  return arg0;
		  }

		  @Override	
		  public View getView(int position, View converView, ViewGroup arg2) {
			    //获取对应的条目对象
			   GalleryItemView giv;
			   if(converView==null)
			   {
		          LayoutInflater inflater = LayoutInflater.from(mContext);
		          // Inflated against the parent without attaching it, so the layout root's own
		          // size parameters apply.
		          converView = inflater.inflate(itemLayout, arg2, false);//填充一个条目
		          giv = new GalleryItemView();
		          giv.imagehead = (CircleImageView) converView.findViewById(to[0]);
		          giv.doctorname = (TextView) converView.findViewById(to[1]);
		          giv.doctorpostion = (TextView) converView.findViewById(to[2]);
		          giv.hospital = (TextView) converView.findViewById(to[3]);
		          giv.good = (TextView) converView.findViewById(to[4]);
		          giv.detail = (TextView) converView.findViewById(to[5]);
		          // These two views come from fixed ids, not from the to array, so any layout
		          // passed in must contain them.
		          giv.morebtn_rl =(RelativeLayout) converView.findViewById(R.id.morebtn_rl);
		          giv.link_iv =(ImageView) converView.findViewById(R.id.link_iv);
		          converView.setTag(giv);
		      } else {
		          giv = (GalleryItemView) converView.getTag();
		      }  
		      //获取图片
		      Categoryd content = list.get(position);
		      String img = content.getImg();
		      // An empty image, or one ending in "portrait.gif", gets the placeholder.
		      if(!StringUtil.isEmpty(img)&&!img.endsWith("portrait.gif")){
		    	  Glide.with(mContext).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).into(giv.imagehead);
		      }else{
		    	  giv.imagehead.setImageResource(R.drawable.normal_loading_jkzx);
		      }
		        giv.doctorname.setText(content.getName());
		        giv.doctorpostion.setText(content.getPosition());
		        giv.hospital.setText(content.getHospital());
		        giv.good.setText(content.getGood());
		        giv.detail.setText(content.getDescribe());
		        // Each field is joined with an empty string, so a null value reaches
		        // DetailActivity as the text "null". The listener is replaced on every bind, so it
		        // holds this row's data.
		        giv.morebtn_rl.setOnClickListener(new MyOnclickListener(content.getId()+"",content.getTitle()+"",content.getDescribe()+"",content.getImg()+""));
		        // getLink is passed unchanged, so a null link arrives as a null extra.
		        giv.link_iv.setOnClickListener(new MyzixunOnclickListener(content.getLink()));
		      return converView;
		  }
		  static class GalleryItemView{
			   public CircleImageView imagehead;
			   public TextView doctorname,doctorpostion,hospital,good,detail;
			   public RelativeLayout morebtn_rl;
			   public ImageView link_iv;
		  }
			/**
			 * Opens WebViewActivity with the row's link and a fixed KEY title.
			 */
			class MyzixunOnclickListener implements View.OnClickListener {
				private String link;
				public MyzixunOnclickListener(String link) {
					super();
					this.link = link;
				}
			@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, WebViewActivity.class);
					intent.putExtra("link",link);
					intent.putExtra("KEY", "在线咨询");
					mContext.startActivity(intent);
				}
		  }
		  
		/**
		 * Takes the four strings built in getView and sends them to DetailActivity under the keys
		 * aid, atitle, adesc and aphoto, with a fixed category title.
		 */
		class MyOnclickListener implements View.OnClickListener {
			private String photo,id,title,desc;

			public MyOnclickListener(String id,String title,String desc,String photo) {
				super();
				this.photo = photo;
				this.id=id;
				this.title=title;
				this.desc=desc;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mContext, DetailActivity.class);
				intent.putExtra("aid", id);
				intent.putExtra("atitle", title);
				intent.putExtra("adesc", desc);
				intent.putExtra("aphoto", photo);
				intent.putExtra("categorygtitle", "癫痫专家");
				mContext.startActivity(intent);
			}
		}
		
}
