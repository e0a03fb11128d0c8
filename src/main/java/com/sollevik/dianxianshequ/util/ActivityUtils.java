/*
 * Adds a fragment into the container frameId in a new transaction; commit() schedules the
 * transaction rather than running it at once.
 */
package com.sollevik.dianxianshequ.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class ActivityUtils {
    public static void addFragmentToActivity(FragmentManager fragmentManager, Fragment fragment, int frameId) {
        fragmentManager.beginTransaction().add(frameId, fragment).commit();
    }
}
