package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.sollevik.dianxianshequ.ui.activity.SearchActivity;
import com.sollevik.dianxianshequ.ui.fragment.RegisterSonFragment;
import com.sollevik.dianxianshequ.ui.view.PrivacyPolicyMyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static MyApplication app;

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
        MainActivity a = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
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
        PrivacyAgreementActivity page = Robolectric.buildActivity(PrivacyAgreementActivity.class, policy).setup().get();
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
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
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
}
