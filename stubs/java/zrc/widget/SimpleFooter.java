/* Stand-in for the zrc.widget pull-to-refresh list library: only the members this app calls. */
package zrc.widget;

import android.content.Context;
import android.graphics.Color;

public class SimpleFooter {

    int circleColor = Color.GRAY;

    public SimpleFooter(Context context) {
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
