package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;


import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.ArticleItem;
import com.sollevik.dianxianshequ.bean.MycollectList;
import com.sollevik.dianxianshequ.ui.activity.ConsultActivity;
import com.sollevik.dianxianshequ.ui.activity.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    Context ctx;

    @Before
    public void setUp() {
        TestUtil.server();
        ctx = RuntimeEnvironment.getApplication();
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() {
        ConsultActivity activity = Robolectric.buildActivity(ConsultActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.complexlist_lv);
        waitFor(() -> list.getCount() >= 5);
        System.out.println("COUNT " + list.getCount() + " last " + list.getLastVisiblePosition() + " children " + list.getChildCount());
        list.setSelection(4);
        waitFor(() -> list.getCount() == 6);
        assertEquals("20", ((ArticleItem) list.getItemAtPosition(0)).getAid());
    }

    @Test
    public void collectStoresTheArticles() {
        collect("1", "高血压患者的日常饮食", "home");
        collect("8", "家庭常备药箱清单", "homelife");
        collect("1", "高血压患者的日常饮食", "home");
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        MycollectList list = (MycollectList) ((MyApplication) ctx).readObject("collect");
        assertEquals(2, list.getMyCollect().size());
        assertEquals("8", list.getMyCollect().get(1).getId());
        assertEquals("家庭常备药箱清单", list.getMyCollect().get(1).getTitle());
        assertEquals("homelife", list.getMyCollect().get(1).getType());
    }

    private void collect(String aid, String title, String gtitle) {
        Intent intent = new Intent(ctx, DetailActivity.class).putExtra("aid", aid).putExtra("atitle", title)
                .putExtra("adesc", "desc").putExtra("aphoto", TestUtil.server() + "img/e94f37.png")
                .putExtra("alink", TestUtil.server() + "page?aid=" + aid).putExtra("categorygtitle", gtitle);
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        assertEquals(gtitle, activity.getToolbarTitle().getText().toString());
        activity.getToolbarAddIv().performClick();
    }
}
