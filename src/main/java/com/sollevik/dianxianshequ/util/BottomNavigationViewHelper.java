package com.sollevik.dianxianshequ.util;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomnavigation.LabelVisibilityMode;

public class BottomNavigationViewHelper {
    /**
     * Every item keeps its place and label, whichever is selected.
     */
    public static void disableShiftMode(BottomNavigationView view) {
        // Labels are always shown. By default, a bar with more than three items labels only the
        // selected one and shifts the others.
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
    }
}
