/*
 * Finishes an APK download. When a download-complete broadcast arrives, it looks up the download
 * whose id was stored in app preferences under APK_DOWNLOAD_ID. A successful download opens the
 * package installer on the local file, and a failed one is removed from DownloadManager. Both
 * outcomes clear the stored id, while paused, pending and running statuses leave it in place.
 */
package com.taltanix.daijia.driver.emdaijia.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.taltanix.daijia.driver.emdaijia.App;
import com.litesuits.android.log.Log;

public class DownLoadBroadcastReceiver extends BroadcastReceiver {

    /**
     * Fetched again from the context on each broadcast.
     */
    private DownloadManager downloadManager;

    public DownLoadBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            SharedPreferences sp = App.me().getSharedPreferences();
            // Reads 0 when no id has been stored.
            long downloadId = sp.getLong("APK_DOWNLOAD_ID", 0L);
            DownloadManager.Query query = new DownloadManager.Query();
            // Filtering by a single id gives a cursor with at most one row.
            query.setFilterById(downloadId);
            Cursor c = downloadManager.query(query);
            try {
                // If no row matches, nothing is done.
                if (c.moveToFirst()) {
                    int status = c.getInt(c
                            .getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_PAUSED:
                            break;
                        case DownloadManager.STATUS_PENDING:
                            break;
                        case DownloadManager.STATUS_RUNNING:
                            break;
                        case DownloadManager.STATUS_SUCCESSFUL:
                            String downloadPath = c
                                    .getString(c
                                            .getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            if (downloadPath != null) {
                                Intent i = new Intent(
                                        Intent.ACTION_VIEW);
                                // The APK MIME type makes the system route the file to the package
                                // installer.
                                i.setDataAndType(Uri.parse(downloadPath),
                                        "application/vnd.android.package-archive");
                                // A new-task flag is needed because a receiver's context is not an
                                // activity.
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            }
                            // Clearing the id stops a later broadcast from offering the same
                            // install again.
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // Removing the entry also discards what DownloadManager kept for the
                            // failed download.
                            downloadManager.remove(downloadId);
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading the cursor or starting the installer is logged as a
                // warning, so the receiver does not crash.
                Log.w(DownLoadBroadcastReceiver.class.getName(), e);
            } finally {
                // The cursor is closed whether or not the lookup succeeded.
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
