/*
 * Collects a driver applicant's three photos (head, license, ID card) and text fields, then posts
 * them all as one multipart request. A tap on a photo view records it in currentImageView and
 * opens a camera/album sheet. The chosen image goes through a crop activity, and the returned
 * bitmap is stored in head, license or cardImg according to currentImageView. register() checks
 * those bitmaps and the text fields, signs the text parameters with a token and sends the request
 * asynchronously. The response callbacks post codes 0, 1 or 2 to MyHandler, which dismisses the
 * progress HUD and may show a toast.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.model.ApiResult;
import com.taltanix.daijia.driver.namaodaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.namaodaijia.widget.ActionSheet;
import com.taltanix.daijia.driver.namaodaijia.widget.ProgressHUD;
import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExecutor;
import com.litesuits.http.exception.HttpException;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.content.MultipartBody;
import com.litesuits.http.request.content.multi.InputStreamPart;
import com.litesuits.http.request.content.multi.StringPart;
import com.litesuits.http.request.param.HttpMethod;
import com.litesuits.http.response.Response;
import com.litesuits.http.response.handler.HttpModelHandler;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,ActionSheet.ActionSheetListener {

    private EditText cardEditText,nameEditText,phoneEditText,suggestEditText;
    private Button button;
    private ImageView headView,liscenseView,idcardView;

    /**
     * The camera writes its full-size shot to this fixed name in the external storage root, so
     * each capture overwrites the previous one.
     */
    private final static String PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * album, camera and crop results apart.
     */
    private final static int CAMERA = 0x001;
    private final static int PICTURE = 0x002;
    private final static int CROP = 0x003;
    private ProgressHUD progressHUD;
    private MyHandler handler;
    private File tempFile;
    /**
     * bitmap holds the latest crop result; head, cardImg and license keep one image per photo slot
     * and stay null until that slot is cropped, which register() checks before sending.
     */
    private Bitmap bitmap,head,cardImg,license;
    /**
     * Set on each photo tap before the sheet opens; the later album, camera and crop results read
     * it to pick the crop size and the target slot, so it must stay set across those activity
     * round trips.
     */
    private ImageView currentImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_activity);

        headView= (ImageView) findViewById(R.id.headView);
        liscenseView= (ImageView) findViewById(R.id.liscense);
        idcardView= (ImageView) findViewById(R.id.idcard);
        button= (Button) findViewById(R.id.login_register);
        cardEditText= (EditText) findViewById(R.id.cardEditText);
        nameEditText= (EditText) findViewById(R.id.nameEditText);
        phoneEditText= (EditText) findViewById(R.id.phoneEditText);
        suggestEditText= (EditText) findViewById(R.id.suggestEditText);
        headView.setDrawingCacheEnabled(true);
        liscenseView.setDrawingCacheEnabled(true);
        idcardView.setDrawingCacheEnabled(true);
        headView.setOnClickListener(this);
        liscenseView.setOnClickListener(this);
        idcardView.setOnClickListener(this);
        button.setOnClickListener(this);

        setTheme(R.style.ActionSheetStyleIOS7);
        // The handler holds this activity only through a weak reference, so a pending network
        // callback message does not keep it alive.
        handler=new MyHandler(this);
        // Computed once so that camera() and the CAMERA branch of onActivityResult use the same
        // path.
        tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("SplashScreen"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SplashScreen");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued HUD or toast messages so none are handled after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Photo taps only choose which slot to fill; the image itself arrives later in
        // onActivityResult.
        switch (v.getId()){
            case R.id.login_register:
                register();
                break;
            case R.id.headView:
                currentImageView=headView;
                showActionSheet();
                break;
            case R.id.liscense:
                currentImageView=liscenseView;
                showActionSheet();
                break;
            case R.id.idcard:
                currentImageView=idcardView;
                showActionSheet();
                break;
        }
    }

    /**
     * Validates in order and stops at the first failure with a toast: the three photos, then the
     * ID number, name and phone. Only the ID number is trimmed; name and phone are sent as typed.
     */
    private void register(){
        if (head==null) {
            toast("请先选择头像");
            return;
        }
        if (license==null) {
            toast("请先选择驾驶证照片");
            return;
        }
        if (cardImg==null) {
            toast("请先选择身份证照片");
            return;
        }

        String card=StringUtils.trimToEmpty(cardEditText.getText().toString());

        if (TextUtils.isEmpty(card)) {
            toast("身份证号码不能为空");
            return;
        }
        // Only the length of the trimmed ID number is checked: 17 characters is rejected, while
        // any 15- or 18-character text passes.
        if(card.length() !=15&& card.length() !=18){
            toast("身份证号码长度为15或18位");
            return;
        }

        String name=nameEditText.getText().toString();
        if (TextUtils.isEmpty(name)) {
            toast("真实姓名不能为空");
            return;
        }

        String phone=phoneEditText.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            toast("手机号码不能为空");
            return;
        }

        // The introducer field is optional; it is still signed and sent, as an empty string when
        // left blank.
        String suggest=suggestEditText.getText().toString();
        if (TextUtils.isEmpty(suggest)) {
            suggest="";
        }

        // The HUD cannot be cancelled by the user; it is dismissed only when MyHandler receives
        // one of its three message codes.
        progressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
        String timestamp = TokenUtils.now();
        // LinkedHashMap keeps insertion order, appKey first and introducer last, for the token
        // built from it; the same values are then sent as string parts along with that token.
        LinkedHashMap<String , String> paramMap = new LinkedHashMap<String, String>();
        paramMap.put("appKey", "YOUR_APP_KEY");
        paramMap.put("timestamp",timestamp);
        paramMap.put("realname", name);
        paramMap.put("idCard", card);
        paramMap.put("phone",phone);
        paramMap.put("introducer", suggest);
        String token = TokenUtils.getToken(paramMap);

        MultipartBody body=new MultipartBody();
        body.addPart(new StringPart("realname",name));
        body.addPart(new StringPart("idCard",card));
        body.addPart(new StringPart("phone",phone));
        body.addPart(new StringPart("introducer",suggest));
        body.addPart(new StringPart("timestamp",timestamp));
        body.addPart(new StringPart("appKey","YOUR_APP_KEY"));
        body.addPart(new StringPart("token",token));


        // Each bitmap is re-encoded as PNG in memory; PNG is lossless, so the quality argument of
        // 1 does not change the output. The images are not part of the token.
        body.addPart(new InputStreamPart("photo", bitmap2InputStream(head, 1), "photo.png", "image/png"));
        body.addPart(new InputStreamPart("idCardPhoto", bitmap2InputStream(cardImg, 1), "idCardPhoto.png", "image/png"));
        body.addPart(new InputStreamPart("license", bitmap2InputStream(license, 1), "license.png", "image/png"));

        Request request = new Request(App.me().getApiV2("driverApply"));
        request.setMethod(HttpMethod.Post);
        request.setHttpBody(body);
        // A new client and executor are built on every submission.
        LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
        HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);
        asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
            @Override
            protected void onSuccess(ApiResult data, Response res) {
                // Code 0 means the application was accepted: message 2 shows the success text and
                // the activity finishes. Any other code sends message 1 with the server's message
                // as the toast text.
                if (data.code == 0) {
                    Message message = handler.obtainMessage(2);
                    message.obj = "资料提交成功，请耐心等待审核";
                    message.sendToTarget();
                    finish();
                } else {
                    Message message = handler.obtainMessage(1);
                    message.obj = data.message;
                    message.sendToTarget();
                }
            }

            @Override
            protected void onFailure(HttpException e, Response res) {
                // On a transport failure, message 0 only dismisses the HUD, and HttpExcept handles
                // the exception itself.
                handler.sendEmptyMessage(0);
                new HttpExcept(RegisterActivity.this).handleException(e);
            }
        });
    }

    /**
     * Encodes the whole bitmap into a byte array and wraps it, so the full encoded image stays in
     * memory until the part is sent.
     */
    private InputStream bitmap2InputStream(Bitmap bm,int quality){
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
        InputStream is = new ByteArrayInputStream(baos.toByteArray());
        return is;
    }

    private void toast(String message){
        Toast.makeText(this,message,Toast.LENGTH_SHORT).show();
    }

    /**
     * If the activity has already been collected, every message is dropped. Code 0 only dismisses
     * the HUD; codes 1 and 2 dismiss it and toast msg.obj, which must be a String.
     */
    static class MyHandler extends Handler {

        private WeakReference<RegisterActivity> mOuter;

        public MyHandler(RegisterActivity activity) {
            mOuter = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterActivity outer = mOuter.get();
            if (outer != null) {
                switch (msg.what) {
                    case 0:
                        if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
                            outer.progressHUD.dismiss();
                        }
                        break;
                    case 1:
                        if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
                            outer.progressHUD.dismiss();
                        }
                        Toast.makeText(outer, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
                            outer.progressHUD.dismiss();
                        }
                        Toast.makeText(outer, (String)msg.obj, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    }

    /**
     * 显示照片来源对话框
     */
    public void showActionSheet(){
        // The activity is the listener, so a button choice comes back through onOtherButtonClick
        // and cancelling goes to onDismiss.
        ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消")
                .setOtherButtonTitles("拍照", "相册")
                .setCancelableOnTouchOutside(true)
                .setListener(this)
                .show();
    }

    @Override
    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

    }

    @Override
    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
        // Indexes follow the order of the other-button titles: 0 is the first (camera) and 1 the
        // album.
        switch (index){
            case 0:
                camera();
                break;
            case 1:
                // Picks from external image content; the result returns under request code
                // PICTURE.
                Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(picture, PICTURE);
                break;
        }
    }

    /**
     * 相机
     */
    public void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage no output URI is given, and the CAMERA branch of
        // onActivityResult then shows a toast instead of cropping.
        if (hasSdcard()) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
        }
        startActivityForResult(intent, CAMERA);
    }

    /**
     * 相册
     */
    public void gallery(View view) {
        // Uses the same PICTURE request code, so its result takes the same album branch.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, PICTURE);
    }

    private boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Album and camera results both feed crop(): the head slot gets 200x200 and the license
        // and ID card slots get 240x150.
        if (requestCode == PICTURE) {// 直接从相册获取
            if (data != null) {
                Uri uri = data.getData();
                if (currentImageView !=null){
                    if (currentImageView.getId()==R.id.headView){
                        crop(uri,200,200);
                    }else {
                        crop(uri,240,150);
                    }
                }
            }
        } else if (requestCode == CAMERA) {// 从相机获取
            // The camera result is read from tempFile rather than from the returned intent, since
            // EXTRA_OUTPUT told the camera to write there.
            if (hasSdcard()) {
                if (currentImageView !=null){
                    if (currentImageView.getId()==R.id.headView){
                        crop(Uri.fromFile(tempFile),200,200);
                    }else {
                        crop(Uri.fromFile(tempFile),240,150);
                    }
                }
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == CROP) {// 取得裁剪后的照片并显示到对应的ImageView
            try {
                // crop() asked for return-data, so the cropped image comes back inline in the
                // "data" extra. Any exception here is printed and leaves the slot unchanged.
                bitmap=data.getParcelableExtra("data");
                // The slot is chosen by the view id saved when the photo was tapped, so a result
                // lands in whichever view started the flow.
                if(currentImageView.getId()==R.id.headView){
                    headView.setImageBitmap(bitmap);
                    head=bitmap;
                }else if(currentImageView.getId()==R.id.liscense){
                    liscenseView.setImageBitmap(bitmap);
                    license=bitmap;
                }else if(currentImageView.getId()==R.id.idcard){
                    idcardView.setImageBitmap(bitmap);
                    cardImg=bitmap;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 裁剪照片，长宽比与输出尺寸一致
     */
    private void crop(Uri uri, int outputX, int outputY) {
        // The aspect extras equal the output size, so 240 and 150 give an 8:5 frame scaled to
        // 240x150 pixels. The result comes back inline under request code CROP.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", outputX);
        intent.putExtra("aspectY", outputY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, CROP);
    }

}
