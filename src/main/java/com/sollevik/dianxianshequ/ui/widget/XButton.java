/*
 * A Button with no added behaviour and only the constructor that layout inflation uses.
 */
package com.sollevik.dianxianshequ.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class XButton extends Button {
    public XButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
