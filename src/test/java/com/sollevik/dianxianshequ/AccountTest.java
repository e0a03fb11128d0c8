/*
 * Drives the account flows end to end under Robolectric against the server that TestUtil.server()
 * points to. The flows are logging in from the side menu prompt, registering with a verification
 * code, renaming, changing the password, logging out and picking an avatar. Static helpers from
 * TestUtil and MainScreen start activities, type, click, read the last toast and wait for answers
 * that arrive asynchronously. Some tests change the shared user record on the server and then
 * change it back.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.GridView;
import android.widget.TextView;

import com.sollevik.dianxianshequ.ui.activity.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends MainScreen {

    @Test
    public void loginFromThePromptShowsTheUserInTheHeader() {
        MainActivity a = start(false);
        a.homeSidebarNameTv.performClick();
        dialogWith(R.id.ortherbtnemil).findViewById(R.id.ortherbtnemil).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The login screen is built from the intent that MainActivity started for a result, so its
        // request code can be answered later.
        LoginActivity l = setup(LoginActivity.class, r.intent);
        click(l, R.id.login_btn);
        assertEquals("手机号和密码不能为空", toast());
        type(l, R.id.login_telphone_et, "13800000001");
        type(l, R.id.login_pwd_et, "bad");
        click(l, R.id.login_btn);
        // A wrong password needs the server's answer, so the test waits for the toast instead of
        // reading it at once.
        waitFor(() -> toast().equals("手机号或密码错误"));
        type(l, R.id.login_pwd_et, "123456");
        click(l, R.id.login_btn);
        waitFor(l::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(l).getResultCode());
        // Robolectric does not deliver results between activities, so the test hands the result to
        // MainActivity itself.
        a.onActivityResult(r.requestCode, Activity.RESULT_OK, null);
        assertEquals("张三", a.homeSidebarNameTv.getText().toString());
        waitFor(() -> headIv(a).getDrawable() != null);
    }

    @Test
    public void registerThenLogIn() {
        LoginActivity l = setup(LoginActivity.class, null);
        click(l, R.id.login_register_btn);
        type(l, R.id.register_telphone_edit_id, "12345");
        click(l, R.id.getCode_Btn_id);
        assertEquals("手机号码不合法", toast());
        // A phone number taken from the clock: "139" plus nanoTime mod 10^8, padded to 8 digits,
        // so a remainder of 42317 gives 13900042317. A rerun is therefore unlikely to reuse a
        // number.
        String tel = "139" + String.format("%08d", System.nanoTime() % 100000000);
        type(l, R.id.register_telphone_edit_id, tel);
        click(l, R.id.getCode_Btn_id);
        // The button is disabled right after the click, before any answer arrives.
        assertFalse(l.findViewById(R.id.getCode_Btn_id).isEnabled());
        waitFor(() -> toast().equals("验证码已发送"));
        // the code goes to the phone, not into the screen
        assertEquals("", ((TextView) l.findViewById(R.id.register_code_edit_id)).getText().toString());
        type(l, R.id.register_code_edit_id, code(tel));
        click(l, R.id.register_success_btn_id);
        assertEquals("内容不能为空", toast());
        type(l, R.id.register_username_edit_id, "王五");
        type(l, R.id.register_pwd_edit_id, "abc123");
        type(l, R.id.register_sure_pwd_edit_id, "abc124");
        click(l, R.id.register_success_btn_id);
        assertEquals("两次输入的密码不一致", toast());
        type(l, R.id.register_sure_pwd_edit_id, "abc123");
        click(l, R.id.register_success_btn_id);
        // The number is stored on the app before the registration answer comes; the next line
        // waits for that answer.
        assertEquals(tel, app.getProperty("telphone"));
        waitFor(() -> toast().equals("注册成功"));
        l.onBackPressed();
        idle();
        // Only the password is typed, so the login form must already hold the registered number.
        type(l, R.id.login_pwd_et, "abc123");
        click(l, R.id.login_btn);
        waitFor(l::isFinishing);
        assertEquals("王五", app.getLoginInfo().getUname());
    }

    @Test
    public void nameChangeReachesServerHeaderAndPersonalCenter() {
        MainActivity a = start(false);
        a.homeSidebarNameTv.performClick();
        assertNotNull(dialogWith(R.id.ortherbtnemil));
        login("2", "13800000002", "654321", "李四");
        // The second pass restores the first name, leaving the stored user as the other tests
        // expect it.
        for (String name : new String[]{"李小四", "李四"}) {
            a.homeSidebarNameTv.performClick();
            answer(name);
            waitFor(() -> a.homeSidebarNameTv.getText().toString().equals(name));
            tab(a, R.id.navigation_mine);
            assertEquals(name, ((TextView) a.findViewById(R.id.personal_name_tv)).getText().toString());
            // Checks the server's stored users, not just the app's screens.
            assertTrue(get("stored/users").contains("\"uname\":\"" + name + "\""));
        }
    }

    @Test
    public void passwordChangeNeedsTheOldPassword() {
        login("2", "13800000002", "654321", "李四");
        MainActivity a = start(false);
        nav(a, R.id.nav_lock);
        answer("wrong", "newpw1");
        waitFor(() -> toast().equals("原密码错误"));
        // Changes the password and then back, each change needing the current password as the old
        // one.
        for (String[] change : new String[][]{{"654321", "newpw1"}, {"newpw1", "654321"}}) {
            nav(a, R.id.nav_lock);
            answer(change);
            waitFor(() -> app.getLoginInfo().getUpwd().equals(change[1]));
            assertTrue(get("stored/users").contains("\"13800000002\",\"upwd\":\"" + change[1] + "\""));
        }
        // Once logged out, the lock item leads to the login prompt instead of the change form.
        app.cleanLoginInfo();
        nav(a, R.id.nav_lock);
        assertNotNull(dialogWith(R.id.ortherbtnemil));
    }

    @Test
    public void logoutAsksThenClearsTheHeader() {
        login("1", "13800000001", "123456", "张三");
        MainActivity a = start(false);
        assertEquals("张三", a.homeSidebarNameTv.getText().toString());
        nav(a, R.id.nav_exit_to_app);
        answer();
        // Logged-out info carries the uid "0".
        assertEquals("0", app.getLoginInfo().getUid());
        assertEquals("点击登录", a.homeSidebarNameTv.getText().toString());
        // No drawable shows that the header picture was emptied on logout.
        assertNull(headIv(a).getDrawable());
        nav(a, R.id.nav_exit_to_app);
        assertNotNull(dialogWith(R.id.ortherbtnemil));
    }

    @Test
    public void avatarPickIsSavedAndShown() {
        MainActivity a = start(false);
        headIv(a).performClick();
        // While logged out, tapping the picture only brings up the login prompt.
        assertNotNull(dialogWith(R.id.ortherbtnemil));
        login("2", "13800000002", "654321", "李四");
        headIv(a).performClick();
        IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        HeadPicGvActivity h = setup(HeadPicGvActivity.class, r.intent);
        GridView grid = (GridView) h.findViewById(R.id.headpic_gv);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        // Picks the third picture; its address is checked below.
        grid.performItemClick(null, 2, 0);
        waitFor(h::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(h).getResultCode());
        String face = server() + "img/3f88c5.png";
        assertEquals(face, app.getLoginInfo().getUface());
        assertTrue(get("stored/users").contains(face));
        a.onActivityResult(r.requestCode, Activity.RESULT_OK, null);
        waitFor(() -> headIv(a).getDrawable() != null);
    }
}
