/*
 * Gives a fragment its presenter for the span between onCreate and onDestroy, where detachView
 * cancels its pending requests, plus a helper that titles the toolbar inside the fragment's view.
 */
package com.sollevik.dianxianshequ.mvp.other;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.sollevik.dianxianshequ.R;

/**
 * A fragment with a presenter, created before the fragment's views.
 */
public abstract class MvpFragment<P extends BasePresenter> extends Fragment {
    protected P mvpPresenter;
    public Activity mActivity;

    protected abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached once here, so mActivity is the host at creation time and is not cleared on
        // detach.
        mActivity = getActivity();
        mvpPresenter = createPresenter();
    }

    /**
     * The toolbar included in the fragment's view, titled.
     */
    public Toolbar initToolBar(View view, String title) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((TextView) view.findViewById(R.id.toolbar_title)).setText(title);
        // Returned without being set as an action bar; that is left to the caller.
        return toolbar;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
    }
}
