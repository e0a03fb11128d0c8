/*
 * An EditText with no added behaviour; it has only the (Context, AttributeSet) constructor, the
 * one that layout inflation uses.
 */
package com.sollevik.dianxianshequ.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class BiuEditText extends EditText {
    public BiuEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
