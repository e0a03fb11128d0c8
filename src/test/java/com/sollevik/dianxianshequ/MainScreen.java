/*
 * Base class for the MainActivity tests. setUp prepares the application and the activity statics,
 * and setup builds each activity through an ActivityController that it records in started, so
 * tearDown can end them after the test. The other helpers press views, switch tabs, call drawer
 * items, and read toasts, dialogs and lists. Helpers that trigger posted work run the main looper
 * with idle before returning.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.ui.activity.MainActivity;
import com.sollevik.dianxianshequ.ui.fragment.RegisterSonFragment;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.ArrayList;
import java.util.List;

/** The main screen tests' start (launcher intent, real MyApplication, server stand-in) and helpers. */
public abstract class MainScreen {
    /**
     * The current test's application, shared by the static helpers.
     */
    static MyApplication app;
    /**
     * Controllers of the activities built through setup, in build order; emptied after each test.
     */
    static List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        TestUtil.server();
        app = (MyApplication) RuntimeEnvironment.getApplication();
        // these statics are set once per class load and keep the application of the first test
        MainActivity.appContext = app;
        RegisterSonFragment.appContext = app;
    }

    /** Ends the screens a test started, so none of them hears the next test's broadcasts. */
    @After
    public void tearDown() {
        for (ActivityController<?> c : started) {
            // Runs pause, stop and destroy in lifecycle order.
            c.pause().stop().destroy();
        }
        started.clear();
    }

    static MainActivity start(boolean firstStart) {
        // Writing homeys false to the "first" preferences before building makes the activity skip
        // its first-start consent dialog. commit writes it at once, so onCreate already sees it.
        // With firstStart true the preferences are left as they are.
        if (!firstStart) {
            app.getSharedPreferences("first", Context.MODE_PRIVATE).edit().putBoolean("homeys", false).commit();
        }
        // Starts MainActivity through the package's launcher Intent.
        return setup(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    static <T extends Activity> T setup(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        started.add(c);
        // Idles after setup so work posted while the activity was created has run before the test
        // looks at it.
        idle();
        return c.get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the view and runs the looper so its click handling has finished.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Saves a User with these fields and a face URL on the TestUtil.server() base. Tests call it
     * before start, so MainActivity is built with the user already logged in.
     */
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
        // Calls the drawer's selection handler directly with the menu item of that id, without
        // opening the drawer. No idle follows, so callers wait or idle themselves.
        a.onNavigationItemSelected(((NavigationView) a.findViewById(R.id.nav_view)).getMenu().findItem(id));
    }

    static void tab(MainActivity a, int id) {
        ((BottomNavigationView) a.findViewById(R.id.navigation)).setSelectedItemId(id);
        // setSelectedItemId fires the bottom bar's listener; idling lets the fragment change it
        // starts complete.
        idle();
    }

    static ImageView headIv(MainActivity a) {
        return (ImageView) ((NavigationView) a.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.head_iv);
    }

    static String toast() {
        // String.valueOf turns a missing toast into the text "null", so comparisons fail instead
        // of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The message of the latest AlertDialog, "" when it is not showing. */
    static String message() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d == null || !d.isShowing() ? "" : String.valueOf(shadowOf(d).getMessage());
    }

    /** The showing dialog holding the view with this id. */
    static Dialog dialogWith(int id) {
        // Takes the first dialog in ShadowDialog's list that is showing and contains the id;
        // returns null when none does.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Fills the latest AlertDialog's fields and presses its positive button. */
    static void answer(String... texts) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Fields are filled in depth-first view order: texts[0] goes to the first EditText found,
        // and so on. Passing more texts than fields throws IndexOutOfBoundsException.
        List<EditText> fields = edits(d.getWindow().getDecorView(), new ArrayList<>());
        for (int i = 0; i < texts.length; i++) {
            fields.get(i).setText(texts[i]);
        }
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Depth-first walk that adds each EditText to out, a parent before its children, and returns
     * out.
     */
    static List<EditText> edits(View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        }
        // The condition fails at once for a view that is not a ViewGroup, so leaves end the
        // recursion.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            edits(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }

    static ListView list(Activity a, int id, int rows) {
        ListView lv = (ListView) a.findViewById(id);
        // Polls until an adapter is set and holds at least the given count; header views, if any,
        // are counted too.
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= rows);
        return lv;
    }
}
