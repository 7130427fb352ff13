/*
 * Connects a WorkActivity to the widgets in its layout through Butter Knife's helpers. The
 * constructor looks up each view by resource id and stores it in a field of the activity.
 * Clickable views also get a DebouncingOnClickListener that forwards the click to a no-argument
 * method on the activity. Each of those views is kept in a field of this object as well, so unbind
 * can later detach its listener. The binding must be built first, and unbind may run only once;
 * after it, the activity's view fields are null and no bound click reaches it.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.widget.RotateImageView;

public class WorkActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. Each anonymous listener also captures the
   * activity, so both this field and the listeners keep it reachable until unbind runs.
   */
  private WorkActivity target;

  /**
   * Kept only so unbind can remove the click listener from the work_xiala view. Each View field
   * below follows the same pattern, one per bound click handler, twenty-four in all.
   */
  private View viewWorkXiala;

  private View viewWorkStart;

  private View viewWorkCreate;

  private View viewToCity;

  private View viewMapShow;

  private View viewDrawerQr;

  private View viewYesterdayCon;

  private View viewTodayCon;

  private View viewWorkMsgText;

  private View viewDrawerMsgText;

  /**
   * From this field down, each view is bound only for its click and has no matching field on the
   * activity, so these references are the only handles unbind has to them.
   */
  private View viewWorkMsgClose;

  private View viewMyBalance;

  private View viewRecharge;

  private View viewDrawerMsgClose;

  private View viewDrawerAccount;

  private View viewDrawerReferrer;

  private View viewDrawerRebate;

  private View viewDrawerPassword;

  private View viewDrawerUs;

  private View viewWorkMore;

  private View viewWorkUserCenter;

  private View viewTixian;

  private View viewDrawerLogout;

  private View viewWorkPosition;

  /**
   * Uses the window's decor view as the search root, so lookups span the whole window. Call it
   * after the content view is set; before that the required views are absent and the first lookup
   * throws.
   */
  @UiThread
  public WorkActivity_ViewBinding(WorkActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in a fixed order: the target is stored first, then each view is found under source. A
   * missing id makes the lookup throw IllegalStateException, with the quoted description in its
   * message. A view of the wrong class also throws, from castView or findRequiredViewAsType.
   * Either failure stops the constructor partway, leaving earlier fields assigned and earlier
   * listeners attached, and no binding object reaches the caller to unbind them.
   */
  @UiThread
  public WorkActivity_ViewBinding(final WorkActivity target, View source) {
    this.target = target;

    // Reused for every view that gets a click handler, so each one can be cast, stored, remembered
    // and given a listener in turn.
    View view;
    // Plain field bindings are looked up and cast in one call. Nothing is kept in this object for
    // them, because unbind only has to null the activity field.
    target.orderRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_order_recyclerView, "field 'orderRecyclerView'", RecyclerView.class);
    target.orderSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.incomeRecyclerView = Utils.findRequiredViewAsType(source, R.id.work_income_recyclerView, "field 'incomeRecyclerView'", RecyclerView.class);
    target.incomeSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'", SwipeRefreshLayout.class);
    // The description names both the field and the method, so a missing work_xiala view reports
    // both names in the error.
    view = Utils.findRequiredView(source, R.id.work_xiala, "field 'workXiaLa' and method 'doXiaLa'");
    target.workXiaLa = Utils.castView(view, R.id.work_xiala, "field 'workXiaLa'", ImageView.class);
    // Stored under the same reference that receives the listener, so unbind detaches exactly the
    // listener set here.
    viewWorkXiala = view;
    // DebouncingOnClickListener passes a click to doClick and posts a re-enable to the main
    // thread. Until that runs, it ignores further clicks on any view using such a listener, so a
    // fast double tap calls doXiaLa once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.doXiaLa();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_start, "field 'workStart' and method 'startOrOffWork'");
    // workStart is a CheckBox, so Android toggles its checked state before calling the listener,
    // and startOrOffWork sees the new state. A click dropped by the debouncer still toggles the
    // box but does not reach startOrOffWork.
    target.workStart = Utils.castView(view, R.id.work_start, "field 'workStart'", CheckBox.class);
    viewWorkStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startOrOffWork();
      }
    });
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.work_frameLayout, "field 'frameLayout'", FrameLayout.class);
    // RotateImageView is the app's own widget class; the lookup throws if the layout holds a
    // different class under work_ring.
    target.workRing = Utils.findRequiredViewAsType(source, R.id.work_ring, "field 'workRing'", RotateImageView.class);
    target.myDrawerLayout = Utils.findRequiredViewAsType(source, R.id.id_drawerLayout, "field 'myDrawerLayout'", DrawerLayout.class);
    // Field btn_create and handler startCreate share the single work_create view.
    view = Utils.findRequiredView(source, R.id.work_create, "field 'btn_create' and method 'startCreate'");
    target.btn_create = Utils.castView(view, R.id.work_create, "field 'btn_create'", Button.class);
    viewWorkCreate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCreate();
      }
    });
    view = Utils.findRequiredView(source, R.id.toCity, "field 'btn_toCity' and method 'startToCity'");
    target.btn_toCity = Utils.castView(view, R.id.toCity, "field 'btn_toCity'", Button.class);
    viewToCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startToCity();
      }
    });
    // The MapView is bound like any other view; nothing here touches the map itself.
    target.workMap = Utils.findRequiredViewAsType(source, R.id.work_map, "field 'workMap'", MapView.class);
    view = Utils.findRequiredView(source, R.id.map_show, "field 'on_off_map' and method 'onOrOffMap'");
    target.on_off_map = Utils.castView(view, R.id.map_show, "field 'on_off_map'", ImageView.class);
    viewMapShow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOrOffMap();
      }
    });
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", FrameLayout.class);
    target.gpsIcon = Utils.findRequiredViewAsType(source, R.id.work_gps, "field 'gpsIcon'", ImageView.class);
    target.work_yesterday_money = Utils.findRequiredViewAsType(source, R.id.work_yesterday_money, "field 'work_yesterday_money'", TextView.class);
    target.work_today_money = Utils.findRequiredViewAsType(source, R.id.work_today_money, "field 'work_today_money'", TextView.class);
    target.workMsgLayout = Utils.findRequiredViewAsType(source, R.id.work_msg_layout, "field 'workMsgLayout'", LinearLayout.class);
    target.workMsgNumber = Utils.findRequiredViewAsType(source, R.id.work_msg_number, "field 'workMsgNumber'", TextView.class);
    target.drawer_MsgLayout = Utils.findRequiredViewAsType(source, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'", LinearLayout.class);
    target.drawerMsgNumber = Utils.findRequiredViewAsType(source, R.id.drawer_msg_number, "field 'drawerMsgNumber'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'driverName'", TextView.class);
    target.driverCompany = Utils.findRequiredViewAsType(source, R.id.user_company, "field 'driverCompany'", TextView.class);
    view = Utils.findRequiredView(source, R.id.drawer_QR, "field 'driverQR' and method 'startQR'");
    target.driverQR = Utils.castView(view, R.id.drawer_QR, "field 'driverQR'", ImageView.class);
    viewDrawerQr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startQR();
      }
    });
    target.driverImg = Utils.findRequiredViewAsType(source, R.id.user_img, "field 'driverImg'", ImageView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
    target.cartype = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'cartype'", TextView.class);
    target.carNumber = Utils.findRequiredViewAsType(source, R.id.car_no, "field 'carNumber'", TextView.class);
    target.carContainer = Utils.findRequiredViewAsType(source, R.id.car_container, "field 'carContainer'", LinearLayout.class);
    target.noOrderOrIncome = Utils.findRequiredViewAsType(source, R.id.no_income_or_income, "field 'noOrderOrIncome'", TextView.class);
    target.drawer_month = Utils.findRequiredViewAsType(source, R.id.drawer_month, "field 'drawer_month'", TextView.class);
    target.drawer_balance = Utils.findRequiredViewAsType(source, R.id.drawer_balance, "field 'drawer_balance'", TextView.class);
    target.encouragingWord = Utils.findRequiredViewAsType(source, R.id.encouraging_word, "field 'encouragingWord'", TextView.class);
    // Bound without a cast, so any view class under yes_today_line is accepted and the field is
    // typed only as View.
    target.yes_today_line = Utils.findRequiredView(source, R.id.yes_today_line, "field 'yes_today_line'");
    // Field yesterDayCon and method yesterdayCon differ only in letter case; both names appear in
    // any lookup error for this id.
    view = Utils.findRequiredView(source, R.id.yesterday_con, "field 'yesterDayCon' and method 'yesterdayCon'");
    target.yesterDayCon = Utils.castView(view, R.id.yesterday_con, "field 'yesterDayCon'", LinearLayout.class);
    viewYesterdayCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yesterdayCon();
      }
    });
    // Field and method share the name todayCon. Java allows this because fields and methods live
    // in separate namespaces.
    view = Utils.findRequiredView(source, R.id.today_con, "field 'todayCon' and method 'todayCon'");
    target.todayCon = Utils.castView(view, R.id.today_con, "field 'todayCon'", LinearLayout.class);
    viewTodayCon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.todayCon();
      }
    });
    target.xialaCon = Utils.findRequiredViewAsType(source, R.id.xia_la_con, "field 'xialaCon'", LinearLayout.class);
    target.guideLayout = Utils.findRequiredViewAsType(source, R.id.guide_layout, "field 'guideLayout'", RelativeLayout.class);
    target.workExplain = Utils.findRequiredViewAsType(source, R.id.work_explain, "field 'workExplain'", ImageView.class);
    target.nextStep = Utils.findRequiredViewAsType(source, R.id.next_step, "field 'nextStep'", ImageView.class);
    target.drawerExplain = Utils.findRequiredViewAsType(source, R.id.drawer_explain, "field 'drawerExplain'", ImageView.class);
    target.settingExplain = Utils.findRequiredViewAsType(source, R.id.setting_explain, "field 'settingExplain'", ImageView.class);
    target.voiceOrderNumber = Utils.findRequiredViewAsType(source, R.id.voice_order_number, "field 'voiceOrderNumber'", TextView.class);
    target.voiceCon = Utils.findRequiredViewAsType(source, R.id.voice_con, "field 'voiceCon'", RelativeLayout.class);
    target.myVoiceOrder = Utils.findRequiredViewAsType(source, R.id.my_voice_order, "field 'myVoiceOrder'", LinearLayout.class);
    target.voiceOrderTime = Utils.findRequiredViewAsType(source, R.id.voice_order_time, "field 'voiceOrderTime'", TextView.class);
    // playVoiceBtn, createOrderBtn and contractUserBtn are bound as TextViews and get no click
    // listener from this binding.
    target.playVoiceBtn = Utils.findRequiredViewAsType(source, R.id.play_voice_btn, "field 'playVoiceBtn'", TextView.class);
    target.createOrderBtn = Utils.findRequiredViewAsType(source, R.id.create_order_btn, "field 'createOrderBtn'", TextView.class);
    target.contractUserBtn = Utils.findRequiredViewAsType(source, R.id.contract_user_btn, "field 'contractUserBtn'", TextView.class);
    // work_msg_text and drawer_msg_text are wired to separate methods, startMessage and
    // startMessage2, so each view's click can be handled on its own.
    view = Utils.findRequiredView(source, R.id.work_msg_text, "field 'workMsgText' and method 'startMessage'");
    target.workMsgText = Utils.castView(view, R.id.work_msg_text, "field 'workMsgText'", TextView.class);
    viewWorkMsgText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msg_text, "field 'drawerMsgText' and method 'startMessage2'");
    target.drawerMsgText = Utils.castView(view, R.id.drawer_msg_text, "field 'drawerMsgText'", TextView.class);
    viewDrawerMsgText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMessage2();
      }
    });
    target.cuurentAddr = Utils.findRequiredViewAsType(source, R.id.work_addr, "field 'cuurentAddr'", TextView.class);
    target.gpsNumber = Utils.findRequiredViewAsType(source, R.id.gps_number_text, "field 'gpsNumber'", TextView.class);
    // The description names only a method, so the activity gets no field for this view;
    // viewWorkMsgClose becomes the sole reference kept.
    view = Utils.findRequiredView(source, R.id.work_msg_close, "method 'closeMsg'");
    viewWorkMsgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMsg();
      }
    });
    view = Utils.findRequiredView(source, R.id.my_balance, "method 'myBalcnce'");
    viewMyBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.myBalcnce();
      }
    });
    view = Utils.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
    viewRecharge = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_msg_close, "method 'closeMsg2'");
    viewDrawerMsgClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeMsg2();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_account, "method 'startAccount'");
    viewDrawerAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_referrer, "method 'startReferrer'");
    viewDrawerReferrer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startReferrer();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_rebate, "method 'startRebate'");
    viewDrawerRebate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startRebate();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_password, "method 'startPassword'");
    viewDrawerPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startPassword();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_us, "method 'startUs'");
    viewDrawerUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.work_more, "method 'startMore'");
    viewWorkMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startMore();
      }
    });
    // Like the other method-only bindings, the activity never sees the work_user_center view
    // itself, only the openDrawer call it triggers.
    view = Utils.findRequiredView(source, R.id.work_user_center, "method 'openDrawer'");
    viewWorkUserCenter = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openDrawer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tixian, "method 'tixian'");
    viewTixian = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tixian();
      }
    });
    view = Utils.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
    viewDrawerLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.logout();
      }
    });
    // The last binding. If any earlier lookup threw, this view and every view after the failing
    // one keep no listener from this class.
    view = Utils.findRequiredView(source, R.id.work_position, "method 'rePosition'");
    viewWorkPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.rePosition();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WorkActivity target = this.target;
    // A second call finds target null and throws IllegalStateException, so unbind must run exactly
    // once per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared up front so this object stops holding the activity, and so a repeated call trips the
    // check above.
    this.target = null;

    // Every field assigned in the constructor is nulled, including those that also got a listener.
    // Code in the activity that reads one of them after unbind gets null and must check for it.
    target.orderRecyclerView = null;
    target.orderSwipeRefreshLayout = null;
    target.incomeRecyclerView = null;
    target.incomeSwipeRefreshLayout = null;
    target.workXiaLa = null;
    target.workStart = null;
    target.frameLayout = null;
    target.workRing = null;
    target.myDrawerLayout = null;
    target.btn_create = null;
    target.btn_toCity = null;
    target.workMap = null;
    target.on_off_map = null;
    target.mapLayout = null;
    target.gpsIcon = null;
    target.work_yesterday_money = null;
    target.work_today_money = null;
    target.workMsgLayout = null;
    target.workMsgNumber = null;
    target.drawer_MsgLayout = null;
    target.drawerMsgNumber = null;
    target.driverName = null;
    target.driverCompany = null;
    target.driverQR = null;
    target.driverImg = null;
    target.carName = null;
    target.cartype = null;
    target.carNumber = null;
    target.carContainer = null;
    target.noOrderOrIncome = null;
    target.drawer_month = null;
    target.drawer_balance = null;
    target.encouragingWord = null;
    target.yes_today_line = null;
    target.yesterDayCon = null;
    target.todayCon = null;
    target.xialaCon = null;
    target.guideLayout = null;
    target.workExplain = null;
    target.nextStep = null;
    target.drawerExplain = null;
    target.settingExplain = null;
    target.voiceOrderNumber = null;
    target.voiceCon = null;
    target.myVoiceOrder = null;
    target.voiceOrderTime = null;
    target.playVoiceBtn = null;
    target.createOrderBtn = null;
    target.contractUserBtn = null;
    target.workMsgText = null;
    target.drawerMsgText = null;
    target.cuurentAddr = null;
    target.gpsNumber = null;

    // Setting the listener to null drops the anonymous listener, which captured the activity. The
    // view then stops forwarding clicks and stops keeping the activity reachable, and nulling the
    // field lets this object drop the view.
    viewWorkXiala.setOnClickListener(null);
    viewWorkXiala = null;
    viewWorkStart.setOnClickListener(null);
    viewWorkStart = null;
    viewWorkCreate.setOnClickListener(null);
    viewWorkCreate = null;
    viewToCity.setOnClickListener(null);
    viewToCity = null;
    viewMapShow.setOnClickListener(null);
    viewMapShow = null;
    viewDrawerQr.setOnClickListener(null);
    viewDrawerQr = null;
    viewYesterdayCon.setOnClickListener(null);
    viewYesterdayCon = null;
    viewTodayCon.setOnClickListener(null);
    viewTodayCon = null;
    viewWorkMsgText.setOnClickListener(null);
    viewWorkMsgText = null;
    viewDrawerMsgText.setOnClickListener(null);
    viewDrawerMsgText = null;
    viewWorkMsgClose.setOnClickListener(null);
    viewWorkMsgClose = null;
    viewMyBalance.setOnClickListener(null);
    viewMyBalance = null;
    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewDrawerMsgClose.setOnClickListener(null);
    viewDrawerMsgClose = null;
    viewDrawerAccount.setOnClickListener(null);
    viewDrawerAccount = null;
    viewDrawerReferrer.setOnClickListener(null);
    viewDrawerReferrer = null;
    viewDrawerRebate.setOnClickListener(null);
    viewDrawerRebate = null;
    viewDrawerPassword.setOnClickListener(null);
    viewDrawerPassword = null;
    viewDrawerUs.setOnClickListener(null);
    viewDrawerUs = null;
    viewWorkMore.setOnClickListener(null);
    viewWorkMore = null;
    viewWorkUserCenter.setOnClickListener(null);
    viewWorkUserCenter = null;
    viewTixian.setOnClickListener(null);
    viewTixian = null;
    viewDrawerLogout.setOnClickListener(null);
    viewDrawerLogout = null;
    // The final pair. None of these fields can be null here, because an object only exists when
    // the constructor assigned all of them; a repeat call has already thrown at the target check.
    viewWorkPosition.setOnClickListener(null);
    viewWorkPosition = null;
  }
}
