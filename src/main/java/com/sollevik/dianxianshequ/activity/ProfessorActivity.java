/*
 * Shows a paged, pull-to-refresh list of doctor entries fetched for the category passed in the
 * launching Intent's "KEY" extra, and opens a detail screen for a tapped entry. init wires the
 * list's refresh and load-more callbacks and then starts a refresh. refresh resets to page 1 and
 * clears the adapter, loadMore moves to the next page, and both call getAllStatusList. Its
 * response handler appends returned items and uses the shared refresh flag to end either the
 * refresh or the load-more state. onFinish then shows or hides the no-data layout.
 */
package com.sollevik.dianxianshequ.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.adapter.ProfessorAdapter;
import com.sollevik.dianxianshequ.app.constans.HttpConstants;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.Categoryd;
import com.sollevik.dianxianshequ.bean.ResponseData;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;
import com.sollevik.dianxianshequ.util.GsonUtil;
import com.sollevik.dianxianshequ.util.JsonValidator;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.Header;

import zrc.widget.SimpleFooter;
import zrc.widget.SimpleHeader;
import zrc.widget.ZrcListView;

public class ProfessorActivity extends BaseActivity implements View.OnClickListener{
	
	ZrcListView listView ;
	
	private ProfessorAdapter adapter;
	
	/**
	 * A single client per activity sends every page request.
	 */
	public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	//标题
	private TextView title_tv;
	//标题的返回按钮
	private ImageView title_mv;
	//网络，数据判断
	private RelativeLayout layout_no_data;
	/**
	 * Set in init and used for the network check and for the header and footer colours.
	 */
	private MyApplication appContext;
	/**
	 * The list of the last "200" reply (null when it had none). A failed request or another code
	 * leaves it as it was, so onFinish then sees the earlier reply's list.
	 */
	ArrayList<Categoryd> lastPage;
	        
	/**
	 * One-based page number: refresh sets it back to 1, and loadMore raises it before each
	 * request.
	 */
	private int pageNo = 1;  //当前页
	
	private int pageSize = 10; //每页显示数量
	
	/**
	 * True when the latest request came from pull-to-refresh; the response callbacks read it to
	 * choose between ending the refresh and stopping load-more.
	 */
	boolean refresh = false;
	
	RelativeLayout title1;
	
