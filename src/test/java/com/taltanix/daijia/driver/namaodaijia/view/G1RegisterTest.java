package com.taltanix.daijia.driver.namaodaijia.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.ServerTest;
import com.taltanix.daijia.driver.namaodaijia.utils.UIHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * G1's register screen (UIHelper.redirectToRegister): three cropped photos and the form go to v2:driverApply.
 */
public class G1RegisterTest extends ServerTest {

    @Test
    public void registerSendsTheFormAndPhotos() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.redirectToRegister(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, start).setup().get();

        for (int id : new int[]{R.id.headView, R.id.liscense, R.id.idcard}) {
            reg.findViewById(id).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            ArrayList<View> album = new ArrayList<>();
            sheet.getWindow().getDecorView().findViewsWithText(album, "相册", View.FIND_VIEWS_WITH_TEXT);
            album.get(0).performClick();
            Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
            shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
            Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
            Bitmap photo = Bitmap.createBitmap(crop.getIntExtra("outputX", 0), crop.getIntExtra("outputY", 0), Bitmap.Config.ARGB_8888);
            shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        }
        ((EditText) reg.findViewById(R.id.cardEditText)).setText("110101199001011234");
        ((EditText) reg.findViewById(R.id.nameEditText)).setText("吴师傅");
        ((EditText) reg.findViewById(R.id.phoneEditText)).setText("13800000098");
        reg.findViewById(R.id.login_register).performClick();

        await(() -> reg.isFinishing());
        JsonObject app = server.applications.get(server.applications.size() - 1);
        assertEquals("13800000098", app.get("phone").getAsString());
        assertEquals("110101199001011234", app.get("idCard").getAsString());
        assertTrue(app.has("license") && app.has("idCardPhoto") && app.has("photo"));
        await(() -> "资料提交成功，请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
    }
}
