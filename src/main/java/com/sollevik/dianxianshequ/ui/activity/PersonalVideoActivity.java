/*
 * Opens a screen that holds one PersonalVideoFragment, built from the intent's "aid" extra and
 * placed in the personal_video_fragment container. The activity sends no requests of its own. The
 * back key is passed to that fragment instead of being handled here.
 */
package com.sollevik.dianxianshequ.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.other.MvpActivity;
import com.sollevik.dianxianshequ.ui.fragment.PersonalVideoFragment;
import com.sollevik.dianxianshequ.util.ActivityUtils;

/**
 * 视频房间: hosts PersonalVideoFragment for the video of extra "aid".
 */
public class PersonalVideoActivity extends MvpActivity<MainPresenter> {
    /**
     * Kept so that onKeyDown reaches the same fragment instance that onCreate created and added.
     */
    PersonalVideoFragment personalVideoFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_video;
    }

    /** The fragment makes the requests. */
    @Override
    protected MainPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        personalVideoFragment = PersonalVideoFragment.newInstance(getIntent().getStringExtra("aid"));
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), personalVideoFragment, R.id.personal_video_fragment);
    }

    /** Back goes to the fragment first: it leaves fullscreen, or else calls onBackPressed. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            personalVideoFragment.onBackPressed();
            // Returning true consumes the key, so the default back handling does not also run.
            // Whether the screen closes is left to the fragment.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
