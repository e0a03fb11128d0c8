/*
 * Shows the current user's name and face, read from the application's login info, and offers a
 * login prompt while nobody is logged in. A uid of "0" means logged out. isLoggedOut is checked
 * when the view is created, on each tap of the name or face, and in onResume, which redraws both
 * views. The prompt is a dialog from LoginMyView whose buttons are wired in showLogin.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.application.MyApplication;
import com.sollevik.dianxianshequ.bean.User;
import com.sollevik.dianxianshequ.mvp.main.MainPresenter;
import com.sollevik.dianxianshequ.mvp.other.MvpFragment;
import com.sollevik.dianxianshequ.ui.view.LoginMyView;

/**
 * 个人中心: the logged-in user's name and face; the login prompt when nobody is logged in.
 */
public class PersonalCenterFragment extends MvpFragment<MainPresenter> {
    /**
     * Kept as a field so that onResume can update it and getUserNameTvPresonal can expose it.
     */
    private TextView userNameTvPresonal;
    private ImageView userFaceIv;

    public static PersonalCenterFragment newInstance() {
        return new PersonalCenterFragment();
    }

    @Override
    protected MainPresenter createPresenter() {
        // the user comes from the login info; nothing is requested
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_personal_center, container, false);
        userNameTvPresonal = (TextView) rootView.findViewById(R.id.personal_name_tv);
        userFaceIv = (ImageView) rootView.findViewById(R.id.personal_face_iv);
        // One listener serves both the name and the face. While someone is logged in, taps on
        // either do nothing.
        View.OnClickListener loginIfLoggedOut = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isLoggedOut()) {
                    showLogin();
                }
            }
        };
        userNameTvPresonal.setOnClickListener(loginIfLoggedOut);
        userFaceIv.setOnClickListener(loginIfLoggedOut);
        // The prompt opens as soon as the view is built if nobody is logged in. onResume then
        // fills in the placeholder name and face.
        if (isLoggedOut()) {
            showLogin();
        }
        return rootView;
    }

    private boolean isLoggedOut() {
        // Reads the login info afresh on each call, so a login made elsewhere is seen the next
        // time this runs.
        return "0".equals(((MyApplication) mActivity.getApplicationContext()).getLoginInfo().getUid());
    }

    /** The login prompt: the account login opens the login screen, the other buttons close it. */
    private void showLogin() {
        // The buttons are looked up through LoginMyView.CustomView after show(), so that view has
        // to hold this dialog's content by then.
        final AlertDialog dialog = LoginMyView.myBuilder(mActivity).show();
        // Taps outside the dialog do not close it. Only its buttons, or the back key, can.
        dialog.setCanceledOnTouchOutside(false);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        };
        LoginMyView.CustomView.findViewById(R.id.ortherbtnweb).setOnClickListener(dismiss);
        LoginMyView.CustomView.findViewById(R.id.customviewtvimgCancel).setOnClickListener(dismiss);
        LoginMyView.CustomView.findViewById(R.id.ortherbtnemil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // LoginActivity is named by a string, not a class reference. If the class is
                // renamed, the build still succeeds and startActivity fails at run time.
                intent.setClassName(mActivity, "com.sollevik.dianxianshequ.ui.activity.LoginActivity");
                startActivity(intent);
                // The dialog is dismissed after the login screen starts, so returning from it
                // shows this fragment without the prompt.
                dialog.dismiss();
            }
        });
    }

    /** Name and face are read again each time the screen shows, e.g. back from logging in. */
    @Override
    public void onResume() {
        super.onResume();
        // Read before the check because the else branch needs the user's name and face.
        User user = ((MyApplication) mActivity.getApplicationContext()).getLoginInfo();
        if (isLoggedOut()) {
            userNameTvPresonal.setText(getString(R.string.nav_login));
            // A logged-out user sees the login label and the default face instead of stale data
            // from a previous user.
            userFaceIv.setImageResource(R.mipmap.user_nopic);
        } else {
            userNameTvPresonal.setText(user.getUname());
            // Glide.with(this) ties the load to this fragment's lifecycle. The default face shows
            // until the image arrives.
            Glide.with(this).load(user.getUface()).placeholder(R.mipmap.user_nopic).into(userFaceIv);
        }
    }

    /**
     * Returns null if called before onCreateView has run.
     */
    public TextView getUserNameTvPresonal() {
        return userNameTvPresonal;
    }
}
