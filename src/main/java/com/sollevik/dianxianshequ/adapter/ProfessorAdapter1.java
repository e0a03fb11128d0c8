/*
 * Shows Categoryd records as ranked rows built from the professor_item layout. addData appends to
 * the list and clearAdapter empties it, and each is followed by notifyDataSetChanged so the list
 * view binds its rows again. getView takes the row's Holder1 from the view tag and sets a medal
 * background by position. It fills the name, position, photo, id, hot count, reservations, title,
 * hospital and good fields, and attaches listeners. Tapping the photo opens PhotoViewActivity with
 * the URL under "photo". Tapping the star button opens WebViewActivity with the record's link
 * under "link" and a fixed label under "KEY".
 */
package com.sollevik.dianxianshequ.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.activity.PhotoViewActivity;
import com.sollevik.dianxianshequ.activity.WebViewActivity;
import com.sollevik.dianxianshequ.bean.Categoryd;
import com.sollevik.dianxianshequ.util.StringUtil;

import java.util.ArrayList;

@SuppressLint("InflateParams") 
public class ProfessorAdapter1 extends BaseAdapter{
    private Context mContext;
    /**
     * The adapter owns this list; addData copies element references in with addAll and keeps
     * duplicates.
     */
    private ArrayList<Categoryd> list = new ArrayList<>();

    public ProfessorAdapter1(Context context){
        mContext = context;
    }

    public void addData(ArrayList<Categoryd> content) {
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

    public Categoryd getItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
        return list.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids change when clearAdapter and addData refill the
        // list.
        return position;
    }
    /**
     * Overwritten on each getView call; listeners take their values when they are built rather
     * than reading this field.
     */
    Categoryd currentItem;

    public View getView(int position, View convertView, ViewGroup parent){
        Holder1 holder;
        View view;
        // Only a fresh row is inflated and searched with findViewById; the Holder1 goes into the
        // tag so getView can skip these lookups when the list hands back a recycled row.
        if (convertView == null) {
            holder = new Holder1();
            view = LayoutInflater.from(mContext).inflate(R.layout.professor_item, null);
            holder.professor_img = (ImageView) view.findViewById(R.id.professor_item_img);
            holder.professor_item_jinpai = (ImageView) view.findViewById(R.id.professor_item_jinpai);
            holder.professor_name = (TextView) view.findViewById(R.id.professor_item_name);
            holder.professor_item_yisheng = (TextView) view.findViewById(R.id.professor_item_yisheng);
            holder.professor_item_number = (TextView) view.findViewById(R.id.professor_item_number);
            holder.professor_item_booking_number = (TextView) view.findViewById(R.id.professor_item_booking_number);
            holder.professor_item_miaoshu1 = (TextView) view.findViewById(R.id.professor_item_miaoshu1);
            holder.professor_id = (TextView) view.findViewById(R.id.professor_item_getid);
            holder.professor_item_miaoshu = (TextView) view.findViewById(R.id.professor_item_miaoshu);
            holder.professor_item_miaoshu3 = (TextView) view.findViewById(R.id.professor_item_miaoshu3);
            holder.professor_item_star = (Button) view.findViewById(R.id.professor_item_star);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder1) view.getTag();
        }

        currentItem = getItem(position);
        // Positions 0, 1 and 2 get the jin, yin and tong drawables as the badge background, in
        // that order; a recycled row lower down loses its badge.
        if(position == 0){
            holder.professor_item_jinpai.setBackgroundResource(R.drawable.jin);
        }
        if(position == 1){
            holder.professor_item_jinpai.setBackgroundResource(R.drawable.yin);
        }
        if(position == 2){
            holder.professor_item_jinpai.setBackgroundResource(R.drawable.tong);
        }
        if(position > 2){
            holder.professor_item_jinpai.setBackgroundResource(0);
        }

        holder.professor_name.setText(currentItem.getName());
        holder.professor_item_yisheng.setText(currentItem.getPosition());

        String photo = currentItem.getImg();
        // An empty URL hides the image view; otherwise Glide loads it with DiskCacheStrategy.ALL,
        // and a tap opens it in PhotoViewActivity.
        if (StringUtil.isEmpty(photo)) {
            holder.professor_img.setVisibility(View.GONE);
        } else {
            holder.professor_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.professor_img);
            holder.professor_img.setOnClickListener(new MyOnclickListener(photo));
        }

        holder.professor_id.setText(currentItem.getId());
        holder.professor_item_number.setText(currentItem.getHot());
        holder.professor_item_booking_number.setText(currentItem.getReservations());
        holder.professor_item_miaoshu1.setText(currentItem.getTitle());
        holder.professor_item_miaoshu.setText(currentItem.getHospital());
        holder.professor_item_miaoshu3.setText(currentItem.getGood());

        // Each bind sets a new listener, which replaces the one a recycled row held, so the button
        // opens the link of the record now shown.
        holder.professor_item_star.setOnClickListener(new MyzixunOnclickListener(currentItem.getLink()));

        return view;
    }

    /**
     * Holds the URL given at bind time and sends it to PhotoViewActivity under the "photo" extra.
     */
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

    /**
     * Holds the link given at bind time; a tap opens WebViewActivity with it and the fixed label
     * 在线咨询, online consultation, under KEY.
     */
    class MyzixunOnclickListener implements View.OnClickListener{
        private String link;
        public MyzixunOnclickListener(String s) {
            this.link = s;
        }

        @Override
        public void onClick(View view) {
            Intent intent = new Intent();
            intent.setClass(mContext, WebViewActivity.class);
            intent.putExtra("link", link);
            intent.putExtra("KEY", "在线咨询");
            mContext.startActivity(intent);
        }
    }

}
