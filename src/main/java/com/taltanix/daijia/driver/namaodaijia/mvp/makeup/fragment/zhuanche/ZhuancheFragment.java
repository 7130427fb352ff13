/*
 * Collects a ride order in a form (ride type, time, phone, contact name, start and end point),
 * shows a fee estimate and submits it through ZhuanchePresenter. User actions and lifecycle
 * callbacks write into shared fields: coordinates, addresses, phone, mileage, minutes, selected
 * type and fee result. The presenter calls back through the ZhuancheContract.View methods to fill
 * in the passenger, mileage, estimate and type list. An estimate is requested only when a type is
 * selected and the phone text is exactly 11 characters long, and several of these changes request
 * it again. Creating an order needs a stored fee result and a passenger; when there is no
 * passenger, the presenter is asked to create one first.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.zhuanche;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.taltanix.daijia.driver.namaodaijia.AppHolder;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.EsMoneyResult;
import com.taltanix.daijia.driver.namaodaijia.bean.PassengerBean;
import com.taltanix.daijia.driver.namaodaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCAndPTType;
import com.taltanix.daijia.driver.namaodaijia.mvp.base.RxLazyFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.zc.ZCFlowActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ManuallyLocateActivity;
import com.taltanix.daijia.driver.namaodaijia.widget.FeeDetailDialog;

import adapter.SubMenuAdapter;

import helper.ActionBarHelper;

import util.StringUtils;
import util.ToastUtils;
import util.VoicePlayer;

import java.util.List;

public class ZhuancheFragment extends RxLazyFragment implements ZhuancheContract.View {

    @BindView(R.id.train_or_airplane)
    EditText trainOrAirPlaneEdit;

    @BindView(R.id.order_time)
    Button orderTimeBtn;

    @BindView(R.id.order_phone)
    EditText orderPhone;

    @BindView(R.id.order_contact)
    EditText orderContractEdit;

    @BindView(R.id.order_location)
    Button orderLocBtn;

    @BindView(R.id.end_location)
    Button endLocBtn;

    @BindView(R.id.mileage_txt)
    TextView mileageText;

    @BindView(R.id.es_money_con)
    LinearLayout esMoneyCon;

    @BindView(R.id.about)
    TextView about;

    @BindView(R.id.es_money_txt)
    TextView esMoenyText;

    @BindView(R.id.unit)
    TextView unitText;

    @BindView(R.id.fee_detail)
    ImageView feeDetailimg;

    @BindView(R.id.loading_cash_container)
    LinearLayout loadingCashContainer;

    @BindView(R.id.loading_cash)
    ImageView loadingCashImg;

    @BindView(R.id.order_create)
    Button orderCreateBtn;

    @BindView(R.id.voice_con)
    LinearLayout voiceCon;

    @BindView(R.id.voice_img)
    ImageView voiceImg;

    @BindView(R.id.play_state)
    TextView playState;

    @BindView(R.id.sub_menu_recycler)
    RecyclerView subMenuRecycler;

    /**
     * Created in initViews; every other method that calls the presenter assumes initViews has
     * already run.
     */
    private ZhuanchePresenter presenter;
    /**
     * Current spinner animation on loadingCashImg; isLoading reports true only while it is
     * non-null and running.
     */
    private AnimationDrawable loadingAnimation;

    private String startAddress;
    /**
     * Start and end coordinates stay 0 until picked, and showEstimate and onPoiSelected treat 0 as
     * not set.
     */
    private double latitude;
    private double longitude;
    private String endAddress;
    private double endLatitude;
    private double endLongitude;
    /**
     * Last result passed to showEstimate; while it is null the create button refuses to submit,
     * and submitOrder reads its area id and price parts.
     */
    private EsMoneyResult feeResult;
    private VoiceOrder voiceOrder;
    private PassengerBean passenger;
    private VoicePlayer voicePlayer;
    /**
     * Null until setAppointTime supplies a time; submitOrder then falls back to the current time.
     */
    private Long  appointTime;
    /**
     * Raw text of the phone field, updated on every edit by the watcher; a length of exactly 11 is
     * the test for requesting passenger and fee data.
     */
    private String phone;
    /**
     * Last values from showMileage, reset to 0 by onPoiSelected when an end is missing; every fee
     * estimate is fed from these.
     */
    private double mileage = 0d;
    private int estimateMinutes = 0;
    private SubMenuAdapter subMenuAdapter;
    /**
     * Item from zcTypes picked in the sub menu; its typeName drives the pick hints, the flight or
     * train field, the type code and whether a point of interest fills the start or the end.
     */
    private ZCAndPTType selectedType;
    private List<ZCAndPTType> zcTypes;

    @Override
    public void setArguments(Bundle bund) {
        super.setArguments(bund);
        // bund must not be null here; voiceOrder stays null when the key is absent, and
        // initVoiceOrder then hides the voice panel.
        voiceOrder = (VoiceOrder) bund.getSerializable("voiceOrder");
    }

    @Override
    public int getLayoutId() {
        return R.layout.order_make_up_zhuanche_frame;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        presenter = new ZhuanchePresenter(getActivity(), this);
        // The adapter has to exist before initTypes, because showZcTypes hands the type list to
        // it.
        initSubMenu();
        // Runs before addPhoneWatcher, so prefilling the phone from a voice order does not fire
        // the watcher, and phone stays unset until the user edits the field.
        initVoiceOrder();
        presenter.initTypes();
        addPhoneWatcher();
        orderTimeBtn.setOnClickListener((v) -> {
            presenter.chooseTime(orderTimeBtn);
        });
        orderLocBtn.setOnClickListener((v) -> {
            // With no type, the title falls back to "起点", which matches neither airport nor
            // station and so gets the generic hint; request code 16 marks a start pick in
            // onActivityResult.
            String title = "";
            if (selectedType == null) {
                title = "起点";
            } else {
                title = selectedType.typeName;
            }
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            if (title.equals("接机")) {
                intent.putExtra("hint", getString(R.string.choice_jichang));
            } else if (title.equals("接站")) {
                intent.putExtra("hint", getString(R.string.choice_chezhan));
            } else {
                intent.putExtra("hint", getString(R.string.choice_start_position));
            }
            startActivityForResult(intent, 16);
        });
        //获取最近一次定位到的地点
        BDLocation location = DriverApp.getInstance().getLastLocation();
        // Prefills the start from the last known location; the saved address defaults to
        // choice_start, which the create check still treats as no start chosen.
        if (location != null){
            startAddress = AppHolder.getInstance().getString("lastAddr", getString(R.string.choice_start));
            latitude = location.getLatitude();
            longitude = location.getLongitude();
            orderLocBtn.setText(startAddress);
        }
        endLocBtn.setOnClickListener((v) -> {
            // Chooses the hint the same way, keyed on "送机" and "送站"; request code 17 marks an end
            // pick.
            String title = "";
            if (selectedType == null) {
                title = "终点";
            } else {
                title = selectedType.typeName;
            }
            Intent intent = new Intent(getActivity(), ManuallyLocateActivity.class);
            if (title.equals("送机")) {
                intent.putExtra("hint", getString(R.string.choice_jichang));
            } else if (title.equals("送站")) {
                intent.putExtra("hint", getString(R.string.choice_chezhan));
            } else {
                intent.putExtra("hint", getString(R.string.choice_start_position));
            }
            startActivityForResult(intent, 17);
        });
        orderCreateBtn.setOnClickListener((v) -> {
            // Checks run in order and only the first failure is shown; the time button still
            // showing its order_time text means no time was picked.
            if (orderTimeBtn.getText().toString().equals(getResources().getString(R.string.order_time))) {
                ToastUtils.show(getActivity(), getString(R.string.choice_time));
            } else if (startAddress == null || startAddress.equals(getString(R.string.choice_start))) {
                ToastUtils.show(getActivity(), getString(R.string.please_choice_start));
            } else if (StringUtils.isEmpty(orderPhone.getText().toString())) {
                ToastUtils.show(getActivity(), getString(R.string.input_user_phone));
            } else if (StringUtils.isEmpty(orderContractEdit.getText().toString())) {
                ToastUtils.show(getActivity(), getString(R.string.input_user_name));
            } else if (passenger != null && passenger.inBlackList) {
                ToastUtils.show(getActivity(), getString(R.string.black_list_phone));
            } else if (StringUtils.isEmpty(orderPhone.getText().toString()) || orderPhone.getText().toString().length() < 11 || !orderPhone.getText().toString().matches("[0-9]+")){
                ToastUtils.show(getActivity(), getString(R.string.input_legal_phone));
            } else if (orderContractEdit.getText().toString().length() > 16) {
                ToastUtils.show(getActivity(), getString(R.string.max_16));
            } else if (StringUtils.isEmpty(DriverApp.getInstance().getDriverInfo().carName_zhuan)) {
                ToastUtils.show(getActivity(), R.string.no_zhuanche_car);
            } else if (feeResult == null) {
                ToastUtils.show(getActivity(), getString(R.string.get_fee_scale_failed));
            } else if (passenger == null) {
                presenter.createPassenger(phone, orderContractEdit.getText().toString());
            } else {
                submitOrder();
            }
        });
    }

    private void submitOrder() {
        // A missing type is caught only here, after all the form checks have passed.
        if (selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_type));
        } else {
            String planeNo = "";
            String trainNo = "";
            String title = selectedType.typeName;
            // Only the transport types use the extra field: "接机" and "送机" fill planeNo, "接站" and
            // "送站" fill trainNo, and every other type sends both empty.
            if (title.equals("接机") || title.equals("送机")) {
                planeNo = trainOrAirPlaneEdit.getText().toString();
            } else if (title.equals("接站") || title.equals("送站")) {
                trainNo = trainOrAirPlaneEdit.getText().toString();
            }
            // The price parts come from the stored feeResult, so the order carries the figures of
            // the last estimate shown, not freshly computed ones.
            presenter.createOrder(passenger, appointTime == null ? System.currentTimeMillis() : appointTime,
                    startAddress, latitude, longitude, endAddress, endLatitude, endLongitude,
                    feeResult.newAreaId, selectedType.id,
                    planeNo, trainNo,
                    feeResult.money, feeResult.time, feeResult.mileage, feeResult.startPrice, feeResult.mileagePrice,
                    feeResult.travelTimePrice, voiceOrder);
        }
    }

    private void addPhoneWatcher() {
        orderPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored on every edit, even with no type selected, so a later type choice can
                // still use it.
                phone = s.toString();
                if (selectedType == null) {
                    // This toast appears on each keystroke while no type is selected.
                    ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_type));
                } else {
                    // Fires when the text reaches exactly 11 characters, for example on the
                    // eleventh digit typed; a twelfth character stops further requests.
                    if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                        presenter.getPassenger(phone);
                        // Uses the mileage and minutes held so far, which are 0 before any route
                        // has been computed.
                        presenter.getFeeEstimate(mileage, estimateMinutes, selectedType.areaId, phone, mapTypeToCode(selectedType.typeName), selectedType.carTypeId);
                    }
                }
            }
        });
    }

    @Override
    public void initSubMenu() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        subMenuRecycler.setLayoutManager(layoutManager);
        subMenuAdapter = new SubMenuAdapter(getActivity());
        subMenuRecycler.setAdapter(subMenuAdapter);
        subMenuAdapter.setOnItemClickListener((pos) -> {
            // zcTypes must already be set by showZcTypes, since pos indexes straight into it;
            // selectedType is assigned before onTypeSelected reads it.
            selectedType = zcTypes.get(pos);
            onTypeSelected(selectedType);
        });
    }

    @Override
    public ActionBarHelper getPresenter() {
        // Returns the inherited basePresenter, not the ZhuanchePresenter created in initViews.
        return basePresenter;
    }

    @Override
    public void initVoiceOrder() {
        if (voiceOrder == null) {
            voiceCon.setVisibility(View.GONE);
        } else {
            voiceCon.setVisibility(View.VISIBLE);
            // Prefills the phone field from the voice order.
            orderPhone.setText(voiceOrder.passengerPhone);
            orderPhone.setTextColor(getResources().getColor(R.color.white));
            voiceCon.setOnClickListener((v) -> {
                // Each tap builds a new VoicePlayer from the recording path and id, and replaces
                // the reference that onInvisible stops.
                voicePlayer = new VoicePlayer(voiceOrder.httppath, voiceOrder.id, getActivity(), new VoicePlayer.Callback() {
                    @Override
                    public void onPlayStarted() {
                        playState.setText("暂停播放");
                        // Swaps in the animated icon and starts it while playback runs.
                        voiceImg.setBackgroundResource(R.drawable.voice_animate_white);
                        ((AnimationDrawable) voiceImg.getBackground()).start();
                    }

                    @Override
                    public void onProgress(int seconds) {

                    }

                    @Override
                    public void onPlayStopped() {
                        // Resets the label and ends on the static voice_white_3 background.
                        playState.setText("播放语音");
                        voiceImg.setBackgroundResource(R.drawable.voice_animate_white);
                        ((AnimationDrawable) voiceImg.getBackground()).start();
                        voiceImg.setBackgroundResource(R.drawable.voice_white_3);
                    }
                });
            });
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Stops playback when the fragment is hidden; there is nothing to stop if the voice was
        // never played.
        if (voicePlayer != null) {
            voicePlayer.stop();
        }
    }

    @Override
    public void onTypeSelected(ZCAndPTType type) {
        //根据selectedType 切换确认键上面的 输入框的样式
        String title = type.typeName;
        // Airport and station types show the number field with a matching icon and hint, and
        // search points of interest for "机场" or "火车站" in the saved city, which defaults to "成都".
        if (title.equals("接机") || title.equals("送机")) {
            trainOrAirPlaneEdit.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.airplane_icon);
            // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
            // own minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            trainOrAirPlaneEdit.setCompoundDrawables(drawable, null, null, null);
            trainOrAirPlaneEdit.setHint(getResources().getString(R.string.flight_no));
            PoiCitySearchOption option = new PoiCitySearchOption()
                    .city(AppHolder.getInstance().getString("city", "成都"))
                    .keyword("机场");
            presenter.searchPoi(option);
        } else if (title.equals("接站") || title.equals("送站")) {
            trainOrAirPlaneEdit.setVisibility(View.VISIBLE);
            Drawable drawable = getResources().getDrawable(R.mipmap.train_icon);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            trainOrAirPlaneEdit.setCompoundDrawables(drawable, null, null, null);
            trainOrAirPlaneEdit.setHint(getResources().getString(R.string.train_no));
            PoiCitySearchOption option = new PoiCitySearchOption()
                    .city(AppHolder.getInstance().getString("city", "成都"))
                    .keyword("火车站");
            presenter.searchPoi(option);
        } else {
            // Every other type hides the number field, and submitOrder then sends no flight or
            // train number.
            trainOrAirPlaneEdit.setVisibility(View.GONE);
        }
        //如果先输入phone， 并且电话号码有效，后选的类型，重新计算收费
        if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
            // Only non-transport types re-estimate here, through selectedType rather than the type
            // parameter, so both must be the same item; for the four transport types the estimate
            // comes from onPoiSelected.
            if (!title.equals("接机") && !title.equals("送机") && !title.equals("接站") && !title.equals("送站")) {
                presenter.getFeeEstimate(mileage, estimateMinutes, selectedType.areaId, phone, mapTypeToCode(selectedType.typeName), selectedType.carTypeId);
            }
        }
    }

    @Override
    public void submitWithPassenger(PassengerBean p) {
        // Stores the passenger and continues the same submission path as the create button.
        passenger = p;
        submitOrder();
    }

    @Override
    public void showPassenger(PassengerBean p) {
        // A null p clears any earlier passenger, so the create button will ask for one to be
        // created; a found passenger fills the contact name.
        passenger = p;
        if (p != null) {
            orderContractEdit.setText(p.passengerName);
        }
    }

    @Override
    public void showEstimate(EsMoneyResult feeResult) {
        // Kept for submitOrder and for the create check; the same object also backs the fee detail
        // dialog.
        this.feeResult = feeResult;
        esMoneyCon.setVisibility(View.VISIBLE);
        esMoenyText.setText(String.valueOf(feeResult.money));
        // With an end coordinate set, the about label shows da_yue and the unit is yuan; without
        // one the label is hidden and the unit is yuan_qi.
        if (endLatitude != 0d && endLongitude != 0d) { //表示用户在自定义地图上定位了具体的经纬度
            about.setVisibility(View.VISIBLE);
            about.setText(getResources().getString(R.string.da_yue));
            unitText.setText(getResources().getString(R.string.yuan));
        } else {
            about.setVisibility(View.GONE);
            unitText.setText(getResources().getString(R.string.yuan_qi));
        }
        // The listener is replaced on each estimate, so the dialog always shows the latest result.
        feeDetailimg.setOnClickListener((v) -> {
            showFeeDetail(feeResult);
        });
    }

    @Override
    public void showLoading() {
        // Stops any earlier spinner first, so only one animation runs.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
        }
        // Hides the old amount while a new estimate is loading.
        esMoneyCon.setVisibility(View.GONE);
        loadingCashContainer.setVisibility(View.VISIBLE);
        loadingCashImg.setImageResource(R.drawable.b_spinner);
        loadingAnimation = (AnimationDrawable) loadingCashImg.getDrawable();
        loadingAnimation.start();
    }

    @Override
    public void onOrderCreated(Long orderId) {
        // Opens the order flow for the new order and finishes the host activity, so the form is
        // not left behind on the back stack.
        Intent orderIntent = new Intent(getActivity(), ZCFlowActivity.class);
        orderIntent.putExtra("orderId", orderId);
        orderIntent.putExtra("orderType", "zhuanche");
        startActivity(orderIntent);
        getActivity().finish();
    }

    @Override
    public void hideLoading() {
        // The container is hidden only if showLoading has run at least once.
        if (loadingAnimation != null) {
            loadingAnimation.stop();
            loadingCashContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAppointTime(Long time) {
        // Stored for submitOrder, where null means the current time.
        appointTime = time;
    }

    @Override
    public void showMileage(Double mileage, int minutes) {
        //显示距离
        this.mileage = mileage;
        // Kept for estimates that later phone, type or point-of-interest changes trigger.
        this.estimateMinutes = minutes;
        mileageText.setVisibility(View.VISIBLE);
        // For example, a mileage of 12.5 shows da_yue, then "12.5", then gongli2.
        mileageText.setText(getString(R.string.da_yue) + mileage + getString(R.string.gongli2));
        // An estimate needs a selected type and an 11-character phone; otherwise only the distance
        // is shown.
        if (selectedType == null) {
            ToastUtils.show(getActivity(), getString(R.string.no_zhuanche_type));
        } else if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
            presenter.getFeeEstimate(mileage, minutes, selectedType.areaId, phone, mapTypeToCode(selectedType.typeName), selectedType.carTypeId);
        }
    }

    @Override
    public void showZcTypes(List<ZCAndPTType> zcTypes) {
        this.zcTypes = zcTypes;
        // selectItem(0) marks the first type in the adapter.
        subMenuAdapter.setData(zcTypes);
        subMenuAdapter.selectItem(0);
    }

    @Override
    public void onPoiSelected(PoiInfo poiInfo) {
        // Requires selectedType to be set; "接机" and "接站" fill the start, "送机" and "送站" fill the
        // end, and any other type changes neither.
        String title = selectedType.typeName;
        if (title.equals("接机") || title.equals("接站")) {
            latitude = poiInfo.location.latitude;
            longitude = poiInfo.location.longitude;
            startAddress = poiInfo.name;
            orderLocBtn.setText(startAddress);
        } else if (title.equals("送机") || title.equals("送站")) {
            endLatitude = poiInfo.location.latitude;
            endLongitude = poiInfo.location.longitude;
            endAddress = poiInfo.name;
            endLocBtn.setText(endAddress);
        }
        //起点和终点都有经纬度时先算距离，否则按零距离估价
        if (latitude != 0d && longitude != 0d && endLatitude != 0d && endLongitude != 0d) {
            // Example: an airport point set as the start while the end is still 0,0 takes the else
            // branch and is estimated at mileage 0 and 0 minutes.
            presenter.calculateMileage(latitude, longitude, endLatitude, endLongitude);
        } else {
            // Zeroing here keeps an old route's mileage out of the estimate.
            mileage = 0d;
            estimateMinutes = 0;
            if (StringUtils.isNotEmpty(phone) && phone.length() == 11) {
                presenter.getFeeEstimate(mileage, estimateMinutes, selectedType.areaId, phone, mapTypeToCode(selectedType.typeName), selectedType.carTypeId);
            }
        }
    }

    @Override
    public boolean isLoading() {
        // True only while the spinner is running.
        return loadingAnimation != null && loadingAnimation.isRunning();
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent result) {
        super.onActivityResult(requestCode, resultCode, result);
        // A cancelled pick changes nothing.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 16) {
                // Missing extras give 0, which the rest of the code reads as not set.
                latitude = result.getDoubleExtra("lat", 0d);
                longitude = result.getDoubleExtra("lng", 0d);
                // "business" wins over "detail"; if both are empty, the previous startAddress and
                // button text remain.
                if (StringUtils.isNotEmpty(result.getStringExtra("business"))) {
                    startAddress = result.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(result.getStringExtra("detail"))) {
                    startAddress = result.getStringExtra("detail");
                }
                orderLocBtn.setText(startAddress);
                //根据经纬度算距离  然后算价格
                presenter.calculateMileage(latitude, longitude, endLatitude, endLongitude);
            } else if (requestCode == 17) {
                endLatitude = result.getDoubleExtra("lat", 0d);
                endLongitude = result.getDoubleExtra("lng", 0d);
                if (StringUtils.isNotEmpty(result.getStringExtra("business"))) {
                    endAddress = result.getStringExtra("business");
                } else if (StringUtils.isNotEmpty(result.getStringExtra("detail"))) {
                    endAddress = result.getStringExtra("detail");
                }
                endLocBtn.setText(endAddress);
                // Recomputes with the held start, which is still 0 if no start was ever picked.
                presenter.calculateMileage(latitude, longitude, endLatitude, endLongitude);
            }
        }
    }

    //显示收费的详情
    private void showFeeDetail(EsMoneyResult feeResult) {
        // A fresh dialog on each tap, with its view inflated without a parent.
        FeeDetailDialog dialog = new FeeDetailDialog(getActivity());
        View feeDailogView = LayoutInflater.from(getActivity()).inflate(R.layout.shoufei_detail_layout, null);
        ImageButton closeBtn = (ImageButton) feeDailogView.findViewById(R.id.close_dialog);
        TextView qibuFee = (TextView) feeDailogView.findViewById(R.id.qb_fee);
        TextView licheng = (TextView) feeDailogView.findViewById(R.id.lc_fee);
        TextView timeFee = (TextView) feeDailogView.findViewById(R.id.travle_time_fee);
        // A null feeResult leaves the three fields at their layout defaults.
        if (feeResult != null) {
            // For example, a startPrice of 10.0 shows as "¥ 10.0".
            qibuFee.setText("¥ " + feeResult.startPrice);
            licheng.setText("¥ " + feeResult.mileagePrice);
            timeFee.setText("¥ " + feeResult.travelTimePrice);
        }
        closeBtn.setOnClickListener((v) -> {
            dialog.dismiss();
        });
        dialog.setContentView(feeDailogView);
        dialog.show();
    }

    /**
     * Maps typeName to the code sent with fee estimates; for example "日租" gives "rizu", while a
     * null, empty or unknown name gives "".
     */
    private String mapTypeToCode(String type) {
        if (StringUtils.isEmpty(type)) {
            return "";
        }
        if (type.equals("立即用车")) {
            return "tangzu";
        }
        if (type.equals("日租")) {
            return "rizu";
        }
        if (type.equals("半日租")) {
            return "banrizu";
        }
        if (type.equals("接机")) {
            return "jieji";
        }
        if (type.equals("送机")) {
            return "songji";
        }
        if (type.equals("接站")) {
            return "jiezhan";
        }
        if (type.equals("送站")) {
            return "songzhan";
        }
        return "";
    }
}
