package com.sollevik.dianxianshequ.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.sollevik.dianxianshequ.app.AppManager;

/**
 * The base of every screen: keeps the screen in the AppManager's stack while it lives.
 */
public class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every subclass enters AppManager's stack here, and onDestroy takes it out again, so the
        // stack holds only live screens.
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
