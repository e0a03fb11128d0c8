/*
 * Robolectric tests for the list, personal-centre and detail screens. Each test builds an activity
 * from an Intent and uses waitFor until rows arrive in the background. It then checks the toolbar
 * title, the rows, and the Intent the screen starts next. The collect test opens DetailActivity
 * several times through a private helper and reads what MyApplication stored.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;


import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.ArticleItem;
import com.sollevik.dianxianshequ.bean.MycollectList;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.ui.activity.ConsultActivity;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;
import com.sollevik.dianxianshequ.ui.activity.NoticeListActivity;
import com.sollevik.dianxianshequ.ui.activity.PersonalCenterActivity;
import com.sollevik.dianxianshequ.ui.view.LoginMyView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * Application context from RuntimeEnvironment. It is set again before each test and used to
     * build intents and to reach MyApplication's login and stored objects.
     */
    Context ctx;

    @Before
    public void setUp() {
        TestUtil.server();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void noticeListOpensTheDetail() {
        Intent intent = new Intent(ctx, NoticeListActivity.class).putExtra("categorygtitle", "通知公告");
        NoticeListActivity activity = Robolectric.buildActivity(NoticeListActivity.class, intent).setup().get();
        assertEquals("通知公告", activity.getToolbarTitle().getText().toString());
        ListView list = (ListView) activity.findViewById(R.id.complexlist_lv);
        // Rows load in the background, so the test polls until at least two are present before it
        // reads positions 0 and 1.
        waitFor(() -> list.getCount() > 1);
        assertEquals("流感疫苗开始接种", ((ArticleItem) list.getItemAtPosition(0)).getAtitle());
        // Clicking row 1 must start DetailActivity with that row's aid. The category extra passed
        // on is "notice", not the toolbar title this screen got.
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(((ArticleItem) list.getItemAtPosition(1)).getAid(), detail.getStringExtra("aid"));
        assertEquals("notice", detail.getStringExtra("categorygtitle"));
    }

    @Test
    public void personalCenterShowsTheUserOrTheLoginPrompt() {
        Intent intent = new Intent(ctx, PersonalCenterActivity.class).putExtra("categorygtitle", "我的");
        PersonalCenterActivity loggedOut = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        assertEquals("我的", loggedOut.getToolbarTitle().getText().toString());
        // With no saved login, a prompt dialog is showing. Clicking the ortherbtnemil view in
        // LoginMyView.CustomView must start LoginActivity and close that dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        LoginMyView.CustomView.findViewById(R.id.ortherbtnemil).performClick();
        assertEquals("com.sollevik.dianxianshequ.ui.activity.LoginActivity",
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        User user = new User();
        user.setUid("1");
        user.setUname("张三");
        ((MyApplication) ctx).saveLoginInfo(user);
        // saveLoginInfo runs before the second activity is built, because the screen reads the
        // login during setup. ShadowDialog.reset clears the earlier prompt, so the null check
        // below only sees dialogs from the logged-in screen.
        ShadowDialog.reset();
        PersonalCenterActivity loggedIn = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        TextView name = (TextView) loggedIn.findViewById(R.id.personal_name_tv);
        assertEquals("张三", name.getText().toString());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ConsultActivity activity = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.complexlist_lv);
        // The first page must hold exactly 5 rows. Selecting the last one (index 4) triggers the
        // next load, which must bring the count to 6 with aid "20" at position 0.
        waitFor(() -> list.getCount() >= 5);
        assertEquals(5, list.getCount());
        list.setSelection(4);
        waitFor(() -> list.getCount() == 6);
        assertEquals("20", ((ArticleItem) list.getItemAtPosition(0)).getAid());
    }

    @Test
    public void collectStoresTheArticles() {
        // Collecting aid 1 a second time must not add a second entry, so two entries remain, while
        // the latest toast is still the expected text.
        collect("1", "高血压患者的日常饮食", "home");
        collect("8", "家庭常备药箱清单", "homelife");
        collect("1", "高血压患者的日常饮食", "home");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // readObject("collect") returns the stored MycollectList. Entries keep the order in which
        // they were first collected, so index 1 is aid 8 with its title and category.
        MycollectList list = (MycollectList) ((MyApplication) ctx).readObject("collect");
        assertEquals(2, list.getMyCollect().size());
        assertEquals("8", list.getMyCollect().get(1).getId());
        assertEquals("家庭常备药箱清单", list.getMyCollect().get(1).getTitle());
        assertEquals("homelife", list.getMyCollect().get(1).getType());
    }

    /**
     * Opens DetailActivity with the extras a list screen passes: aid, title, description, photo
     * and link URLs on the TestUtil.server() base, and category. It checks that the category
     * becomes the toolbar title, then presses the toolbar add icon to collect the article.
     */
    private void collect(String aid, String title, String gtitle) {
        Intent intent = new Intent(ctx, DetailActivity.class).putExtra("aid", aid).putExtra("atitle", title)
                .putExtra("adesc", "desc").putExtra("aphoto", TestUtil.server() + "img/e94f37.png")
                .putExtra("alink", TestUtil.server() + "page?aid=" + aid).putExtra("categorygtitle", gtitle);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(gtitle, activity.getToolbarTitle().getText().toString());
        activity.getToolbarAddIv().performClick();
    }
}
