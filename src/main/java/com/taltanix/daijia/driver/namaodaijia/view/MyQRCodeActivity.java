/*
 * Shows the driver's share QR code and shares the driver's link by SMS, QQ, Qzone and WeChat.
 * onInitView loads SettingInfo for the share texts and registers the WeChat and QQ SDK clients. It
 * also renders the QR bitmap from shareUrl on a worker thread, then shows and saves it on the UI
 * thread. The share methods read settingInfo, shareUrl, the clients and, for WeChat, the bitmap,
 * so they depend on onInitView having run. QQ results come back through onActivityResult into the
 * shared BaseUiListener.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.utils.BmpUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class MyQRCodeActivity extends BaseActivity {
    @Bind(R.id.QR_img)
    ImageView QR_img;
    @Bind(R.id.share_courage)
    TextView shareCourage;

    private SettingInfo settingInfo;
    /**
     * Written by the worker thread in onInitView, read by wxShare for the thumbnail and recycled
     * in onDestroy.
     */
    public Bitmap bitmap;
    private Tencent mTencent;
    private BaseUiListener listener;
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_qrcode);
        ButterKnife.bind(this);
        setStateBar();
        onInitView();

    }

    protected void onInitView() {
        settingInfo = SettingInfo.findOne();
        listener = new BaseUiListener();
        // The layout's own text stays when showContent is blank.
        if (StringUtils.isNotBlank(settingInfo.showContent)) {
            shareCourage.setText(settingInfo.showContent);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // getDimension already returns pixels, and that number is then scaled again as
                // dip, so a 100px dimension on a density-2 screen gives a 200px square.
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        getResources().getDimension(R.dimen.QR_img_size), getResources().getDisplayMetrics());
                bitmap = Utils.createQRImage(DriverApp.getInstance().getDriverInfo().shareUrl, size, size);
                // ImageView updates must happen on the UI thread, so the finished bitmap is handed
                // back through runOnUiThread.
                MyQRCodeActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        QR_img.setImageBitmap(bitmap);
                        // The image is saved under this name only after it is shown; the QQ and
                        // Qzone shares point at a driverQrcode.png under external storage.
                        Utils.saveBitmap(MyQRCodeActivity.this, "driverQrcode.png", bitmap);
                    }
                });
            }
        }).start();
        // The WeChat and QQ clients are created here and must exist before any share button is
        // pressed.
        reg2Wx();
        reg2QQ();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skips a bitmap that is still missing or already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards the result to the Tencent SDK with the shared listener, which is how QQ and
        // Qzone share outcomes reach BaseUiListener.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    @OnClick(R.id.share_sms)
    void share2sms() {
        // smsto: with no number opens a messaging app with no recipient and shareContent as the
        // body.
        Uri smsToUri = Uri.parse("smsto:");
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
        sendIntent.putExtra("sms_body", settingInfo.shareContent);
        startActivity(sendIntent);
    }

    @OnClick(R.id.share_QQ)
    void share2QQ() {
        Bundle params = new Bundle();
        params.putInt("req_type", 1);// 设置分享的类型，图文分享(普通分享)
        params.putString("title", settingInfo.shareTitle);
        params.putString("summary", settingInfo.shareContent);
        params.putString("targetUrl", DriverApp.getInstance().getDriverInfo().shareUrl);
        // The local image path is set only when external storage is present; otherwise the QQ
        // share carries no preview image.
        if (Utils.hasSdcard()) {
            params.putString("imageLocalUrl", Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmDjTemp/driverQrcode.png");// 设置预览图或者图文混合分享时的分享图
        }
        params.putString("appName", getResources().getString(R.string.app_name));
        params.putInt("cflag", 2);
        mTencent.shareToQQ(this, params, listener);
    }

    @OnClick(R.id.share_Qzone)
    void share2Qzone() {
        final ArrayList<String> imageList = new ArrayList<>();
        // Without external storage the image list stays empty and is still sent.
        if (Utils.hasSdcard()) {
            imageList.add(Environment.getExternalStorageDirectory().getAbsolutePath() + "/EmDjTemp/driverQrcode.png");
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);//分享类型(图文)
        params.putString("title", settingInfo.shareTitle);//分享的标题
        params.putString("summary", settingInfo.shareContent);//分享的文本摘要
        params.putString("targetUrl", DriverApp.getInstance().getDriverInfo().shareUrl);//分享时点击后跳转的URL
        params.putStringArrayList("imageUrl", imageList);
        mTencent.shareToQzone(this, params, listener);
    }

    private void reg2QQ() {
        // The SDK instance is created with the application context rather than this activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }


    @OnClick(R.id.share_weixin)
    void share2Wx() {
        // Same payload as share2WxCircle; only the WeChat scene differs, chat session here and
        // timeline there.
        wxShare(SendMessageToWX.Req.WXSceneSession);
    }

    @OnClick(R.id.share_wxcircle)
    void share2WxCircle() {
        wxShare(SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * The parameter carries whichever scene the caller passes, session or timeline, and is copied
     * into req.scene.
     */
    private void wxShare(int wxSceneTimeline) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = DriverApp.getInstance().getDriverInfo().shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = settingInfo.shareTitle;
        msg.description = settingInfo.shareContent;
        // WeChat receives a thumbnail of the QR bitmap as bytes rather than the bitmap itself.
        byte[] bitBmp = BmpUtils.bmpToByteArray(Utils.createBitmapThumbnail(bitmap), false);
        msg.thumbData = bitBmp;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request its own transaction string.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = wxSceneTimeline;
        iwxapi.sendReq(req);
    }

    private void reg2Wx() {
        // The client is created with the app id and then registered under the same id before
        // sendReq is used.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        iwxapi.registerApp("YOUR_WX_APP_ID");
    }

    /**
     * 分享回调监听器
     */
    private class BaseUiListener implements IUiListener {

        @Override
        public void onComplete(Object o) {
            // The SDK calls these when a QQ or Qzone share ends. Each callback only shows a toast,
            // and onError also logs the message, detail and code.
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_succeed), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("UiError", uiError.errorMessage + " " + uiError.errorDetail + " " + uiError.errorCode);
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.share_error), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(MyQRCodeActivity.this, getString(R.string.cancel_share), Toast.LENGTH_SHORT).show();
        }
    }
}
