/*
 * Launches MainActivity under Robolectric with the package's launch intent and waits for startup
 * work to finish. It then prints every visible non-empty text of the activity and of each showing
 * dialog, and draws them all into target/screenshot.png. Native graphics mode makes the drawing
 * produce real pixels for the PNG.
 */
package com.sollevik.dianxianshequ;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import com.sollevik.dianxianshequ.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would, with the server stand-in running: prints the texts on the
 * screen and writes target/screenshot.png. Run with: mvn -B -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("server stand-in: " + TestUtil.server());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // The condition is already true, so these calls are used only for the processing waitFor
        // does before it checks. The one-second sleep between them gives background answers time
        // to arrive before the second pass.
        TestUtil.waitFor(() -> true);
        Thread.sleep(1000);
        TestUtil.waitFor(() -> true);
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        print(root);
        // A zero width or height here would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        // Dialogs live in their own windows, outside the decor view, so each is drawn separately
        // and centred: a 900 by 600 dialog on a 1080 by 1920 root is shifted by (90, 660).
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                View top = dialog.getWindow().getDecorView();
                System.out.println("== dialog");
                print(top);
                // save and restore keep one dialog's shift from adding to the next.
                canvas.save();
                canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
                top.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screenshot.png");
    }

    private static void print(View view) {
        // A hidden view's whole subtree is skipped, even children that are themselves visible.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
