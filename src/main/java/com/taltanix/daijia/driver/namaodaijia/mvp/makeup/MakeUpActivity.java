/*
 * Shows one business fragment at a time inside business_frame. The driver's comma-separated job
 * types decide which radio buttons appear and which fragment opens first; a VoiceOrder in the
 * intent instead jumps straight to the zhuanche fragment. Fragments are created on their first
 * show and added once, then only hidden and shown, with currentFragment tracking the visible one.
 * The radio group listener routes each checked button to its show method, which either creates and
 * adds its fragment or delegates to switchFragment. fragmentManager is assigned in every creation
 * branch, so it is set before switchFragment can be reached.
 */
package com.taltanix.daijia.driver.namaodaijia.mvp.makeup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Space;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.taltanix.daijia.driver.namaodaijia.AppHolder;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;
import com.taltanix.daijia.driver.namaodaijia.bean.VoiceOrder;
import com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.daijia.DaijiaFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.huoyun.HuoyunFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.paotui.PaotuiFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.zhuanche.ZhuancheFragment;
import com.taltanix.daijia.driver.namaodaijia.mvp.makeup.fragment.zhuanxian.ZhuanxianFragment;
import com.taltanix.daijia.driver.namaodaijia.view.BaseActivity;

import helper.ActionBarHelper;
import util.ToastUtils;

import java.util.Arrays;
import java.util.List;

