/*
 * Base for screens that own a presenter: onCreate inflates getLayoutId, binds views, builds the
 * presenter and sets up the shared toolbar, and onDestroy undoes these. Subclasses choose the
 * toolbar's navigation icon through isShowBacking and isNoPersonalcenter. The view callbacks
 * showLoading and hideLoading land on one lazily built progress dialog.
 */
package com.sollevik.dianxianshequ.mvp.other;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.activity.BaseActivity;

import butterknife.ButterKnife;

/**
 * A screen with a presenter: its layout (getLayoutId) holds the toolbar include, and its views are
 * bound with ButterKnife.
 */
public abstract class MvpActivity<P extends BasePresenter> extends BaseActivity {
    protected P mvpPresenter;
    private Toolbar mToolbar;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutId();

    protected abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding must follow setContentView, since it looks the views up in the inflated layout.
        ButterKnife.bind(this);
        mvpPresenter = createPresenter();
        // Layouts without the toolbar include return null here and skip all toolbar setup.
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        if (mToolbar != null) {
            // Blanked because the screens write their title into the toolbar_title view instead.
            mToolbar.setTitle("");
            setSupportActionBar(mToolbar);
            // By default every screen gets the back arrow; only a subclass returning false from
            // both isShowBacking and isNoPersonalcenter gets the side menu icon, and false then
            // true gives no icon.
            if (isShowBacking()) {
                mToolbar.setNavigationIcon(R.mipmap.back);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });
            } else if (!isNoPersonalcenter()) {
                // the toolbar's icon opens the side menu
                mToolbar.setNavigationIcon(R.mipmap.personal);
                mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((DrawerLayout) findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
                    }
                });
            }
        }
    }

    public TextView getToolbarTitle() {
        return (TextView) findViewById(R.id.toolbar_title);
    }

    public ImageView getToolbarAddIv() {
        return (ImageView) findViewById(R.id.toolbar_add_iv);
    }

    protected boolean isShowBacking() {
        return true;
    }

    protected boolean isNoPersonalcenter() {
        return true;
    }

    public void showLoading() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.loading));
        }
        // Skipped for an activity that is already finishing, whose window is going away.
        if (!isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window is not leaked; detachView then
        // cancels pending requests, and the null check covers screens whose createPresenter
        // returns null.
        hideLoading();
        if (mvpPresenter != null) {
            mvpPresenter.detachView();
        }
        ButterKnife.unbind(this);
        super.onDestroy();
    }
}
