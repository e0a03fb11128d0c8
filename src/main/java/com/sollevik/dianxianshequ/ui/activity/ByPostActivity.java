/*
 * Shows a form for applying for the item described by the launching intent's extras, fills in the
 * stored phone number and address, and submits it through the presenter. On creation, init loads
 * the item image at screen width. When no usable address is stored, it chains the location and
 * phone permission requests, checks that GPS or network location is on, and starts a single
 * location fix whose result arrives by broadcast. The receiver writes that address into the form
 * and the application properties; onDestroy unregisters it and releases the location client.
 * Submission runs once the button animation ends, after which the activity closes with result 250.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.constans.Content;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.adapter.PermissionAdapter;
import com.sollevik.dianxianshequ.ui.widget.AnimationButton;
import com.sollevik.dianxianshequ.ui.widget.BiuEditText;
import com.sollevik.dianxianshequ.util.ScreenUtils;

public class ByPostActivity extends MvpActivity<MainPresenter> implements MainView {

    @Bind(R.id.bypost_name_et)
    BiuEditText bypostNameEt;
    @Bind(R.id.bypost_telphone_et)
    EditText bypostTelphoneEt;
    @Bind(R.id.appointment_address_et)
    EditText appointmentAddressEt;
    @Bind(R.id.appointment_luckybag_et)
    EditText appointmentLuckybagEt;
    @Bind(R.id.mycardbag_iv)
    ImageView mycardbagIv;
    AnimationButton animationButton;

    /**
     * Static reference to the application object, taken when the class loads; used to read and
     * write properties such as telphone and address and to start location.
     */
    public static MyApplication appContext = (MyApplication) MyApplication.getContext();
    private BroadcastReceiver broadcastReceiver;
    /**
     * Last known location values; onReceive replaces each one only when the broadcast carries a
     * non-empty value, so province and city stay 北京 until then.
     */
    String province = "北京";
    String city = "北京";
    String longitude = "";
    String altitude = "";
    String address = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bypost;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter(this);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    //判断GPS或网络定位是否打开
    public static final boolean isOPen(final Context context) {
        // Returns true when either provider is enabled, so network location alone is enough to
        // start a fix; only with both disabled does init fall through to openGPS.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 通过WLAN或移动网络确定的位置
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * 初始化
     */
    private void init() {
        // The phone field starts with the stored telphone property, while the name field starts
        // empty.
        bypostTelphoneEt.setText(appContext.getProperty("telphone"));
        // The image is resized to the screen width, with ScreenUtils.aheight given the
        // lapplyheight and lapplywidth extras and that width to get the height; those extras
        // arrive as strings and are parsed as integers here.
        Glide.with(this).load(getIntent().getStringExtra("lapplyimg")).override(ScreenUtils.getScreenWidth(this), ScreenUtils.aheight(Integer.parseInt(getIntent().getStringExtra("lapplyheight")), Integer.parseInt(getIntent().getStringExtra("lapplywidth")), ScreenUtils.getScreenWidth(this))).diskCacheStrategy(DiskCacheStrategy.ALL).into(mycardbagIv);
        // A missing or empty ltitle hides appointmentLuckybagEt instead of leaving it blank.
        if (getIntent().getStringExtra("ltitle") != null && !"".equals(getIntent().getStringExtra("ltitle"))) {
            appointmentLuckybagEt.setText(getIntent().getStringExtra("ltitle"));
        } else {
            appointmentLuckybagEt.setVisibility(View.GONE);
        }
        // Location is requested only when the stored address is the location-failure text, empty,
        // or absent; any other stored address is shown as is, and no receiver is registered.
        if ("定位失败".equals(appContext.getProperty("address")) || "".equals(appContext.getProperty("address")) || appContext.getProperty("address") == null) {
            // The permissions are chained: the phone request starts only after location is
            // granted, and the fix starts only after both. Denying location shows a toast and the
            // settings dialog; denying phone shows only the dialog.
            PermissionAdapter.getInstance(this).requestLocationPermission(new PermissionAdapter.PermissionVerifyCallBack() {
                @Override
                public void onPermissionGet() {
                    PermissionAdapter.getInstance(ByPostActivity.this).requestPhonePermission(new PermissionAdapter.PermissionVerifyCallBack() {
                        @Override
                        public void onPermissionGet() {
                            // With a provider on, the fix starts and the receiver is registered to
                            // catch its broadcast; otherwise a dialog offers the location
                            // settings.
                            if (isOPen(ByPostActivity.this)) {
                                appContext.startSingleLocation();
                                registerBroadCastReceiver();
                            } else {
                                openGPS();
                            }
                        }

                        @Override
                        public void onPermissionLost() {
                            showMissingPermissionDialog();
                        }
                    });
                }

                @Override
                public void onPermissionLost() {
                    ToastUtils.show(R.string.baidu_location_error);
                    showMissingPermissionDialog();
                }
            });


        } else {
            appointmentAddressEt.setText(appContext.getProperty("address"));
        }
        animationButton = (AnimationButton) findViewById(R.id.animation_btn);
        animationButton.setAnimationButtonListener(new AnimationButton.AnimationButtonListener() {
            @Override
            public void onClickListener() {
                // A click only starts the animation; the form is sent in animationFinish.
                animationButton.start();
            }

            @Override
            public void animationFinish() {
                // Sends the trimmed name, phone and address with the lid extra. The toast, result
                // 250 and finish follow at once, so the screen closes before the presenter calls
                // getDataSuccess or getDataFail.
                mvpPresenter.getmailRetrofitRxjava(bypostNameEt.getText().toString().trim(), bypostTelphoneEt.getText().toString().trim(), appointmentAddressEt.getText().toString().trim(), getIntent().getStringExtra("lid"));
                Toast.makeText(ByPostActivity.this, "申请提交完成，我们会主动联系您的", Toast.LENGTH_SHORT).show();
                setResult(250);
                animationButton.reset();
                finish();
            }
        });
    }

    @Override
    public void getDataSuccess(MainModel mainModel) {
        if ("200".equals(mainModel.getResultcode())) {

        }
        // Every response shows its resultmsg, whatever the result code.
        ToastUtils.show(mainModel.getResultmsg());
    }

    @Override
    public void getDataFail(String string) {
        // The passed failure text is not shown; a fixed network-error string is used instead.
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * 提示打开定位服务
     */
    private void openGPS() {
        // The negative button just closes the dialog; the positive one opens the system location
        // settings with request code 887, which onActivityResult checks for.
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("gps定位")
                .setMessage("没有开启定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开",
                        new DialogInterface.OnClickListener() {
                            public void onClick(
                                    DialogInterface dialog, int i) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 887);
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CANCELED result for request 887, the settings screen opened by openGPS,
        // starts the fix and registers the receiver.
        switch (resultCode) {

            case RESULT_CANCELED:
                switch (requestCode) {
                    case 887:
                        appContext.startSingleLocation();
                        registerBroadCastReceiver();
                        break;
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The location client is released only when a receiver was registered, which happens only
        // on the paths that started a fix.
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            if (appContext.locationClientSingle != null) {
                appContext.locationClientSingle.onDestroy();
                appContext.locationClientSingle = null;
            }
        }
        super.onDestroy();
    }

    /**
     * 注册广播接收器
     */
    private void registerBroadCastReceiver() {
        // The receiver keeps the latest non-empty values and stores province and address in the
        // application properties, so a later visit finds the address and skips location.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                province = getInformation(province, intent.getStringExtra("province"));
                city = getInformation(city, intent.getStringExtra("city"));
                longitude = getInformation(longitude, intent.getStringExtra("longitude"));
                altitude = getInformation(altitude, intent.getStringExtra("altitude"));
                address = getInformation(address, intent.getStringExtra("address"));

                appContext.setProperty("province", province);
                appContext.setProperty("address", address);
                // The text comes from the property just written, so a first broadcast with an
                // empty address stores "" and leaves the field empty.
                appointmentAddressEt.setText(appContext.getProperty("address"));
            }
        };
        // Only broadcasts with the Content.LOCATION_BCR action reach the receiver.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Content.LOCATION_BCR);
        this.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 获取有效的信息，如果取不到，保持原样。（不将现在的值更改为空字符串）
     */
    private String getInformation(String originStr, String newStr) {
        // For example, origin 北京 with a new value of null or "" gives 北京, while a non-empty new
        // value replaces it.
        if (null == newStr || "".equals(newStr)) {
            return originStr;
        } else {
            return newStr;
        }
    }

    /**
     * 显示缺失权限提示
     */
    private void showMissingPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.system_settings_reminder));
        builder.setMessage(getString(R.string.system_settings_message));
        // 拒绝, 关闭当前页面
        builder.setNegativeButton(getString(R.string.system_settings_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes this screen; with setCancelable(false) below, back or an outside
                // tap cannot dismiss the dialog, so one of the two buttons must be chosen.
                ByPostActivity.this.finish();
            }
        });
        builder.setPositiveButton(getString(R.string.system_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startAppSettings();
            }
        });
        builder.setCancelable(false);
        builder.show();
    }

    /**
     * 启动应用的设置
     */
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page, where the denied permissions can be
        // granted.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }
}
