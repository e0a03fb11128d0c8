package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.sollevik.dianxianshequ.activity.PrivacyAgreementActivity;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.db.DatabaseAdapter;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;
import com.sollevik.dianxianshequ.ui.activity.MainActivity;
import com.sollevik.dianxianshequ.ui.activity.MycollectActivity;
import com.sollevik.dianxianshequ.ui.activity.SearchActivity;
import com.sollevik.dianxianshequ.ui.fragment.RegisterSonFragment;
import com.sollevik.dianxianshequ.ui.view.PrivacyPolicyMyView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MyApplication app;
    static List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestUtil.server();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // first-commit statics read the application once per class loader
        MainActivity.appContext = app;
        RegisterSonFragment.appContext = app;
    }

    static MainActivity start(boolean firstStart) {
        if (!firstStart) {
            app.getSharedPreferences("first", 0).edit().putBoolean("homeys", false).commit();
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return setup(MainActivity.class, launch);
    }

    static <T extends android.app.Activity> T setup(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        shadowOf(Looper.getMainLooper()).idle();
        return c.get();
    }

    /** Ends the screens a test started, so none of them hears the next test's broadcasts. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
        started.clear();
    }

    static void login(String uid, String tel, String pwd, String name) {
        User u = new User();
        u.setUid(uid);
        u.setUtelphone(tel);
        u.setUpwd(pwd);
        u.setUname(name);
        u.setUface(TestUtil.server() + "img/44bba4.png");
        app.saveLoginInfo(u);
    }

    static void nav(MainActivity a, int id) {
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The showing dialog holding the view with this id. */
    static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                edits(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    static ListView list(android.app.Activity a, int id, int rows) {
        ListView lv = (ListView) a.findViewById(id);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= rows);
        return lv;
    }

    @Test
    public void firstStartAsksConsentAndStoresAboutMe() {
        MainActivity a = start(true);
        Dialog d = dialogWith(R.id.privacypolicy_btn);
        assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * 0.7), d.getWindow().getAttributes().width);
        assertNotNull(a.findViewById(R.id.tip_view1));
        waitFor(() -> app.getProperty("downloadaddress") != null);
        String base = TestUtil.server();
        assertEquals("010-12345678", app.getProperty("abouttelphone"));
        assertEquals(base + "page?aid=0", app.getProperty("web"));
        assertEquals(base + "page?doc=agreement", app.getProperty("agreement"));
        assertEquals(base + "page?doc=treatypolicy", app.getProperty("treatypolicy"));
        PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementtv2).performClick();
        Intent policy = shadowOf(a).getNextStartedActivity();
        assertEquals(PrivacyAgreementActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("32", policy.getStringExtra("style"));
        PrivacyAgreementActivity page = setup(PrivacyAgreementActivity.class, policy);
        assertEquals(base + "page?doc=policy", shadowOf((WebView) page.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
        PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementtv1).performClick();
        assertEquals("31", shadowOf(a).getNextStartedActivityForResult().intent.getStringExtra("style"));

        PrivacyPolicyMyView.CustomView.findViewById(R.id.privacypolicy_btn).performClick();
        assertEquals("请先阅读用户协议与隐私政策并勾选同意内容", toast());
        assertTrue(d.isShowing());
        PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementCheckBox).performClick();
        PrivacyPolicyMyView.CustomView.findViewById(R.id.privacypolicy_btn).performClick();
        assertFalse(d.isShowing());
        assertFalse(JPushInterface.isPushStopped(app));
        assertFalse(app.getSharedPreferences("first", 0).getBoolean("homeys", true));

        MainActivity again = start(true);
        assertNull(dialogWith(R.id.privacypolicy_btn));
        assertNull(again.findViewById(R.id.tip_view1));
    }

    @Test
    public void refusingConsentEndsEveryActivity() {
        MainActivity a = start(true);
        PrivacyPolicyMyView.CustomView.findViewById(R.id.refuseprivacypolicy_btn).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndTitles() {
        login("1", "13800000001", "123456", "张三");
        MainActivity a = start(false);
        TextView title = a.getToolbarTitle();
        assertEquals("", title.getText().toString());
        assertNotNull(title.getBackground());
        ListView home = list(a, R.id.complexlist_lv, 2);
        BottomNavigationView nav = (BottomNavigationView) a.findViewById(R.id.navigation);
        int[] tabs = {R.id.navigation_life, R.id.navigation_message, R.id.navigation_doctor};
        String[] titles = {"生活", "消息", "问诊"};
        for (int i = 0; i < tabs.length; i++) {
            nav.setSelectedItemId(tabs[i]);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(titles[i], title.getText().toString());
            assertNull(title.getBackground());
            List<ListView> shown = new ArrayList<>();
            for (androidx.fragment.app.Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView() != null && f.getView().findViewById(R.id.complexlist_lv) != null) {
                    shown.add((ListView) f.getView().findViewById(R.id.complexlist_lv));
                }
            }
            assertEquals(1, shown.size());
            assertTrue(shown.get(0) != home);
            waitFor(() -> shown.get(0).getAdapter().getCount() >= 2);
        }
        nav.setSelectedItemId(R.id.navigation_mine);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("我的", title.getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.personal_name_tv)).getText().toString());
        nav.setSelectedItemId(R.id.navigation_home);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", title.getText().toString());
        home.performItemClick(null, 1, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2", detail.getStringExtra("aid"));
    }

    @Test
    public void searchListsMatchingArticles() {
        ArrayList<String> words = new ArrayList<>(Arrays.asList("高血压", "感冒"));
        DatabaseAdapter.getIntance(app).inserInfo(words);
        MainActivity a = start(false);
        a.getToolbarTitle().performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals("搜索", intent.getStringExtra("categorygtitle"));
        SearchActivity s = setup(SearchActivity.class, intent);
        assertEquals("搜索", s.getToolbarTitle().getText().toString());
        android.widget.GridView keywords = (android.widget.GridView) s.findViewById(R.id.search_keyword_gv);
        assertEquals(2, keywords.getAdapter().getCount());
        s.findViewById(R.id.search_btn).performClick();
        assertEquals("请输入搜索内容", toast());
        keywords.performItemClick(null, 1, 0);
        ListView results = list(s, R.id.search_lv, 1);
        assertTrue(results.getAdapter().getItem(0).toString().contains("感冒"));
        results.performItemClick(null, 0, 0);
        Intent detail = shadowOf(s).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", detail.getStringExtra("aid"));
    }

    @Test
    public void agreementItemAgreedStartsPushAndAsksPermissions() {
        MainActivity a = start(false);
        JPushInterface.stopPush(app);
        nav(a, R.id.nav_editname);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(33, r.requestCode);
        assertEquals("33", r.intent.getStringExtra("style"));
        PrivacyAgreementActivity page = setup(PrivacyAgreementActivity.class, r.intent);
        page.findViewById(R.id.privacy_agree_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        a.onActivityResult(33, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(JPushInterface.isPushStopped(app));
        assertNotNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void collectedArticlesAreListed() {
        MainActivity a = start(false);
        nav(a, R.id.nav_star);
        Intent collect = shadowOf(a).getNextStartedActivity();
        assertEquals("我的收藏", setup(MycollectActivity.class, collect).getToolbarTitle().getText().toString());
        assertEquals("暂无收藏", toast());
        ListView home = list(a, R.id.complexlist_lv, 2);
        for (int row = 0; row < 2; row++) {
            home.performItemClick(null, row, 0);
            setup(DetailActivity.class, shadowOf(a).getNextStartedActivity()).getToolbarAddIv().performClick();
        }
        MycollectActivity m = setup(MycollectActivity.class, collect);
        ListView lv = (ListView) m.findViewById(R.id.mycollect);
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(m).getNextStartedActivity().getStringExtra("aid"));
    }

    @Test
    public void updateItemAnswersNewerSameAndNoServer() {
        MainActivity a = start(false);
        nav(a, R.id.nav_system_update_alt);
        String url = TestUtil.server() + "download/app.apk";
        waitFor(() -> message().contains(url));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        nav(a, R.id.nav_system_update_alt);
        waitFor(() -> message().equals("您当前已经是最新版本"));
        String saved = System.getProperty("dianxian.server");
        System.setProperty("dianxian.server", "http://127.0.0.1:1/");
        try {
            nav(start(false), R.id.nav_system_update_alt);
            waitFor(() -> message().equals("无法获取版本更新信息"));
        } finally {
            System.setProperty("dianxian.server", saved);
        }
    }

    static List<String> keywords() {
        return DatabaseAdapter.getIntance(app).queryInfo();
    }

    @Test
    public void grantedPermissionsStoreAppIdCheckUpdateAndKeywords() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        MainActivity a = start(false);
        a.onActivityResult(33, Activity.RESULT_OK, null);
        waitFor(() -> "20261201".equals(app.getProperty("keytime")));
        assertEquals("a1b2c3d4", app.getProperty("appid"));
        assertEquals(Arrays.asList("高血压", "糖尿病", "感冒", "养生", "体检"), keywords());
        waitFor(() -> message().contains("download/app.apk"));
    }

    @Test
    public void keywordsAreReplacedOnlyForAnotherSet() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        app.setProperty("checkup", "false");
        app.setProperty("keytime", "20261201");
        DatabaseAdapter.getIntance(app).inserInfo(new ArrayList<>(Arrays.asList("旧词")));
        MainActivity a = start(false);
        a.onActivityResult(33, Activity.RESULT_OK, null);
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(loading instanceof ProgressDialog);
        waitFor(() -> !loading.isShowing());
        assertEquals(Arrays.asList("旧词"), keywords());
        app.setProperty("keytime", "20261101");
        start(false).onActivityResult(33, Activity.RESULT_OK, null);
        waitFor(() -> "20261201".equals(app.getProperty("keytime")));
        assertEquals(5, keywords().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void deniedPermissionShowsSettingsDialog() {
        MainActivity a = start(false);
        a.onActivityResult(33, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有存储权限，无法检查更新", toast());
        androidx.appcompat.app.AlertDialog settings = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.system_settings_message),
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
        while (shadowOf(a).getNextStartedActivity() != null) {
            // the permission requests
        }
        settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
    }

    static void push(String message, String extras) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> received() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.sollevik.dianxianshequ")) {
            out.add(item.msg);
        }
        return out;
    }

    @Test
    public void pushMessagesAndServiceSwitches() {
        MainActivity a = start(true);
        PrivacyPolicyMyView.CustomView.findViewById(R.id.agreementCheckBox).performClick();
        PrivacyPolicyMyView.CustomView.findViewById(R.id.privacypolicy_btn).performClick();
        push("你好", "{\"k\":\"v\"}");
        assertEquals(Arrays.asList("MessageReceiver==message : 你好\nextras : {\"k\":\"v\"}\n"), received());
        a.onActivityResult(34, 101, null);
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("消息推送服务暂时关闭", toast());
        push("再见", null);
        assertEquals(1, received().size());
        a.onActivityResult(34, 100, null);
        assertFalse(JPushInterface.isPushStopped(app));
        push("又见", "");
        assertEquals("MessageReceiver==message : 又见\n", received().get(1));
        a.onActivityResult(34, 103, null);
        assertNull(app.mTextToSpeech);
        a.onActivityResult(34, 102, null);
        assertNotNull(app.mTextToSpeech);
        a.onActivityResult(34, 105, null);
        assertEquals("false", app.getProperty("share"));
        a.onActivityResult(34, 104, null);
        assertEquals("true", app.getProperty("share"));
    }

    /** Geocoder's answer for every location. */
    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setLocality("深圳市");
            address.setAddressLine(0, "广东省深圳市南山区科技园");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderAnswer.class)
    public void locationFixIsGeocodedAndStored() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity a = start(false);
        a.onActivityResult(887, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("定位失败", app.getProperty("address"));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        a.onActivityResult(887, Activity.RESULT_CANCELED, null);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.54);
        fix.setLongitude(113.95);
        shadowOf(lm).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("广东省", app.getProperty("province"));
        assertEquals("广东省深圳市南山区科技园", app.getProperty("address"));
    }
}
