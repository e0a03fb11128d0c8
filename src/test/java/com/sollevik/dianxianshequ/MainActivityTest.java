/*
 * Robolectric tests of MainActivity and the screens it opens, built on MainScreen's start, setup,
 * idle and lookup helpers. They cover the first-start consent dialog, the bottom tabs, search, the
 * drawer items for agreement, collections and update check, permission results, push and service
 * switches, and geocoding of a location fix. Results of other screens are fed back by calling
 * onActivityResult directly: 33 for the agreement, 34 for the service switches, 887 for location.
 * Much of the outcome is stored by MyApplication through setProperty after background requests, so
 * the tests poll getProperty or dialogs with waitFor.
 */
package com.sollevik.dianxianshequ;

import static android.Manifest.permission.*;
import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.PackageManager;
import android.location.*;
import android.provider.Settings;
import android.webkit.WebView;
import android.widget.*;

import androidx.fragment.app.Fragment;

import com.sollevik.dianxianshequ.activity.PrivacyAgreementActivity;
import com.sollevik.dianxianshequ.db.DatabaseAdapter;
import com.sollevik.dianxianshequ.ui.activity.*;
import com.sollevik.dianxianshequ.ui.view.PrivacyPolicyMyView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.util.*;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends MainScreen {

    /**
     * PrivacyPolicyMyView.CustomView is static, so this presses a view in the content that view
     * inflated most recently.
     */
    static void privacy(int id) {
        PrivacyPolicyMyView.CustomView.findViewById(id).performClick();
    }

    @Test
    public void firstStartAsksConsentAndStoresAboutMe() {
        MainActivity a = start(true);
        Dialog d = dialogWith(R.id.privacypolicy_btn);
        // The dialog width is 70% of the display width, truncated to int; a display 1080 pixels
        // wide gives 756.
        assertEquals((int) (a.getResources().getDisplayMetrics().widthPixels * 0.7), d.getWindow().getAttributes().width);
        assertNotNull(a.findViewById(R.id.tip_view1));
        // The about-me values arrive in the background; the test waits for downloadaddress before
        // reading the phone and treaty-policy values.
        waitFor(() -> app.getProperty("downloadaddress") != null);
        String base = TestUtil.server();
        assertEquals("010-12345678", app.getProperty("abouttelphone"));
        assertEquals(base + "page?doc=treatypolicy", app.getProperty("treatypolicy"));
        privacy(R.id.agreementtv2);
        PrivacyAgreementActivity page = setup(PrivacyAgreementActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(base + "page?doc=policy", shadowOf((WebView) page.findViewById(R.id.privacy_webview)).getLastLoadedUrl());
        privacy(R.id.agreementtv1);
        // The user-agreement link starts an activity for a result with request code 31. The policy
        // link starts PrivacyAgreementActivity plainly, which loads the policy page into its
        // WebView.
        assertEquals(31, shadowOf(a).getNextStartedActivityForResult().requestCode);
        privacy(R.id.privacypolicy_btn);
        // Pressing the consent button before ticking the check box only shows a toast; the dialog
        // stays open.
        assertEquals("请先阅读用户协议与隐私政策并勾选同意内容", toast());
        assertTrue(d.isShowing());
        privacy(R.id.agreementCheckBox);
        privacy(R.id.privacypolicy_btn);
        assertFalse(d.isShowing());
        // After agreeing, push is running. On the next start neither the consent dialog nor the
        // tip view appears, so the consent is remembered.
        assertFalse(JPushInterface.isPushStopped(app));
        MainActivity again = start(true);
        assertNull(dialogWith(R.id.privacypolicy_btn));
        assertNull(again.findViewById(R.id.tip_view1));
    }

    @Test
    public void refusingConsentEndsEveryActivity() {
        MainActivity a = start(true);
        privacy(R.id.refuseprivacypolicy_btn);
        // Refusing consent makes MainActivity finish.
        assertTrue(a.isFinishing());
    }

    @Test
    public void tabsSwitchFragmentsAndTitles() {
        login("1", "13800000001", "123456", "张三");
        MainActivity a = start(false);
        TextView title = a.getToolbarTitle();
        assertNotNull(title.getBackground());
        // Waits for two home rows, then keeps the home ListView to compare against each other
        // tab's list.
        ListView home = list(a, R.id.complexlist_lv, 2);
        int[] tabs = {R.id.navigation_life, R.id.navigation_message, R.id.navigation_doctor};
        for (int i = 0; i < 3; i++) {
            tab(a, tabs[i]);
            // Each of the life, message and doctor tabs sets its own title and clears the
            // background the home title has.
            assertEquals(new String[]{"生活", "消息", "问诊"}[i], title.getText().toString());
            assertNull(title.getBackground());
            List<ListView> shown = new ArrayList<>();
            // Gathers the complexlist_lv views of the visible fragments. The first must be a
            // different ListView from home's, showing that the tab swapped in another fragment,
            // and it must fill with at least two rows.
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f.isVisible() && f.getView().findViewById(R.id.complexlist_lv) != null) {
                    shown.add((ListView) f.getView().findViewById(R.id.complexlist_lv));
                }
            }
            assertNotSame(home, shown.get(0));
            waitFor(() -> shown.get(0).getAdapter().getCount() >= 2);
        }
        tab(a, R.id.navigation_mine);
        assertEquals("张三", ((TextView) a.findViewById(R.id.personal_name_tv)).getText().toString());
        tab(a, R.id.navigation_home);
        // Back on the home tab, the title text is empty again.
        assertEquals("", title.getText().toString());
        // Home row 1 starts an Intent carrying aid "2".
        home.performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(a).getNextStartedActivity().getStringExtra("aid"));
    }

    @Test
    public void searchListsMatchingArticles() {
        // The two keywords saved here must appear as two cells in the search screen's grid.
        DatabaseAdapter.getIntance(app).inserInfo(new ArrayList<>(Arrays.asList("高血压", "感冒")));
        MainActivity a = start(false);
        a.getToolbarTitle().performClick();
        SearchActivity s = setup(SearchActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals("搜索", s.getToolbarTitle().getText().toString());
        GridView keywords = (GridView) s.findViewById(R.id.search_keyword_gv);
        assertEquals(2, keywords.getAdapter().getCount());
        // An empty search only shows a toast. Clicking the second keyword runs a search that must
        // return at least one row, and that row opens aid "3".
        click(s, R.id.search_btn);
        assertEquals("请输入搜索内容", toast());
        keywords.performItemClick(null, 1, 0);
        ListView results = list(s, R.id.search_lv, 1);
        assertEquals("冬季感冒怎么预防", results.getAdapter().getItem(0));
        results.performItemClick(null, 0, 0);
        assertEquals("3", shadowOf(s).getNextStartedActivity().getStringExtra("aid"));
    }

    @Test
    public void agreementItemAgreedStartsPushAndAsksPermissions() {
        MainActivity a = start(false);
        // Push is stopped first, so the check at the end shows that agreeing started it again.
        JPushInterface.stopPush(app);
        nav(a, R.id.nav_editname);
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(33, r.requestCode);
        PrivacyAgreementActivity page = setup(PrivacyAgreementActivity.class, r.intent);
        click(page, R.id.privacy_agree_btn);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        // The agreement page's RESULT_OK is handed back by calling onActivityResult directly.
        // Idling then runs the posted work, which restarts push and requests permissions.
        a.onActivityResult(33, Activity.RESULT_OK, null);
        idle();
        assertFalse(JPushInterface.isPushStopped(app));
        assertNotNull(shadowOf(a).getLastRequestedPermission());
    }

    @Test
    public void collectedArticlesAreListed() {
        MainActivity a = start(false);
        nav(a, R.id.nav_star);
        Intent collect = shadowOf(a).getNextStartedActivity();
        assertEquals("我的收藏", setup(MycollectActivity.class, collect).getToolbarTitle().getText().toString());
        // With nothing collected, the collection screen shows a toast. The test then collects from
        // the home list.
        assertEquals("暂无收藏", toast());
        ListView home = list(a, R.id.complexlist_lv, 2);
        // Opens the first two home rows in DetailActivity and presses each add icon. Building
        // MycollectActivity again from the same Intent then lists both, and its row 1 carries aid
        // "2".
        for (int row = 0; row < 2; row++) {
            home.performItemClick(null, row, 0);
            setup(DetailActivity.class, shadowOf(a).getNextStartedActivity()).getToolbarAddIv().performClick();
        }
        MycollectActivity m = setup(MycollectActivity.class, collect);
        ListView lv = list(m, R.id.mycollect, 2);
        lv.performItemClick(null, 1, 0);
        assertEquals("2", shadowOf(m).getNextStartedActivity().getStringExtra("aid"));
    }

    @Test
    public void updateItemAnswersNewerSameAndNoServer() {
        MainActivity a = start(false);
        nav(a, R.id.nav_system_update_alt);
        String url = TestUtil.server() + "download/app.apk";
        // The first check reports an update whose message contains the download URL. Its positive
        // button starts an Intent whose data is that URL.
        waitFor(() -> message().contains(url));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());
        // Raising the installed versionCode to 2 makes the same check report that the app is
        // current.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
        nav(a, R.id.nav_system_update_alt);
        waitFor(() -> message().equals("您当前已经是最新版本"));
        // For one more start the server property points at port 1 on the local address, where the
        // check must fail with its error message. The finally block puts the earlier value back
        // for later tests.
        String saved = System.getProperty("dianxian.server");
        System.setProperty("dianxian.server", "http://127.0.0.1:1/");
        try {
            nav(start(false), R.id.nav_system_update_alt);
            waitFor(() -> message().equals("无法获取版本更新信息"));
        } finally {
            System.setProperty("dianxian.server", saved);
        }
    }

    @Test
    public void grantedPermissionsStoreAppIdCheckUpdateAndKeywords() {
        // With phone-state and storage permissions granted, the agreement result stores ANDROID_ID
        // as appid. It also loads the keywords until keytime is set, replacing the stored keywords
        // with the five listed, and it runs the update check.
        shadowOf(app).grantPermissions(READ_PHONE_STATE, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        start(false).onActivityResult(33, Activity.RESULT_OK, null);
        waitFor(() -> "20261201".equals(app.getProperty("keytime")));
        assertEquals("a1b2c3d4", app.getProperty("appid"));
        assertEquals(Arrays.asList("高血压", "糖尿病", "感冒", "养生", "体检"), DatabaseAdapter.getIntance(app).queryInfo());
        waitFor(() -> message().contains("download/app.apk"));
    }

    @Test
    public void keywordsAreReplacedOnlyForAnotherSet() {
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        // keytime is preset to the value the server hands out, so the stored keyword "旧词" must be
        // kept. With an older keytime the five server keywords replace it, loaded under a
        // ProgressDialog.
        app.setProperty("checkup", "false");
        app.setProperty("keytime", "20261201");
        DatabaseAdapter.getIntance(app).inserInfo(new ArrayList<>(Arrays.asList("旧词")));
        start(false).onActivityResult(33, Activity.RESULT_OK, null);
        // At this point the latest AlertDialog is the loading dialog; once it closes, the keyword
        // request has finished.
        AlertDialog loading = ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> !loading.isShowing());
        assertEquals(Arrays.asList("旧词"), DatabaseAdapter.getIntance(app).queryInfo());
        app.setProperty("keytime", "20261101");
        start(false).onActivityResult(33, Activity.RESULT_OK, null);
        waitFor(() -> "20261201".equals(app.getProperty("keytime")));
        assertEquals(5, DatabaseAdapter.getIntance(app).queryInfo().size());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
    }

    @Test
    public void deniedPermissionShowsSettingsDialog() {
        MainActivity a = start(false);
        a.onActivityResult(33, Activity.RESULT_OK, null);
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // Answers every requested permission with PERMISSION_DENIED. That must show the storage
        // toast and an androidx AlertDialog whose message is system_settings_message.
        int[] denied = new int[request.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        idle();
        assertEquals("没有存储权限，无法检查更新", toast());
        androidx.appcompat.app.AlertDialog settings = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.system_settings_message),
                ((TextView) settings.findViewById(android.R.id.message)).getText().toString());
    }

    /** A push message, and what MessageReceiver logged of all of them. */
    static List<String> push(String message, String extras) {
        // The broadcast carries the package name as its category, and idle runs its delivery.
        // ShadowLog keeps entries for the whole test, so the returned list holds every message
        // logged for that tag so far, not only this one.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory(app.getPackageName())
                .putExtra(JPushInterface.EXTRA_MESSAGE, message).putExtra(JPushInterface.EXTRA_EXTRA, extras));
        idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("com.sollevik.dianxianshequ")) {
            logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void pushMessagesAndServiceSwitches() {
        MainActivity a = start(true);
        privacy(R.id.agreementCheckBox);
        privacy(R.id.privacypolicy_btn);
        // The receiver logs the message and the extras line. In the later call with empty extras,
        // the extras line is left out.
        assertEquals(Arrays.asList("MessageReceiver==message : 你好\nextras : {\"k\":1}\n"), push("你好", "{\"k\":1}"));
        // Request code 34 switches services by result code: 101 stops push and 100 resumes it, 103
        // clears mTextToSpeech and 102 creates it, 105 stores share "false" and 104 stores "true".
        // While push is stopped a message adds no log entry, so the list stays at one.
        a.onActivityResult(34, 101, null);
        assertTrue(JPushInterface.isPushStopped(app));
        assertEquals("消息推送服务暂时关闭", toast());
        assertEquals(1, push("再见", null).size());
        a.onActivityResult(34, 100, null);
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals("MessageReceiver==message : 又见\n", push("又见", "").get(1));
        a.onActivityResult(34, 103, null);
        assertNull(app.mTextToSpeech);
        a.onActivityResult(34, 102, null);
        assertNotNull(app.mTextToSpeech);
        a.onActivityResult(34, 105, null);
        assertEquals("false", app.getProperty("share"));
        a.onActivityResult(34, 104, null);
        assertEquals("true", app.getProperty("share"));
    }

    @Implements(Geocoder.class)
    public static class GeocoderAnswer {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("广东省");
            address.setAddressLine(0, "广东省深圳市南山区");
            return Arrays.asList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderAnswer.class)
    public void locationFixIsGeocodedAndStored() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).setLocationEnabled(false);
        MainActivity a = start(false);
        // Request code 887 starts a location attempt. With location disabled, the failure text is
        // stored as address. Once enabled, a simulated GPS fix goes through the shadowed Geocoder,
        // storing its admin area as province and its first address line as address.
        a.onActivityResult(887, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("定位失败", app.getProperty("address"));
        shadowOf(lm).setLocationEnabled(true);
        a.onActivityResult(887, Activity.RESULT_CANCELED, null);
        shadowOf(lm).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
        idle();
        assertEquals("广东省", app.getProperty("province"));
        assertEquals("广东省深圳市南山区", app.getProperty("address"));
    }
}
