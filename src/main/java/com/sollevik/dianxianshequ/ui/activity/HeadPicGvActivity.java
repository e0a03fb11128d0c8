/*
 * Runs two requests through one presenter and one getDataSuccess: headpicRetrofitRxjava fills the
 * grid, and a tap sends updateface for the tapped URL. Replies are told apart by content: a
 * non-null headpic list is the avatar list, and anything else is treated as the update's answer.
 * The uface field carries the tapped URL from the click to that answer.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;

/**
 * The server's avatars in a grid; the one picked is sent to the server, saved in the login info
 * and RESULT_OK returned.
 */
public class HeadPicGvActivity extends MvpActivity<MainPresenter> implements MainView {
    ArrayAdapter<String> adapter;
    String uface;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_headpic;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getToolbarTitle().setText(R.string.headpic_title);
        // Resource id 0 is never inflated, because getView is overridden to build the ImageViews
        // itself.
        adapter = new ArrayAdapter<String>(this, 0) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView iv = convertView == null ? new ImageView(getContext()) : (ImageView) convertView;
                // Cell height is 96dp in pixels, e.g. 96 × 2.0 density = 192 px, while the width
                // fills the column.
                iv.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (96 * getResources().getDisplayMetrics().density)));
                Glide.with(HeadPicGvActivity.this).load(getItem(position)).into(iv);
                return iv;
            }
        };
        GridView headpicGv = (GridView) findViewById(R.id.headpic_gv);
        headpicGv.setAdapter(adapter);
        headpicGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                uface = adapter.getItem(i);
                // Each tap overwrites uface, so with two quick taps the later URL is the one saved
                // locally.
                mvpPresenter.updatefaceRetrofitRxjava(((MyApplication) getApplication()).getLoginInfo().getUid(), uface);
            }
        });
        mvpPresenter.headpicRetrofitRxjava();
    }

    @Override
    public void getDataSuccess(MainModel data) {
        if (data.getResultvalue().getHeadpic() != null) {
            // addAll appends and notifies the grid, so a second headpic reply would add the
            // avatars again.
            adapter.addAll(data.getResultvalue().getHeadpic());
        } else if ("200".equals(data.getResultcode())) {
            MyApplication appContext = (MyApplication) getApplication();
            User user = appContext.getLoginInfo();
            // Only the local copy's uface is changed, to the URL that was sent, and then the whole
            // login info is saved.
            user.setUface(uface);
            appContext.saveLoginInfo(user);
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.show(data.getResultmsg());
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The error text is ignored; any network failure shows the same message.
        ToastUtils.show(getString(R.string.error_network));
    }
}
