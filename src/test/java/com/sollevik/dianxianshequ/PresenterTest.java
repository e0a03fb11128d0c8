/*
 * Calls MainPresenter against the stub server that setUp starts, and checks what reaches its
 * MainView callbacks. The anonymous view keeps the last success model in reply and the last
 * failure message in failure. Replies come from background threads, so each check polls those
 * fields with waitFor, which also runs the main looper.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;

import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PresenterTest {
    MainModel reply;
    String failure;

    MainView view = new MainView() {
        public void getDataSuccess(MainModel model) { reply = model; }
        public void getDataFail(String msg) { failure = msg; }
        public void showLoading() { }
        public void hideLoading() { }
    };

    @Before
    public void setUp() {
        TestUtil.server();
    }

    @Test
    public void loginReplyReachesTheView() {
        new MainPresenter(view).loginRetrofitRxjava("13800000001", "123456");
        waitFor(() -> reply != null);
        assertEquals("张三", reply.getResultvalue().getUser().getUname());
        // Cleared so the next wait sees only the reply to the wrong password, which is expected
        // through getDataSuccess with result code 300, not through getDataFail.
        reply = null;
        new MainPresenter(view).loginRetrofitRxjava("13800000001", "bad");
        waitFor(() -> reply != null);
        assertEquals("300", reply.getResultcode());
    }

    @Test
    public void versionFailureReportsEmptyMessage() {
        String saved = System.getProperty("dianxian.server");
        // A closed loopback port makes the version request fail; the finally block puts the saved
        // address back for later tests.
        System.setProperty("dianxian.server", "http://127.0.0.1:1/");
        try {
            new MainPresenter(view).loadDataByRetrofitRxjavaGetVersion();
            waitFor(() -> failure != null);
            assertEquals("", failure);
        } finally {
            System.setProperty("dianxian.server", saved);
        }
    }
}
