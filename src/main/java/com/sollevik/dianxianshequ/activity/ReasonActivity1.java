/*
 * Shows one category screen with a tab per subcategory and a ViewPager page for each. init() reads
 * the launching Intent's "KEY" extra, uses it as the title, and passes it to getcategory(). When
 * that request succeeds, initMenu() builds one tab TextView and one inflated page per subcategory.
 * initpages() then sets up the current page's ZrcListView, whose pull-to-refresh and load-more
 * callbacks page results through getAllStatusList() into a DynamicAdapter. The adapter, listView,
 * layout_no_data, categorytype, pageNo and refresh fields are shared and rebound on every page
 * set-up, so only the most recently set-up page receives loaded data.
 */
package com.sollevik.dianxianshequ.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.adapter.DynamicAdapter;
import com.sollevik.dianxianshequ.adapter.MainPageAdapter;
import com.sollevik.dianxianshequ.app.constans.HttpConstants;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.Articlec;
import com.sollevik.dianxianshequ.bean.Categorya;
import com.sollevik.dianxianshequ.bean.ResponseData;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;
import com.sollevik.dianxianshequ.util.GsonUtil;
import com.sollevik.dianxianshequ.util.JsonValidator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ReasonActivity1 extends BaseActivity implements View.OnClickListener {
    /**
     * Static so the static dynamicAdd() can read colors from it; it is assigned in init(), so
     * dynamicAdd() needs init() to have run first.
     */
    private static MyApplication appContext;
    private RelativeLayout layout_no_data;
    private DynamicAdapter adapter;
    ZrcListView listView;
    RelativeLayout title1;
    /**
     * Items from the most recent successful category response; onFinish reads it to decide whether
     * load-more should stop.
     */
    ArrayList<Categorya> lastPage;
    String categorytype;
    ViewPager vp;
    private TextView[] mButtons;
    View view;
    List<View> views;
    public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
    /**
     * One-based page index: refresh() resets it to 1 and loadMore() increments it before each
     * request.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * True while the current request came from pull-to-refresh; every response callback uses it to
     * choose between refresh-state and load-more-state calls on listView.
     */
    boolean refresh = false;
    private ImageView title_mv;
    private TextView title_tv;
    /**
     * Subcategory list from getcategory(); its size bounds the loops over mButtons in the
     * tab-highlighting code.
     */
    private ArrayList<Articlec> categories;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reason2_activity);
        init();
    }

    public void init() {
        title1 = (RelativeLayout) findViewById(R.id.title);
        // An alpha of 255 makes the title bar background fully opaque.
        title1.getBackground().setAlpha(255);
        appContext = (MyApplication) getApplication();
        // With no network, this toasts and opens the Wi-Fi picker, but init continues and still
        // sends the category request below.
        if (appContext.isNetworkConnected() == false) {
            Toast.makeText(this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
            intent.putExtra("extra_prefs_show_button_bar", true);
            intent.putExtra("wifi_enable_next_on_connect", true);
            startActivity(intent);
        }
        title_tv = (TextView) findViewById(R.id.title_tv_center);
        // The launching Intent must carry extras with a "KEY" string, because getExtras() is
        // dereferenced directly; the same value is the title and the type name sent to
        // getcategory().
        title_tv.setText(getIntent().getExtras().getString("KEY"));

        title_mv = (ImageView) findViewById(R.id.title_mv);
        title_mv.setOnClickListener(this);
        vp = (ViewPager) findViewById(R.id.viewpager);
        views = new ArrayList<>();
        // Asynchronous; the tabs and pages are built only once this request succeeds, in
        // initMenu().
        getcategory(getIntent().getExtras().getString("KEY"));
    }

    /**
     * Rebinds the shared listView, layout_no_data and a new empty DynamicAdapter to the given
     * page, and stores categorytype as the keyword for later requests. The listView.refresh() call
     * at the end starts the first load through the refresh listener, so refresh() and
     * getAllStatusList() run without an explicit call.
     */
    private void initpages(View view, String categorytype) {
        this.categorytype = categorytype;
        listView = (ZrcListView) view.findViewById(R.id.listview);
        layout_no_data = (RelativeLayout) view.findViewById(R.id.layout_no_data);
        // 设置下拉刷新样式
        SimpleHeader header = new SimpleHeader(this);
        header.setTextColor(appContext.getContext().getResources().getColor(R.color.title_color));
        header.setCircleColor(appContext.getContext().getResources().getColor(R.color.title_color));
        listView.setHeadable(header);

        // 设置加载更多样式
        SimpleFooter footer = new SimpleFooter(this);
        footer.setCircleColor(appContext.getContext().getResources().getColor(R.color.title_color));
        listView.setFootable(footer);
        // 设置列表项出现动画
        listView.setItemAnimForTopIn(R.anim.topitem_in);
        listView.setItemAnimForBottomIn(R.anim.bottomitem_in);

        // 下拉刷新事件回调
        listView.setOnRefreshStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                refresh();
            }
        });
        // 加载更多事件回调
        listView.setOnLoadMoreStartListener(new ZrcListView.OnStartListener() {
            @Override
            public void onStart() {
                loadMore();
            }
        });
        listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
            @Override
            public void onItemClick(ZrcListView parent, View view, int position, long id) {
                // The item is looked up in the adapter currently bound to this page, so its index
                // matches what the list shows.
                Categorya status = adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(ReasonActivity1.this, DetailActivity.class);
                intent.putExtra("aid", "" + status.getId());
                intent.putExtra("atitle", "" + status.getTitle());
                intent.putExtra("adesc", "" + status.getDescribe());
                intent.putExtra("aphoto", "" + status.getImg());
                // Besides the item's own fields, DetailActivity receives the parent category title
                // taken from this activity's KEY extra.
                intent.putExtra("categorygtitle", ReasonActivity1.this.getIntent().getExtras().getString("KEY"));
                startActivity(intent);
            }

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
        // A fresh adapter per set-up means data loaded for a page is not kept when another page is
        // selected and set up again.
        adapter = new DynamicAdapter(ReasonActivity1.this);
        listView.setAdapter(adapter);
        // 自动刷新
        listView.refresh();
    }

    /**
     * Clearing first leaves the adapter empty, so the new page-1 results replace the old list
     * instead of being appended to it.
     */
    private void refresh() {
        refresh = true;
        pageNo = 1;
        adapter.clearAdapter();
        getAllStatusList(categorytype, pageNo, pageSize);
    }

    /**
     * Keeps the existing items and asks for the next page; the response is appended by addData().
     */
    private void loadMore() {
        refresh = false;
        pageNo++;
        getAllStatusList(categorytype, pageNo, pageSize);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_mv:
                finish();
                break;
        }
    }


    /**
     * When the adapter is empty, the page is forced to 1 whatever the caller passed, e.g. a
     * load-more call with page 3 on an empty list requests page 1. Page and size are sent as
     * strings through HttpConstants.sortsel().
     */
    protected void getAllStatusList(String keyword, int page, int pageSize) {
        if (adapter.getCount() == 0) {
            page = 1;
        }
        asyncHttpClient.get(HttpConstants.categorya, HttpConstants.sortsel(keyword, page + "", pageSize + ""), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                String json = new String(body);
                JsonValidator validator = new JsonValidator();
                // The body is checked as JSON before Gson parses it, so a malformed reply takes
                // the error branch instead of reaching the parser.
                if (validator.validate(json)) {
                    //此处解析自己的数据源
                    ResponseData info = GsonUtil.fromJson(json, ResponseData.class);
                    String code = info.getResultcode();
                    // This is the server's own result code carried in the JSON, compared as a
                    // string and separate from the HTTP status.
                    if (code.equals("200")) {
                        lastPage = info.getResultvalue().getCategorya();
                        if (lastPage != null && lastPage.size() > 0) {
                            adapter.addData(lastPage);
                            adapter.notifyDataSetChanged();
                            if (refresh) {
                                listView.setRefreshSuccess("加载成功");
                                // After a successful refresh that returned items, this turns the
                                // load-more footer back on so the next page can be fetched.
                                listView.startLoadMore(); // 开启LoadingMore功能
                            } else {
                                listView.setLoadMoreSuccess();
                            }
                        } else if (refresh) {
                            listView.setRefreshSuccess("加载成功");
                        } else {
                            listView.stopLoadMore();
                        }
                    } else {
                        Toast.makeText(ReasonActivity1.this, info.getResultmsg().toString(), Toast.LENGTH_SHORT).show();
                        if (refresh) {
                            listView.setRefreshFail("加载失败");
                        } else {
                            listView.stopLoadMore();
                        }

                    }
                } else {
                    Toast.makeText(ReasonActivity1.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
                    if (refresh) {
                        listView.setRefreshFail("加载失败");
                    } else {
                        listView.stopLoadMore();
                    }
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after both success and failure, so the empty-state view always
                // reflects the adapter's count once a request ends.
                if (adapter.getCount() == 0) {
                    layout_no_data.setVisibility(View.VISIBLE);
                } else {
                    layout_no_data.setVisibility(View.GONE);
                }
                // On a load-more request, a null lastPage also stops load-more; lastPage is null
                // until a parsed response has assigned it.
                if (refresh == false && lastPage == null) {
                    listView.stopLoadMore();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Toast.makeText(ReasonActivity1.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                if (refresh) {
                    listView.setRefreshFail("加载失败");
                } else {
                    listView.stopLoadMore();
                }

            }
        });
    }

    /*
     * 动态添加控件
     */
    @SuppressWarnings("deprecation")
    public static void dynamicAdd(LinearLayout ll, ArrayList<Articlec> categories) {
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                TextView textview = new TextView(ll.getContext());
                textview.setText(categories.get(i).getNname());
                if (i == 0) {
                    textview.setBackgroundColor(appContext.getContext().getResources().getColor(R.color.title_color));
                    textview.setTextColor(Color.WHITE);
                } else {
                    textview.setBackgroundColor(appContext.getContext().getResources().getColor(R.color.white));
                    textview.setTextColor(Color.BLACK);
                }
                textview.setTextSize(16);
                textview.setGravity(Gravity.CENTER);
                textview.setPadding(26, 16, 26, 16);// 内边距
                ll.addView(textview);// 动态添加控件
            }
        }
    }

    /**
     * dynamicAdd() appends tabs to nu_pro_bar in category order, so child i, views[i] and
     * categories[i] refer to the same subcategory, which the pager listener and tab clicks rely
     * on.
     */
    private void initMenu(ArrayList<Articlec> categories) {
        LinearLayout ll_dynamic = (LinearLayout) findViewById(R.id.nu_pro_bar);
        dynamicAdd(ll_dynamic, categories);
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                // One page layout is inflated per category with no parent; MainPageAdapter
                // receives the full list afterwards.
                view = getLayoutInflater().inflate(R.layout.reason1_activity, null);
                views.add(view);
            }
            //添加界面进适配器
            vp.setAdapter(new MainPageAdapter(views));
            if (categories.size() > 0) {
                initpages(views.get(0), categories.get(0).getNname());//默认显示第一个界面
            }
            // The page-change listener is registered only after this call, so selecting page 0
            // here does not run onPageSelected; the first page is set up explicitly just above.
            vp.setCurrentItem(0, true);//设置显示第一个界面
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int arg0) {
                    // The tab text is the category's getNname() set by dynamicAdd(), so it serves
                    // as the keyword for that page's requests.
                    initpages(views.get(arg0), mButtons[arg0].getText().toString()); // 初始化界面
                    vp.setCurrentItem(arg0, true);
                    for (int i = 0; i < ReasonActivity1.this.categories.size(); i++) {
                        TextView mbtn = mButtons[i];
                        if (i == arg0) {
                            mbtn.setTextColor(getResources().getColor(R.color.white));
                            mbtn.setBackgroundColor(appContext.getContext().getResources().getColor(R.color.title_color));
                        } else {
                            mbtn.setTextColor(getResources().getColor(R.color.black));
                            mbtn.setBackgroundColor(appContext.getContext().getResources().getColor(R.color.white));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // The tab array is filled from nu_pro_bar's children by index, so the mapping holds
            // only when that layout starts with no children of its own.
            mButtons = new TextView[categories.size()];
            for (int i = 0; i < categories.size(); i++) {
                mButtons[i] = (TextView) ll_dynamic.getChildAt(i);
                // The tag stores the tab's index so one listener body can work out which page to
                // show.
                mButtons[i].setTag(i);
                mButtons[i].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int pos = (Integer) v.getTag();
                        // setCurrentItem fires the page change listener, which sets the page up
                        vp.setCurrentItem(pos, true);
                        // Restyles every tab so only the clicked one keeps the selected colors.
                        for (int i = 0; i < ReasonActivity1.this.categories.size(); i++) {
                            TextView mbtn = mButtons[i];
                            if (i == pos) {
                                mbtn.setTextColor(getResources().getColor(R.color.white));
                                mbtn.setBackgroundColor(appContext.getContext().getResources().getColor(R.color.title_color));
                            } else {
                                mbtn.setTextColor(getResources().getColor(R.color.black));
                                mbtn.setBackgroundColor(appContext.getContext().getResources().getColor(R.color.white));
                            }
                        }
                    }
                });
            }
        } else {
            // A null category list is reported with the same message as malformed JSON.
            Toast.makeText(this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Requests the subcategory list for the given type name; with a "200" result it stores the
     * list in categories and builds the tabs and pages through initMenu().
     */
    protected void getcategory(String typename) {
        asyncHttpClient.get(HttpConstants.articlec, HttpConstants.indexpic(typename), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {

                String json = new String(body);
                JsonValidator validator = new JsonValidator();
                if (validator.validate(json)) {
                    //此处解析自己的数据源
                    ResponseData info = GsonUtil.fromJson(json, ResponseData.class);
                    String code = info.getResultcode();
                    if (code.equals("200")) {
                        categories = info.getResultvalue().getArticlec();
                        initMenu(categories);
                    } else {
                        Toast.makeText(ReasonActivity1.this, info.getResultmsg().toString(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ReasonActivity1.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                Toast.makeText(ReasonActivity1.this, "获取数据失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
