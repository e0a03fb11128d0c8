/*
 * Robolectric tests for the registration, category-list, doctor-list and tabbed category screens,
 * and for three row adapters. List screens get their category through a "KEY" extra, and requests
 * finish asynchronously, so the tests poll with waitFor on toasts, row counts, or ZrcListView's
 * private loading flags read by reflection. rows subtracts header views so counts match data
 * items, and page finds a ViewPager page by its left offset. Some tests swap or configure an
 * activity's AsyncHttpClient, either to record request URLs or to force a failed request.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.sollevik.dianxianshequ.activity.PhotoViewActivity;
import com.sollevik.dianxianshequ.activity.PrivacyAgreementActivity;
import com.sollevik.dianxianshequ.activity.ProfessorActivity;
import com.sollevik.dianxianshequ.activity.ReasonActivity;
import com.sollevik.dianxianshequ.activity.ReasonActivity1;
import com.sollevik.dianxianshequ.activity.RegisterActivity;
import com.sollevik.dianxianshequ.activity.WebViewActivity;
import com.sollevik.dianxianshequ.adapter.ProfessorAdapter1;
import com.sollevik.dianxianshequ.adapter.StatusListAdapter;
import com.sollevik.dianxianshequ.adapter.StatusListAdapter1;
import com.sollevik.dianxianshequ.bean.Articlec;
import com.sollevik.dianxianshequ.bean.Categorya;
import com.sollevik.dianxianshequ.bean.Categoryd;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import zrc.widget.ZrcListView;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    @Before
    public void setUp() {
        TestUtil.server();
    }

    /**
     * Builds the activity with its category in the "KEY" extra and runs setup, so it is resumed on
     * return.
     */
    static <T extends Activity> T start(Class<T> cls, String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("KEY", key);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static int rows(ListView list) {
        // The ListView's adapter count includes header views, so they are subtracted; with one
        // header, 13 items give 12 rows. Returns 0 while no adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }

    static void text(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static int drawable(Activity a, int id) {
        // The resource id the ImageView's drawable was created from, used to tell selected from
        // unselected images.
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void toast(String expected) {
        // Waits until the latest toast equals the given text, for toasts that follow a response.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Whether the list's refresh or load-more is still on (the list keeps that in fields). */
    static boolean loading(ListView list) {
        // ORs three private booleans of ZrcListView, so any one of them being true counts as still
        // loading. A missing field throws ReflectiveOperationException, which becomes an
        // AssertionError.
        boolean on = false;
        try {
            for (String name : new String[]{"refreshing", "loadMoreOn", "loadingMore"}) {
                Field f = ZrcListView.class.getDeclaredField(name);
                f.setAccessible(true);
                on |= f.getBoolean(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return on;
    }

    @Test
    public void registerStoresTheUser() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        List<String> urls = new ArrayList<>();
        // Client subclass that records each request's URI before sending it as usual. It replaces
        // the activity's client before any button is pressed, so every request made through that
        // field is recorded.
        a.asyncHttpClient = new AsyncHttpClient() {
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
                                                String type, ResponseHandlerInterface handler, Context c) {
                urls.add(request.getURI().toString());
                return super.sendRequest(client, context, request, type, handler, c);
            }
        };
        // Creating the screen starts PrivacyAgreementActivity. Male starts selected, and clicking
        // female swaps the select and unselect drawables.
        assertEquals(PrivacyAgreementActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.drawable.select, drawable(a, R.id.maleiv));
        a.findViewById(R.id.femaleiv).performClick();
        assertEquals(R.drawable.select, drawable(a, R.id.femaleiv));
        assertEquals(R.drawable.unselect, drawable(a, R.id.maleiv));

        text(a, R.id.register_telphone_edit_id, "12345");
        // A five-digit number only gets a toast. The eleven-digit one gets a code, and the button
        // is then disabled.
        a.findViewById(R.id.getCode_Btn_id).performClick();
        assertEquals("不是电话号码", ShadowToast.getTextOfLatestToast());
        text(a, R.id.register_telphone_edit_id, "13912345678");
        a.findViewById(R.id.getCode_Btn_id).performClick();
        toast("获取验证码成功：");
        assertFalse(a.findViewById(R.id.getCode_Btn_id).isEnabled());
        // the code goes to the phone, not into the screen
        assertEquals("", ((EditText) a.findViewById(R.id.register_code_edit_id)).getText().toString());
        // TestUtil.code supplies the code issued for this phone, which is typed in by hand.
        text(a, R.id.register_code_edit_id, TestUtil.code("13912345678"));

        // Checks run in this order: empty fields, then a password mismatch, then the request;
        // success finishes the activity.
        a.findViewById(R.id.register_success_btn_id).performClick();
        assertEquals("以上内容不能为空", ShadowToast.getTextOfLatestToast());
        text(a, R.id.register_username_edit_id, "王五");
        text(a, R.id.register_pwd_edit_id, "abc123");
        text(a, R.id.register_sure_pwd_edit_id, "abc124");
        a.findViewById(R.id.register_success_btn_id).performClick();
        assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());
        text(a, R.id.register_sure_pwd_edit_id, "abc123");
        a.findViewById(R.id.register_success_btn_id).performClick();
        waitFor(a::isFinishing);
        assertEquals("注册成功：", ShadowToast.getTextOfLatestToast());
        // The stored user JSON must hold phone, password, name and the chosen sex, in that order.
        String users = TestUtil.get("stored/users");
        assertTrue(users, users.contains("\"utelphone\":\"13912345678\",\"upwd\":\"abc123\",\"uname\":\"王五\",\"usex\":\"女\""));
        // the password goes in the request's body, not its address
        assertTrue(urls.toString(), urls.contains(TestUtil.server() + "api/registeruser") && !urls.toString().contains("abc123"));

        // On a fresh screen, clicking title_mv finishes it.
        RegisterActivity b = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        b.findViewById(R.id.title_mv).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void registerNeedsTheCodeHandedOutForThatPhone() {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The code is fetched for one phone and the field is then changed, so registration pairs
        // that code with another number and must fail. Switching to a number that is already
        // registered gives a different toast, and the screen stays open.
        text(a, R.id.register_telphone_edit_id, "13700000001");
        a.findViewById(R.id.getCode_Btn_id).performClick();
        toast("获取验证码成功：");
        text(a, R.id.register_code_edit_id, TestUtil.code("13700000001"));
        text(a, R.id.register_telphone_edit_id, "13700000002");
        text(a, R.id.register_username_edit_id, "赵六");
        text(a, R.id.register_pwd_edit_id, "123456");
        text(a, R.id.register_sure_pwd_edit_id, "123456");
        a.findViewById(R.id.register_success_btn_id).performClick();
        toast("验证码错误");
        // an existing account cannot register again
        text(a, R.id.register_telphone_edit_id, "13800000001");
        a.findViewById(R.id.register_success_btn_id).performClick();
        toast("该手机号已注册");
        assertFalse(a.isFinishing());
    }

    @Test
    public void reasonListPagesAndOpensTheDetail() {
        ReasonActivity a = start(ReasonActivity.class, "癫痫病因");
        assertEquals("癫痫病因", ((TextView) a.findViewById(R.id.title_tv_center)).getText().toString());
        ListView list = a.findViewById(R.id.listview);
        // page 1 (10 rows) on entry, then page 2 (the last 2) right after
        waitFor(() -> rows(list) == 12);
        // With rows present, the no-data layout is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.layout_no_data).getVisibility());

        // Position getHeaderViewsCount() is the first data row. Its Intent carries aid, title and
        // description, and the category comes from KEY.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("100", detail.getStringExtra("aid"));
        assertEquals("遗传因素与癫痫", detail.getStringExtra("atitle"));
        assertEquals("部分癫痫与家族遗传有关，有家族史者应定期检查", detail.getStringExtra("adesc"));
        assertEquals("癫痫病因", detail.getStringExtra("categorygtitle"));

        // The image in the first data row's view opens PhotoViewActivity with the same photo URL
        // as the detail's aphoto. That screen fills photo_iv asynchronously.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.reason_item_img).performClick();
        Intent photo = shadowOf(a).getNextStartedActivity();
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals(detail.getStringExtra("aphoto"), photo.getStringExtra("photo"));
        ImageView big = Robolectric.buildActivity(PhotoViewActivity.class, photo).setup().get().findViewById(R.id.photo_iv);
        waitFor(() -> big.getDrawable() != null);

        // scrolled to the end: the empty page after the last ends load-more
        list.setSelection(list.getCount() - 1);
        // Loading counts as over only when all three flags are false.
        waitFor(() -> !loading(list));
    }

    @Test
    public void reasonEmptyAndFailedLists() {
        // An unknown category leaves the list empty and shows the no-data layout with loading off.
        // An empty KEY shows a toast and the no-data layout as well.
        ReasonActivity none = start(ReasonActivity.class, "没有这个分类");
        waitFor(() -> none.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertFalse(loading(none.findViewById(R.id.listview)));
        ReasonActivity failed = start(ReasonActivity.class, "");
        toast("请选择分类");
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_no_data).getVisibility());
    }

    @Test
    public void professorListOpensTheDetailAndTheConsultPage() {
        ProfessorActivity a = start(ProfessorActivity.class, "癫痫医生");
        ListView list = a.findViewById(R.id.listview);
        // The doctor list must settle at 11 data rows.
        waitFor(() -> rows(list) == 11);

        // Position headers+1 is the second data row, which opens aid "d2".
        list.performItemClick(null, list.getHeaderViewsCount() + 1, 1);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("d2", detail.getStringExtra("aid"));
        assertEquals("刘芳", detail.getStringExtra("atitle"));

        // The link view in the first row opens WebViewActivity with that doctor's page; the
        // WebView loads exactly that link and the title shows the consult text.
        list.getChildAt(list.getHeaderViewsCount()).findViewById(R.id.professor_link).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(TestUtil.server() + "page?doc=d1", web.getStringExtra("link"));
        WebViewActivity w = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals("在线咨询", ((TextView) w.findViewById(R.id.title_tv_center)).getText().toString());
        assertEquals(web.getStringExtra("link"), shadowOf((WebView) w.findViewById(R.id.webview)).getLastLoadedUrl());
        list.setSelection(list.getCount() - 1);
        waitFor(() -> !loading(list));
    }

    /** The list on the ViewPager's page that shows the given position. */
    static ListView page(ViewPager vp, int position) {
        // Pages sit side by side at multiples of the pager width, so the child whose left edge
        // equals position × width is that page; with a 480-pixel pager, position 1 is the child at
        // left 480. Only pages the pager keeps as children can be found; for any other position,
        // AssertionError is thrown.
        for (int i = 0; i < vp.getChildCount(); i++) {
            if (vp.getChildAt(i).getLeft() == position * vp.getWidth()) {
                return vp.getChildAt(i).findViewById(R.id.listview);
            }
        }
        throw new AssertionError("no page " + position);
    }

    /**
     * Only the tab at position may have background color 0xff2e8b57; each other tab must have a
     * different color. A background that is not a ColorDrawable throws ClassCastException.
     */
    static void highlighted(LinearLayout bar, int position) {
        for (int i = 0; i < bar.getChildCount(); i++) {
            int color = ((ColorDrawable) bar.getChildAt(i).getBackground()).getColor();
            assertEquals(i == position, color == 0xff2e8b57);
        }
    }

    @Test
    public void reasonActivity1TabsLoadTheirLists() {
        ReasonActivity1 a = start(ReasonActivity1.class, "癫痫知识");
        LinearLayout bar = a.findViewById(R.id.nu_pro_bar);
        // One tab is built per loaded category, and two are expected.
        waitFor(() -> bar.getChildCount() == 2);
        assertEquals("癫痫病因", ((TextView) bar.getChildAt(0)).getText().toString());
        assertEquals("癫痫治疗", ((TextView) bar.getChildAt(1)).getText().toString());
        ViewPager vp = a.findViewById(R.id.viewpager);
        assertEquals(2, vp.getAdapter().getCount());
        waitFor(() -> rows(page(vp, 0)) == 12);
        page(vp, 0).setSelection(page(vp, 0).getCount() - 1);
        waitFor(() -> !loading(page(vp, 0)));
        highlighted(bar, 0);

        bar.getChildAt(1).performClick();
        assertEquals(1, vp.getCurrentItem());
        highlighted(bar, 1);
        waitFor(() -> rows(page(vp, 1)) == 3);
        // Running one more second of looper time checks that no further page is appended to the 3
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(3, rows(page(vp, 1)));

        // Moving back to page 0 highlights tab 0 again, and that list still holds 12 rows.
        vp.setCurrentItem(0, true);
        highlighted(bar, 0);
        waitFor(() -> rows(page(vp, 0)) == 12);
    }

    @Test
    public void reasonActivity1WithoutCategoriesOrServer() {
        // An unknown category gives an adapter with zero pages.
        ViewPager vp = start(ReasonActivity1.class, "没有这个分类").findViewById(R.id.viewpager);
        waitFor(() -> vp.getAdapter() != null);
        assertEquals(0, vp.getAdapter().getCount());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReasonActivity1.class).putExtra("KEY", "癫痫知识");
        ActivityController<ReasonActivity1> c = Robolectric.buildActivity(ReasonActivity1.class, intent);
        c.get().asyncHttpClient.setProxy("127.0.0.1", 1);
        c.get().asyncHttpClient.setMaxRetriesAndTimeout(0, 0);
        c.setup();
        toast("获取数据失败");
    }

    @Test
    public void recycledRowsShowTheirOwnItem() {
        Context c = RuntimeEnvironment.getApplication();
        ListView parent = new ListView(c);
        Gson gson = new Gson();
        ProfessorAdapter1 doctors = new ProfessorAdapter1(c);
        // Gson accepts the unquoted keys here. Row 0 gets a background on professor_item_jinpai,
        // and reusing that same row view for position 3 must clear it, so a recycled row does not
        // keep the earlier item's background.
        doctors.addData(gson.fromJson("[{id:'1'},{id:'2'},{id:'3'},{id:'4'}]", new TypeToken<ArrayList<Categoryd>>() {}.getType()));
        View row = doctors.getView(0, null, parent);
        assertNotNull(row.findViewById(R.id.professor_item_jinpai).getBackground());
        assertNull(doctors.getView(3, row, parent).findViewById(R.id.professor_item_jinpai).getBackground());

        // Both adapters show describe in reason_item_text2. An empty describe must overwrite the
        // recycled row's text with "".
        String two = "[{id:'1',title:'一',describe:'头痛'},{id:'2',title:'二',describe:''}]";
        StatusListAdapter reasons = new StatusListAdapter(c);
        reasons.addData(gson.fromJson(two, new TypeToken<ArrayList<Categorya>>() {}.getType()));
        StatusListAdapter1 articles = new StatusListAdapter1(c);
        articles.addData(gson.fromJson(two, new TypeToken<ArrayList<Articlec>>() {}.getType()));
        for (BaseAdapter adapter : new BaseAdapter[]{reasons, articles}) {
            row = adapter.getView(0, null, parent);
            assertEquals("头痛", ((TextView) row.findViewById(R.id.reason_item_text2)).getText().toString());
            assertEquals("", ((TextView) adapter.getView(1, row, parent).findViewById(R.id.reason_item_text2)).getText().toString());
        }
    }
}
