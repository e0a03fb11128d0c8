/*
 * Shows one video with its publisher, counts and date, a danmaku overlay on the player, and three
 * tabbed pages for intro, related videos and comments. The argument given to newInstance is read
 * in onAttach, and onViewCreated uses it to ask the presenter for either the home health video or
 * a specific room. Results come back through getDataSuccess, which branches on what the response
 * contains. A loaded video triggers a second request whose comment list is turned into danmaku.
 * Typed danmaku go to the fullscreen player while one is showing, and the lifecycle methods pause,
 * resume and tear down the danmaku along with the view.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.hjq.toast.ToastUtils;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.mvp.main.MainModel;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.main.MainView;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;
import com.sollevik.dianxianshequ.ui.activity.LoginActivity;
import com.sollevik.dianxianshequ.ui.view.LoginMyView;
import com.sollevik.dianxianshequ.ui.view.MyVideoPlayer;
import com.sollevik.dianxianshequ.ui.widget.CircleImageView;
import com.sollevik.dianxianshequ.util.ScreenUtils;
import com.sollevik.dianxianshequ.util.StringUtil;

import fm.jiecao.jcvideoplayer_lib.JCUserAction;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class PersonalVideoFragment extends MvpFragment<MainPresenter> implements MainView {

    private View rootView = null;
    @Bind(R.id.custom_videoplayer_standard)
    MyVideoPlayer customVideoplayerStandard;
    @Bind(R.id.tabLayout)
    TabLayout tabLayout;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.message)
    EditText message;
    @Bind(R.id.sendMsg)
    TextView sendMsg;
    @Bind(R.id.activity_room)
    FrameLayout activityRoom;
    /**
     * Set when the player reports going fullscreen, and cleared when playback completes or when
     * back is consumed by the video library. While it is null, sendMessage does nothing.
     */
    public MyVideoPlayer mFullScreenPlayer;
    private VideoTableFragmentPagerAdapter mViewPageadapter;
    /**
     * Pages handed to the pager adapter. The list is reused across loads and cleared before each
     * refill.
     */
    private List<Fragment> mFragmentList=new ArrayList<>();
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.user_item_img)
    CircleImageView userItemImg;
    @Bind(R.id.video_name_tv)
    TextView videoNameTv;
    @Bind(R.id.video_title_tv)
    TextView videoTitleTv;
    @Bind(R.id.health_video_source)
    TextView healthVideoSource;
    @Bind(R.id.health_video_praise)
    TextView healthVideoPraise;
    @Bind(R.id.health_video_comment)
    TextView healthVideoComment;
    @Bind(R.id.health_video_forward)
    TextView healthVideoForward;
    @Bind(R.id.video_datetime_tv)
    TextView videoDatetimeTv;
    /**
     * aid is the article id from the last loaded server data, used for comment posts and reloads.
     * aidh is the raw fragment argument, used only to choose the first request.
     */
    String aid;
    String aidh;
    MyApplication appcontext;
    String gstyle;
    String gtitle;
    /**
     * Kept so a posted comment can tell the comment page to reload.
     */
    VideoCommentFragment vcf;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_video_room, container, false);
        // Binding has to come before initBase, which sets listeners on the bound player.
        ButterKnife.bind(this,rootView);
        initBase();
        return rootView;
    }
    private void initBase(){
        // The application context is cast to MyApplication so the click handler can read login
        // info from it.
        appcontext = (MyApplication) getActivity().getApplicationContext();

        toolbar.setVisibility(View.GONE);
        //设置弹幕发送点击监听
        customVideoplayerStandard.setOnSendMsgListener(new MyVideoPlayer.OnSendMsgListener() {
            @Override
            public void sendMsg(String msg) {
                sendMessage(msg);
            }
        });
        //礼物赞赏设置
        customVideoplayerStandard.setOnPayListener(new MyVideoPlayer.OnPayListener() {
            @Override
            public void showPay() {
                ToastUtils.show(R.string.video_admire);
            }
        });

        customVideoplayerStandard.setOnFullScreenListener(new MyVideoPlayer.OnFullScreenListener() {
            @Override
            public void onFullScreen(MyVideoPlayer fullScreenPlayer) {
                // This player is a separate MyVideoPlayer from customVideoplayerStandard. Keeping
                // it lets sendMessage and the lifecycle methods reach the one currently on screen.
                mFullScreenPlayer = fullScreenPlayer;
            }
        });
        //设置播放回调监听，隐藏弹幕
        customVideoplayerStandard.setJcUserAction(new JCUserAction() {
            @Override
            public void onEvent(int type, String url, int screen, Object... objects) {
                // Only ON_AUTO_COMPLETE does anything; it drops and forgets the fullscreen player so
                // later messages are not drawn on a player that is gone.
                switch (type){
                    case JCUserAction.ON_CLICK_START_AUTO_COMPLETE:
                        break;
                    case JCUserAction.ON_SEEK_POSITION:
                        break;
                    case JCUserAction.ON_AUTO_COMPLETE:
                        if(mFullScreenPlayer!=null){
                            mFullScreenPlayer.hideDanmu();
                            mFullScreenPlayer = null;
                        }
                        break;
                }
            }
        });
    }
    //发送消息
    private void sendMessage(String msg) {
        // There are three cases. If the fullscreen player exists and is fullscreen, msg is added
        // as danmaku. If it exists but is no longer fullscreen, its danmaku is hidden instead. If
        // it is absent, msg is left unused.
        if (mFullScreenPlayer!=null&&mFullScreenPlayer.isFullScreen()){
            mFullScreenPlayer.addDanmaku(msg,false);
        }else if (mFullScreenPlayer!=null){
            mFullScreenPlayer.hideDanmu();
        }
    }


    /**
     * 返回按键触发
     */
    public void onBackPressed() {
        // When backPress returns true, the video library has consumed the press: the fullscreen
        // reference is dropped and the activity is not told. Otherwise the press is passed on to
        // the host activity through mActivity.
        if (JCVideoPlayer.backPress()) {
            if(mFullScreenPlayer!=null){
                mFullScreenPlayer.hideDanmu();
                mFullScreenPlayer = null;
            }
            return;
        }
        mActivity.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // By this point onDestroyView has already run ButterKnife.unbind, which sets this field to
        // null. In the normal callback order the check therefore skips the call.
        if (customVideoplayerStandard!=null){
            customVideoplayerStandard.danmaDes();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player held by the video library when the fragment leaves the foreground.
        // The fullscreen danmaku is hidden, but the reference is kept.
        JCVideoPlayer.releaseAllVideos();
        if (mFullScreenPlayer!=null){
            mFullScreenPlayer.hideDanmu();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the hide in onPause. It runs while the view is bound, so the field is set
        // here.
        customVideoplayerStandard.danmaResume();
    }
    @Override
    public void getDataSuccess(MainModel model) {
        // Only responses with result code "200" are handled; any other code is ignored. The
        // payload decides the branch: a healthvideo object means a video loaded, a recomment value
        // of "recomment" means a comment was posted, and otherwise a user comment list feeds the
        // danmaku.
        if ("200".equals(model.getResultcode())){
            if (model.getResultvalue().getHealthvideo()!=null){
                //显示视频封面点击播放
                if (model.getResultvalue().getHealthvideo().getArticleItem()!=null&&model.getResultvalue().getHealthvideo().getArticleItem().size()!=0){
                    Glide.with(getActivity()).load(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getApubheadpicurl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(userItemImg);
                    videoNameTv.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getApublishername());
                    videoTitleTv.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAdescribe());
                    healthVideoSource.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAsource());
                    healthVideoPraise.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAlikenumber());
                    healthVideoComment.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAcommentnumber());
                    healthVideoForward.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAtranspondnumber());
                    // A rebuilt view loads the video again: its pages replace the earlier ones; tab
                    // order is intro, related, comments.
                    mFragmentList.clear();
                    mFragmentList.add(VideointroFragment.newInstance(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAintroduction()));
                    mFragmentList.add(VideoRelatedFragment.newInstance(model.getResultvalue().getHealthvideo().getGid(),model.getResultvalue().getHealthvideo().getArticleItem().get(0).getSid(),model.getResultvalue().getHealthvideo().getGtitle()));
                    vcf=VideoCommentFragment.newInstance(model.getResultvalue().getHealthvideo().getGtitle(),model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAid());
                    mFragmentList.add(vcf);
                    // A new adapter is created on each load, and setupWithViewPager then builds
                    // one tab per page from it.
                    mViewPageadapter = new VideoTableFragmentPagerAdapter(getChildFragmentManager(),mFragmentList);
                    viewPager.setAdapter(mViewPageadapter);
                    tabLayout.setupWithViewPager(viewPager);
                    // Width fills the parent. Height is computed by ScreenUtils.aheight from the
                    // screen width together with the numbers 195 and 360.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.aheight(195,360, ScreenUtils.getScreenWidth(getActivity())));
                    customVideoplayerStandard.setLayoutParams(params);
                    Glide.with(getActivity()).load(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAimgurl()).into(customVideoplayerStandard.thumbImageView);
                    // setUp gives the player the video link, the normal (non-fullscreen) screen
                    // mode and the title. The thumbnail loaded just above goes into the player's
                    // thumbImageView.
                    customVideoplayerStandard.setUp(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAlink(), JCVideoPlayer.SCREEN_LAYOUT_NORMAL,
                            model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAtitle());
                    videoDatetimeTv.setText(model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAdate());
                    // These three fields are what later comment posts and reloads read.
                    aid=model.getResultvalue().getHealthvideo().getArticleItem().get(0).getAid();
                    gstyle=model.getResultvalue().getHealthvideo().getGstyle();
                    gtitle=model.getResultvalue().getHealthvideo().getGtitle();
//                    屏幕弹幕评论
                    mvpPresenter.loaddatacommentvideosRetrofitRxjava(aid);
                }
            }else if ("recomment".equals(model.getResultvalue().getRecomment())){
                ToastUtils.show(model.getResultmsg());
                // vcf is set only once video data has loaded; before then there is no comment page.
                if (vcf != null) {
                    vcf.reloadcomment(aid);
                }
            }else {
                if (model.getResultvalue().getUsercommentlist()!=null){
                    // The player's comment list is emptied first, so each response replaces the
                    // previous set of danmaku instead of adding to it.
                    if (customVideoplayerStandard.comments.size()!=0){
                        customVideoplayerStandard.comments.clear();
                    }
                    customVideoplayerStandard.adddanmacomment(model.getResultvalue().getUsercommentlist());
                }
            }
        }
    }

    @Override
    public void getDataFail(String msg) {
        // The msg from the presenter is not shown; every failure gives the same network-error
        // text.
        ToastUtils.show(getString(R.string.error_network));
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }


    @Override
    protected MainPresenter createPresenter() {
        // Passes this fragment to the presenter as the MainView it reports to.
        return new MainPresenter(this);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The danmaku goes with the player's view. Unbind nulls the bound views, so callbacks
        // arriving after this point must not touch them.
        customVideoplayerStandard.danmaDes();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.custom_videoplayer_standard, R.id.tabLayout, R.id.viewPager, R.id.sendMsg, R.id.activity_room})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.sendMsg://弹幕提交评论
                // A uid that StringUtil.toInt turns into 0 counts as not logged in, and leads to
                // the login dialog. A logged-in user posts the EditText's text together with the
                // aid and gstyle of the loaded video.
                if (StringUtil.toInt(appcontext.getLoginInfo().getUid())!=0){
                    mvpPresenter.commentRetrofitRxjava(aid,appcontext.getLoginInfo().getUid(),message.getEditableText().toString(),gstyle);
                }else {
                    ToastUtils.show(getString(R.string.need_login));
                    personcentershowlogin();
                }
                break;
        }
    }

    public void personcentershowlogin(){
        final AlertDialog dialog=LoginMyView.myBuilder(getActivity()).show();
        // Touches outside do not close the dialog, so one of the three buttons below has to
        // dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        // Read after myBuilder has built and shown the dialog, so it must hold that dialog's
        // content view for the lookups below to find the buttons.
        View view=LoginMyView.CustomView;
        Button ortherbtnemil=(Button) view.findViewById(R.id.ortherbtnemil);
        ortherbtnemil.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //登录界面
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // Request code 1 marks the login result. The slide transition is set and the
                // dialog is dismissed after the activity starts.
                startActivityForResult(intent, 1);
                getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                dialog.dismiss();
            }
        });
        Button ortherbtnweb=(Button) view.findViewById(R.id.ortherbtnweb);
        ortherbtnweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ImageView customviewtvimgCancel=(ImageView) view.findViewById(R.id.customviewtvimgCancel);
        customviewtvimgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // aidh is set in onAttach, which runs before the view exists. For example, "home" calls
        // healthvideoRetrofitRxjava, while any other value, say "42", calls
        // videoRoomRetrofitRxjava("42"). With no argument, nothing is requested.
        if (aidh!=null){
            if (aidh.equals("home")){
                mvpPresenter.healthvideoRetrofitRxjava();
            }else {
                mvpPresenter.videoRoomRetrofitRxjava(aidh);
            }
        }
    }

    /**
     * The value passed here is stored under key "aid" and comes back as aidh, not as the aid
     * field, which is filled from server data.
     */
    public static PersonalVideoFragment newInstance(String aid) {

        PersonalVideoFragment fragment = new PersonalVideoFragment();
        Bundle args = new Bundle();
        args.putString("aid", aid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        //获得参数
        if (getArguments() != null) {
            // getString returns null when the key is missing, and onViewCreated treats that as
            // nothing to load.
            aidh = getArguments().getString("aid");
        }

    }

}
