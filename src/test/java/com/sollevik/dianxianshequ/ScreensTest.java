/*
 * Robolectric tests of single screens (crash report, city picker, card bag, mail-in application)
 * against the stub server that setUp starts. Each test builds an activity, drives its views and
 * checks both what the screen shows and what the server recorded, which stored fetches. Replies
 * come on background threads, so checks on them go through waitFor. offline swaps the server
 * property for a closed port and restores it, so failure-path tests don't leave that setting
 * behind. ByPostActivity.appContext is reset in setUp because each test gets a new application.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simple.spiderman.CrashModel;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.constans.Content;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.ui.activity.ByPostActivity;
import com.sollevik.dianxianshequ.ui.activity.CityListActivity;
import com.sollevik.dianxianshequ.ui.activity.ConsultActivity;
import com.sollevik.dianxianshequ.ui.activity.MyCardBagActivity;
import com.sollevik.dianxianshequ.ui.activity.MycrushActivity;
import com.sollevik.dianxianshequ.util.ScreenUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Fine location comes first, then coarse; tests grant or deny both together, and one asserts
     * that fine location heads the screen's permission request.
     */
    static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * The current test's Robolectric application, set in setUp; used as context for intents and as
     * the store of the app's properties.
     */
    MyApplication app;

    @Before
    public void setUp() {
        TestUtil.server();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // resolved once per class load, but each test has its own application
        ByPostActivity.appContext = app;
    }

    /** The stored record (errors or mails) whose field key has the value v. */
    static JsonObject stored(String what, String key, String v) {
        // Fetches the whole list from the server on every call and compares the field as a string.
        // It returns the first match, or null, so callers poll it with waitFor until the record
        // appears; e.g. stored("mails", "mname", name) finds the mail whose mname equals name.
        for (JsonElement e : new Gson().fromJson(TestUtil.get("stored/" + what), JsonArray.class)) {
            if (v.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Runs the code at a wrong server address (a closed port). */
    static void offline(Runnable r) {
        // Saved before the change and restored in finally, even when the runnable's assertions
        // fail, so later tests reach the server again.
        String saved = System.getProperty("dianxian.server");
        System.setProperty("dianxian.server", "http://127.0.0.1:1/");
        try {
            r.run();
        } finally {
            System.setProperty("dianxian.server", saved);
        }
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.input_search_query)).setText(text);
    }

    static TextView row(ListView list, int position, int id) {
        // Asks the adapter for a new row view instead of reading a laid-out child, so rows below
        // the visible part can be checked too; row(list, 9, id) reads the tenth row.
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    Intent byPost(String title) {
        // Extras in the same form the card bag screen sends, as the card-bag test checks: item id,
        // title, an image on the stub server, and 195 and 360 as the height and width of the image
        // box.
        return new Intent(app, ByPostActivity.class).putExtra("lid", "3").putExtra("ltitle", title)
                .putExtra("lapplyimg", TestUtil.server() + "img/44bba4.png").putExtra("lapplyheight", "195").putExtra("lapplywidth", "360");
    }

    @Test
    public void uncaughtExceptionOpensTheCrashScreenWhichReportsIt() {
        // The nanoTime suffix makes the message unique, so the error found on the server belongs
        // to this run and not to an earlier test.
        String msg = "boom " + System.nanoTime();
        IllegalStateException ex = new IllegalStateException(msg);
        // The top stack frame is this method, so this is the line where the exception was created;
        // the report's eline field must match it.
        int line = ex.getStackTrace()[0].getLineNumber();
        // Calls the installed default handler directly, as a crash would. The process is expected
        // to be killed and MycrushActivity started with a CrashModel extra.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ex);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MycrushActivity.class.getName(), started.getComponent().getClassName());
        CrashModel model = started.getParcelableExtra(MycrushActivity.CRASH_MODEL);
        // Building the crash screen from the started intent makes it send the report, which the
        // server stores under errors.
        MycrushActivity a = Robolectric.buildActivity(MycrushActivity.class, started).setup().get();
        assertEquals("程序出错了", text(a, R.id.toolbar_title));
        waitFor(() -> stored("errors", "emsg", msg) != null);
        JsonObject e = stored("errors", "emsg", msg);
        assertEquals(ScreensTest.class.getName(), e.get("efile").getAsString());
        assertEquals("uncaughtExceptionOpensTheCrashScreenWhichReportsIt", e.get("emethod").getAsString());
        assertEquals(String.valueOf(line), e.get("eline").getAsString());
        assertEquals(IllegalStateException.class.getName(), e.get("etype").getAsString());
        assertEquals(Build.MODEL, e.get("emodel").getAsString());
        assertEquals(Build.BRAND, e.get("ebrand").getAsString());
        assertEquals(Build.VERSION.RELEASE, e.get("eversion").getAsString());
        // The time field is compared at minute precision, using the time held in the CrashModel,
        // so the check doesn't depend on when the report arrived.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(model.getTime())), e.get("etime").getAsString());
        assertEquals(model.getFullException(), e.get("efull").getAsString());
        a.findViewById(R.id.freeonlineask_tv).performClick();
        assertEquals(ConsultActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cityListFiltersAndReturnsTheTappedCity() {
        Intent intent = new Intent(app, CityListActivity.class);
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        assertEquals("选择省份", text(a, R.id.toolbar_title));
        ListView list = a.findViewById(R.id.listview);
        // Row count of the unfiltered list; later the test waits for this count to return after
        // the query is cleared.
        int all = list.getAdapter().getCount();
        assertTrue(list.isFastScrollEnabled());
        // A query of letters is expected to match by initials: one province is left, its row shows
        // no section header, and fast scroll is off while the list is filtered.
        type(a, "hlj");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("黑龙江", row(list, 0, R.id.city_name_tv).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.city_header_tv).getVisibility());
        assertFalse(list.isFastScrollEnabled());
        type(a, "");
        waitFor(() -> list.getAdapter().getCount() == all);
        // With every row back, row 4 carries the section header A and row 9 shows none.
        assertEquals("A", row(list, 4, R.id.city_header_tv).getText().toString());
        assertEquals(View.GONE, row(list, 9, R.id.city_header_tv).getVisibility());
        type(a, "北京");
        // A query by name leaves two rows; the first is tapped.
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        // The picker is expected to answer with result code 2 and the city in the extra, show a
        // toast and finish.
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("city"));
        assertEquals("您选择了北京", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cardBagTabsListBagsAndReloadAfterAnApplication() {
        Intent intent = new Intent(app, MyCardBagActivity.class).putExtra("uid", "1");
        MyCardBagActivity a = Robolectric.buildActivity(MyCardBagActivity.class, intent).setup().get();
        assertEquals("我的卡包", text(a, R.id.toolbar_title));
        TabLayout tabs = a.findViewById(R.id.id_tablayout);
        ViewPager pager = a.findViewById(R.id.id_viewpager);
        // Tabs are built from a server reply, so the test waits until both categories are there.
        waitFor(() -> tabs.getTabCount() == 2);
        assertEquals("健康礼包", tabs.getTabAt(0).getText().toString());
        assertEquals("生活礼包", tabs.getTabAt(1).getText().toString());
        // The second tab's fragment; its root view is the list of bags, which a later reply fills.
        Fragment second = a.getSupportFragmentManager().getFragments().get(1);
        ListView list = (ListView) second.getView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals("保温杯", list.getAdapter().getItem(1));
        shadowOf(list).performItemClick(1);
        // Tapping a bag starts the application screen for a result, passing the bag's id, title,
        // image and box size as extras.
        Intent post = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(ByPostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("4", post.getStringExtra("lid"));
        assertEquals("保温杯", post.getStringExtra("ltitle"));
        assertTrue(post.getStringExtra("lapplyimg").endsWith("img/8e5572.png"));
        assertEquals("195", post.getStringExtra("lapplyheight"));
        assertEquals("360", post.getStringExtra("lapplywidth"));
        // Kept so the test can check that a result of 250 gives the pager a new adapter and new
        // tabs.
        PagerAdapter before = pager.getAdapter();
        shadowOf(a).receiveResult(post, 250, null);
        waitFor(() -> pager.getAdapter() != before && tabs.getTabCount() == 2);
    }

    @Test
    public void byPostSendsTheApplication() {
        // The stored phone and address are expected to prefill the form, and the title extra fills
        // the bag field.
        app.setProperty("telphone", "13800000002");
        app.setProperty("address", "北京市海淀区中关村");
        ByPostActivity a = Robolectric.buildActivity(ByPostActivity.class, byPost("环保袋")).setup().get();
        assertEquals("13800000002", text(a, R.id.bypost_telphone_et));
        assertEquals("北京市海淀区中关村", text(a, R.id.appointment_address_et));
        assertEquals("环保袋", text(a, R.id.appointment_luckybag_et));
        // the (square) image fits the box of screen width and the height keeping 195:360
        ImageView image = a.findViewById(R.id.mycardbag_iv);
        waitFor(() -> image.getDrawable() != null);
        // The expected height comes from ScreenUtils.aheight, given the 195 and 360 extras and the
        // screen width.
        assertEquals(ScreenUtils.aheight(195, 360, ScreenUtils.getScreenWidth(a)), image.getDrawable().getIntrinsicHeight());
        String name = "王五" + System.nanoTime();
        ((EditText) a.findViewById(R.id.bypost_name_et)).setText(name);
        a.findViewById(R.id.animation_btn).performClick();
        // The click doesn't finish the screen at once; only after the main looper advances a
        // second does it finish with result 250, the code the card bag screen reloads on.
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(a.isFinishing());
        assertEquals(250, shadowOf(a).getResultCode());
        // The sent mail is found by its unique name and must carry the prefilled phone and address
        // and the bag id 3.
        waitFor(() -> stored("mails", "mname", name) != null);
        JsonObject m = stored("mails", "mname", name);
        assertEquals("13800000002", m.get("mtelphone").getAsString());
        assertEquals("北京市海淀区中关村", m.get("maddress").getAsString());
        assertEquals("3", m.get("lid").getAsString());
    }

    @Test
    public void crashScreenWithoutReportOrNetwork() {
        // Started with no CrashModel extra.
        MycrushActivity a = Robolectric.buildActivity(MycrushActivity.class, new Intent(app, MycrushActivity.class)).setup().get();
        assertEquals("程序出错了", text(a, R.id.toolbar_title));
        // nothing to send: no request, so no loading dialog
        assertNull(ShadowDialog.getLatestDialog());
        offline(() -> {
            // With a report but a closed port, sending fails and the screen is expected to show
            // the network-failure toast.
            Intent intent = new Intent(app, MycrushActivity.class).putExtra(MycrushActivity.CRASH_MODEL, new CrashModel(new RuntimeException("x")));
            Robolectric.buildActivity(MycrushActivity.class, intent).setup();
            waitFor(() -> "网络连接失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        });
    }

    @Test
    public void cityTappedWhileASearchRunsIsTheRowOnScreen() throws InterruptedException {
        // Checks that a tap made before the filter's result arrives picks the row that is still
        // shown, the first of the full list, not the one the query matches.
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class, new Intent(app, CityListActivity.class)).setup().get();
        type(a, "hlj");
        Thread.sleep(500); // the search is done in the background; the whole list is still on screen
        shadowOf((ListView) a.findViewById(R.id.listview)).performItemClick(0);
        assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("city"));
    }

    @Test
    public void cardBagWithoutCategoriesHasNoTabs() {
        offline(() -> {
            // The title extra replaces the default toolbar title.
            Intent intent = new Intent(app, MyCardBagActivity.class).putExtra("uid", "1").putExtra("categorygtitle", "卡包");
            MyCardBagActivity a = Robolectric.buildActivity(MyCardBagActivity.class, intent).setup().get();
            assertEquals("卡包", text(a, R.id.toolbar_title));
            // Lets the failed request settle; a success reply with an empty category list is then
            // handed straight to the screen's callback.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            a.getDataSuccess(new Gson().fromJson("{resultcode:'200',resultvalue:{category:[]}}", MainModel.class));
            // With no categories there are no tabs and the pager gets no adapter.
            assertEquals(0, ((TabLayout) a.findViewById(R.id.id_tablayout)).getTabCount());
            assertNull(((ViewPager) a.findViewById(R.id.id_viewpager)).getAdapter());
            // a child screen asks for a reload before any tabs were built
            a.onActivityResult(1, 250, null);
            assertNull(((ViewPager) a.findViewById(R.id.id_viewpager)).getAdapter());
        });
    }

    @Test
    public void byPostWithoutAddressTakesOneLocationFix() {
        // Granted up front so the screen goes straight to asking for a location fix.
        shadowOf(app).grantPermissions(LOCATION[0], LOCATION[1], Manifest.permission.READ_PHONE_STATE);
        // An empty title is expected to hide the bag field.
        ByPostActivity a = Robolectric.buildActivity(ByPostActivity.class, byPost("")).setup().get();
        assertEquals(View.GONE, a.findViewById(R.id.appointment_luckybag_et).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.98);
        fix.setLongitude(116.31);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        EditText address = a.findViewById(R.id.appointment_address_et);
        waitFor(() -> address.getText().length() > 0);
        // Robolectric's Geocoder knows no places, so this fix has no address
        assertEquals("定位失败", address.getText().toString());
        assertEquals("定位失败", app.getProperty("address"));
        // a geocoded fix as MyApplication broadcasts it; empty parts keep what was there
        app.sendBroadcast(new Intent(Content.LOCATION_BCR).putExtra("province", "").putExtra("address", "北京市海淀区"));
        // The broadcast is handled on the main looper, so the looper is idled before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("北京市海淀区", address.getText().toString());
        assertEquals("北京市海淀区", app.getProperty("address"));
        assertEquals("北京", app.getProperty("province"));
    }

    @Test
    public void byPostAsksForLocationServiceAndPermissions() {
        shadowOf(app).grantPermissions(LOCATION[0], LOCATION[1], Manifest.permission.READ_PHONE_STATE);
        LocationManager lm = app.getSystemService(LocationManager.class);
        // With both providers off, the screen is expected to show the location-off dialog.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Robolectric.buildActivity(ByPostActivity.class, byPost("环保袋")).setup();
        assertEquals("没有开启定位", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // location permission refused: a toast and the settings dialog
        shadowOf(app).denyPermissions(LOCATION);
        ByPostActivity a = Robolectric.buildActivity(ByPostActivity.class, byPost("环保袋")).setup().get();
        // The request must list fine location first; answering with two denials brings up the
        // toast and the settings dialog.
        String[] asked = shadowOf(a).getLastRequestedPermission().requestedPermissions;
        assertEquals(LOCATION[0], asked[0]);
        a.onRequestPermissionsResult(shadowOf(a).getLastRequestedPermission().requestCode, asked, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("没有定位权限，无法获取您的地址", ShadowToast.getTextOfLatestToast());
        AlertDialog settings = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前应用缺少必要权限，请点击“设置”-“权限”打开所需权限。", shadowOf(settings).getMessage().toString());
        // The negative button closes the settings dialog and is expected to finish the screen.
        settings.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }
}
