/*
 * Fetches the lucky bags of the category in the "categorygid" argument when the view is created,
 * and shows their titles in a plain ListView built in code. A good response replaces luckybags,
 * and the titles adapter is built from it in the same order. Because of that, a tapped position
 * picks the matching bag, whose fields are sent to ByPostActivity.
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
import com.sollevik.dianxianshequ.bean.Luckybag;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;
import com.sollevik.dianxianshequ.ui.activity.ByPostActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The lucky bags of one category (argument categorygid); a bag opens its application by post.
 */
public class MyCardBagFragment extends MvpFragment<MainPresenter> implements MainView {
    private ListView listView;
    /**
     * Starts empty and is replaced as a whole on a good response. Row positions index into it.
     */
    private List<Luckybag> luckybags = new ArrayList<>();

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated; the ListView built here is itself the fragment's whole view.
        listView = new ListView(mActivity);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Luckybag luckybag = luckybags.get(position);
                Intent intent = new Intent(mActivity, ByPostActivity.class);
                intent.putExtra("lid", luckybag.getLid());
                intent.putExtra("ltitle", luckybag.getLtitle());
                intent.putExtra("lapplyimg", luckybag.getLapplyimg());
                intent.putExtra("lapplyheight", luckybag.getLapplyheight());
                intent.putExtra("lapplywidth", luckybag.getLapplywidth());
                // started from the activity, so its onActivityResult gets the 250 of a sent application
                mActivity.startActivityForResult(intent, 1);
            }
        });
        // The request is sent every time the view is created, and the arguments must carry
        // "categorygid".
        mvpPresenter.getLuckybagRetrofitRxjava(getArguments().getString("categorygid"));
        return listView;
    }

    @Override
    public void getDataSuccess(MainModel data) {
        // The screen updates only when resultcode is "200" and the bag list is non-null. Otherwise
        // the previous list stays and nothing is shown. An empty bag list gives an empty ListView.
        if ("200".equals(data.getResultcode()) && data.getResultvalue().getLuckybag() != null) {
            luckybags = data.getResultvalue().getLuckybag();
            List<String> titles = new ArrayList<>();
            for (Luckybag luckybag : luckybags) {
                titles.add(luckybag.getLtitle());
            }
            // A new adapter is set on each success, so the titles always match the luckybags just
            // stored.
            listView.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, titles));
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The server's message is ignored in favour of the fixed network error toast.
        ToastUtils.show(getString(R.string.error_network));
    }

    /**
     * Hands the spinner to the host activity, which must be an MvpActivity for this cast to
     * succeed.
     */
    @Override
    public void showLoading() {
        ((MvpActivity<?>) mActivity).showLoading();
    }

    @Override
    public void hideLoading() {
        ((MvpActivity<?>) mActivity).hideLoading();
    }
}
