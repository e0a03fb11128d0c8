/*
 * Lets the user pick a city from a fast-scrolling list, or narrow it by typing, and returns the
 * choice to the caller. init fills the list from CityData and attaches the text watcher. Each edit
 * cancels any running SearchListTask and starts a new one, which matches the upper-cased query
 * against each item's full name and nick name off the UI thread. onPostExecute sets inSearchMode
 * and swaps in an adapter over either the matches or the full list, and the click handler reads
 * inSearchMode to know which list a position refers to. A click returns the city with result code
 * 2.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;

import butterknife.Bind;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.CityItem;
import com.sollevik.dianxianshequ.constans.CityData;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.adapter.CityAdapter;
import com.sollevik.dianxianshequ.ui.widget.ContactItemInterface;
import com.sollevik.dianxianshequ.ui.widget.ContactListViewImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市选择页面
 */
public class CityListActivity extends MvpActivity<MainPresenter> implements MainView, TextWatcher, View.OnClickListener {

    private static final String TAG = "CityListActivity";
    @Bind(R.id.input_search_query)
    EditText inputSearchQuery;
    @Bind(R.id.button_search)
    ImageButton buttonSearch;
    @Bind(R.id.searchBarContainer)
    RelativeLayout searchBarContainer;
    @Bind(R.id.listview)
    ContactListViewImpl listview;

    /**
     * Full city list from CityData; the search task reads it on a background thread, and nothing
     * here changes it after init.
     */
    List<ContactItemInterface> contactList;
    /**
     * Holds the matches of the search on screen; it is used for clicks only while inSearchMode is
     * true. Both are set on the UI thread, together with the adapter.
     */
    List<ContactItemInterface> filterList;

    /**
     * The activity itself, kept so the inner task can build adapters.
     */
    private Context context = this;
    private String searchString;
    private Object searchLock = new Object();
    boolean inSearchMode = false;
    /**
     * Most recently started task; afterTextChanged cancels it before starting the next.
     */
    private SearchListTask curSearchTask = null;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_citylist;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    public void getDataFail(String string) {
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        // A categorygtitle extra replaces the default select_province title.
        if (getIntent().getStringExtra("categorygtitle") != null) {
            getToolbarTitle().setText(getIntent().getStringExtra("categorygtitle"));
        } else {
            getToolbarTitle().setText(getString(R.string.select_province));
        }
        filterList = new ArrayList<>();
        contactList = CityData.getSampleContactList();
        ListAdapter adapter = new CityAdapter(this, R.layout.city_item, contactList);
        listview.setFastScrollEnabled(true);
        listview.setAdapter(adapter);
        inputSearchQuery.addTextChangedListener(this);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView parent, View view, int position, long id) {
                // position indexes whichever list the current adapter shows, so the same list must
                // be chosen here.
                List<ContactItemInterface> curList = inSearchMode ? filterList : contactList;
                Intent intent = new Intent();
                // Display text starting with # has that character stripped before it is returned
                // and shown, e.g. #X becomes X.
                if (curList.get(position).getDisplayInfo().startsWith("#")) {
                    intent.putExtra("city", curList.get(position).getDisplayInfo().substring(1));
                    ToastUtils.show(getString(R.string.you_select) + curList.get(position).getDisplayInfo().substring(1));
                } else {
                    intent.putExtra("city", curList.get(position).getDisplayInfo());
                    ToastUtils.show(getString(R.string.you_select) + curList.get(position).getDisplayInfo());
                }
                // The caller receives result code 2 with the city extra, and the screen closes at
                // once.
                setResult(2, intent);
                finish();
            }
        });
    }


    @Override
    public void getDataSuccess(MainModel mainModel) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    public void afterTextChanged(Editable s) {
        // Trimmed and upper-cased to compare with the upper-cased full names; e.g. " bei " becomes
        // BEI.
        searchString = inputSearchQuery.getText().toString().trim().toUpperCase();
        // A cancelled AsyncTask skips onPostExecute, so an older search cannot replace the adapter
        // after a newer one starts.
        if (curSearchTask != null && curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
            try {
                curSearchTask.cancel(true);
            } catch (Exception e) {
                Log.i(TAG, "Fail to cancel running search task");
            }

        }
        curSearchTask = new SearchListTask();
        curSearchTask.execute(searchString);
    }

    @Override
    public void onClick(View v) {

    }

    // Filters the city list in the background and updates the list view
    private class SearchListTask extends AsyncTask<String, Void, List<ContactItemInterface>> {

        @Override
        protected List<ContactItemInterface> doInBackground(String... s) {
            // Fills a list of its own: onPostExecute hands it to filterList and the view.
            List<ContactItemInterface> filterList = new ArrayList<>();
            String filterString = s[0];
            // An empty query means not searching (no list), and the full list is shown again.
            boolean inSearchMode = (filterString.length() > 0);

            if (inSearchMode) {
                // here you search through the names in contactlist and add matches to filterList
                for (ContactItemInterface contact : contactList) {
                    CityItem contactItem = (CityItem) contact;
                    // Full names are upper-cased before comparison but nick names are not, so a
                    // nick name matches only if it already contains the upper-cased query.
                    boolean isMatch = contactItem.getFullName().toUpperCase().indexOf(filterString) > -1;
                    isMatch = isMatch || contactItem.getNickName().indexOf(filterString) > -1;
                    if (isMatch) {
                        filterList.add(contact);
                    }
                }
            }
            return inSearchMode ? filterList : null;
        }

        @Override
        protected void onPostExecute(List<ContactItemInterface> result) {
            synchronized (searchLock) {
                // A null result comes only from an empty query and restores the full list. Either
                // way a new adapter is built, and both it and the list view are told the mode.
                inSearchMode = result != null;
                if (inSearchMode) {
                    filterList = result;
                    CityAdapter filterAdapter = new CityAdapter(context, R.layout.city_item, filterList);
                    filterAdapter.setInSearchMode(true);
                    listview.setInSearchMode(true);
                    listview.setAdapter(filterAdapter);
                } else {
                    CityAdapter contactAdapter = new CityAdapter(context, R.layout.city_item, contactList);
                    contactAdapter.setInSearchMode(false);
                    listview.setInSearchMode(false);
                    listview.setAdapter(contactAdapter);
                }
            }
        }

    }
}
