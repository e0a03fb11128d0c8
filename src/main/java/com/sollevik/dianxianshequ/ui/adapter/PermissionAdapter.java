/*
 * Checks a group of permissions and, when all are already granted, calls onPermissionGet at once.
 * Otherwise it adds a RequestFragment without a view, which asks for the whole group. That
 * fragment reports the combined answer to the callback and then removes itself. getInstance casts
 * the given activity, so it needs a FragmentActivity.
 */
package com.sollevik.dianxianshequ.ui.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Asks for runtime permissions; the callback hears whether they were granted. A request that
 * needs the user's answer goes through a fragment without a view, which receives that answer.
 */
public class PermissionAdapter {
    public interface PermissionVerifyCallBack {
        void onPermissionGet();

        void onPermissionLost();
    }

    private final FragmentActivity activity;

    private PermissionAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionAdapter getInstance(Activity activity) {
        // Builds a new adapter on every call. The cast throws ClassCastException for an activity
        // that is not a FragmentActivity.
        return new PermissionAdapter((FragmentActivity) activity);
    }

    public void requestPhonePermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.READ_PHONE_STATE);
    }

    public void requestStoragePermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    public void requestLocationPermission(PermissionVerifyCallBack callBack) {
        request(callBack, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    private void request(PermissionVerifyCallBack callBack, String... permissions) {
        for (String permission : permissions) {
            // The first missing permission triggers a request for the whole group, so permissions
            // that are already granted are asked for again along with it.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                RequestFragment fragment = new RequestFragment();
                fragment.callBack = callBack;
                fragment.permissions = permissions;
                // The fragment is added with no container and no tag, so it has no view.
                // commitAllowingStateLoss lets the transaction commit even after the activity has
                // saved its state.
                activity.getSupportFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
                return;
            }
        }
        // Reached only when every permission in the group was already granted, so no fragment is
        // added.
        callBack.onPermissionGet();
    }

    public static class RequestFragment extends Fragment {
        /**
         * Set directly by request before the fragment is added, so onCreate has them when it calls
         * requestPermissions.
         */
        PermissionVerifyCallBack callBack;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Request code 1 is not compared in onRequestPermissionsResult. Any result delivered
            // to this fragment is treated as its own.
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            // The group counts as granted only if the result array is not empty and every entry is
            // granted. For example, [GRANTED, DENIED] gives false, and an empty array also reports
            // lost.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            // The fragment removes itself before the callback runs, so each RequestFragment serves
            // exactly one request.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) {
                callBack.onPermissionGet();
            } else {
                callBack.onPermissionLost();
            }
        }
    }
}
