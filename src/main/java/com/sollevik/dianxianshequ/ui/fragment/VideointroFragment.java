/*
 * Shows one introduction text, passed in through the fragment arguments, in a TextView that is the
 * whole fragment view.
 */
package com.sollevik.dianxianshequ.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sollevik.dianxianshequ.R;

/**
 * 视频简介
 */
public class VideointroFragment extends Fragment {

    public static VideointroFragment newInstance(String introduction) {
        VideointroFragment fragment = new VideointroFragment();
        Bundle args = new Bundle();
        args.putString("introduction", introduction);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root must be a TextView for this cast to hold.
        TextView introductionTv = (TextView) inflater.inflate(R.layout.fragment_video_intro, container, false);
        // Relies on newInstance having set the arguments; without them getArguments() is null.
        introductionTv.setText(getArguments().getString("introduction"));
        return introductionTv;
    }
}
