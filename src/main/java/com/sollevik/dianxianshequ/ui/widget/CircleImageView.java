/*
 * Passes both constructors through to de.hdodenhof's CircleImageView and adds no behaviour, so it
 * draws exactly as that library view does.
 */
package com.sollevik.dianxianshequ.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A round image (de.hdodenhof's CircleImageView).
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
