/*
 * Singleton that decides whether to offer an app update. checkAppUpdate must run first, because it
 * stores the context every dialog uses and whether to report that the app is current. addupdate
 * then compares the version code in a MainModel reply with the installed one. It shows either a
 * download dialog or, when asked, an already-newest notice.
 */
package com.sollevik.dianxianshequ.common;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.sollevik.dianxianshequ.R;
import com.sollevik.dianxianshequ.mvp.main.MainModel;

/**
 * Compares the server's newest version with the app's: a newer one offers its download link.
 * checkAppUpdate comes first, then the version request whose reply goes to addupdate.
 */
public class UpdateManager {
    public static final int DIALOG_TYPE_LATEST = 0;
    public static final int DIALOG_TYPE_FAIL = 1;
    private static UpdateManager updateManager;
    private Context mContext;
    /**
     * Matters only when no newer version exists; a newer version is offered either way.
     */
    private boolean isShowMsg;

    public static UpdateManager getUpdateManager() {
        if (updateManager == null) {
            updateManager = new UpdateManager();
        }
        return updateManager;
    }

    /**
     * showMsg: also say when the app is already the newest.
     */
    public void checkAppUpdate(Context context, boolean showMsg) {
        this.mContext = context;
        this.isShowMsg = showMsg;
    }

    public void addupdate(MainModel data) {
        final MainModel.DownBean down = data.getResultvalue().getDown();
        // Only a strictly greater code counts: with installed 5, a server code of 5 shows nothing
        // and a code of 6 shows the dialog.
        if (getCurrentVersionCode() < down.getVcode()) {
            new AlertDialog.Builder(mContext)
                    .setTitle(mContext.getString(R.string.update_title, down.getVname()))
                    .setMessage(down.getVdesc() + "\n" + down.getVurl())
                    .setPositiveButton(R.string.update_download, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The link opens in whatever app handles ACTION_VIEW for it.
                            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(down.getVurl())));
                        }
                    })
                    .setNegativeButton(R.string.update_later, null).show();
        } else if (isShowMsg) {
            showLatestOrFailDialog(DIALOG_TYPE_LATEST);
        }
    }

    public void showLatestOrFailDialog(int dialogType) {
        new AlertDialog.Builder(mContext)
                .setTitle(R.string.update_system_tip)
                .setMessage(dialogType == DIALOG_TYPE_LATEST ? R.string.update_latest : R.string.update_fail)
                .setPositiveButton(R.string.confirm, null).show();
    }

    private int getCurrentVersionCode() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // An unknown package reads as 0, so any positive server code counts as newer.
            return 0;
        }
    }
}
