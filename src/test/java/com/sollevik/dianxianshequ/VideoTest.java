/*
 * Robolectric tests of the video room, both on the home screen and in PersonalVideoActivity,
 * against the stub server. shown waits until the player, its three tabs and the uploader image are
 * loaded, then checks the room's texts. fragment searches nested fragment managers for a page,
 * danmaku finds the overlay inside a player, and back sends a full key press with the player's
 * quit time zeroed. The tests use these helpers to check playing, fullscreen, comments and
 * navigation, waiting with waitFor wherever a server reply or a looper task comes first.
 */
package com.sollevik.dianxianshequ;

import static com.sollevik.dianxianshequ.TestUtil.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.bean.UserComment;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.ui.activity.LoginActivity;
import com.sollevik.dianxianshequ.ui.activity.MainActivity;
import com.sollevik.dianxianshequ.ui.activity.PersonalVideoActivity;
import com.sollevik.dianxianshequ.ui.fragment.PersonalVideoFragment;
import com.sollevik.dianxianshequ.ui.fragment.VideoCommentFragment;
import com.sollevik.dianxianshequ.ui.fragment.VideoRelatedFragment;
import com.sollevik.dianxianshequ.ui.fragment.VideointroFragment;
import com.sollevik.dianxianshequ.ui.view.LoginMyView;
import com.sollevik.dianxianshequ.ui.view.MyVideoPlayer;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoTest extends MainScreen {

    @Test
    public void homeShowsTheHealthVideoWithItsCommentsAsDanmaku() {
        MainActivity activity = start(false);
        MyVideoPlayer player = shown(activity, "三分钟学会测血压", "手把手教你在家测血压", "42", "4", "2", "2026-11-05");
        assertTrue(player.url.endsWith("video/32.mp4"));
        // Comments arrive after the video; the player is expected to keep them in order and pass
        // their texts to its danmaku overlay.
        waitFor(() -> player.comments.size() >= 2);
        assertEquals("讲得很清楚", player.comments.get(0).getUcontent());
        assertTrue(danmaku(player).texts.containsAll(List.of("讲得很清楚", "学会了")));
        // the room scrolls to its tabs, their page and the comment box; the article list stays below
        for (int id : new int[]{R.id.tabLayout, R.id.viewPager, R.id.sendMsg, R.id.complexlist_lv}) {
            View view = activity.findViewById(id);
            // Asks the scroll parents to bring the top of the view, at most 100 pixels of it, on
            // screen, then checks that this much is actually visible.
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), Math.min(view.getHeight(), 100)), true);
            Rect seen = new Rect();
            assertTrue(view.getGlobalVisibleRect(seen) && seen.height() >= Math.min(view.getHeight(), 100));
        }
    }

    @Test
    public void homeFullscreenWaitsForAVideoAndBackLeavesItFirst() {
        MainActivity activity = start(false);
        MyVideoPlayer player = shown(activity, "三分钟学会测血压", "手把手教你在家测血压", "42", "4", "2", "2026-11-05");
        PersonalVideoFragment room = fragment(activity, PersonalVideoFragment.class);
        JCMediaManager.textureView = null; // nothing has played yet
        player.fullscreenButton.performClick();
        // With no texture, fullscreen is expected to do nothing: the room has no fullscreen player
        // and no view has the fullscreen id.
        assertTrue(room.mFullScreenPlayer == null && activity.findViewById(JCVideoPlayer.FULLSCREEN_ID) == null);
        // Set so that the start click isn't held up by the library's wifi tip.
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        player.fullscreenButton.performClick();
        MyVideoPlayer full = room.mFullScreenPlayer;
        assertTrue(full.isFullScreen() && full.getParent() != null);
        // The first back only leaves fullscreen and detaches the fullscreen player; the second
        // back finishes the activity.
        back(activity);
        assertTrue(room.mFullScreenPlayer == null && full.getParent() == null);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void videoRoomShowsTheVideoAndRelatedRowsOpenTheirRoom() {
        PersonalVideoActivity activity = room("33").get();
        MyVideoPlayer player = shown(activity, "八段锦跟练", "适合中老年人的养生操", "43", "5", "3", "2026-11-06");
        assertTrue(player.url.endsWith("video/33.mp4"));
        // The intro page's root view is the text view that holds the description.
        TextView intro = (TextView) fragment(activity, VideointroFragment.class).getView();
        assertEquals("适合中老年人的养生操", intro.getText().toString());
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(1);
        ListView related = (ListView) fragment(activity, VideoRelatedFragment.class).getView();
        waitFor(() -> related.getCount() == 3);
        // Tapping the third related row starts a room for that video's id, which is then built and
        // checked in turn.
        related.performItemClick(related, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("34", next.getStringExtra("aid"));
        shown(Robolectric.buildActivity(PersonalVideoActivity.class, next).setup().get(),
                "正确洗手六步法", "跟着视频学洗手", "44", "6", "4", "2026-11-07");
    }

    @Test
    public void roomViewRebuiltFromTheBackStackHasItsThreePagesOnce() {
        PersonalVideoActivity activity = room("32").get();
        MyVideoPlayer player = shown(activity, "三分钟学会测血压", "手把手教你在家测血压", "42", "4", "2", "2026-11-05");
        waitFor(() -> player.comments.size() >= 2);
        PersonalVideoFragment room = fragment(activity, PersonalVideoFragment.class);
        FragmentManager fm = activity.getSupportFragmentManager();
        // Replacing the room with an empty fragment on the back stack destroys its view; popping
        // the stack rebuilds it. shown then waits for exactly three tabs, so pages added twice
        // would make it time out.
        fm.beginTransaction().replace(room.getId(), new Fragment()).addToBackStack(null).commit();
        idle();
        // the room's pages went with its view
        assertTrue(fm.getFragments().stream().noneMatch(f -> f instanceof VideointroFragment));
        fm.popBackStack();
        idle();
        shown(activity, "三分钟学会测血压", "手把手教你在家测血压", "42", "4", "2", "2026-11-05");
    }

    @Test
    public void commentReplyBeforeTheVideoHasLoaded() {
        PersonalVideoActivity activity = room("99").get();
        // A comment-success reply goes straight to the room fragment; its message must still show
        // as a toast.
        fragment(activity, PersonalVideoFragment.class).getDataSuccess(new Gson().fromJson(
                "{resultcode:'200',resultmsg:'评论成功',resultvalue:{recomment:'recomment'}}", MainModel.class));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendingNeedsLoginThenPostsAndReloadsTheComments() {
        PersonalVideoActivity activity = room("34").get();
        shown(activity, "正确洗手六步法", "跟着视频学洗手", "44", "6", "4", "2026-11-07");
        ((EditText) activity.findViewById(R.id.message)).setText("很实用");
        activity.findViewById(R.id.sendMsg).performClick();
        // With no saved login, the send click shows the need-login toast and a dialog whose
        // other-login button opens LoginActivity.
        assertEquals(app.getString(R.string.need_login), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        LoginMyView.CustomView.findViewById(R.id.ortherbtnemil).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        User user = new User();
        user.setUid("1");
        // Saving a user with id 1 counts as logged in, so the next send posts the comment.
        app.saveLoginInfo(user);
        // the comment page is not made yet: it loads the new comment when it is opened
        send(activity);
        // The server's comment list for this video now holds the new comment under the logged-in
        // user's name.
        assertTrue(TestUtil.get("api/commentlist?aid=34").contains("\"uname\":\"张三\",\"uface\""));
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        ListView comments = (ListView) fragment(activity, VideoCommentFragment.class).getView();
        // The comment page loads its list when it is opened; a second send must add a row to the
        // open page, with the new text second.
        waitFor(() -> comments.getCount() == 1);
        send(activity);
        waitFor(() -> comments.getCount() == 2);
        assertEquals("很实用", ((UserComment) comments.getItemAtPosition(1)).getUcontent());
    }

    @Test
    public void fullscreenGetsTheDanmakuAndBackLeavesItFirst() {
        ActivityController<PersonalVideoActivity> controller = room("32");
        PersonalVideoActivity activity = controller.get();
        MyVideoPlayer player = shown(activity, "三分钟学会测血压", "手把手教你在家测血压", "42", "4", "2", "2026-11-05");
        waitFor(() -> player.comments.size() >= 2);
        PersonalVideoFragment room = fragment(activity, PersonalVideoFragment.class);
        JCVideoPlayer.WIFI_TIP_DIALOG_SHOWED = true;
        player.startButton.performClick();
        player.fullscreenButton.performClick();
        MyVideoPlayer full = room.mFullScreenPlayer;
        assertTrue(full.isFullScreen() && full.getParent() != null);
        assertTrue(danmaku(full).texts.contains("讲得很清楚"));

        // The pay button in the danmaku bar is expected only to show the admire toast.
        full.findViewById(R.id.danmu_pay).performClick();
        assertEquals(app.getString(R.string.video_admire), ShadowToast.getTextOfLatestToast());
        ((EditText) full.findViewById(R.id.danmu_et)).setText("好视频");
        // Sending from the fullscreen bar adds the text to the fullscreen player's own overlay.
        full.findViewById(R.id.danmu_send).performClick();
        assertTrue(danmaku(full).texts.contains("好视频"));

        back(activity);
        assertNull(room.mFullScreenPlayer);
        // Leaving fullscreen hides that overlay and detaches the fullscreen player.
        assertEquals(View.GONE, danmaku(full).getVisibility());
        assertNull(full.getParent());
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
        // Pausing the activity is expected to release playback: no first-floor player in the
        // manager and the small player back in its normal state.
        controller.pause();
        assertNull(JCVideoPlayerManager.getFirstFloor());
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
    }

    private ActivityController<PersonalVideoActivity> room(String aid) {
        return Robolectric.buildActivity(PersonalVideoActivity.class,
                new Intent(app, PersonalVideoActivity.class).putExtra("aid", aid)).setup();
    }

    /** Waits for the video and checks what the room shows of it. */
    static MyVideoPlayer shown(Activity activity, String title, String describe, String likes, String comments,
                               String forwards, String date) {
        MyVideoPlayer player = (MyVideoPlayer) activity.findViewById(R.id.custom_videoplayer_standard);
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tabLayout);
        // The three conditions cover the room's pages, the video thumbnail and the uploader image,
        // each set once a reply or an image load completes.
        waitFor(() -> tabs.getTabCount() == 3 && player.thumbImageView.getDrawable() != null
                && ((ImageView) activity.findViewById(R.id.user_item_img)).getDrawable() != null);
        assertEquals("评论", tabs.getTabAt(2).getText().toString());
        assertEquals(title, player.titleTextView.getText().toString());
        List<String> texts = new ArrayList<>();
        for (int id : new int[]{R.id.video_name_tv, R.id.video_title_tv, R.id.health_video_source, R.id.health_video_praise,
                R.id.health_video_comment, R.id.health_video_forward, R.id.video_datetime_tv}) {
            texts.add(((TextView) activity.findViewById(id)).getText().toString());
        }
        // The first and third texts are the same in every room checked here; the others come from
        // the arguments.
        assertEquals(List.of("健康小助手", describe, "社区卫生服务中心", likes, comments, forwards, date), texts);
        return player;
    }

    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // A breadth-first walk: the copied list grows with each fragment's children while it is
        // walked, so nested pages are found. The first fragment of the type in walk order is
        // returned; if none exists, an AssertionError names the type.
        List<Fragment> all = new ArrayList<>(activity.getSupportFragmentManager().getFragments());
        for (int i = 0; i < all.size(); i++) {
            if (type.isInstance(all.get(i))) {
                return type.cast(all.get(i));
            }
            all.addAll(all.get(i).getChildFragmentManager().getFragments());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static MyVideoPlayer.DanmakuView danmaku(ViewGroup player) {
        // Checks the player's direct children in order and returns the first danmaku overlay.
        for (int i = 0; ; i++) {
            if (player.getChildAt(i) instanceof MyVideoPlayer.DanmakuView) {
                return (MyVideoPlayer.DanmakuView) player.getChildAt(i);
            }
        }
    }

    private void send(Activity activity) {
        // Reset so the wait below sees this send's success toast and not one left by an earlier
        // send.
        ShadowToast.reset();
        waitFor(() -> true); // the click listener takes one click a frame
        activity.findViewById(R.id.sendMsg).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void back(Activity activity) {
        // Zeroed before each press so the player's time check on quitting fullscreen doesn't drop
        // a back press that comes soon after the last one.
        JCVideoPlayer.CLICK_QUIT_FULLSCREEN_TIME = 0;
        // A full press is dispatched, key down and then key up.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
