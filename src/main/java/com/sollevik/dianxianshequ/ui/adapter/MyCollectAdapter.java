/*
 * A list adapter for collected items that only grows. addData appends a batch and refreshes the
 * list. getView fills a reused or newly inflated row with the item's title, content and
 * Glide-loaded image.
 */
package com.sollevik.dianxianshequ.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.MyCollect;

import java.util.ArrayList;
import java.util.List;

/**
 * The collected articles: image, title and content.
 */
public class MyCollectAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Owned by the adapter. addData only appends and nothing here removes entries, so passing the
     * same data twice shows it twice.
     */
    private final List<MyCollect> list = new ArrayList<>();

    public MyCollectAdapter(Context context) {
        this.context = context;
    }

    public void addData(List<MyCollect> data) {
        list.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public MyCollect getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id. Since rows are only ever appended, an existing item
        // keeps its id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated only when the list has no recycled view to offer.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_mycollect, viewGroup, false);
        }
        MyCollect item = list.get(i);
        ((TextView) view.findViewById(R.id.mycollect_title_tv)).setText(item.getTitle());
        ((TextView) view.findViewById(R.id.mycollect_content_tv)).setText(item.getContent());
        // The image loads asynchronously into the recycled ImageView. Glide handles a row that is
        // reused before the earlier load finishes.
        Glide.with(context).load(item.getImg()).into((ImageView) view.findViewById(R.id.mycollect_iv));
        return view;
    }
}
