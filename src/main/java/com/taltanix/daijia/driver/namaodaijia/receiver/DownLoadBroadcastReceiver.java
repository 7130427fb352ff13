/*
 * Handles the download manager's completion broadcast for the download whose id is kept in shared
 * preferences under APK_DOWNLOAD_ID. It queries that one download and reads its status. On success
 * it opens the downloaded file with the package-archive type and forgets the id. On failure it
 * removes the download and forgets the id. Any other status, or no matching row, leaves the stored
 * id in place.
 */
package com.taltanix.daijia.driver.namaodaijia.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.litesuits.android.log.Log;

/**
 * 下载完成广播
 */
public class DownLoadBroadcastReceiver extends BroadcastReceiver {
    private DownloadManager downloadManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            // long 类型确认下载任务
            SharedPreferences sp = App.me().getSharedPreferences();
            // A missing key reads as 0, so the query then filters on id 0.
            long downloadApkId = sp.getLong("APK_DOWNLOAD_ID", 0);

            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadApkId);
            Cursor c = downloadManager.query(query);

            try {
                // Only the first row is read because the filter names a single id. An empty cursor
                // skips everything.
                if (c.moveToFirst()) {
                    int status = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    switch (status) {
                        case DownloadManager.STATUS_SUCCESSFUL:
                            String filename = c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                            // COLUMN_LOCAL_URI holds a URI string, so it is parsed directly. When
                            // it is null no install screen opens, but the id is still cleared
                            // below.
                            if (filename != null) {
                                //文件路径转uri
                                Intent install = new Intent(Intent.ACTION_VIEW);
                                install.setDataAndType(Uri.parse(filename),
                                        "application/vnd.android.package-archive");
                                // NEW_TASK is needed because the activity is started from a
                                // receiver context, not from an activity.
                                install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(install);
                            }
                            // 清除
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                        case DownloadManager.STATUS_FAILED:
                            // 清除下载任务
                            downloadManager.remove(downloadApkId);
                            sp.edit().remove("APK_DOWNLOAD_ID").apply();
                            break;
                    }
                }
            } catch (Exception e) {
                // Errors while reading the cursor or starting the install are only logged. The
                // finally block still closes the cursor.
                Log.w(DownLoadBroadcastReceiver.class.getName(), e);
            } finally {
                if (c != null) {
                    c.close();
                }
            }
        }
    }
}
