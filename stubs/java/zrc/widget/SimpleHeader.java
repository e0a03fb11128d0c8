/* Stand-in for the zrc.widget pull-to-refresh list library: only the members this app calls. */
package zrc.widget;

import android.content.Context;
import android.graphics.Color;

public class SimpleHeader {

    int textColor = Color.GRAY;
    int circleColor = Color.GRAY;

    public SimpleHeader(Context context) {
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
