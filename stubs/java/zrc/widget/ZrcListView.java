/* Stand-in for the zrc.widget pull-to-refresh list library: only the members this app calls. */
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a refresh/load-more protocol. refresh() runs the refresh listener; the result
 * text is shown in a header row. startLoadMore() runs the load-more listener at once, and after
 * each setLoadMoreSuccess() reaching the last item runs it again. Item clicks are forwarded with
 * the adapter position (header rows excluded).
 */
public class ZrcListView extends ListView {

    public interface OnStartListener {
        void onStart();
    }

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    private static final long STATUS_SHOW_MS = 1500;

    private SimpleHeader header;
    private SimpleFooter footer;
    private TextView statusView;
    private int topInAnim;
    private int bottomInAnim;
    private OnStartListener refreshListener;
    private OnStartListener loadMoreListener;
    private boolean refreshing;
    private boolean loadMoreOn;
    private boolean loadingMore;

    private final Runnable hideStatus = new Runnable() {
        @Override
        public void run() {
            statusView.setVisibility(View.GONE);
        }
    };

    public ZrcListView(Context context) {
        super(context);
    }

    public ZrcListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Unlike the library's pulled header with animated circles, this stub adds one hidden text row
     * for the result message and uses only the header's text color.
     */
    public void setHeadable(SimpleHeader header) {
        this.header = header;
        if (statusView == null) {
            // The text sits in a FrameLayout so the row collapses to zero height while hidden.
            FrameLayout row = new FrameLayout(getContext());
            statusView = new TextView(getContext());
            statusView.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            statusView.setPadding(pad, pad, pad, pad);
            statusView.setVisibility(View.GONE);
            row.addView(statusView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
            addHeaderView(row, null, false);
        }
        statusView.setTextColor(header.textColor);
    }

    /**
     * The footer is only stored here, so no load-more indicator is drawn, unlike the library.
     */
    public void setFootable(SimpleFooter footer) {
        this.footer = footer;
    }

    /**
     * The item animations are stored but never played in this stub, unlike the library.
     */
    public void setItemAnimForTopIn(int animRes) {
        topInAnim = animRes;
    }

    public void setItemAnimForBottomIn(int animRes) {
        bottomInAnim = animRes;
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        loadMoreListener = listener;
    }

    /**
     * This stub has no pull gesture, so a refresh starts only through this call, unlike the
     * library's pull-down.
     */
    public void refresh() {
        refreshing = true;
        if (statusView != null) {
            removeCallbacks(hideStatus);
            statusView.setVisibility(View.GONE);
        }
        if (refreshListener != null) {
            refreshListener.onStart();
        }
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(msg);
    }

    public void setRefreshFail(String msg) {
        endRefresh(msg);
    }

    private void endRefresh(String msg) {
        refreshing = false;
        if (statusView != null) {
            statusView.setText(msg);
            statusView.setVisibility(View.VISIBLE);
            removeCallbacks(hideStatus);
            postDelayed(hideStatus, STATUS_SHOW_MS);
        }
    }

    public void startLoadMore() {
        loadMoreOn = true;
        loadingMore = loadMoreListener != null;
        if (loadingMore) {
            loadMoreListener.onStart();
        }
    }

    public void setLoadMoreSuccess() {
        loadingMore = false;
    }

    public void stopLoadMore() {
        loadMoreOn = false;
        loadingMore = false;
    }

    // AbsListView calls this after every scroll and layout pass.
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int items = getCount() - getHeaderViewsCount() - getFooterViewsCount();
        if (loadMoreOn && !loadingMore && !refreshing && loadMoreListener != null && items > 0
                && getChildCount() > 0 && getLastVisiblePosition() >= getCount() - 1) {
            loadingMore = true;
            loadMoreListener.onStart();
        }
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - getHeaderViewsCount();
                if (index >= 0 && index < getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
                    listener.onItemClick(ZrcListView.this, view, index, id);
                }
            }
        });
    }
}
