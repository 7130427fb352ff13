package com.taltanix.daijia.driver.namaodaijia.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.data.CallPhoneInfo;
import com.taltanix.daijia.driver.namaodaijia.service.PhoneStateService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Receivers the system calls: boot (starts the phone service, whose call records reach the server) and download
 * complete (opens the installer for the downloaded apk).
 */
public class BootDownloadTest extends ServerTest {

    @Test
    public void bootStartsThePhoneServiceWhichUploadsTheCallRecord() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(PhoneStateService.class.getName(), started.getComponent().getClassName());

        Robolectric.buildService(PhoneStateService.class, started).create().startCommand(0, 1);
        ShadowTelephonyManager phone = shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING, "13900000009");
        phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);

        JsonObject driver = server.driver(1);
        await(() -> driver.has("phoneRecords") && CallPhoneInfo.queryAll(1).isEmpty());
        JsonObject record = driver.getAsJsonArray("phoneRecords").get(0).getAsJsonObject();
        assertEquals("13900000009", record.get("phone").getAsString());
        assertEquals("呼入", record.get("phoneType").getAsString());
    }

    @Test
    public void finishedDownloadOpensTheInstaller() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long id = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://localhost/app.apk"))
                .setDestinationUri(Uri.parse("file:///sdcard/Download/app.apk")));
        ShadowDownloadManager.ShadowRequest request = Shadow.extract(shadowOf(downloads).getRequest(id));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        App.me().getSharedPreferences().edit().putLong("APK_DOWNLOAD_ID", id).apply();

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("file:///sdcard/Download/app.apk", install.getData().toString());
        assertFalse(App.me().getSharedPreferences().contains("APK_DOWNLOAD_ID"));
    }
}
