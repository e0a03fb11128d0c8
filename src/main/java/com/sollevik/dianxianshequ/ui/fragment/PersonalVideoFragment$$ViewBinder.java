/*
 * Connects each view in the fragment's inflated layout to the matching field of a
 * PersonalVideoFragment, and routes clicks on five of those views to its onViewClicked. bind must
 * run on a freshly inflated hierarchy before the fields are read, and unbind clears the same
 * fields so the fragment stops holding the views once they are gone. Each binding follows the same
 * ButterKnife steps: find a required view by id, cast it to the field's type, then attach a
 * listener where a click method was declared.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.google.android.material.tabs.TabLayout;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.ui.view.MyVideoPlayer;
import com.sollevik.dianxianshequ.ui.widget.CircleImageView;

public class PersonalVideoFragment$$ViewBinder<T extends PersonalVideoFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener captures target rather than view, so
    // reassigning it does not change listeners already attached.
    View view;
    view = finder.findRequiredView(source, R.id.custom_videoplayer_standard, "field 'customVideoplayerStandard' and method 'onViewClicked'");
    target.customVideoplayerStandard = finder.castView(view, R.id.custom_videoplayer_standard, "field 'customVideoplayerStandard'");
    // Debouncing listener drops a second click that comes before the next frame.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five click listeners call the same method, which tells the source apart by view id.
        // Only the sendMsg id leads to an action there.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'tabLayout' and method 'onViewClicked'");
    target.tabLayout = finder.castView(view, R.id.tabLayout, "field 'tabLayout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.viewPager, "field 'viewPager' and method 'onViewClicked'");
    target.viewPager = finder.castView(view, R.id.viewPager, "field 'viewPager'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // This field and every one after it are bound without a listener, since no click method was
    // declared for them.
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.sendMsg, "field 'sendMsg' and method 'onViewClicked'");
    target.sendMsg = finder.castView(view, R.id.sendMsg, "field 'sendMsg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.activity_room, "field 'activityRoom' and method 'onViewClicked'");
    target.activityRoom = finder.castView(view, R.id.activity_room, "field 'activityRoom'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.user_item_img, "field 'userItemImg'");
    target.userItemImg = finder.castView(view, R.id.user_item_img, "field 'userItemImg'");
    view = finder.findRequiredView(source, R.id.video_name_tv, "field 'videoNameTv'");
    target.videoNameTv = finder.castView(view, R.id.video_name_tv, "field 'videoNameTv'");
    view = finder.findRequiredView(source, R.id.video_title_tv, "field 'videoTitleTv'");
    target.videoTitleTv = finder.castView(view, R.id.video_title_tv, "field 'videoTitleTv'");
    view = finder.findRequiredView(source, R.id.health_video_source, "field 'healthVideoSource'");
    target.healthVideoSource = finder.castView(view, R.id.health_video_source, "field 'healthVideoSource'");
    view = finder.findRequiredView(source, R.id.health_video_praise, "field 'healthVideoPraise'");
    target.healthVideoPraise = finder.castView(view, R.id.health_video_praise, "field 'healthVideoPraise'");
    view = finder.findRequiredView(source, R.id.health_video_comment, "field 'healthVideoComment'");
    target.healthVideoComment = finder.castView(view, R.id.health_video_comment, "field 'healthVideoComment'");
    view = finder.findRequiredView(source, R.id.health_video_forward, "field 'healthVideoForward'");
    target.healthVideoForward = finder.castView(view, R.id.health_video_forward, "field 'healthVideoForward'");
    view = finder.findRequiredView(source, R.id.video_datetime_tv, "field 'videoDatetimeTv'");
    target.videoDatetimeTv = finder.castView(view, R.id.video_datetime_tv, "field 'videoDatetimeTv'");
  }

  @Override
  public void unbind(T target) {
    target.customVideoplayerStandard = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.message = null;
    target.sendMsg = null;
    target.activityRoom = null;
    target.toolbar = null;
    target.userItemImg = null;
    target.videoNameTv = null;
    target.videoTitleTv = null;
    target.healthVideoSource = null;
    target.healthVideoPraise = null;
    target.healthVideoComment = null;
    target.healthVideoForward = null;
    target.videoDatetimeTv = null;
  }
}
