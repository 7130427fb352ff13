/*
 * Collects a driver's registration form (profile photo, name, phone, optional introducer, one or
 * more business types and document photos) and sends it as one multipart request. onInitView reads
 * SettingInfo to hide business types that are switched off and to decide whether the document
 * photos are required. Tapping an image view records it in currentImageView and opens the photo
 * picker; onActivityResult then stores the picked path in the field for that view and shows the
 * picture. Checkbox changes show or hide drivingLayout and rl, and submit runs Register's checks
 * before employApply uploads the data and shows a result dialog.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.http.ApiService;
import com.taltanix.daijia.driver.namaodaijia.http.NormalBody;
import com.taltanix.daijia.driver.namaodaijia.utils.LogUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.RetrofitUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.luck.picture.ui.AlbumDirectoryActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * @des 用于注册司机资料的Acticity
 */
public class RegisterActivityRetrofit extends BaseActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    @Bind(R.id.photo_upload)
    TextView photoMust;
    /**
     * Label whose text says whether the ID photo is required; it is set in onInitView and hidden
     * once an ID photo is picked.
     */
    @Bind(R.id.idcard_must)
    TextView idCardMust;
    /**
     * Same role as idCardMust, for the driving licence photo.
     */
    @Bind(R.id.license_upload)
    TextView licenseMust;

    /**
     * Same role as idCardMust, for the vehicle photo.
     */
    @Bind(R.id.car_upload)
    TextView carMust;
    /**
     * Placeholder text over the ID image; it is hidden once a picture is loaded there. driving_tv
     * and carTv do the same for the other two document images.
     */
    @Bind(R.id.id_card_tv)
    TextView idCardTv;
    @Bind(R.id.driving_license_tv)
    TextView driving_tv;
    @Bind(R.id.car_tv)
    TextView carTv;
    /**
     * Free text sent as the introducer form field; Register does not check it, so it may be empty.
     */
    @Bind(R.id.register_number)
    EditText etNum;
    @Bind(R.id.register_pic)
    ImageView userPic;
    @Bind(R.id.register_name)
    EditText userName;
    @Bind(R.id.register_phone)
    EditText userPhone;
    /**
     * Each of the five business-type checkboxes is hidden when its setting flag is off, reports to
     * onCheckedChanged and adds one token to jobType when checked.
     */
    @Bind(R.id.register_daijia)
    CheckBox daiJa;
    @Bind(R.id.register_zhuanche)
    CheckBox zhuanChe;
    @Bind(R.id.register_paotui)
    CheckBox paoTui;
    @Bind(R.id.register_freight)
    CheckBox freight;
    @Bind(R.id.register_zhuanxian)
    CheckBox zhuanxian;
    /**
     * Visible while any of daijia, zhuanche, freight or zhuanxian is checked; paotui alone never
     * shows it.
     */
    @Bind(R.id.driving_layout)
    FrameLayout drivingLayout;
    /**
     * Visible only while zhuanche, freight or zhuanxian is checked; daijia alone does not show it.
     */
    @Bind(R.id.register_linear)
    LinearLayout rl;
    /**
     * A click both toggles this box and opens the agreement page through toAppoint; Register
     * refuses to submit while it is unchecked.
     */
    @Bind(R.id.register_agreement)
    CheckBox boxAgreement;
    /**
     * The four image views share onClick, and their ids decide which path field a picked photo
     * fills.
     */
    @Bind(R.id.id_card)
    ImageView idCard;
    @Bind(R.id.driving_license)
    ImageView drivingLicense;
    @Bind(R.id.car)
    ImageView carIv;
    /**
     * Each spacer is hidden together with the checkbox it follows; zhuanxian has no spacer of its
     * own.
     */
    @Bind(R.id.space_0)
    Space space0;
    @Bind(R.id.space_1)
    Space space1;
    @Bind(R.id.space_2)
    Space space2;
    @Bind(R.id.space_3)
    Space space3;

    /**
     * Created on the activity's main thread and used only to post the delayed auto-dismiss of the
     * result dialog.
     */
    Handler handler = new Handler();

    /**
     * Local path of the picked profile photo, null until one is picked; Register always requires
     * it.
     */
    private String userPath;
    /**
     * idPath, drivePath and xingshiPath are required only when employApplyImgNessesary is set, and
     * then only for the business types Register checks.
     */
    private String idPath;
    private String drivePath;
    private String xingshiPath;

    /**
     * The image view whose picker is open. onActivityResult uses its id to route the result, so it
     * is saved by id across activity recreation.
     */
    private ImageView currentImageView;
    /**
     * lat and lng come from intent extras, default to 0.0 when absent, and are used only in the
     * agreement URL.
     */
    private double lat;
    private double lng;

    /**
     * 图片选择相关变量
     */
    private int selectType = 1;
    /**
     * Overwritten in onClick with a per-view value before each picker launch; the other picker
     * options below are passed unchanged.
     */
    private int copyMode = 0;
    private boolean enablePreview = false;
    private boolean isPreviewVideo = true;
    private boolean enableCrop = true;
    /**
     * One picture per pick, so onActivityResult reads only the first entry of the returned list.
     */
    private int maxSelectNum = 1;
    private int selectMode = 2;
    private boolean isShow = true;

    /**
     * Opens the agreement page in WebBrowserActivity. The URL is the server base plus the
     * agreement path and query, e.g. lng 120.1 and lat 30.2 give
     * "...agreement?longitude=120.1&latitude=30.2". "&employToken=..." is appended only when the
     * isLogin preference is true.
     */
    @OnClick(R.id.register_agreement)
    void toAppoint() {
        Intent intent = new Intent(this, WebBrowserActivity.class);
        intent.putExtra("title", getString(R.string.fuwuxieyi));

        StringBuilder sBuilder = new StringBuilder();
        String url = App.me().getServer() + "/driver/api/rest/v4/agreement?";
        sBuilder.append(url);
        if (StringUtils.isNotBlank("")) {
            sBuilder.append("acKey=&");
        }
        sBuilder.append("longitude=" + lng + "&latitude=" + lat);
        boolean isLogin = App.me().getSharedPreferences().getBoolean("isLogin", false);
        if (isLogin) {
            sBuilder.append("&employToken=" + DriverApp.getInstance().getDriverInfo().employToken);
        }
        intent.putExtra("url", sBuilder.toString());
        startActivity(intent);
    }

    //提交
    @OnClick(R.id.submit)
    void submit() {
        // Delegates all validation and upload to Register.
        Register();
    }

    protected void onInitView() {
        // getDoubleExtra falls back to the field's current value, which is 0.0 on first creation.
        lat = getIntent().getDoubleExtra("lat", lat);
        lng = getIntent().getDoubleExtra("lng", lng);
        // Listeners are attached before any checkbox is hidden, so hidden boxes keep their
        // listener.
        setListener();
        SettingInfo settingInfo = SettingInfo.findOne();
        // A false flag removes the checkbox and its spacer from the layout, so that business type
        // cannot be chosen.
        if (!settingInfo.daijia) {
            daiJa.setVisibility(View.GONE);
            space0.setVisibility(View.GONE);
        }
        if (!settingInfo.zhuanche) {
            zhuanChe.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
        }
        if (!settingInfo.paotui) {
            paoTui.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
        }
        if (!settingInfo.freight) {
            freight.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
        }
        if (!settingInfo.zhuanxian) {
            zhuanxian.setVisibility(View.GONE);
        }
        // This flag only switches the three labels here. The same flag gates the ID and licence
        // checks in Register, and the profile photo stays required either way.
        if (settingInfo.employApplyImgNessesary) {
            idCardMust.setText(getString(R.string.must_choice));
            carMust.setText(getString(R.string.must_choice));
            licenseMust.setText(getString(R.string.must_choice));
        } else {
            idCardMust.setText(getString(R.string.not_must_choice));
            carMust.setText(getString(R.string.not_must_choice));
            licenseMust.setText(getString(R.string.not_must_choice));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding must come before onInitView, which reads and changes the bound views.
        ButterKnife.bind(this);
        setStateBar();
        onInitView();
        // Restores the view whose picker was open when the activity was recreated, so the result
        // can still be routed by its id in onActivityResult.
        if (savedInstanceState != null && savedInstanceState.containsKey("currentImageViewId")) {
            currentImageView = findViewById(savedInstanceState.getInt("currentImageViewId"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentImageView != null) {
            outState.putInt("currentImageViewId", currentImageView.getId());
        }
    }

    /**
     * Shows the success or failure layout; both the close button and the 2-second timer close it.
     * Once a success dialog is dismissed, the activity finishes. After a failure the activity
     * stays open so the form can be corrected.
     */
    private void showDialog(final boolean isSucceed) {
        View view;
        if (isSucceed) {
            view = View.inflate(this, R.layout.register_dialog, null);
        } else {
            view = View.inflate(this, R.layout.register_dialog_fail, null);
        }

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog).setView(view).create();
        dialog.show();

        // cancel also dismisses the dialog, so the close button also reaches the dismiss listener
        // below.
        view.findViewById(R.id.register_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                dismiss(dialog);
            }
        };

        // 2 * 1000 = 2000 ms after showing, the dialog is dismissed if it is still open.
        handler.postDelayed(runnable, 2 * 1000);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (isSucceed) {
                    finish();
                    // Drops the pending auto-dismiss, which has nothing left to do after a success
                    // dialog closes.
                    handler.removeCallbacks(runnable);
                }
            }
        });
    }

    /**
     * Posts the dismiss to the UI thread and checks isShowing, so it does nothing when the close
     * button has already closed the dialog.
     */
    private void dismiss(final AlertDialog dialog) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
    }

    //注册
    private void Register() {
        // Checks run in a fixed order and only the first failure is shown. For example, with no
        // profile photo picked, no_pic appears even when name and phone are also empty.
        String name = userName.getText().toString();
        String phone = userPhone.getText().toString();
        SettingInfo settingInfo = SettingInfo.findOne();
        if (StringUtils.isBlank(userPath)) {
            showToast(getString(R.string.no_pic));
        } else if (TextUtils.isEmpty(name)) {
            showToast(getString(R.string.no_name));
        } else if (TextUtils.isEmpty(phone)) {
            showToast(getString(R.string.no_phone));
        } else if (!Utils.isNumeric(phone)) {
            showToast(getString(R.string.input_legal_phone));
        } else if (!(paoTui.isChecked() || daiJa.isChecked() || zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked())) {      //没有选择任何的业务类型时无法保存
            showToast(getString(R.string.no_business_type));
        } else if (StringUtils.isBlank(idPath) && settingInfo.employApplyImgNessesary) {      //若没有添加身份证，无法保存
            showToast(getString(R.string.no_card));
        } else if (((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) && (StringUtils.isBlank(drivePath) || StringUtils.isBlank(xingshiPath))) && settingInfo.employApplyImgNessesary) {      //专车、货运、专线若没有添加驾驶证、行驶证，无法保存
            showToast(getString(R.string.no_license));
        } else if (daiJa.isChecked() && StringUtils.isBlank(drivePath) && settingInfo.employApplyImgNessesary) {         //代驾若没有驾驶证，无法保存
            showToast(getString(R.string.no_license));
        } else if (!boxAgreement.isChecked()) {
            showToast(getString(R.string.not_agree_agreement));
        } else {
            //选择的类型： daijia, zhuanche, paotui, freight, zhuanxian
            StringBuilder builder = new StringBuilder();
            if (daiJa.isChecked()) {
                builder.append("daijia");
            }

            if (zhuanChe.isChecked()) {
                if (StringUtils.isNotBlank(builder.toString())) {
                    builder.append(",zhuanche");
                } else {
                    builder.append("zhuanche");
                }
            }

            if (paoTui.isChecked()) {
                if (StringUtils.isNotBlank(builder.toString())) {
                    builder.append(",paotui");
                } else {
                    builder.append("paotui");
                }
            }

            if (freight.isChecked()) {
                if (StringUtils.isNotBlank(builder.toString())) {
                    builder.append(",freight");
                } else {
                    builder.append("freight");
                }
            }
            if (zhuanxian.isChecked()) {
                if (StringUtils.isNotBlank(builder.toString())) {
                    builder.append(",zhuanxian");
                } else {
                    builder.append("zhuanxian");
                }
            }

            String jobType = builder.toString();
            String num = etNum.getText().toString();

            // Paths of photos never picked are still null here; employApply leaves those parts
            // out.
            employApply(name, phone, num, userPath, idPath, drivePath, xingshiPath, jobType);
        }
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The activity itself handles both checkbox changes and image taps.
     */
    private void setListener() {
        daiJa.setOnCheckedChangeListener(this);
        zhuanChe.setOnCheckedChangeListener(this);
        paoTui.setOnCheckedChangeListener(this);
        freight.setOnCheckedChangeListener(this);
        zhuanxian.setOnCheckedChangeListener(this);
        idCard.setOnClickListener(this);
        drivingLicense.setOnClickListener(this);
        carIv.setOnClickListener(this);
        userPic.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK with request code 88 is read; a cancelled pick leaves every path and
        // image unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 88:
                    List<String> images = (ArrayList<String>) data.getSerializableExtra("outputList");
                    if (images != null) {
                        if (images.size() > 0) {
                            // maxSelectNum is 1, so only the first returned path is used.
                            String path = images.get(0);
                            // currentImageView was set in onClick or restored in onCreate. Its id
                            // picks the path field to fill, and for document images it also hides
                            // the placeholder text and the required label.
                            switch (currentImageView.getId()) {
                                case R.id.register_pic:
                                    userPath = path;
                                    // The picture is centre-cropped into the same view that was
                                    // tapped, with a plain colour shown while it loads.
                                    Glide.with(RegisterActivityRetrofit.this)
                                            .load(path)
                                            .asBitmap()
                                            .centerCrop()
                                            .placeholder(R.color.color_f6)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(userPic);
                                    break;
                                case R.id.id_card:
                                    idPath = path;
                                    idCardTv.setVisibility(View.INVISIBLE);
                                    idCardMust.setVisibility(View.INVISIBLE);
                                    Glide.with(RegisterActivityRetrofit.this)
                                            .load(path)
                                            .asBitmap()
                                            .centerCrop()
                                            .placeholder(R.color.color_f6)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(idCard);
                                    break;
                                case R.id.driving_license:
                                    drivePath = path;
                                    driving_tv.setVisibility(View.INVISIBLE);
                                    licenseMust.setVisibility(View.INVISIBLE);
                                    Glide.with(RegisterActivityRetrofit.this)
                                            .load(path)
                                            .asBitmap()
                                            .centerCrop()
                                            .placeholder(R.color.color_f6)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(drivingLicense);
                                    break;
                                case R.id.car:
                                    xingshiPath = path;
                                    carTv.setVisibility(View.INVISIBLE);
                                    carMust.setVisibility(View.INVISIBLE);
                                    Glide.with(RegisterActivityRetrofit.this)
                                            .load(path)
                                            .asBitmap()
                                            .centerCrop()
                                            .placeholder(R.color.color_f6)
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(carIv);
                                    break;
                            }
                        }
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Checking a box turns its text orange and shows the layouts that type needs; paotui shows
     * nothing extra. Unchecking turns the text black and recomputes each layout from the boxes
     * still checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.orange));
            switch (id) {
                case R.id.register_zhuanche:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_daijia:
                    drivingLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_freight:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_zhuanxian:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            buttonView.setTextColor(getResources().getColor(R.color.black));
            switch (id) {
                // For example, with daijia and zhuanche checked, unchecking zhuanche keeps
                // drivingLayout because daijia remains, but hides rl because neither freight nor
                // zhuanxian is checked.
                case R.id.register_daijia:
                    //取消代驾后，专车、货运、专线中仍有选中的，则保留此布局
                    if (zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    break;
                // Hiding a layout does not clear the paths already picked; employApply later skips
                // the licence and vehicle files when jobType has no type that uses them.
                case R.id.register_zhuanche:
                    if (daiJa.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    //货运或专线仍选中，则保留此布局
                    if (freight.isChecked() || zhuanxian.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_freight:
                    if (daiJa.isChecked() || zhuanChe.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (zhuanChe.isChecked() || zhuanxian.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_zhuanxian:
                    if (daiJa.isChecked() || freight.isChecked() || zhuanChe.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    if (freight.isChecked() || zhuanChe.isChecked()) {
                        rl.setVisibility(View.VISIBLE);
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Each branch sets currentImageView before launching the picker so that the result lands in
     * the right field. The driving licence and vehicle images share the same copyMode value.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.register_pic:
                currentImageView = userPic;
                copyMode = 11;
                AlbumDirectoryActivity.startPhoto(RegisterActivityRetrofit.this, selectType, copyMode, maxSelectNum, selectMode,
                        isShow, enablePreview, enableCrop, isPreviewVideo);
                break;
            case R.id.id_card:
                currentImageView = idCard;
                copyMode = 32;
                AlbumDirectoryActivity.startPhoto(RegisterActivityRetrofit.this, selectType, copyMode, maxSelectNum, selectMode,
                        isShow, enablePreview, enableCrop, isPreviewVideo);
                break;
            case R.id.driving_license:
                currentImageView = drivingLicense;
                copyMode = 169;
                AlbumDirectoryActivity.startPhoto(RegisterActivityRetrofit.this, selectType, copyMode, maxSelectNum, selectMode,
                        isShow, enablePreview, enableCrop, isPreviewVideo);
                break;
            case R.id.car:
                currentImageView = carIv;
                copyMode = 169;
                AlbumDirectoryActivity.startPhoto(RegisterActivityRetrofit.this, selectType, copyMode, maxSelectNum, selectMode,
                        isShow, enablePreview, enableCrop, isPreviewVideo);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the multipart parts and posts them asynchronously, with a loading indicator shown
     * until a callback hides it. The four text parts are always sent, and the introducer may be an
     * empty string.
     */
    private void employApply(String realName, String phone, String introducer,
                             String photoPath, String idCardPath, String licensePath, String travelPath, String jobType) {
        LogUtil.e("asdc", realName + phone + jobType);
        showLoading(false);
        final ApiService apiService = RetrofitUtils.createApi(ApiService.class);
        MultipartBody.Part photoFile = null;
        // Each file part is created only for a non-blank path and stays null otherwise. Every file
        // is sent as image/png under a fixed file name, whatever its real format.
        if (StringUtils.isNotBlank(photoPath)) {
            photoFile = MultipartBody.Part.createFormData("photoFile", "photoFile.png", RequestBody.create(MediaType.parse("image/png"), new File(photoPath)));
        }

        MultipartBody.Part idCardFile = null;
        if (StringUtils.isNotBlank(idCardPath)) {
            idCardFile = MultipartBody.Part.createFormData("idCardPhotoFile", "idCardPhotoFile.png", RequestBody.create(MediaType.parse("image/png"), new File(idCardPath)));
        }

        MultipartBody.Part licenseFile = null;
        // The licence file is sent only when jobType includes zhuanche, freight, daijia or
        // zhuanxian. For example, jobType "paotui" drops a licence photo picked earlier.
        if (StringUtils.isNotBlank(licensePath) && (jobType.contains("zhuanche") || jobType.contains("freight") || jobType.contains("daijia") || jobType.contains("zhuanxian"))) {
            licenseFile = MultipartBody.Part.createFormData("licenseFile", "licenseFile.png", RequestBody.create(MediaType.parse("image/png"), new File(licensePath)));
        }

        MultipartBody.Part travelFile = null;
        // The vehicle file is sent only for zhuanche, freight or zhuanxian. For example, jobType
        // "daijia" omits a vehicle photo picked before zhuanche was unchecked.
        if (StringUtils.isNotBlank(travelPath) && (jobType.contains("zhuanche") || jobType.contains("freight") || jobType.contains("zhuanxian"))) {
            travelFile = MultipartBody.Part.createFormData("travelFile", "travelFile.png", RequestBody.create(MediaType.parse("image/png"), new File(travelPath)));
        }

        MultipartBody.Part realNamePart = MultipartBody.Part.createFormData("realName", realName);
        MultipartBody.Part phonePart = MultipartBody.Part.createFormData("phone", phone);
        MultipartBody.Part introducerPart = MultipartBody.Part.createFormData("introducer", introducer);
        MultipartBody.Part jobTypePart = MultipartBody.Part.createFormData("jobType", jobType);
        apiService.employApply(realNamePart, phonePart, introducerPart,photoFile, idCardFile, licenseFile, travelFile, jobTypePart).enqueue(new Callback<NormalBody>() {
            @Override
            public void onResponse(Call<NormalBody> call, Response<NormalBody> response) {
                hideLoading();
                // A non-200 HTTP status goes through the same path as a transport failure;
                // onFailure does not use its arguments, so passing nulls is enough.
                if (response.code() != 200) {
                    onFailure(null, null);
                } else {
                    NormalBody body = response.body();
                    Log.e("code", body.code + "");
                    // Server code 0 means success. Any other code shows the failure dialog plus a
                    // toast whose text codeString derives from that code.
                    if (body.code == 0) {
                        showDialog(true);
                    } else {
                        showDialog(false);
                        ToastUtil.showMessage(RegisterActivityRetrofit.this, RetrofitUtils.codeString(RegisterActivityRetrofit.this, body.code));
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalBody> call, Throwable t) {
                // Transport and HTTP failures share the fixed code -100, which codeString turns
                // into the message shown in the toast.
                Log.e("code", -100 + "");
                ToastUtil.showMessage(RegisterActivityRetrofit.this, RetrofitUtils.codeString(RegisterActivityRetrofit.this, -100));
                hideLoading();
                showDialog(false);
            }
        });
    }
}
