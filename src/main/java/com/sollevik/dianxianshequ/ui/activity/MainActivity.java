/*
 * This is the app's main screen. It hosts five bottom-navigation tabs as fragments that are shown
 * and hidden in one container, and a side drawer that holds the user name, the avatar and account
 * actions. On first launch a privacy dialog must be accepted before push starts, and push can also
 * start from results that other screens send back to onActivityResult. Every presenter request
 * answers through getDataSuccess, which picks a branch by which result field is set. Several
 * fields carry state between calls: type and the edit texts go from addDialog to onClick, username
 * and upwd go from onClick to getDataSuccess, and selkeyword goes from getDataSuccess to
 * addkeywords.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.jpush.android.api.JPushInterface;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.app.AppManager;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.ActivityGoto;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.common.UpdateManager;
import com.sollevik.dianxianshequ.constans.Content;
import com.sollevik.dianxianshequ.db.DatabaseAdapter;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.other.myjpush.ExampleUtil;
import com.sollevik.dianxianshequ.other.myjpush.LocalBroadcastManager;
import com.sollevik.dianxianshequ.ui.adapter.PermissionAdapter;
import com.sollevik.dianxianshequ.ui.fragment.ComplexListFragment;
import com.sollevik.dianxianshequ.ui.fragment.ConsultFragment;
import com.sollevik.dianxianshequ.ui.fragment.PersonalCenterFragment;
import com.sollevik.dianxianshequ.ui.fragment.PersonalVideoFragment;
import com.sollevik.dianxianshequ.ui.view.LoginMyView;
import com.sollevik.dianxianshequ.ui.view.PrivacyPolicyMyView;
import com.sollevik.dianxianshequ.util.ActivityUtils;
import com.sollevik.dianxianshequ.util.BottomNavigationViewHelper;
import com.sollevik.dianxianshequ.util.DeviceUtil;
import com.sollevik.dianxianshequ.util.MyConfirmDialog;
import com.sollevik.dianxianshequ.util.ScreenUtils;
import com.sollevik.dianxianshequ.util.StringUtil;
import com.sollevik.dianxianshequ.util.UtanAlertDialog;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MvpActivity<MainPresenter> implements MainView,
        NavigationView.OnNavigationItemSelectedListener, DialogInterface.OnClickListener {
    /**
     * Set to true in onResume and to false in onPause. It is public and static, so code that holds
     * no reference to this activity can still read whether it is in the foreground.
     */
    public static boolean isForeground = false;
    SharedPreferences preferences;
    private boolean isFirst;
    private BroadcastReceiver broadcastReceiver;
    public TextView homeSidebarNameTv;
    ImageView headIv;
    private MessageReceiver mMessageReceiver;
    /**
     * This is the only action that registerMessageReceiver filters on and that MessageReceiver
     * checks again. The three KEY_ constants name the extras read from that broadcast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.sollevik.dianxian.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Set once when the class is initialized, by casting MyApplication.getContext(). All login
     * info and the stored properties are read and written through it.
     */
    public static MyApplication appContext = (MyApplication) MyApplication.getContext();
    /**
     * The tab order is fixed: 0 home, 1 life, 2 ConsultFragment, 3 doctor, 4
     * PersonalCenterFragment. The bottom-navigation switch and the cast of index 4 in
     * getDataSuccess depend on this order.
     */
    private List<Fragment> mFragmentList;
    ComplexListFragment complexListFragmenthome,
            complexListFragmenthomelife, complexListFragmenthomedoctor;
    /**
     * The fragment now shown. switchFragment compares against it to ignore a reselected tab, and
     * it is the fragment hidden on the next switch.
     */
    private Fragment mCurrentFragment;
    /**
     * addDialog builds these and onClick reads them. editTextNewPwd is replaced only by the
     * password variant of the dialog.
     */
    private AlertDialog dialogAdd;
    private EditText editTextAdd, editTextNewPwd;
    MyConfirmDialog mycfd;
    /**
     * The keyword list from the last keyword response, copied into the database by addkeywords.
     */
    ArrayList<String> selkeyword;

    //底部按钮item
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            // Each menu id maps to one index of mFragmentList. For home, switchFragment sets the
            // app name as the title and settoolbartitle then blanks it to "". In the reverse order
            // the search box would show the app name. resettoolbartitle leaves the text alone, so
            // its position around switchFragment does not matter on the other tabs.
            switch (item.getItemId()) {
                case R.id.navigation_home:
                    switchFragment(mCurrentFragment, mFragmentList.get(0), getString(R.string.app_name));
                    settoolbartitle();
                    return true;
                //生活
                case R.id.navigation_life:
                    resettoolbartitle();
                    switchFragment(mCurrentFragment, mFragmentList.get(1), item.getTitle());
                    return true;
                //消息
                case R.id.navigation_message:
                    resettoolbartitle();
                    switchFragment(mCurrentFragment, mFragmentList.get(2), item.getTitle());
                    return true;
                //问诊
                case R.id.navigation_doctor:
                    switchFragment(mCurrentFragment, mFragmentList.get(3), item.getTitle());
                    resettoolbartitle();
                    return true;
                //我的
                case R.id.navigation_mine:
                    resettoolbartitle();
                    switchFragment(mCurrentFragment, mFragmentList.get(4), item.getTitle());
                    return true;
            }
            // An id not listed returns false, so the bottom bar does not mark that item as
            // selected.
            return false;
        }
    };
    /**
     * onClick fills username and upwd before a request, and getDataSuccess saves them once the
     * server confirms. The location fields start at these defaults, and the location receiver
     * keeps the old value whenever an extra is missing or empty.
     */
    String username, upwd, province = "北京", city = "北京", longitude = "", altitude = "", address = "";
    /**
     * A scratch list that addkeywords clears and refills on every call.
     */
    private ArrayList<String> items = new ArrayList<String>();
    @Override
    protected boolean isShowBacking() {
        return false;
    }

    @Override
    protected boolean isNoPersonalcenter() {
        return false;
    }

    /**
     * Home tab look: the toolbar title becomes a clickable search box. resettoolbartitle undoes
     * the background, icon, gravity, color, padding, click and add icon for the other tabs. The
     * 50% width set here is not reset there.
     */
    public void settoolbartitle() {
        getToolbarTitle().setText("");
        // setBounds is needed because setCompoundDrawables, unlike the WithIntrinsicBounds
        // variant, draws nothing for a drawable without bounds.
        Drawable drawable = getResources()
                .getDrawable(R.mipmap.search);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        getToolbarTitle().setCompoundDrawables(
                drawable, null, null, null);
        getToolbarTitle().setBackgroundResource(R.drawable.corners1_bg);
        getToolbarTitle().setTextColor(Color.parseColor("#baffcf"));
        getToolbarAddIv().setVisibility(View.VISIBLE);
        getToolbarTitle().setGravity(Gravity.LEFT);
        getToolbarTitle().setPadding(10, 3, 10, 3);
        ViewGroup.LayoutParams lp = getToolbarTitle().getLayoutParams();
        // The product is taken before the division, so on a 1080 px wide screen this is 1080 * 50
        // / 100 = 540.
        lp.width =  ScreenUtils.getScreenWidth(this) * 50 / 100;
        getToolbarTitle().setLayoutParams(lp);
        getToolbarTitle().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityGoto.style(MainActivity.this, "13", "搜索", "");
            }
        });
    }

    public void resettoolbartitle() {
        getToolbarTitle().setBackground(null);
        getToolbarTitle().getLayoutParams();
        getToolbarTitle().setGravity(Gravity.CENTER);
        getToolbarAddIv().setVisibility(View.GONE);
        getToolbarTitle().setCompoundDrawables(null, null, null, null);
        getToolbarTitle().setTextColor(Color.WHITE);
        getToolbarTitle().setPadding(0, 0, 0, 0);
        getToolbarTitle().setOnClickListener(null);
    }

    /**
     * Reselecting the tab already shown does nothing, not even the title update. On the first
     * visit a fragment is added to R.id.fragment, and after that it is only shown. Each tab is
     * added once and keeps its state while hidden. mCurrentFragment is updated before the
     * transaction is committed.
     */
    public void switchFragment(Fragment from, Fragment to, CharSequence title) {
        if (mCurrentFragment != to) {
            mCurrentFragment = to;
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            getToolbarTitle().setText(title);
            // Adding a fragment that is already added throws an IllegalStateException, so the
            // second and later visits use show instead.
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                transaction.hide(from).add(R.id.fragment, to).commit();
            } else {
                // 隐藏当前的fragment，显示下一个
                transaction.hide(from).show(to).commit();
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search-box title is applied here because home is the first tab and switchFragment is
        // not called for it.
        settoolbartitle();
        // The three ComplexListFragment instances differ only in their "categorygtitle" argument:
        // home, homelife and homedoctor.
        mFragmentList = new ArrayList<>();
        complexListFragmenthome = ComplexListFragment.newInstance();
        Bundle arguments = new Bundle();
        arguments.putString("categorygtitle", "home");
        complexListFragmenthome.setArguments(arguments);
        mFragmentList.add(complexListFragmenthome);
        complexListFragmenthomelife = ComplexListFragment.newInstance();
        Bundle argumentslife = new Bundle();
        argumentslife.putString("categorygtitle", "homelife");
        complexListFragmenthomelife.setArguments(argumentslife);
        mFragmentList.add(complexListFragmenthomelife);
        mFragmentList.add(ConsultFragment.newInstance());
        complexListFragmenthomedoctor = ComplexListFragment.newInstance();
        Bundle argumentsdoctor = new Bundle();
        argumentsdoctor.putString("categorygtitle", "homedoctor");
        complexListFragmenthomedoctor.setArguments(argumentsdoctor);
        mFragmentList.add(complexListFragmenthomedoctor);
        mFragmentList.add(PersonalCenterFragment.newInstance());
        //初始化当前显示的fragment
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), mFragmentList.get(0), R.id.fragment);
        mCurrentFragment = mFragmentList.get(0);


        NavigationView navView = (NavigationView) this.findViewById(R.id.nav_view);
        navView.setNavigationItemSelectedListener(this);
        navView.setBackgroundColor(getResources().getColor(R.color.white));

        // inflateHeaderView returns the header root, and the name and avatar views are looked up
        // inside it below.
        LinearLayout headerLayout = (LinearLayout) navView.inflateHeaderView(R.layout.nav_header_main);
        preferences = getSharedPreferences("first",
                Activity.MODE_PRIVATE);
        // "homeys" stays true until the user accepts the privacy dialog; push (initjpush) starts
        // only from that acceptance or from onActivityResult, not from here.
        isFirst = preferences.getBoolean("homeys", true);
        if (isFirst) {
            clickys();
        }
        // The guide highlights the message tab. The library counts its shows under the label
        // "page", and setShowCounts(1) limits it to a single show.
        NewbieGuide.with(this)
                .setLabel("page")
                .setShowCounts(1)//控制次数,指导页显示的次数
                .addGuidePage(
                        GuidePage.newInstance().addHighLight(findViewById(R.id.navigation_message), HighLight.Shape.RECTANGLE, 20)
                                .setLayoutRes(R.layout.view_guide_simple1, R.id.tip_view1)
                                .setEverywhereCancelable(true))
                .show();
        homeSidebarNameTv = (TextView) headerLayout.findViewById(R.id.home_sidebar_name_tv);
        homeSidebarNameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The user counts as logged in when StringUtil.toInt of the stored uid is not 0.
                // The same test guards the avatar, the password change, exit, onStart and
                // personcenterloginin.
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                    // The current name is passed as the hint. Unless it equals the old-password
                    // prompt text, addDialog builds the single-field rename variant.
                    addDialog(getString(R.string.nav_editname), homeSidebarNameTv.getText().toString());
                } else {
                    personcentershowlogin();
                }
            }
        });
        headIv = (ImageView) headerLayout.findViewById(R.id.head_iv);
        headIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                    Intent intent = new Intent(MainActivity.this, HeadPicGvActivity.class);
                    // Request code 1 is shared with the login screen, and onActivityResult
                    // refreshes the drawer on RESULT_OK.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                } else {
                    personcentershowlogin();
                }
            }
        });
        BottomNavigationView navigation = (BottomNavigationView) findViewById(R.id.navigation);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // The reply arrives in getDataSuccess and is stored by its aboutme branch.
        mvpPresenter.aboutmeRetrofitRxjava();
    }

    /**
     * The dialog is shown first and its window is sized afterwards, at 70% of the screen width:
     * 1080 px gives 756 px, centered on a transparent background. The buttons and texts come from
     * the static PrivacyPolicyMyView.CustomView, which myBuilder has just filled. Touches outside
     * do not close it.
     */
    public void clickys() {
        if (!isFinishing()) {
            AlertDialog dialog = PrivacyPolicyMyView.myBuilder(MainActivity.this).show();
            DisplayMetrics m = getBaseContext().getResources().getDisplayMetrics();
            int width = m.widthPixels;
            WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
            p.width = (int) (width * 0.7);
            p.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(p);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.setCanceledOnTouchOutside(false);
            Button yesbtn = (Button) PrivacyPolicyMyView.CustomView.findViewById(R.id.privacypolicy_btn);
            Button cannelbtn = (Button) PrivacyPolicyMyView.CustomView.findViewById(R.id.refuseprivacypolicy_btn);
            CheckBox agreementCheckBox = (CheckBox) PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementCheckBox);
            TextView agreementtv1 = (TextView) PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementtv1);
            TextView txt_msg = (TextView) PrivacyPolicyMyView.CustomView.findViewById(R.id.privacypolicy_tv);
            txt_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
            agreementtv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityGoto.style(MainActivity.this, "31", "用户协议须知", "");

                }
            });
            TextView agreementtv2 = (TextView) PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementtv2);
            agreementtv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityGoto.style(MainActivity.this, "32", "隐私政策须知", "");

                }
            });
            yesbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Accepting needs the checkbox. The flag is written with commit before push
                    // starts, so the next launch skips this dialog.
                    if (agreementCheckBox.isChecked()) {
                        Editor editor = preferences.edit();
                        editor.putBoolean("homeys", false);
                        editor.commit();
                        dialog.dismiss();
                        initjpush();
                    } else {
                        ToastUtils.show("请先阅读用户协议与隐私政策并勾选同意内容");
                    }

                }
            });
            cannelbtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Refusing exits the whole app through AppManager instead of just closing the
                    // dialog.
                    AppManager.getAppManager().AppExit(MainActivity.this);

                }
            });

        }
    }

    /**
     * 检测GPS和位置网络是否开启
     *
     * @param context
     * @return true 表示开启
     */
    public static final boolean isOPen(final Context context) {
        // Returns true when either the GPS provider or the network provider is enabled, and false
        // only when both are off.
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // gps定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 网络定位
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    /**
     * 运行期获取权限方法调用
     */
    public void getPermission() {
        // Two independent requests. When the phone permission is granted, the device app id is
        // stored as the "appid" property. Losing either permission opens the settings reminder,
        // and losing storage also shows a toast first.
        PermissionAdapter.getInstance(this).requestPhonePermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionGet() {
//手机识别号
                appContext.setProperty("appid", DeviceUtil.getInstance(appContext, MainActivity.this).getAppId());

            }

            @Override
            public void onPermissionLost() {
                showMissingPermissionDialog();
            }
        });
        PermissionAdapter.getInstance(this).requestStoragePermission(new PermissionAdapter.PermissionVerifyCallBack() {
            @Override
            public void onPermissionGet() {
                if (appContext.isCheckUp()) {
                    // The update check and the version request run only when isCheckUp is true.
                    // The version reply comes back through the down branch of getDataSuccess, or
                    // through getDataFail with an empty message.
                    UpdateManager.
                            getUpdateManager().checkAppUpdate(MainActivity.this, false);
                    mvpPresenter.loadDataByRetrofitRxjavaGetVersion();

                }
                // Runs whenever storage is granted, whether or not the update check ran. The reply
                // reaches the selkeyword branch of getDataSuccess.
                mvpPresenter.loadkeywordRetrofitRxjava();
            }

            @Override
            public void onPermissionLost() {
                ToastUtils.show(R.string.version_update_error);
                showMissingPermissionDialog();
            }
        });

    }

    @Override
    protected void onStart() {
        // Runs every time the activity becomes visible, so the drawer reflects a login or logout
        // made on another screen. When logged out, Glide's clear cancels any pending avatar load
        // and removes the image, and the placeholder is then set as the background.
        if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
            personcenterloginin();
        } else {
            Glide.with(this).clear(headIv);
            homeSidebarNameTv.setText(R.string.nav_login);
            headIv.setBackgroundResource(R.mipmap.user_nopic);
        }
        super.onStart();
    }

    /**
     * 初始化地址
     */
    private String getinformation(String defaultinformation, String information) {
        // A null or empty extra keeps the current value. For example, a broadcast with no "city"
        // leaves city as "北京".
        if (information != null && !"".equals(information)) {
            return information;
        } else {
            return defaultinformation;
        }

    }

    /**
     * 注册接收定位城市地址
     */
    private void registerBroadCastReceiver() {
        // Called only from onActivityResult when the location settings screen returns. Each call
        // creates a new receiver and stores it in the field that onDestroy unregisters.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                province = getinformation(province, intent.getStringExtra("province"));
                city = getinformation(city, intent.getStringExtra("city"));
                longitude = getinformation(longitude, intent.getStringExtra("longitude"));
                altitude = getinformation(altitude, intent.getStringExtra("altitude"));
                address = getinformation(address, intent.getStringExtra("address"));
                // Only province and address are copied to the app properties. Longitude and
                // altitude stay in this activity's fields.
                appContext.setProperty("province", province);
                appContext.setProperty("address", address);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Content.LOCATION_BCR);
        registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 定位对话框
     */
    private void openGPS() {
        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle("gps定位")
                .setMessage("没有开启定位")
                .setNegativeButton("取消", null)
                .setPositiveButton("打开",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(
                                        Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // The settings screen is started for request code 887.
                                // onActivityResult acts on that code only when the result is
                                // RESULT_CANCELED.
                                startActivityForResult(intent, 887);
                                dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * The log tag that setCostomMsg uses.
     */
    String TAG = "com.sollevik.dianxianshequ";

    @Override
    protected MainPresenter createPresenter() {
        // The presenter is built with this activity as its view, and its replies are handled in
        // getDataSuccess and getDataFail.
        return new MainPresenter(this);
    }

    // 提示系统“应用权限”设置框（提示用户必须设置权限）
    private void showMissingPermissionDialog() {
        // setCancelable(false) means neither back nor an outside touch closes it. The user must
        // choose a button, and the cancel button does nothing more than close.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);

        builder.setTitle(getString(R.string.system_settings_reminder)); //提示框标题
        builder.setMessage(getString(R.string.system_settings_message)); // 提示内容

        //添加"取消"按钮
        builder.setNegativeButton(getString(R.string.system_settings_cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // 添加"确定"按钮
        builder.setPositiveButton(getString(R.string.system_settings), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 引导用户至设置页手动授权
                // 启动应用程序设置界面
                startAppSettings();
            }
        });

        // 设置对话框点击外部不可取消
        builder.setCancelable(false);
        //调用
        builder.show();
    }

    //启动应用的设置
    private void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI with this package name opens this app's own details page in system
        // settings.
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivity(intent);
    }


    /**
     * jpush
     */
    private void initjpush() {
        //初始化sdk
        appContext.initsdk();
        // Called after the privacy dialog is accepted, on request 33 OK, and on request 34 with
        // code 100. The app SDK is initialized and the local receiver registered before JPush
        // itself is started.
        registerMessageReceiver();
        JPushInterface.init(appContext);
    }

    @Override
    public void getDataSuccess(MainModel data) {
        // The branches are tried in order: down, selkeyword, the "username" marker, the "userpwd"
        // marker, then aboutme. A response carrying several of these is handled by the first match
        // only. Any resultcode other than "200" just shows resultmsg as a toast.
        if (data.getResultcode().equals("200")) {
            if (data.getResultvalue().getDown() != null) {
                UpdateManager.getUpdateManager().addupdate(data);
            } else if (data.getResultvalue().getSelkeyword() != null) {
                selkeyword = data.getResultvalue().getSelkeyword();
                // resultmsg serves as the id of the keyword set. When the stored "keytime" is the
                // literal "false", the table is always rewritten. Otherwise it is rewritten only
                // if the id changed: stored "v3" with resultmsg "v3" leaves the table as it is.
                if (!"false".equals(appContext.getProperty("keytime"))) {
                    if (!appContext.getProperty("keytime").equals(data.getResultmsg())) {
                        addkeywords(data.getResultmsg());
                    }
                } else {
                    addkeywords(data.getResultmsg());
                }
            } else if ("username".equals(data.getResultvalue().getUsername())) {
                //更新用户信息
                User loginuser = new User();
                // The user is rebuilt from the stored login info, and only the name is replaced,
                // with the username that onClick kept.
                loginuser.setUid(appContext.getLoginInfo().getUid());
                loginuser.setUtelphone(appContext.getLoginInfo().getUtelphone());
                loginuser.setUpwd(appContext.getLoginInfo().getUpwd());
                loginuser.setUface(appContext.getLoginInfo().getUface());
                loginuser.setUname(username);
                appContext.saveLoginInfo(loginuser);
                // The name is read back from the saved info, so the drawer shows what was actually
                // stored.
                homeSidebarNameTv.setText(appContext.getLoginInfo().getUname());
                ToastUtils.show(data.getResultmsg());
                if (mFragmentList.get(4) != null) {
                    // the personal center's view exists only once its tab has been shown
                    if (((PersonalCenterFragment) mFragmentList.get(4)).getUserNameTvPresonal() != null) {
                        ((PersonalCenterFragment) mFragmentList
                                .get(4)).getUserNameTvPresonal().setText(username);
                    }
                }
                ToastUtils.show(data.getResultmsg());
            } else if ("userpwd".equals(data.getResultvalue().getUserpwd())) {
                // Same rebuild as the rename branch, but here only the password is replaced, with
                // the upwd that onClick kept.
                User loginuser = new User();
                loginuser.setUid(appContext.getLoginInfo().getUid());
                loginuser.setUtelphone(appContext.getLoginInfo().getUtelphone());
                loginuser.setUpwd(upwd);
                loginuser.setUface(appContext.getLoginInfo().getUface());
                loginuser.setUname(appContext.getLoginInfo().getUname());
                appContext.saveLoginInfo(loginuser);
                ToastUtils.show(data.getResultmsg());
            } else if (data.getResultvalue().getAboutme() != null) {
                // Each aboutme field is copied to an app property under a fixed key.
                appContext.setProperty("abouttelphone"
                        , data.getResultvalue().getAboutme().getPhone());
                appContext.setProperty("web"
                        , data.getResultvalue().getAboutme().getWeb());
                appContext.setProperty("companyaddress"
                        , data.getResultvalue().getAboutme().getCompanyaddress());
                appContext.setProperty("agreement"
                        , data.getResultvalue().getAboutme().getAgreement());
                appContext.setProperty("policy"
                        , data.getResultvalue().getAboutme().getPolicy());
                appContext.setProperty("treatypolicy"
                        , data.getResultvalue().getAboutme().getTreatypolicy());
                appContext.setProperty("downloadaddress"
                        , data.getResultvalue().getAboutme().getDownload());

            }
        } else {
            ToastUtils.show(data.getResultmsg());
        }
    }

    /**
     * Stores the set id first, then replaces the whole keyword table with `items`, which holds
     * only this set.
     */
    public void addkeywords(String downloadid) {
        // The set id is saved first. The rows are then copied and the whole table is replaced, so
        // three keywords in selkeyword leave exactly three rows.
        appContext.setProperty("keytime", downloadid);
        items.clear();
        for (int a = 0; a < selkeyword.size(); a++) {
            items.add(selkeyword.get(a));
        }
        DatabaseAdapter.getIntance(this).deleteAll();
        DatabaseAdapter.getIntance(this).inserInfo(items);
    }

    @Override
    public void getDataFail(String msg) {
        // An empty message is taken as a failed version check and shows the update-fail tip. Any
        // other message is reported as a network error.
        if ("".equals(msg)) {
            UpdateManager.getUpdateManager().showLatestOrFailDialog(UpdateManager.DIALOG_TYPE_FAIL);
        } else {
            ToastUtils.show(getString(R.string.error_network));
        }

    }

    @Override
    protected void onResume() {
        // Set before super.onResume, so the flag is already true while the base class resumes.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        // The push receiver is unregistered from the local manager, the confirm dialog is closed
        // if it exists, and the location receiver is unregistered. The shared location client is
        // destroyed only when that receiver was registered, which happens only in the 887 settings
        // flow.
        if (null != mMessageReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        if (mycfd != null) {
            mycfd.finishdialog();
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
            if (appContext.locationClientSingle != null) {
                appContext.locationClientSingle.onDestroy();
                appContext.locationClientSingle = null;
            }
        }
        super.onDestroy();

    }

    private long exitTime = 0;

    /** Back goes to the home video first: it leaves fullscreen, or else calls onBackPressed. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The lookup goes through the home fragment's child manager, so a video shown inside
        // another tab is never found here. Keys other than back, or back with no video, fall
        // through to the default handling.
        Fragment video = complexListFragmenthome.getChildFragmentManager().findFragmentById(R.id.complexlist_video);
        if (keyCode == KeyEvent.KEYCODE_BACK && video != null) {
            ((PersonalVideoFragment) video).onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Registers on the app's own LocalBroadcastManager, not the system one. The filter accepts
     * only MESSAGE_RECEIVED_ACTION.
     */
    public void registerMessageReceiver() {
        // a second start of the push service replaces the receiver of the first
        if (null != mMessageReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Builds "message : <text>\n" and adds an "extras : <text>\n" line only when extras is not
     * empty, then passes the result to setCostomMsg. For example, message "hi" with empty extras
     * gives "message : hi\n". Any exception is swallowed.
     */
    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append(KEY_MESSAGE + " : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
                    }
                    setCostomMsg(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // In this drawer handler nav_editname opens the "33" agreement page. Renaming is reached
        // by tapping the header name instead. Returning false leaves the drawer item unchecked.
        final int id = item.getItemId();

        if (id == R.id.nav_editname) {
            ActivityGoto.style(this, "33", "用户协议与隐私政策须知", "");
        } else if (id == R.id.nav_lock) {
            if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                // The old-password prompt is passed as text, and that exact string makes addDialog
                // build the two-field variant.
                addDialog(getString(R.string.nav_lock), getString(R.string.personal_input_oldpwd));
            } else {
                personcentershowlogin();
            }
        } else if (id == R.id.nav_star) {
            Intent intent = new Intent(this, MycollectActivity.class);
            intent.putExtra("categorygtitle", getString(R.string.my_collect));
            startActivity(intent);
            overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        } else if (id == R.id.nav_system_update_alt) {
            // When isCheckUp is false the menu item does nothing. Otherwise it runs the same check
            // as getPermission, but with true as the flag.
            if (appContext.isCheckUp()) {
                UpdateManager.
                        getUpdateManager().checkAppUpdate(this, true);
                mvpPresenter.loadDataByRetrofitRxjavaGetVersion();

            }
        } else if (id == R.id.nav_exit_to_app) {
            if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
                UtanAlertDialog.showExitDialog(this, appContext);
            } else {
                personcentershowlogin();
            }
        }
        return false;
    }

    /**
     * 登陆成功
     */
    public void personcenterloginin() {
        // The uid is checked again because onActivityResult and the login prompt call this
        // directly. With DiskCacheStrategy.ALL, Glide caches both the original and the resized
        // avatar.
        if (StringUtil.toInt(appContext.getLoginInfo().getUid()) != 0) {
            homeSidebarNameTv.setText(appContext.getLoginInfo().getUname());
            Glide.with(this).load(appContext.getLoginInfo().getUface())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(headIv);
        }
    }

    /**
     * 用户登陆弹出框
     */
    public void personcentershowlogin() {
        // The buttons come from the static LoginMyView.CustomView that myBuilder filled. Only the
        // account button opens LoginActivity, with request 1. The later button and the close icon
        // behave the same: they refresh the drawer and dismiss.
        final AlertDialog dialog = LoginMyView.myBuilder(this).show();
        dialog.setCanceledOnTouchOutside(false);
        Button loginAccountBtn = (Button) LoginMyView.CustomView.findViewById(R.id.ortherbtnemil);
        Button loginLaterBtn = (Button) LoginMyView.CustomView.findViewById(R.id.ortherbtnweb);
        ImageView imgCancel = (ImageView) LoginMyView.CustomView.findViewById(R.id.customviewtvimgCancel);
        loginAccountBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivityForResult(intent, 1);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });
        loginLaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personcenterloginin();
                dialog.dismiss();
            }
        });
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                personcenterloginin();
                dialog.dismiss();
            }
        });
    }

    /**
     * The title of the last addDialog, which onClick uses to tell a rename from a password change.
     */
    private String type;

    /**
     * 弹出修改用户名或密码的输入框
     *
     * @param type
     * @param text
     * @return
     */
    private Dialog addDialog(String type, String text) {
        // The layout is chosen by comparing text with the old-password prompt string. A match
        // gives two fields, and anything else gives one field with text as its hint. Both buttons
        // report to this activity's onClick, and this.type is set before the dialog is shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(type);
        this.type = type;
        if (text.equals(getString(R.string.personal_input_oldpwd))) {
            LinearLayout mSecondLin = new LinearLayout(this);
            LinearLayout.LayoutParams mSecondParams = new LinearLayout
                    .LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mSecondLin.setOrientation(LinearLayout.VERTICAL);
            AbsListView.LayoutParams param = new AbsListView.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            editTextAdd = new EditText(this);
            editTextAdd.setSingleLine(true);
            editTextAdd.setFocusable(true);
            editTextAdd.setSelectAllOnFocus(false);
            editTextAdd.setHint(text);
            // The old password field is a masked text password. The new password field uses the
            // visible-password variation instead.
            editTextAdd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mSecondLin.addView(editTextAdd, param);
            editTextNewPwd = new EditText(this);
            editTextNewPwd.setSingleLine(true);
            editTextNewPwd.setFocusable(true);
            editTextNewPwd.setSelectAllOnFocus(false);
            editTextNewPwd.setHint(getString(R.string.personal_input_newpwd));
            editTextNewPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            mSecondLin.addView(editTextNewPwd, param);
            builder.setView(mSecondLin);
        } else {
            editTextAdd = new EditText(this);
            editTextAdd.setSingleLine(true);
            editTextAdd.setFocusable(true);
            editTextAdd.setSelectAllOnFocus(false);
            editTextAdd.setHint(text);
            builder.setView(editTextAdd);
        }
        builder.setPositiveButton(getString(R.string.modification), this);
        builder.setNegativeButton(getString(R.string.search_cancle), this);
        dialogAdd = builder.show();
        return dialogAdd;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Only the positive button acts. The negative button just closes the dialog. Replies
        // arrive in the "username" or "userpwd" branch of getDataSuccess, which saves the values
        // kept here only once the server confirms.
        switch (i) {
            //确定
            case DialogInterface.BUTTON_POSITIVE:
                // type is compared with the same resource strings that the callers passed to
                // addDialog, so a title from any other string triggers neither request.
                if (type.equals(getString(R.string.nav_editname))) {
                    username = editTextAdd.getText().toString();
                    mvpPresenter.updateunameRetrofitRxjava(appContext.getLoginInfo().getUid(), username);
                }
                if (type.equals(getString(R.string.nav_lock))) {
                    upwd = editTextNewPwd.getText().toString();
                    mvpPresenter.personalCenterCpwdRetrofitRxjava(editTextAdd.getText().toString()
                            , appContext.getLoginInfo().getUid(), editTextNewPwd.getText().toString());
                }
                break;
        }
    }

    /**
     * Only logs the built push message, at error level, under TAG.
     */
    private void setCostomMsg(String msg) {
        //监听推送返回
        Log.e(TAG, "MessageReceiver==" + msg);
    }

    /**
     * 停止消息推送
     */
    public void stopjpush() {
        // Push is stopped and the local receiver is unregistered, but mMessageReceiver keeps its
        // value. Called for request 34 with code 101.
        JPushInterface.stopPush(appContext);
        if (null != mMessageReceiver) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        ToastUtils.show("消息推送服务暂时关闭");

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 comes from the login screen or the avatar picker.
        if (resultCode == RESULT_OK && requestCode == 1) {
            personcenterloginin();
        } else if (resultCode == RESULT_CANCELED && requestCode == 887) {
            appContext.startSingleLocation();
            registerBroadCastReceiver();
        } else if (requestCode == 33) {
            // Request 33 starts push and asks for permissions only on RESULT_OK.
            if (resultCode == RESULT_OK) {
                initjpush();
                getPermission();
            }
        } else if (requestCode == 34) {
            // For request 34 the result code chooses which service to turn on or off. Codes other
            // than 100 to 105 are ignored.
            switch (resultCode) {
                // 开启消息推送服务
                case 100:
                    initjpush();
                    getPermission();
                    break;
                // 关闭消息推送服务
                case 101:
                    stopjpush();
                    break;
                // 开启语音服务
                case 102:
                    appContext.myinitvoice();
                    break;
                // 关闭语音服务
                case 103:
                    appContext.stopvoice();
                    break;
                // 开启分享
                case 104:
                    appContext.initshare();
                    break;
                // 关闭分享
                case 105:
                    appContext.stopshare();
                    break;
                default:
                    break;

            }
        }
    }

}
