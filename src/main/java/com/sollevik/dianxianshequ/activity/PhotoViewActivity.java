/*
 * Full-screen image viewer: once the screen is created, Glide loads the address passed in the
 * "photo" extra into the layout's single ImageView.
 */
package com.sollevik.dianxianshequ.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sollevik.dianxianshequ.R;

/**
 * Shows the image of the "photo" extra, full size.
 */
public class PhotoViewActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoview_activity);
        Glide.with(this).load(getIntent().getStringExtra("photo")).into((ImageView) findViewById(R.id.photo_iv));
    }
}
