/*
 * Process-wide registry of live activities. BaseActivity adds each screen on create and removes it
 * on destroy, so finishAllActivity can close every registered screen at once.
 */
package com.sollevik.dianxianshequ.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, so the whole app can be closed at once.
 */
public class AppManager {
    private static Stack<Activity> activityStack;
    private static AppManager instance;

    public static AppManager getAppManager() {
        // The stack is created together with the singleton, so the instance methods reach it only
        // after this first call.
        if (instance == null) {
            instance = new AppManager();
            activityStack = new Stack<>();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    public void finishAllActivity() {
        // Iterates a copy because a finished activity's onDestroy removes it from the stack; the
        // stack is then cleared either way.
        for (Activity activity : new ArrayList<>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    public void AppExit(Context context) {
        finishAllActivity();
    }
}
