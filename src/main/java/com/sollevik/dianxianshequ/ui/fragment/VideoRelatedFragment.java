/*
 * Shows the titles of the articles related to a gid and sid, and opens PersonalVideoActivity for
 * the row tapped. onCreate builds the adapter and asks MainPresenter for the data. The presenter
 * answers through the MainView callbacks: getDataSuccess fills articles and the adapter side by
 * side, and the row click reads articles back by position. A failed request only shows a network
 * error toast.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.ArticleItem;
import com.sollevik.dianxianshequ.bean.GlobalArticleItem;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;
import com.sollevik.dianxianshequ.ui.activity.PersonalVideoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关视频: the videos of the same category and series; a row opens that video's room.
 */
public class VideoRelatedFragment extends MvpFragment<MainPresenter> implements MainView {
    /**
     * Kept in the same order as the adapter's titles, so a row position is also an index into this
     * list.
     */
    List<ArticleItem> articles = new ArrayList<>();
    ArrayAdapter<String> adapter;

    public static VideoRelatedFragment newInstance(String gid, String sid, String gtitle) {
        VideoRelatedFragment fragment = new VideoRelatedFragment();
        Bundle args = new Bundle();
        args.putString("gid", gid);
        args.putString("sid", sid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made before the request is sent, so getDataSuccess has an adapter to add to;
        // onCreateView later attaches this same adapter to the list.
        adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1);
        // The arguments must come from newInstance; a fragment made another way has no bundle, and
        // getArguments() returns null here.
        mvpPresenter.relatedRetrofitRxjava(getArguments().getString("gid"), getArguments().getString("sid"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_video_list, container, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), PersonalVideoActivity.class);
                // position matches the index in articles because getDataSuccess adds to both lists
                // in one loop.
                intent.putExtra("aid", articles.get(position).getAid());
                startActivity(intent);
            }
        });
        return listView;
    }

    @Override
    public void getDataSuccess(MainModel model) {
        // Flattens every category into one list: two categories of 3 and 2 articles give 5 rows,
        // starting with the first category's first article.
        for (GlobalArticleItem category : model.getResultvalue().getCategory()) {
            for (ArticleItem article : category.getArticleItem()) {
                articles.add(article);
                adapter.add(article.getAtitle());
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        // msg is not shown; every failure gets the same network error text.
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }
}
