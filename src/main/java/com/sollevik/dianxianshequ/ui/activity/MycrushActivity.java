/*
 * Shows a crash screen for a CrashModel passed in the intent under CRASH_MODEL and reports that
 * crash to the server through the presenter. init runs from onCreate and sets the title. It
 * returns early when no model was passed, so nothing is sent in that case. A network failure shows
 * a toast, and tapping the ask-online text opens ConsultActivity.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.simple.spiderman.CrashModel;

import java.text.SimpleDateFormat;

public class MycrushActivity extends MvpActivity<MainPresenter> implements MainView {

    @Bind(R.id.toolbar_title)
    TextView toolbarTitle;
    @Bind(R.id.crush_message_tv)
    TextView crushMessageTv;
    @Bind(R.id.freeonlineask_tv)
    TextView freeonlineaskTv;

    /**
     * Intent extra key under which the caller puts the Parcelable CrashModel.
     */
    public static final String CRASH_MODEL = "crash_model";
    @SuppressLint("SimpleDateFormat")
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private CrashModel model;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mycrush;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    private void init() {
        getToolbarTitle().setText(getString(R.string.crush_title));
        model = getIntent().getParcelableExtra(CRASH_MODEL);
        if (model == null) {
            return;
        }
        // Every field is sent as a string: the line number through Integer.toString (42 becomes
        // "42") and the crash time through df.
        mvpPresenter.errorsubmitRetrofitRxjava(model.getExceptionMsg(), model.getFileName(), model.getMethodName(), Integer.toString(model.getLineNumber()), model.getExceptionType(), model.getDevice().getModel(), model.getDevice().getBrand(), model.getDevice().getVersion(), df.format(model.getTime()), model.getFullException());
    }

    @Override
    public void getDataSuccess(MainModel data) {

    }

    @Override
    public void getDataFail(String msg) {
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Builds multi-line text from the same crash fields, with one labelled entry per field,
     * entries separated by blank lines, and the full exception last.
     */
    private String getShareText(CrashModel model) {
        StringBuilder sb = new StringBuilder();
        sb.append("崩溃信息:\n").append(model.getExceptionMsg()).append("\n\n");
        sb.append("类名:").append(model.getFileName()).append("\n\n");
        sb.append("方法:").append(model.getMethodName()).append("\n\n");
        sb.append("行数:").append(model.getLineNumber()).append("\n\n");
        sb.append("类型:").append(model.getExceptionType()).append("\n\n");
        sb.append("时间").append(df.format(model.getTime())).append("\n\n");
        sb.append("设备名称:").append(model.getDevice().getModel()).append("\n\n");
        sb.append("设备厂商:").append(model.getDevice().getBrand()).append("\n\n");
        sb.append("系统版本:").append(model.getDevice().getVersion()).append("\n\n");
        sb.append("全部信息:\n").append(model.getFullException()).append("\n");
        return sb.toString();
    }

    @OnClick(R.id.freeonlineask_tv)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.freeonlineask_tv:
                Intent intent = new Intent(this, ConsultActivity.class);
                // CLEAR_TOP closes any activities above an existing ConsultActivity in its task
                // rather than stacking another copy on top; NEW_TASK lets it start in a task of
                // its own.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                break;
        }
    }
}