	String referUrl;
	String iamgeaddress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reason_activity);
		init();
	}
	public void init(){
		appContext=(MyApplication) getApplication();
		// With no connection the user gets a toast and the Wi-Fi picker, but the list is still set
		// up below.
		if (!appContext.isNetworkConnected()) {
			Toast.makeText(this, "没有网络，请获取网络！", Toast.LENGTH_SHORT).show();
			Intent wifiSettingsIntent =new Intent();
			wifiSettingsIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
			wifiSettingsIntent.putExtra("extra_prefs_show_button_bar", true);
			wifiSettingsIntent.putExtra("wifi_enable_next_on_connect", true); 
			startActivity(wifiSettingsIntent);
		}
		layout_no_data=(RelativeLayout) findViewById(R.id.layout_no_data);
		//设置标题样式
		title_tv=(TextView) findViewById(R.id.title_tv_center);
		title_tv.setText("癫痫医生");
		title_mv=(ImageView) findViewById(R.id.title_mv);
		title_mv.setOnClickListener(this);
		
		listView = (ZrcListView) findViewById(R.id.listview); 
		
		// 设置下拉刷新的样式
		SimpleHeader header = new SimpleHeader(this); 
		header.setTextColor(appContext.getContext().getResources().getColor(R.color.title_color)); 
		header.setCircleColor(appContext.getContext().getResources().getColor(R.color.title_color)); 
		listView.setHeadable(header);
		
		// 设置加载更多的样式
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
		adapter = new ProfessorAdapter(this);
		listView.setAdapter(adapter);
		// The adapter and both start listeners are registered before this call, so the refresh it
		// starts has an adapter to fill.
		listView.refresh();
		 //ListView的Item的click事件  
		listView.setOnItemClickListener(new ZrcListView.OnItemClickListener() {
			@Override
			public void onItemClick(ZrcListView parent, View view, int position, long id) {
				// The position is used directly as the adapter index; ""+ turns each field into a
				// string, so a null field arrives as the text "null".
				Categoryd c= adapter.getItem(position);
				//最终使用这个Intent进行跳转
				Intent intent = new Intent();
				intent.setClass(ProfessorActivity.this, DetailActivity.class);
		 		intent.putExtra("aid", ""+c.getId());
				intent.putExtra("atitle", ""+c.getName());
				intent.putExtra("adesc", ""+c.getDescribe());
				intent.putExtra("aphoto", ""+c.getImg());
				// Expects the launching Intent to carry extras; the same "KEY" value is passed on
				// as the detail screen's category title.
				intent.putExtra("categorygtitle", getIntent().getExtras().getString("KEY"));
				startActivity(intent);
			}
		});
	}
	/**
	 * Clears the adapter before the request, so a refresh replaces the list instead of appending
	 * to it.
	 */
	private void refresh(){
		refresh = true;
		pageNo = 1;
		adapter.clearAdapter();
	
			getAllStatusList(getIntent().getExtras().getString("KEY"), pageNo,pageSize);
		
	}
	/**
	 * Increments before the request, so the first load-more after a refresh asks for page 2.
	 */
	private void loadMore(){
		refresh = false;
		pageNo++;
			getAllStatusList(getIntent().getExtras().getString("KEY"), pageNo,pageSize);
		
	}
	//监听标题中的按钮点击事件
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.title_mv){   //返回键
			this.finish();
		}
	}
	/**
	 * Sends a GET to HttpConstants.categoryd, with query parameters built by sortsel from the key,
	 * page and size as strings. An empty adapter forces page 1: a load-more with pageNo 3 on an
	 * empty list requests page 1, and only this parameter changes while the pageNo field stays 3.
	 */
	protected void getAllStatusList(String leid,int pageNo, int pageSize) {
 		//列表为空时从第一页开始
 		if(adapter.getCount()==0)pageNo=1;
		asyncHttpClient.get(HttpConstants.categoryd,
				HttpConstants.sortsel(leid,""+pageNo,""+pageSize), 
				new AsyncHttpResponseHandler() {

					@Override
					public void onStart() {
						super.onStart();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						// Decodes the body with the platform default charset.
						String responseString = new String(responseBody);
						JsonValidator jsonValidator = new JsonValidator();
						// Text that fails validation is not parsed; the user sees a toast, and the
						// pending refresh or load-more is ended.
						if (!jsonValidator.validate(responseString)) {
							Toast.makeText(ProfessorActivity.this, "服务器json格式错误,正在抢修", Toast.LENGTH_SHORT).show();
							if(refresh){
								listView.setRefreshFail("加载失败");
							}else{
								listView.stopLoadMore();
							}
							return;
						}
						ResponseData responseData=GsonUtil.fromJson(responseString,ResponseData.class );
						
						// The result code is compared as the string "200".
						if(responseData.getResultcode().equals("200")){
						lastPage=responseData.getResultvalue().getCategoryd();
						// A 200 response with an empty or missing list ends the refresh, or stops
						// load-more at the end of the data.
						if(lastPage!=null&&lastPage.size()>0){  //如果拿到的数据不为空，并且数量大于0
						adapter.addData(lastPage);
						adapter.notifyDataSetChanged();
					
						if(refresh){
						listView.setRefreshSuccess("加载成功");
						
						// startLoadMore is called only after a refresh that returned items.
						listView.startLoadMore();
						}else{
							listView.setLoadMoreSuccess();
						}
						}else if(refresh){
							listView.setRefreshSuccess("加载成功");
						}else{
							listView.stopLoadMore();
						}
						}else{
							// For any other code, the server's result message is shown.
							Toast.makeText(ProfessorActivity.this, responseData.getResultmsg().toString(), Toast.LENGTH_SHORT).show();
							if(refresh){
								listView.setRefreshFail("加载失败");
							}else{
								listView.stopLoadMore();
							}
						}
						
					}

					@Override
					public void onFinish() {
						super.onFinish();
						// onFinish runs after success or failure, so a refresh that cleared the
						// list and then failed shows the no-data layout.
						if(adapter.getCount()==0){
							layout_no_data.setVisibility(View.VISIBLE);
							
						}else{
							layout_no_data.setVisibility(View.GONE);
						}
						// A load-more that finishes while lastPage is still null has its load-more
						// state stopped here as well.
						if(!refresh&&lastPage==null){
							listView.stopLoadMore();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						// Network or HTTP failures end the refresh as failed, or stop load-more.
						Toast.makeText(ProfessorActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
						if(refresh){
							listView.setRefreshFail("加载失败");
						}else{
							listView.stopLoadMore();
						}
					}

				});
	}
}
