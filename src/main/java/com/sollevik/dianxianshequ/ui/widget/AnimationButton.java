/*
 * Draws its own rounded shape and label from one value, progress, which start() animates from 0 to
 * 1 over 600 ms and reset() sets back to 0. onDraw narrows the shape toward a circle as progress
 * grows and fades the label out. Once progress reaches 1 it draws a tick instead. Clicks and the
 * end of the animation both go to the one optional listener.
 */
package com.sollevik.dianxianshequ.ui.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sollevik.dianxianshequ.R;

/**
 * A round button with a text (android:text): a click goes to the listener; start() shrinks it to
 * a circle with a tick and then calls animationFinish(); reset() shows the button again.
 */
public class AnimationButton extends View {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text;
    /**
     * 0: the whole button with its text, 1: a circle with a tick.
     */
    private float progress;
    private AnimationButtonListener listener;

    public AnimationButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        text = a.getString(0);
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        // 3 dp wide; it only shows in the tick, which is drawn with the STROKE style.
        paint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickListener();
                }
            }
        });
    }

    public void setAnimationButtonListener(AnimationButtonListener listener) {
        this.listener = listener;
    }

    public void start() {
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(600);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.animationFinish();
                }
            }
        });
        animator.start();
    }

    public void reset() {
        progress = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // inset cuts both sides equally: with w = 300 and h = 100, progress 0.5 gives inset 50 (a
        // rect from 50 to 250). Progress 1 gives inset 100, a 100 by 100 rect whose corner radius
        // of h/2 makes it a circle.
        float w = getWidth(), h = getHeight(), inset = progress * (w - h) / 2;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(getResources().getColor(R.color.colorPrimary));
        canvas.drawRoundRect(new RectF(inset, 0, w - inset, h), h / 2, h / 2, paint);
        paint.setColor(getResources().getColor(R.color.white));
        // The tick appears only at exactly 1, the animator's end value. Until then the label fades
        // from alpha 255 at progress 0 toward 0.
        if (progress < 1) {
            paint.setTextSize(h / 3);
            paint.setAlpha((int) (255 * (1 - progress)));
            // ascent is negative, so (h - ascent - descent) / 2 puts the baseline where the middle
            // of the text lands on h/2.
            canvas.drawText(text, w / 2, (h - paint.ascent() - paint.descent()) / 2, paint);
        } else {
            Path tick = new Path();
            // The tick's points are offsets from the centre scaled by h, so it keeps its shape at
            // any height.
            tick.moveTo(w / 2 - h / 5, h / 2);
            tick.lineTo(w / 2 - h / 20, h / 2 + h / 7);
            tick.lineTo(w / 2 + h / 5, h / 2 - h / 8);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawPath(tick, paint);
        }
    }

    public interface AnimationButtonListener {
        void onClickListener();

        void animationFinish();
    }
}
