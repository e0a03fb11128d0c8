/*
 * Shows a list of Categoryd records as rows built from the professor1_item layout. Callers fill
 * the list with addData or empty it with clearAdapter, and both call notifyDataSetChanged, so the
 * list view asks again for getCount and getView. getView takes each row's Holder from the view
 * tag, writes the record's reservations, photo, name, hospital and description, and attaches new
 * click listeners. A photo tap opens PhotoViewActivity with the image URL under "photo". A tap on
 * either link layout opens WebViewActivity with the record's link under "link" and a fixed label
 * under "KEY".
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
import android.widget.LinearLayout;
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
public class ProfessorAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * addData copies items in here with addAll, so later edits to a list passed to addData don't
     * change the rows.
     */
    private ArrayList<Categoryd> list = new ArrayList<>();
    /**
     * Set again on every getView call; listeners copy the link or URL when they are built, so they
     * never read this field later.
     */
    Categoryd currentItem;

    public ProfessorAdapter(Context context){
        mContext = context;
    }

    /**
     * Appends in arrival order and keeps duplicates, so calling it once per page builds one
     * growing list.
     */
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

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getCount() minus 1.
     */
    public Categoryd getItem(int position) {
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent){
        Holder holder;
        View view;
        // A null convertView means a new row: the layout is inflated without a parent, each child
        // is looked up once, and the holder is stored as the tag so recycled rows skip
        // findViewById.
        if (convertView == null) {
            holder = new Holder();
            view = LayoutInflater.from(mContext).inflate(R.layout.professor1_item, null);
            holder.professor_img = (ImageView) view.findViewById(R.id.reason_item_img);
            holder.professor_name = (TextView) view.findViewById(R.id.reason_item_text1);
            holder.professor_reservations = (TextView) view.findViewById(R.id.reason_item_text11);
            holder.professor_yiyuan = (TextView) view.findViewById(R.id.reason_item_text4);
            holder.professor_content = (TextView) view.findViewById(R.id.reason_item_text44);
            holder.professor_link = (LinearLayout) view.findViewById(R.id.professor_link);
            holder.professor_link1 = (LinearLayout) view.findViewById(R.id.professor_link1);

            holder.professor_drawable_ll = (LinearLayout) view.findViewById(R.id.professor_drawable_ll);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (Holder) view.getTag();
        }

        currentItem = getItem(position);

        holder.professor_reservations.setText(currentItem.getReservations());

        String photo = currentItem.getImg();
        // An empty URL hides the image; otherwise Glide loads it with DiskCacheStrategy.ALL, and a
        // tap opens it in PhotoViewActivity.
        if (StringUtil.isEmpty(photo)) {
            holder.professor_img.setVisibility(View.GONE);
        } else {
            holder.professor_img.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(photo).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.professor_img);
            holder.professor_img.setOnClickListener(new MyOnclickListener(photo));
        }

        holder.professor_name.setText(currentItem.getName());
        holder.professor_yiyuan.setText(currentItem.getHospital());

        // length() is called on the description, so getDescribe must not return null; under 24
        // characters it is shown as is, otherwise it goes through StringUtil.getConvert3gpString
        // with 120 and "...".
        if(currentItem.getDescribe().length() < 24){
            holder.professor_content.setText(currentItem.getDescribe());
        }else{
            holder.professor_content.setText(StringUtil.getConvert3gpString(currentItem.getDescribe(), 120, "..."));
        }

        // Both link areas carry the same link, so either one opens the same page.
        holder.professor_link.setOnClickListener(new MyzixunOnclickListener(currentItem.getLink()));
        holder.professor_link1.setOnClickListener(new MyzixunOnclickListener(currentItem.getLink()));

        return view;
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
            // KEY carries the fixed label 在线咨询, online consultation, to WebViewActivity.
            intent.putExtra("KEY", "在线咨询");
            mContext.startActivity(intent);
        }
    }

}