public class MakeUpActivity extends BaseActivity implements MakeUpContract.MakeUpView {
    public static final int REQUEST_CODE_A = 102;
    public static final int REQUEST_CODE_B = 103;
    public static final int REQUEST_CODE_C = 104;
    public static final int REQUEST_CODE_D = 105;
    public static final int RESULT_CODE_E  = 16;
    public static final int RESULT_CODE_F  = 17;
    public static final int RESULT_CODE_G  = 18;
    public static final int RESULT_CODE_H  = 19;
    @BindView(R.id.business_frame)
    FrameLayout businessFrame;
    /**
     * Each fragment stays null until its first show; after that the same instance is kept and
     * reused rather than recreated.
     */
    private DaijiaFragment     daijiaFragment;
    private ZhuancheFragment   zhuancheFragment;
    private HuoyunFragment     huoyunFragment;
    private PaotuiFragment     paotuiFragment;
    private ZhuanxianFragment  zhuanxianFragment;
    @BindView(R.id.business_zhuanche)
    RadioButton        zhuancheBtn;
    @BindView(R.id.business_daijia)
    RadioButton        daijiaBtn;
    @BindView(R.id.business_paotui)
    RadioButton        paotuiBtn;
    @BindView(R.id.business_huoyun)
    RadioButton        huoyunBtn;
    @BindView(R.id.business_zhuanxian)
    RadioButton        zhuanxianBtn;
    @BindView(R.id.business_radioGroup)
    RadioGroup         radioGroup;
    @BindView(R.id.space_1)
    Space              space1;
    /**
     * The fragment currently visible in business_frame; it is null only until the first fragment
     * is added.
     */
    private Fragment       currentFragment;
    private FragmentManager fragmentManager;
    @BindView(R.id.space_0)
    Space        space0;
    @BindView(R.id.space_2)
    Space        space2;
    @BindView(R.id.space_3)
    Space        space3;
    private DriverInfo   driverInfo;
    /**
     * Job type names as split from driverJobType; their order decides which tab starts selected.
     */
    private List<String> jobTypes;
    @BindView(R.id.space_4)
    Space        space4;
    @BindView(R.id.business_con)
    LinearLayout businessCon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mvp_order_makeup);
        ButterKnife.bind(this);
        initBaseView();
        initJobTypes();
    }

    @Override
    public ActionBarHelper getBaseView() {
        return actionBarHelper;
    }

    @OnClick(R.id.order_back)
    void goBack() {
        finish();
    }

    @Override
    public void initJobTypes() {
        // With a voice order the tab row is hidden and the radio listener is never bound. The
        // zhuanche fragment, created with the order as its argument, is then the only screen.
        VoiceOrder voiceOrder = (VoiceOrder) getIntent().getSerializableExtra("voiceOrder");
        if (voiceOrder != null) {
            //隐藏主界面布局
            businessCon.setVisibility(View.GONE);
            //直接显示专车 界面
            showZhuancheFragment(voiceOrder);
        } else {
            // The listener is bound before any button is checked, so setChecked(true) for the
            // first job type already fires it and creates that fragment. The explicit show call
            // that follows finds the fragment built and equal to currentFragment, so
            // switchFragment does nothing.
            bindRadioListener();
            // The driver is looked up with the id kept in preferences, 0 when absent. A missing
            // record or a missing job type string closes the screen after a toast.
            driverInfo = DriverInfo.findByID(AppHolder.getInstance().getPreferences().getLong("driverID", 0L));
            if (driverInfo == null || driverInfo.driverJobType == null) {//没有获取到职位信息
                ToastUtils.show(this, getResources().getString(R.string.no_job_type));
                finish();
                return;
            }
            // Splitting an empty driverJobType yields one empty element rather than an empty list,
            // so the isEmpty test is what catches that case.
            jobTypes = Arrays.asList(driverInfo.driverJobType.split(","));
            if (jobTypes.size() == 0 || driverInfo.driverJobType.isEmpty()) {//没有获取到职位信息
                ToastUtils.show(this, getResources().getString(R.string.no_job_type));
                finish();
            } else {
                //隐藏和显示
                for (int i = 0; i < jobTypes.size(); i++) {
                    String type = jobTypes.get(i);
                    switch (type) {
                        case "daijia":
                            daijiaBtn.setVisibility(View.VISIBLE);
                            space0.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                daijiaBtn.setChecked(true);
                                showDaijiaFragment();
                            }
                            break;

                        case "zhuanche":
                            zhuancheBtn.setVisibility(View.VISIBLE);
                            space1.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                zhuancheBtn.setChecked(true);
                                showZhuancheFragment(null);
                            }
                            break;

                        case "paotui":
                            paotuiBtn.setVisibility(View.VISIBLE);
                            space2.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                paotuiBtn.setChecked(true);
                                showPaotuiFragment();
                            }
                            break;

                        case "freight":
                            huoyunBtn.setVisibility(View.VISIBLE);
                            space3.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                huoyunBtn.setChecked(true);
                                showHuoyunFragment();
                            }
                            break;

                        case "zhuanxian":
                            zhuanxianBtn.setVisibility(View.VISIBLE);
                            space4.setVisibility(View.VISIBLE);
                            if (i == 0) {
                                zhuanxianBtn.setChecked(true);
                                showZhuanxianFragment();
                            }
                            break;

                        default:
                            break;
                    }

                }
            }
        }
    }

    @Override
    public void bindRadioListener() {
        // The checked id is compared with each button's id; an id matching none does nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == daijiaBtn.getId()) {
                showDaijiaFragment();
            } else if (checkedId == zhuancheBtn.getId()) {
                showZhuancheFragment(null);
            } else if (checkedId == paotuiBtn.getId()) {
                showPaotuiFragment();
            } else if (checkedId == huoyunBtn.getId()) {
                showHuoyunFragment();
            } else if (checkedId == zhuanxianBtn.getId()) {
                showZhuanxianFragment();
            }
        });
    }

    /**
     * Relies on currentFragment being non-null. That holds because it is only called for a
     * fragment that already exists, after currentFragment was set. The target is added on its
     * first appearance and otherwise just shown, so no fragment is added to the container twice;
     * selecting the visible one changes nothing.
     */
    public void switchFragment(Fragment target) {
        if (currentFragment != target) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            if (!target.isAdded()) {
                transaction.hide(currentFragment).add(R.id.business_frame, target).commit();
            } else {
                transaction.hide(currentFragment).show(target).commit();
            }
            currentFragment = target;
        }
    }

    /**
     * Used only for a fragment's first appearance; on the very first one there is no current
     * fragment to hide. The caller then records the new fragment as current.
     */
    private void addNewFragment(Fragment target) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        transaction.add(R.id.business_frame, target).commit();
    }

    @Override
    public void showDaijiaFragment() {
        if (daijiaFragment == null) {
            daijiaFragment = new DaijiaFragment();
            fragmentManager = getSupportFragmentManager();
            addNewFragment(daijiaFragment);
            currentFragment = daijiaFragment;
        } else {
            switchFragment(daijiaFragment);
        }
    }

    @Override
    public void showZhuancheFragment(VoiceOrder voiceOrder) {
        if (zhuancheFragment == null) {
            zhuancheFragment = new ZhuancheFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("voiceOrder", voiceOrder);
            zhuancheFragment.setArguments(bundle);
            fragmentManager = getSupportFragmentManager();
            addNewFragment(zhuancheFragment);
            currentFragment = zhuancheFragment;
        } else {
            switchFragment(zhuancheFragment);
        }
    }

    @Override
    public void showHuoyunFragment() {
        if (huoyunFragment == null) {
            huoyunFragment = new HuoyunFragment();
            fragmentManager = getSupportFragmentManager();
            addNewFragment(huoyunFragment);
            currentFragment = huoyunFragment;
        } else {
            switchFragment(huoyunFragment);
        }
    }

    @Override
    public void showPaotuiFragment() {
        if (paotuiFragment == null) {
            paotuiFragment = new PaotuiFragment();
            fragmentManager = getSupportFragmentManager();
            addNewFragment(paotuiFragment);
            currentFragment = paotuiFragment;
        } else {
            switchFragment(paotuiFragment);
        }
    }

    @Override
    public void showZhuanxianFragment() {
        if (zhuanxianFragment == null) {
            zhuanxianFragment = new ZhuanxianFragment();
            fragmentManager = getSupportFragmentManager();
            addNewFragment(zhuanxianFragment);
            currentFragment = zhuanxianFragment;
        } else {
            switchFragment(zhuanxianFragment);
        }
    }
}
