package com.sollevik.dianxianshequ.ui.fragment;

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

/**
 * 个人中心: the logged-in user's name and face; the login prompt when nobody is logged in.
 */
public class PersonalCenterFragment extends MvpFragment<MainPresenter> {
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
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        User user = ((MyApplication) mActivity.getApplicationContext()).getLoginInfo();
        if (!"0".equals(user.getUid())) {
            userNameTvPresonal.setText(user.getUname());
            Glide.with(this).load(user.getUface()).placeholder(R.mipmap.user_nopic).into(userFaceIv);
        } else {
            userNameTvPresonal.setText(getString(R.string.nav_login));
            userFaceIv.setImageResource(R.mipmap.user_nopic);
        }
    }

    public TextView getUserNameTvPresonal() {
        return userNameTvPresonal;
    }
}
