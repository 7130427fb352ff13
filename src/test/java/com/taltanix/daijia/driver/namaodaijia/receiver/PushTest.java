package com.taltanix.daijia.driver.namaodaijia.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.service.EMPushService;
import com.taltanix.daijia.driver.namaodaijia.view.NoticeDialogActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * A message delivered through Getui reaches the app's push receiver, which opens the notice dialog with its text.
 */
public class PushTest extends ServerTest {

    @Test
    public void pushedNoticeIsShown() {
        login();
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, EMPushService.class);
        String msg = "{\"type\":\"NEW_NOTICE\",\"data\":\"7\",\"extra\":{\"content\":\"今晚十点后加价\"}}";
        PushManager.getInstance().deliver(app, msg.getBytes(StandardCharsets.UTF_8));
        shadowOf(Looper.getMainLooper()).idle();

        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(NoticeDialogActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7L, open.getLongExtra("notice", 0));
        NoticeDialogActivity dialog = Robolectric.buildActivity(NoticeDialogActivity.class, open).setup().get();
        assertEquals("今晚十点后加价", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
    }
}
