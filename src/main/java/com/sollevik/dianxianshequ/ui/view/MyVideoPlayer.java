/*
 * Extends the library's standard player with a layer of scrolling comment texts and a bar for
 * sending a message or asking to pay. adddanmacomment keeps each comment in comments and hands its
 * text to the inner DanmakuView, which draws and moves the texts frame by frame. On fullscreen the
 * library makes a second player. startWindowFullscreen copies the listeners and kept comments onto
 * it, shows its bar and reports it through OnFullScreenListener.
 */
package com.sollevik.dianxianshequ.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.bean.UserComment;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

/**
 * 带弹幕的播放器: comments fly over the video from right to left; in fullscreen a bar sends a
 * message or admires (pays for) the video.
 */
public class MyVideoPlayer extends JCVideoPlayerStandard {
    /**
     * Every comment passed in so far, kept so a fullscreen copy can replay them; texts that have
     * scrolled away stay in this list.
     */
    public List<UserComment> comments = new ArrayList<>();
    DanmakuView danmakuView;
    View danmuBar;
    EditText danmuEt;
    /**
     * The send and pay clicks call these without a null check, so both must be set before the bar
     * is tapped.
     */
    OnSendMsgListener onSendMsgListener;
    OnPayListener onPayListener;
    OnFullScreenListener onFullScreenListener;

    public interface OnSendMsgListener {
        void sendMsg(String msg);
    }

    public interface OnPayListener {
        void showPay();
    }

    public interface OnFullScreenListener {
        void onFullScreen(MyVideoPlayer fullScreenPlayer);
    }

    public MyVideoPlayer(Context context) {
        super(context);
    }

    public MyVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        danmakuView = new DanmakuView(context);
        // Added after the views that super.init builds, so it is drawn over the video.
        addView(danmakuView);
        View.inflate(context, R.layout.video_danmu_bar, this);
        danmuBar = findViewById(R.id.danmu_bar);
        danmuEt = (EditText) findViewById(R.id.danmu_et);
        findViewById(R.id.danmu_send).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onSendMsgListener.sendMsg(danmuEt.getText().toString());
                danmuEt.setText("");
            }
        });
        findViewById(R.id.danmu_pay).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onPayListener.showPay();
            }
        });
    }

    /**
     * The fullscreen player is a new instance: it gets the listeners, the bar and the comments.
     * Before any video has played there is no texture view to take along and the library makes no
     * fullscreen player, so the player stays as it is.
     */
    @Override
    public void startWindowFullscreen() {
        if (JCMediaManager.textureView == null) {
            return;
        }
        super.startWindowFullscreen();
        // The cast relies on the fullscreen player being a MyVideoPlayer. As a new instance it
        // starts with no listeners and an empty comment list, which is why the lines below copy
        // them across.
        MyVideoPlayer full = (MyVideoPlayer) JCVideoPlayerManager.getSecondFloor();
        full.setOnSendMsgListener(onSendMsgListener);
        full.setOnPayListener(onPayListener);
        full.danmuBar.setVisibility(VISIBLE);
        full.adddanmacomment(comments);
        // Called without a null check, so a fullscreen listener must be set wherever fullscreen
        // can be entered.
        onFullScreenListener.onFullScreen(full);
    }

    public boolean isFullScreen() {
        return currentScreen == SCREEN_WINDOW_FULLSCREEN;
    }

    public void setOnSendMsgListener(OnSendMsgListener onSendMsgListener) {
        this.onSendMsgListener = onSendMsgListener;
    }

    public void setOnPayListener(OnPayListener onPayListener) {
        this.onPayListener = onPayListener;
    }

    public void setOnFullScreenListener(OnFullScreenListener onFullScreenListener) {
        this.onFullScreenListener = onFullScreenListener;
    }

    public void adddanmacomment(List<UserComment> list) {
        // Appends to the kept list, then queues each text without a border, in list order.
        comments.addAll(list);
        for (UserComment comment : list) {
            addDanmaku(comment.getUcontent(), false);
        }
    }

    /** withBorder frames the text (the viewer's own message). */
    public void addDanmaku(String text, boolean withBorder) {
        danmakuView.add(text, withBorder);
    }

    public void hideDanmu() {
        danmakuView.setVisibility(GONE);
    }

    public void danmaResume() {
        danmakuView.setVisibility(VISIBLE);
    }

    public void danmaDes() {
        // Clears both lists together so texts and places stay paired by index; comments is left as
        // it is.
        danmakuView.texts.clear();
        danmakuView.places.clear();
    }

    /** The danmaku layer: each text moves left by a few pixels a frame until it has left the view. */
    public static class DanmakuView extends View {
        public final List<String> texts = new ArrayList<>();
        /** per text: distance moved, line, border (1) or not (0) */
        final List<float[]> places = new ArrayList<>();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public DanmakuView(Context context) {
            super(context);
            paint.setColor(Color.WHITE);
            paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics()));
        }

        void add(String text, boolean withBorder) {
            // texts already waiting start further right, four lines in turn
            places.add(new float[]{-texts.size() * paint.getTextSize() * 3, texts.size() % 4, withBorder ? 1 : 0});
            texts.add(text);
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float line = paint.getTextSize() * 1.5f;
            // Walks backwards so that removing entry i leaves the indices still to visit
            // unchanged.
            for (int i = texts.size() - 1; i >= 0; i--) {
                float[] place = places.get(i);
                float width = paint.measureText(texts.get(i));
                // x is width minus distance, so this holds once x < -width of the text, when its
                // right end has passed the left edge.
                if (place[0] > getWidth() + width) {
                    texts.remove(i);
                    places.remove(i);
                    continue;
                }
                float x = getWidth() - place[0];
                float y = line * (place[1] + 2);
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(texts.get(i), x, y, paint);
                if (place[2] == 1) {
                    paint.setStyle(Paint.Style.STROKE);
                    canvas.drawRect(x - 4, y - paint.getTextSize(), x + width + 4, y + 8, paint);
                }
                // Moves 4 px per drawn frame, so the speed follows the frame rate; from -288 a
                // text needs 72 frames to reach the right edge.
                place[0] += 4;
            }
            // Frames are requested only while texts remain; add() calls invalidate() to start
            // drawing again after the layer has emptied.
            if (!texts.isEmpty()) {
                postInvalidateOnAnimation();
            }
        }
    }
}
