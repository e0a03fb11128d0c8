package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sollevik.dianxianshequ.ui.activity.CityListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void setUp() {
        TestUtil.server();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.toolbar_title)).getText().toString();
    }

    static void type(Activity a, String text) {
        ((EditText) a.findViewById(R.id.input_search_query)).setText(text);
    }

    static TextView row(ListView list, int position, int id) {
        return list.getAdapter().getView(position, null, list).findViewById(id);
    }

    @Test
    public void cityListFiltersAndReturnsTheTappedCity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CityListActivity.class);
        CityListActivity a = Robolectric.buildActivity(CityListActivity.class, intent).setup().get();
        assertEquals("选择省份", title(a));
        ListView list = a.findViewById(R.id.listview);
        int all = list.getAdapter().getCount();
        assertTrue(list.isFastScrollEnabled());
        type(a, "hlj");
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("黑龙江", row(list, 0, R.id.city_name_tv).getText().toString());
        assertEquals(View.GONE, row(list, 0, R.id.city_header_tv).getVisibility());
        assertFalse(list.isFastScrollEnabled());
        type(a, "");
        waitFor(() -> list.getAdapter().getCount() == all);
        assertEquals("A", row(list, 4, R.id.city_header_tv).getText().toString());
        assertEquals(View.GONE, row(list, 9, R.id.city_header_tv).getVisibility());
        type(a, "北京");
        waitFor(() -> list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        assertEquals(2, shadowOf(a).getResultCode());
        assertEquals("北京", shadowOf(a).getResultIntent().getStringExtra("city"));
        assertEquals("您选择了北京", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
