/*
 * Lets the user tap a stored keyword in a grid or type one, sends it to the presenter's search,
 * and lists the titles of the articles that come back. Tapping a title opens DetailActivity with
 * that article's fields. getDataSuccess fills the titles in resultAdapter and the items in
 * articles together and in the same order, so one list position indexes both. The toolbar shows
 * the "categorygtitle" extra, and the detail screen receives it again.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.ArticleItem;
import com.sollevik.dianxianshequ.bean.GlobalArticleItem;
import com.sollevik.dianxianshequ.db.DatabaseAdapter;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Search: the stored keywords to pick from, and the server's articles matching the search.
 */
public class SearchActivity extends MvpActivity<MainPresenter> implements MainView {
    EditText searchEt;
    ArrayAdapter<String> resultAdapter;
    /**
     * Runs in step with resultAdapter: entry i here is the article whose title is row i of the
     * result list. The result click listener depends on this.
     */
    List<ArticleItem> articles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        searchEt = (EditText) findViewById(R.id.search_et);
        // The keywords are read from the database once, when the screen is created. Nothing here
        // refreshes the grid while the activity is alive.
        final ArrayAdapter<String> keywordAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                DatabaseAdapter.getIntance(this).queryInfo());
        GridView keywordGv = (GridView) findViewById(R.id.search_keyword_gv);
        keywordGv.setAdapter(keywordAdapter);
        keywordGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The keyword is put into the field first because search() reads its text from
                // searchEt, not from the tapped item.
                searchEt.setText(keywordAdapter.getItem(i));
                search();
            }
        });
        resultAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ListView resultLv = (ListView) findViewById(R.id.search_lv);
        resultLv.setAdapter(resultAdapter);
        resultLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Uses the row position directly as an index into articles, which works because
                // getDataSuccess adds to both lists in the same loop.
                ArticleItem item = articles.get(i);
                Intent intent = new Intent(SearchActivity.this, DetailActivity.class);
                intent.putExtra("aid", item.getAid());
                intent.putExtra("atitle", item.getAtitle());
                intent.putExtra("adesc", item.getAdescribe());
                intent.putExtra("aphoto", item.getAimgurl());
                intent.putExtra("alink", item.getAlink());
                // Passes on the current toolbar text, which is the category title this activity
                // received in its own extra.
                intent.putExtra("categorygtitle", getToolbarTitle().getText().toString());
                startActivity(intent);
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    private void search() {
        // The input is trimmed, so text made only of spaces counts as empty and shows the toast
        // instead of sending a request.
        String keyword = searchEt.getText().toString().trim();
        if (keyword.equals("")) {
            ToastUtils.show(getString(R.string.search_empty));
        } else {
            // Always asks for page 1. This screen never requests further pages.
            mvpPresenter.searchRetrofitRxjava(keyword, 1);
        }
    }

    @Override
    public void getDataSuccess(MainModel data) {
        // Both lists are cleared before they are refilled, so each search replaces the previous
        // results instead of adding to them.
        articles.clear();
        resultAdapter.clear();
        // Articles from every category group are flattened into one list in response order. For
        // example, groups holding 2 and 3 articles give 5 rows.
        for (GlobalArticleItem group : data.getResultvalue().getCategory()) {
            for (ArticleItem item : group.getArticleItem()) {
                articles.add(item);
                resultAdapter.add(item.getAtitle());
            }
        }
        // An empty list can come from a response with no groups or from groups with no articles.
        // Either way the user is told that nothing was found.
        if (articles.isEmpty()) {
            ToastUtils.show(getString(R.string.search_nothing));
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The server's message is ignored; every failure shows the same network error toast.
        ToastUtils.show(getString(R.string.error_network));
    }
}
