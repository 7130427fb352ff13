/*
 * Gathers a driver application: three cropped photos (head, driving licence, ID card) plus ID
 * number, real name, phone and an optional introducer, and posts them as one signed multipart
 * request. Tapping a photo slot records it in currentImageView and opens an action sheet; the
 * chosen camera or album activity returns to onActivityResult, which starts a crop sized for that
 * slot, and the crop result is stored in the slot's bitmap field. register validates everything,
 * signs the text fields and sends asynchronously. The HTTP callback reports back through MyHandler
 * with message codes 0, 1 and 2, which close the progress dialog and show the outcome.
 */
package com.taltanix.daijia.driver.emdaijia.view;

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

import com.taltanix.daijia.driver.emdaijia.App;
import com.taltanix.daijia.driver.emdaijia.R;
import com.taltanix.daijia.driver.emdaijia.model.ApiResult;
import com.taltanix.daijia.driver.emdaijia.utils.HttpExcept;
import com.taltanix.daijia.driver.emdaijia.utils.StringUtils;
import com.taltanix.daijia.driver.emdaijia.utils.TokenUtils;
import com.taltanix.daijia.driver.emdaijia.widget.ActionSheet;
import com.taltanix.daijia.driver.emdaijia.widget.ProgressHUD;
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

public class RegisterActivity extends BaseActivity implements View.OnClickListener, ActionSheet.ActionSheetListener {
	/**
	 * Fixed path in the external storage root where the camera writes its full-size photo; every
	 * capture overwrites it before it is cropped.
	 */
	private static final String PHOTO_FILE_NAME = "temp_photo.jpg";
	/**
	 * Request codes that onActivityResult uses to tell camera, album and crop results apart.
	 */
	private static final int CAMERA = 1;
	private static final int PICTURE = 2;
	private static final int CROP = 3;
	private MyHandler handler;
	private ImageView headView;
	private ImageView liscenseView;
	private ImageView idcardView;
	private Button button;
	private EditText cardEditText;
	private EditText nameEditText;
	private EditText phoneEditText;
	private EditText suggestEditText;
	private ProgressHUD progressHUD;
	private File tempFile;
	/**
	 * Set on each slot tap and read when results come back, both to pick the crop size and to
	 * decide which of head, license or cardImg gets the cropped bitmap.
	 */
	private ImageView currentImageView;
	private Bitmap bitmap;
	/**
	 * Each stays null until a crop for that slot succeeds; register refuses to submit while any of
	 * them is null.
	 */
	private Bitmap head;
	private Bitmap license;
	private Bitmap cardImg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		headView = (ImageView) findViewById(R.id.headView);
		liscenseView = (ImageView) findViewById(R.id.liscense);
		idcardView = (ImageView) findViewById(R.id.idcard);
		button = (Button) findViewById(R.id.login_register);
		cardEditText = (EditText) findViewById(R.id.cardEditText);
		nameEditText = (EditText) findViewById(R.id.nameEditText);
		phoneEditText = (EditText) findViewById(R.id.phoneEditText);
		suggestEditText = (EditText) findViewById(R.id.suggestEditText);
		headView.setDrawingCacheEnabled(true);
		liscenseView.setDrawingCacheEnabled(true);
		idcardView.setDrawingCacheEnabled(true);
		headView.setOnClickListener(this);
		liscenseView.setOnClickListener(this);
		idcardView.setOnClickListener(this);
		button.setOnClickListener(this);
		setTheme(R.style.ActionSheetStyleIOS7);
		handler = new MyHandler(this);
		// One temp file per activity instance, reused for every camera capture.
		tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SplashScreen");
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
		// Drops queued result messages so none is handled after the activity is gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_register:
				register();
				break;
			case R.id.headView:
				currentImageView = headView;
				showActionSheet();
				break;
			case R.id.liscense:
				currentImageView = liscenseView;
				showActionSheet();
				break;
			case R.id.idcard:
				currentImageView = idcardView;
				showActionSheet();
				break;
			default:
				break;
		}
	}

	/**
	 * 注册提交
	 */
	private void register() {
		// Checks run in this order and the first failure shows a toast and returns, so nothing is
		// sent and no progress dialog appears.
		if (head == null) {
			toast("请先选择头像");
			return;
		}

		if (license == null) {
			toast("请先选择驾驶证照片");
			return;
		}

		if (cardImg == null) {
			toast("请先选择身份证照片");
			return;
		}

		// Only the ID number is trimmed; name and phone are not, so a value made only of spaces
		// passes their isEmpty checks.
		String card = StringUtils.trimToEmpty(cardEditText.getText().toString());
		if (TextUtils.isEmpty(card)) {
			toast("身份证号码不能为空");
			return;
		}

		// A trimmed length of 17, for example, is rejected here.
		if (!(card.length() == 15 || card.length() == 18)) {
			toast("身份证号码长度为15或18位");
			return;
		}


		String name = nameEditText.getText().toString();
		if (TextUtils.isEmpty(name)) {
			toast("真实姓名不能为空");
			return;
		}

		String phone = phoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			toast("手机号码不能为空");
			return;
		}

		// The introducer is optional; an empty value still goes out as a part, so the server
		// always receives the field.
		String suggest = suggestEditText.getText().toString();
		if (TextUtils.isEmpty(suggest)) {
			suggest = "";
		}

		// Shown before sending and dismissed only by a MyHandler message from the HTTP callback.
		progressHUD = ProgressHUD.show(this, "请稍等...", false, false, null);
		String timestamp = TokenUtils.now();

		//sign
		LinkedHashMap<String, String> paramMap = new LinkedHashMap<String, String>();
		paramMap.put("appKey", "YOUR_APP_KEY");
		paramMap.put("timestamp", timestamp);
		paramMap.put("realname", name);
		paramMap.put("idCard", card);
		paramMap.put("phone", phone);
		paramMap.put("introducer", suggest);

		String token = TokenUtils.getToken(paramMap);

		MultipartBody body = new MultipartBody();
		body.addPart(new StringPart("realname", name));
		body.addPart(new StringPart("idCard", card));
		body.addPart(new StringPart("phone", phone));
		body.addPart(new StringPart("introducer", suggest));
		body.addPart(new StringPart("timestamp", timestamp));
		body.addPart(new StringPart("appKey", "YOUR_APP_KEY"));
		body.addPart(new StringPart("token", token));
		// create the parts
		body.addPart(new InputStreamPart("photo", bitmap2InputStream(head, 1), "photo.png", "image/png"));
		body.addPart(new InputStreamPart("idCardPhoto", bitmap2InputStream(cardImg, 1), "idCardPhoto.png", "image/png"));
		body.addPart(new InputStreamPart("license", bitmap2InputStream(license, 1), "license.png", "image/png"));

		Request request = new Request(App.me().getApiV2("driverApply"));
		request.setMethod(HttpMethod.Post);
		request.setHttpBody(body);

		LiteHttpClient client = LiteHttpClient.newApacheHttpClient(this);
		HttpAsyncExecutor asyncExcutor = HttpAsyncExecutor.newInstance(client);

		// A reply with code 0 counts as accepted: the success toast is queued and the activity
		// closes. Any other code shows the server's message and keeps the form open.
		asyncExcutor.execute(request, new HttpModelHandler<ApiResult>() {
			@Override
			protected void onSuccess(ApiResult data, Response res) {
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
				// Code 0 only dismisses the dialog; HttpExcept is left to report the error itself.
				handler.sendEmptyMessage(0);
				new HttpExcept(RegisterActivity.this).handleException(e);
			}
		});

	}

	/**
	 * PNG is lossless, so the quality argument has no effect. toByteArray copies the buffer, so
	 * the image is briefly held twice in memory.
	 */
	private InputStream bitmap2InputStream(Bitmap bm, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, quality, baos);
		InputStream is = new ByteArrayInputStream(baos.toByteArray());
		return is;
	}

	private void toast(String message) {

		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Button index 0 (camera) and index 1 (album) are the indexes that onOtherButtonClick switches
	 * on.
	 */
	public void showActionSheet() {
		ActionSheet.createBuilder(this, getSupportFragmentManager())
				.setCancelButtonTitle("取消")
				.setOtherButtonTitles("拍照", "相册")
				.setCancelableOnTouchOutside(true).setListener(this).show();
	}

	@Override
	public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

	}

	@Override
	public void onOtherButtonClick(ActionSheet actionSheet, int index) {
		switch (index) {
			case 0:
				camera();
				break;
			case 1:
				// Picks from the shared external images collection; the result arrives with
				// request code PICTURE.
				Intent picture = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
				startActivityForResult(picture, PICTURE);
				break;
		}
	}

	public void camera() {
		Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// 判断存储卡是否可以用，可用进行存储
		if (hasSdcard()) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
		}

		startActivityForResult(intent, CAMERA);
	}

	/**
	 * Takes a View so it can act as a click handler; its result follows the same PICTURE path as
	 * the album option.
	 */
	public void gallery(View view) {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, PICTURE);
	}

	private boolean hasSdcard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * 处理拍照、相册和裁剪的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		if (requestCode == PICTURE) {
			if (data != null) {
				uri = data.getData();
				if (currentImageView != null) {
					if (currentImageView.getId() == R.id.headView) {
						// The head slot is cropped to a 200x200 square; the licence and ID slots
						// to 240x150, an 8:5 ratio.
						crop(uri, 200, 200);
					} else {
						crop(uri, 240, 150);
					}

				}
			}

		} else if (requestCode == CAMERA) {
			// Repeats the storage check made in camera(), because the photo is read back from
			// tempFile only when storage is mounted.
			if (hasSdcard()) {
				if (currentImageView != null) {
					if (currentImageView.getId() == R.id.headView) {
						crop(Uri.fromFile(tempFile), 200, 200);
					} else {
						crop(Uri.fromFile(tempFile), 240, 150);
					}
				}
			} else {
				Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == CROP) {
			try {
				// The cropped image comes back as the "data" extra because crop asks for
				// return-data. If the crop is cancelled and data is null, the exception is caught
				// and the slot keeps its previous image.
				bitmap = data.getParcelableExtra("data");
				if (currentImageView.getId() == R.id.headView) {
					headView.setImageBitmap(bitmap);
					head = bitmap;
				} else if (currentImageView.getId() == R.id.liscense) {
					liscenseView.setImageBitmap(bitmap);
					license = bitmap;
				} else if (currentImageView.getId() == R.id.idcard) {
					idcardView.setImageBitmap(bitmap);
					cardImg = bitmap;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Called after the request codes are handled, so any other request code goes only to the
		// superclass.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 裁剪
	 * <p/>
	 * crop:是否裁剪
	 * aspectX:宽度的比例
	 * aspectY:高度的比例
	 * outputX:存储到本地图片的宽度
	 * outputY:存储到本地图片的高度
	 * noFaceDetection:是否取消人脸识别功能  true:对
	 */
	private void crop(Uri uri, int width, int height) {
		// The aspect extras get the same numbers as the output size, so 240x150 yields an 8:5
		// frame scaled to exactly 240 by 150 pixels.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", width);
		intent.putExtra("aspectY", height);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);

		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 输出JPEG格式的图像
		intent.putExtra("noFaceDetection", true); // no face detection
		// Makes the crop activity return the bitmap inside the result intent, which the CROP
		// branch reads.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, CROP);
	}

	/**
	 * Static, and it holds the activity only through a WeakReference, so pending messages do not
	 * keep a finished activity in memory. Each known code first dismisses the dialog if it is
	 * showing; codes 1 and 2 then toast the String in msg.obj.
	 */
	static class MyHandler extends Handler {
		private WeakReference<RegisterActivity> mOuter;

		public MyHandler(RegisterActivity activity) {
			mOuter = new WeakReference<RegisterActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			RegisterActivity outer = mOuter.get();
			// If the activity has already been collected, the message is dropped.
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
						Toast.makeText(outer, (String) msg.obj, Toast.LENGTH_SHORT).show();
						break;
					case 2:
						if (outer.progressHUD != null && outer.progressHUD.isShowing()) {
							outer.progressHUD.dismiss();
						}
						Toast.makeText(outer, (String) msg.obj, Toast.LENGTH_SHORT).show();
						break;
					default:

						break;
				}

			}
		}
	}

}
