/* Stand-in for the com.app.hubert:NewbieGuide library: only the members this app calls. */
package com.app.hubert.guide;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    private static final String PREFS = "NewbieGuide";

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {

        private final Activity activity;
        private final List<GuidePage> pages = new ArrayList<>();
        private String label = "";
        private int showCounts = 1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder setShowCounts(int showCounts) {
            this.showCounts = showCounts;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        /** Shows the pages one after another, at most showCounts times per label. */
        public void show() {
            SharedPreferences sp = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
            int shown = sp.getInt(label, 0);
            if (pages.isEmpty() || shown >= showCounts) {
                return;
            }
            sp.edit().putInt(label, shown + 1).apply();
            showPage(0);
        }

        /**
         * Unlike the library, which draws a dimmed background with the highlighted views cut out,
         * this stub only inflates each page's layout over the content view, and it skips a page
         * with no layout.
         */
        private void showPage(final int index) {
            if (index >= pages.size()) {
                return;
            }
            GuidePage page = pages.get(index);
            final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
            if (content == null || page.getLayoutRes() == 0) {
                showPage(index + 1);
                return;
            }
            final View overlay = LayoutInflater.from(activity).inflate(page.getLayoutRes(), content, false);
            View.OnClickListener dismiss = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlay.getParent() != null) {
                        content.removeView(overlay);
                        showPage(index + 1);
                    }
                }
            };
            // Clickable either way, so touches never reach the screen underneath.
            overlay.setClickable(true);
            if (page.isEverywhereCancelable()) {
                overlay.setOnClickListener(dismiss);
            }
            for (int id : page.getClickToDismissIds()) {
                View v = overlay.findViewById(id);
                if (v != null) {
                    v.setOnClickListener(dismiss);
                }
            }
            content.addView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
