/*
 * Runs a driver sign-up screen: it collects name, phone, emergency contact, the registerZfb and
 * registerIdCard texts, the ticked business types and up to four photos, checks them in a fixed
 * order, and hands them to RegisterPresenter.register. SettingInfo.findOne decides which
 * business-type boxes appear, whether the ID card, license and car photos are mandatory, and
 * whether sub-types are fetched for ptRecycler. Ticking and unticking boxes shows or hides the
 * license and car sections to match what submitForm later demands. A tap on a photo slot records
 * that slot in pickImageView and asks the presenter for a picture, and onActivityResult writes the
 * returned path into the field for that slot. The presenter reports back through setPtTypes,
 * showMessage and showResultDialog.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.android.common.logging.Log;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.SettingInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.namaodaijia.view.BaseActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import bx.c_2;

import cf.h_2;

import cv.f_2;

import adapter.PtDetailAdapter;

import helper.ActionBarHelper;

import utils.CommonUtils;
import utils.StringUtils;
import utils.ToastUtils;

import java.util.List;

/**
 * The activity is its own click and checked-change listener, so onClick and onCheckedChanged tell
 * the sources apart by view id.
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        RegisterContract.RegisterView {

    @BindView(R.id.register_name)
    EditText userName;

    @BindView(R.id.register_phone)
    EditText userPhone;

    @BindView(R.id.register_number)
    EditText etNum;

    @BindView(R.id.register_daijia)
    CheckBox daiJa;

    @BindView(R.id.register_zhuanche)
    CheckBox zhuanChe;

    @BindView(R.id.register_paotui)
    CheckBox paoTui;

    @BindView(R.id.register_freight)
    CheckBox freight;

    @BindView(R.id.space_0)
    Space space0;

    @BindView(R.id.space_1)
    Space space1;

    @BindView(R.id.space_2)
    Space space2;

    @BindView(R.id.space_3)
    Space space3;

    @BindView(R.id.register_agreement)
    CheckBox boxAgreement;

    @BindView(R.id.register_zhuanxian)
    CheckBox zhuanxian;

    @BindView(R.id.id_card)
    ImageView idCard;

    @BindView(R.id.id_card_tv)
    TextView idCardTv;

    @BindView(R.id.driving_layout)
    FrameLayout drivingLayout;

    @BindView(R.id.driving_license)
    ImageView drivingLicense;

    @BindView(R.id.driving_license_tv)
    TextView driving_tv;

    @BindView(R.id.register_linear)
    LinearLayout rl;

    @BindView(R.id.car)
    ImageView carIv;

    @BindView(R.id.car_tv)
    TextView carTv;

    @BindView(R.id.register_pic)
    ImageView userPic;

    @BindView(R.id.pt_detail_recycler)
    RecyclerView ptRecycler;

    @BindView(R.id.photo_upload)
    TextView photoMust;

    @BindView(R.id.car_upload)
    TextView carMust;

    @BindView(R.id.license_upload)
    TextView licenseMust;

    @BindView(R.id.idcard_must)
    TextView idCardMust;

    @BindView(R.id.type)
    TextView type;

    @BindView(R.id.register_urgency)
    EditText registerUrgency;
    @BindView(R.id.register_id_card)
    EditText registerIdCard;
    @BindView(R.id.register_zfb)
    EditText registerZfb;

    /**
     * 个人头像，驾驶证，车辆照片的路径
     */
    private String userPicPath, licensePath, carPath;

    /**
     * Created at the start of initView; every load, picker request, appointment jump and
     * registration goes through it.
     */
    private RegisterPresenter presenter;

    /**
     * Taken from the launching Intent's "lat" and "lng" extras, 0.0 when absent; used to load
     * sub-types and to open the appointment screen.
     */
    private double lat, lng;
    /**
     * Holds the sub-types shown in ptRecycler; submitForm reads each item's isSelected flag from
     * it.
     */
    private PtDetailAdapter ptAdapter;
    /**
     * Set only in onActivityResult; stays null, and so counts as blank, until an ID card photo has
     * been picked.
     */
    private String idCardPath;
    /**
     * The photo slot the pending picker request belongs to; onActivityResult switches on its id,
     * so onClick assigns it before calling selectPicture.
     */
    private ImageView pickImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initActionBar();

        initView();
        // Android can destroy this activity while the picker is in front; the id saved in
        // onSaveInstanceState is looked up again so the returned picture lands in the same slot,
        // and 0 means no pick had started.
        if (savedInstanceState != null) {
            int pickId = savedInstanceState.getInt("pickImageViewId", 0);
            if (pickId != 0) {
                pickImageView = findViewById(pickId);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pickImageView != null) {
            // Saved only once a pick has begun, which is why a missing key reads back as 0.
            outState.putInt("pickImageViewId", pickImageView.getId());
        }
    }

    /**
     * Hands back the action bar helper field, not the RegisterPresenter held in presenter.
     */
    @Override
    public ActionBarHelper getPresenter() {
        return actionBarHelper;
    }

    @Override
    public void initView() {
        // Must come first, because loadPtTypes below calls into it.
        presenter = new RegisterPresenter(this, this);

        // 设置hint变红 前缀 begin
        String name_string = getString(R.string.register_name);
        // Colours only the first '*' of the label red: with "*" at index 0 the span covers [0, 1).
        // Each label resource must contain a '*', since indexOf returns -1 otherwise and setSpan
        // would get a negative start.
        SpannableStringBuilder name_builder = new SpannableStringBuilder(name_string);
        int index1 = name_string.indexOf("*");
        int length1 = index1 + "*".length();
        ForegroundColorSpan color_red1 = new ForegroundColorSpan(0xffff0000);
        name_builder.setSpan(color_red1, index1, length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userName.setHint(name_builder);

        String phone_string = getString(R.string.register_phone);
        SpannableStringBuilder phone_builder = new SpannableStringBuilder(phone_string);
        int index2 = phone_string.indexOf("*");
        int length2 = index2 + "*".length();
        ForegroundColorSpan color_red2 = new ForegroundColorSpan(0xffff0000);
        phone_builder.setSpan(color_red2, index2, length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        userPhone.setHint(phone_builder);

        String type_string = getString(R.string.register_type);
        SpannableStringBuilder type_builder = new SpannableStringBuilder(type_string);
        int index3 = type_string.indexOf("*");
        int length3 = index3 + "*".length();
        ForegroundColorSpan color_red3 = new ForegroundColorSpan(0xffff0000);
        type_builder.setSpan(color_red3, index3, length3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The type label is a plain TextView caption, so the spanned text is set as its text
        // rather than as a hint.
        type.setText(type_builder);

        String urgency_string = getString(R.string.please_urgency);
        SpannableStringBuilder urgency_builder = new SpannableStringBuilder(urgency_string);
        int index4 = urgency_string.indexOf("*");
        int length4 = index4 + "*".length();
        ForegroundColorSpan color_red4 = new ForegroundColorSpan(0xffff0000);
        urgency_builder.setSpan(color_red4, index4, length4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerUrgency.setHint(urgency_builder);

        String zfb_string = getString(R.string.please_zfb_contract);
        SpannableStringBuilder zfb_builder = new SpannableStringBuilder(zfb_string);
        int index5 = zfb_string.indexOf("*");
        int length5 = index5 + "*".length();
        ForegroundColorSpan color_red5 = new ForegroundColorSpan(0xffff0000);
        zfb_builder.setSpan(color_red5, index5, length5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerZfb.setHint(zfb_builder);

        String id_string = getString(R.string.please_id_card);
        SpannableStringBuilder id_builder = new SpannableStringBuilder(id_string);
        int index6 = id_string.indexOf("*");
        int length6 = index6 + "*".length();
        ForegroundColorSpan color_red6 = new ForegroundColorSpan(0xffff0000);
        id_builder.setSpan(color_red6, index6, length6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        registerIdCard.setHint(id_builder);

        // 设置hint变红 前缀 end
        lat = getIntent().getDoubleExtra("lat", lat);
        // The default is the field's current value, which is 0.0 on a fresh instance.
        lng = getIntent().getDoubleExtra("lng", lng);
        //是否需要所有上传图片
        SettingInfo info = SettingInfo.findOne();
        // Sub-types are requested only when paotui is on; with no SettingInfo nothing is fetched
        // and the recycler stays empty.
        if (info != null && info.paotui) {
            presenter.loadPtTypes(lat, lng);
        }
        bindListeners();

        // With no SettingInfo every box stays visible; each hidden box also hides its Space,
        // except zhuanxian, which has none.
        if (info != null && !info.daijia) {
            daiJa.setVisibility(View.GONE);
            space0.setVisibility(View.GONE);
        }
        if (info != null && !info.zhuanche) {
            zhuanChe.setVisibility(View.GONE);
            space1.setVisibility(View.GONE);
        }
        if (info != null && !info.paotui) {
            paoTui.setVisibility(View.GONE);
            space2.setVisibility(View.GONE);
        }
        if (info != null && !info.freight) {
            freight.setVisibility(View.GONE);
            space3.setVisibility(View.GONE);
        }
        if (info != null && !info.zhuanxian) {
            zhuanxian.setVisibility(View.GONE);
        }
        // These three labels show whether submitForm will insist on those photos; photoMust for
        // the avatar is not changed here.
        if (info != null && info.employApplyImgNessesary) {
            idCardMust.setText(getString(R.string.must_choice));
            carMust.setText(getString(R.string.must_choice));
            licenseMust.setText(getString(R.string.must_choice));
        } else {
            idCardMust.setText(getString(R.string.not_must_choice));
            carMust.setText(getString(R.string.not_must_choice));
            licenseMust.setText(getString(R.string.not_must_choice));
        }
        // setPtTypes writes into this adapter, so types delivered before this line has run would
        // have nowhere to go.
        ptAdapter = new PtDetailAdapter(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        ptRecycler.setLayoutManager(linearLayoutManager);
        ptRecycler.setAdapter(ptAdapter);
    }

    /**
     * Built during construction on the main thread, so posted runnables run there; used only to
     * close the result dialog after a delay.
     */
    Handler handler = new Handler();

    @Override
    public void showResultDialog(final boolean isSuccess) {
        View registerDailog;
        if (isSuccess){
            registerDailog = View.inflate(this, R.layout.register_dialog, null);
        }else{
            registerDailog = View.inflate(this, R.layout.register_dialog_fail, null);
        }
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.CustomDialog)
                .setView(registerDailog)
                .create();
        dialog.show();
        // cancel also dismisses the dialog, so the dismiss listener below runs for the close
        // button too.
        registerDailog.findViewById(R.id.register_close).setOnClickListener(v -> dialog.cancel());
        Runnable runnable = () -> dismissDialog(dialog);
        // Closes the dialog by itself 2000 ms after it is shown.
        handler.postDelayed(runnable, 2000);
        //设置消失监听
        dialog.setOnDismissListener(dialog12 -> {
            // Only success ends the screen, leaving the form open after a failure; the pending
            // auto-close is removed so it does not fire once the activity has finished.
            if (isSuccess){
                finish();
                handler.removeCallbacks(runnable);
            }
        });
    }

    @Override
    public void dismissDialog(final AlertDialog dialog) {
        // The isShowing check makes this a no-op when the user has already closed the dialog
        // before the delay ran out.
        runOnUiThread(() -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void submitForm() {
        String name = userName.getText().toString();
        String phone = userPhone.getText().toString();
        String register_urgency = registerUrgency.getText().toString();
        String register_zfb = registerZfb.getText().toString();
        String register_id_card = registerIdCard.getText().toString();

        SettingInfo info = SettingInfo.findOne();

        // Checks run in this order and the first failure shows one toast and stops. The avatar is
        // always required; the ID card, license and car photos only when employApplyImgNessesary
        // is set.
        if (StringUtils.isBlank(userPicPath)) {
            showMessage(getString(R.string.no_pic));
        } else if (TextUtils.isEmpty(name)) {
            showMessage(getString(R.string.no_name));
        } else if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.no_phone));
        } else if (!CommonUtils.isPhoneNumber(phone)) {
            showMessage(getString(R.string.input_legal_phone));
        } else if (TextUtils.isEmpty(register_urgency)) {
            showMessage(getString(R.string.input_emergency));
        } else if (TextUtils.isEmpty(register_zfb)) {
            showMessage(getString(R.string.please_zfb_str));
        } else if (!paoTui.isChecked() && !daiJa.isChecked() && !zhuanChe.isChecked() && !freight.isChecked() && !zhuanxian.isChecked()) {
            showMessage(getString(R.string.no_business_type));
        } else if (StringUtils.isBlank(idCardPath) && info.employApplyImgNessesary) {
            showMessage(getString(R.string.no_card));
        } else if ((zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked())
                && (StringUtils.isBlank(licensePath) || StringUtils.isBlank(carPath))
                && info.employApplyImgNessesary) {
            showMessage(getString(R.string.no_license));
        } else if (daiJa.isChecked() && StringUtils.isBlank(licensePath) && info.employApplyImgNessesary) {
            showMessage(getString(R.string.no_license));
        } else if (TextUtils.isEmpty(register_id_card)) {
            showMessage(getString(R.string.please_id_card_str));
        } else if (!boxAgreement.isChecked()) {
            showMessage(getString(R.string.not_agree_agreement));
        } else {
            //获取驾驶员勾选的业务类型
            StringBuilder sb = new StringBuilder();
            // Builds a comma-separated list in the fixed order daijia, zhuanche, paotui, freight,
            // zhuanxian, adding a comma only when something is already present: zhuanche and
            // freight ticked give "zhuanche,freight".
            if (daiJa.isChecked()) {
                sb.append("daijia");
            }
            if (zhuanChe.isChecked()) {
                if (StringUtils.isNotBlank(sb.toString())) {
                    sb.append(",zhuanche");
                } else {
                    sb.append("zhuanche");
                }
            }
            if (paoTui.isChecked()) {
                if (StringUtils.isNotBlank(sb.toString())) {
                    sb.append(",paotui");
                } else {
                    sb.append("paotui");
                }
            }
            if (freight.isChecked()) {
                if (StringUtils.isNotBlank(sb.toString())) {
                    sb.append(",freight");
                } else {
                    sb.append("freight");
                }
            }
            if (zhuanxian.isChecked()) {
                if (StringUtils.isNotBlank(sb.toString())) {
                    sb.append(",zhuanxian");
                } else {
                    sb.append("zhuanxian");
                }
            }
            String businessTypes = sb.toString();
            String number = etNum.getText().toString();
            String detailJobType = "";
            // contains works here because no other token includes "paotui".
            if (businessTypes.contains("paotui")) {
                List<ZCAndPTType> ptTypes = ptAdapter.getTypes();
                String ids = "";
                for (ZCAndPTType ptType : ptTypes) {
                    // Each selected id is added with a trailing comma, later cut off: ids 3 and 7
                    // give "3,7," and then "3,7". With none selected the method shows a toast and
                    // returns without registering.
                    ids = ptType.isSelected ? ids + ptType.id + "," : ids;
                }
                if (StringUtils.isBlank(ids)) {
                    ToastUtils.showToast(this, getString(R.string.please_pt_detail));
                    return;
                }
                detailJobType = ids.substring(0, ids.length() - 1);
            }
            Log.e("detailJobType", detailJobType);
            // Photo paths that were never picked go to the presenter as null, and the etNum text
            // may be empty.
            presenter.register(name, phone, number, userPicPath, idCardPath, licensePath, carPath, businessTypes, detailJobType, register_urgency, register_zfb, register_id_card);

        }
    }

    @Override
    public void bindListeners() {
        // Called from initView before the boxes are hidden, so the listeners are in place before
        // any tick can happen.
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
    public void setPtTypes(List<ZCAndPTType> types) {
        // Replaces the whole list in the adapter; earlier selections are not carried over.
        ptAdapter.setTypes(types);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(this, message);
    }

    @OnClick(R.id.to_appointment)
    void toAppoint() {
        // Uses the coordinates read from the Intent in initView.
        presenter.toAppointment(lat, lng);
    }

    /**
     * 提交表单
     */
    @OnClick(R.id.register_submit)
    void submit() {
        submitForm();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed picks leave the earlier path and picture untouched; only the
        // picker's request code is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() > 0) {
                        // Only the first selected item is used, and its cut path, not its original
                        // path, is kept.
                        String path = selectList.get(0).getCutPath();
                        f_2 options = new f_2().l().e(R.color.color_f6).b(h_2.a);
                        // The path goes into the field for the slot that onClick recorded, and the
                        // slot's caption and must label are hidden so the picture is not covered;
                        // the avatar slot has no caption to hide.
                        switch (pickImageView.getId()) {
                            case R.id.register_pic:
                                userPicPath = path;
                                c_2.a(this).a(path).a(options).a(userPic);
                                break;
                            case R.id.id_card:
                                idCardPath = path;
                                idCardTv.setVisibility(View.INVISIBLE);
                                idCardMust.setVisibility(View.INVISIBLE);
                                c_2.a(this).a(path).a(options).a(idCard);
                                break;
                            case R.id.driving_license:
                                licensePath = path;
                                driving_tv.setVisibility(View.INVISIBLE);
                                licenseMust.setVisibility(View.INVISIBLE);
                                c_2.a(this).a(path).a(options).a(drivingLicense);
                                break;
                            case R.id.car:
                                carPath = path;
                                carTv.setVisibility(View.INVISIBLE);
                                carMust.setVisibility(View.INVISIBLE);
                                c_2.a(this).a(path).a(options).a(carIv);
                                break;
                        }
                    }
                    break;
            }
        }
        // The base class sees every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();

        // A ticked box turns orange and an unticked one black. drivingLayout should be visible
        // while any of daijia, zhuanche, freight or zhuanxian is ticked, and rl while any of
        // zhuanche, freight or zhuanxian is.
        if (isChecked) {
            buttonView.setTextColor(getResources().getColor(R.color.orange));
            switch (id) {
                case R.id.register_daijia:
                    drivingLayout.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_zhuanche:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_paotui:
                    ptRecycler.setVisibility(View.VISIBLE);
                    break;
                case R.id.register_freight:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
                //专线需要上传图片
                case R.id.register_zhuanxian:
                    drivingLayout.setVisibility(View.VISIBLE);
                    rl.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            // Unticking recomputes each section from the remaining boxes: with daijia and freight
            // ticked, unticking freight keeps drivingLayout because daijia is still on, but hides
            // rl because neither zhuanche nor zhuanxian is on.
            buttonView.setTextColor(getResources().getColor(R.color.black));
            switch (id) {
                case R.id.register_daijia:
                    //取消代驾勾选，代驾勾选 驾驶证展示与否
                    if (zhuanChe.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
                    break;
                case R.id.register_zhuanche:
                    //专车勾选 展示与否
                    if (daiJa.isChecked() || freight.isChecked() || zhuanxian.isChecked()) {
                        drivingLayout.setVisibility(View.VISIBLE);
                    } else {
                        drivingLayout.setVisibility(View.GONE);
                    }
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
                case R.id.register_paotui:
                    // paotui controls only the sub-type list, never the photo sections.
                    ptRecycler.setVisibility(View.GONE);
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

    @Override
    public void onClick(View v) {
        // The slot is recorded before the request so onActivityResult knows where the picture
        // goes; license and car share the same numbers.
        switch (v.getId()) {
            case R.id.register_pic:
                pickImageView = userPic;
                presenter.selectPicture(1, 1);
                break;
            case R.id.id_card:
                pickImageView = idCard;
                presenter.selectPicture(3, 2);
                break;
            case R.id.driving_license:
                pickImageView = drivingLicense;
                presenter.selectPicture(16, 9);
                break;
            case R.id.car:
                pickImageView = carIv;
                presenter.selectPicture(16, 9);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Only delegates; the result dialog's pending runnable is not cleared here.
        super.onDestroy();
    }
}
