/*
 * Lists the articles of one category and fetches them page by page through the presenter as the
 * user scrolls to the bottom. loadPage sets loading and asks for page + 1. getDataSuccess or
 * getDataFail clears loading, and success also advances page, appends the rows and marks the last
 * page when fewer than PAGE_SIZE rows came back. For the "home" category, a PersonalVideoFragment
 * is embedded above the list. A tap opens either the video room or the article detail, depending
 * on the gstyle seen in the latest response.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.ArticleItem;
import com.sollevik.dianxianshequ.bean.GlobalArticleItem;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;
import com.sollevik.dianxianshequ.ui.activity.PersonalVideoActivity;
import com.sollevik.dianxianshequ.util.ActivityUtils;

/**
 * The articles of the category named by the argument "categorygtitle", loaded page by page
 * (5 rows a page) as the list is scrolled to its end.
 */
public class ComplexListFragment extends MvpFragment<MainPresenter> implements MainView {
    /**
     * The number of rows a full page is expected to hold. A shorter response ends the scroll
     * loading.
     */
    private static final int PAGE_SIZE = 5;
    /**
     * Protected so that subclasses can read the category this fragment lists.
     */
    protected String gtitle;
    /**
     * Taken from the last category group of the most recent response. It stays null until the
     * first page arrives, so taps before then open the detail screen.
     */
    private String gstyle;
    private ArticleAdapter adapter;
    /**
     * The count of pages loaded so far. The next request asks for page + 1, so the first request
     * is page 1.
     */
    private int page = 0;
    /**
     * True while a request is outstanding. onScroll fires many times while the end is in sight,
     * and without this flag each call would send a duplicate request.
     */
    private boolean loading;
    /**
     * Once set, no scroll ever loads again for this fragment instance.
     */
    private boolean lastPage;

    public static ComplexListFragment newInstance() {
        return new ComplexListFragment();
    }

    /** Used by the subclasses that list one fixed category. */
    protected static <F extends ComplexListFragment> F withCategory(F fragment, String gtitle) {
        Bundle arguments = new Bundle();
        arguments.putString("categorygtitle", gtitle);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_complexlist, container, false);
        // The arguments must exist and carry "categorygtitle" before the view is created.
        // newInstance() sets no arguments, so its callers must supply them.
        gtitle = getArguments().getString("categorygtitle");
        if ("home".equals(gtitle)) {
            rootView.findViewById(R.id.complexlist_video).setVisibility(View.VISIBLE);
            // The child fragment manager ties the embedded video fragment to this fragment's
            // lifecycle.
            ActivityUtils.addFragmentToActivity(getChildFragmentManager(), PersonalVideoFragment.newInstance("home"), R.id.complexlist_video);
        }
        ListView listView = (ListView) rootView.findViewById(R.id.complexlist_lv);
        adapter = new ArticleAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition goes through the list's adapter, which holds ArticleItem
                // entries, so the cast matches the row.
                onArticleClick((ArticleItem) parent.getItemAtPosition(position));
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // the last row is in sight: the next page, unless one is on its way or none is left
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loading && !lastPage) {
                    loadPage();
                }
            }
        });
        // The first page is requested as soon as the view is built. Scroll-triggered loads follow
        // once rows fill the list, and loading already blocks them while this request runs.
        loadPage();
        return rootView;
    }

    private void loadPage() {
        loading = true;
        // With page 0 this asks for page 1. page itself changes only when a response succeeds.
        mvpPresenter.loadDataByRetrofitRxjava(gtitle, page + 1);
    }

    /** A row opens the article's detail screen, a video row (gstyle "2") the video's room. */
    protected void onArticleClick(ArticleItem item) {
        // gstyle "2" comes from the last loaded response and applies to every row, not to the
        // tapped row alone.
        if ("2".equals(gstyle)) {
            startActivity(new Intent(mActivity, PersonalVideoActivity.class).putExtra("aid", item.getAid()));
            return;
        }
        Intent intent = new Intent(mActivity, DetailActivity.class);
        intent.putExtra("aid", item.getAid());
        intent.putExtra("atitle", item.getAtitle());
        intent.putExtra("adesc", item.getAdescribe());
        intent.putExtra("aphoto", item.getAimgurl());
        intent.putExtra("alink", item.getAlink());
        intent.putExtra("categorygtitle", gtitle);
        startActivity(intent);
    }

    @Override
    public void getDataSuccess(MainModel model) {
        loading = false;
        // page advances only on success, so a failed page is requested again on the next scroll.
        page++;
        int rows = 0;
        // Rows of every group are appended in order, and gstyle ends as the last group's value.
        for (GlobalArticleItem group : model.getResultvalue().getCategory()) {
            gstyle = group.getGstyle();
            adapter.addAll(group.getArticleItem());
            rows += group.getArticleItem().size();
        }
        // For example, 5 rows leave further loading possible, while 3 rows set lastPage. A
        // response with no groups gives 0 rows and also stops loading.
        lastPage = rows < PAGE_SIZE;
    }

    @Override
    public void getDataFail(String msg) {
        // Leaves page unchanged and clears loading, so the next scroll to the end retries the same
        // page.
        loading = false;
        ToastUtils.show(getString(R.string.error_network));
    }

    /**
     * Hands the spinner to the host activity. The cast requires the host to be an MvpActivity.
     */
    @Override
    public void showLoading() {
        ((MvpActivity<?>) mActivity).showLoading();
    }

    @Override
    public void hideLoading() {
        ((MvpActivity<?>) mActivity).hideLoading();
    }

    private class ArticleAdapter extends ArrayAdapter<ArticleItem> {
        ArticleAdapter() {
            // The adapter starts empty; rows arrive only through addAll in getDataSuccess.
            super(mActivity, R.layout.item_complexlist);
        }

        @NonNull
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // Reuses the recycled row when one is offered and inflates item_complexlist only
            // otherwise.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(mActivity).inflate(R.layout.item_complexlist, parent, false);
            ArticleItem item = getItem(position);
            ((TextView) view.findViewById(R.id.item_complexlist_title)).setText(item.getAtitle());
            ((TextView) view.findViewById(R.id.item_complexlist_desc)).setText(item.getAdescribe());
            // The image loads asynchronously and replaces whatever a recycled row showed before.
            Glide.with(mActivity).load(item.getAimgurl()).into((ImageView) view.findViewById(R.id.item_complexlist_iv));
            return view;
        }
    }
}
