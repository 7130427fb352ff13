/*
 * Connects WorkActivity's fields and click handlers to the views of its layout. bind looks up each
 * view by its R.id in the given source and stores it in the matching field of the target after a
 * checked cast. For clickable views it also installs a debounced listener that calls a no-argument
 * method on the target. unbind reverses only the field part, setting to null every field that bind
 * filled. bind must run once the target's views exist and before any code reads these fields,
 * while unbind belongs at the end of that view lifetime; the two methods share no state beyond the
 * target's own fields.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * Generic over T extends WorkActivity, so the same binder works for the activity or any subclass
 * of it. It holds no fields of its own, so one instance can bind several targets in turn.
 */
public class WorkActivity$$ViewBinder<T extends WorkActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs straight through, one lookup per view, in the order the bindings appear. The first
   * missing or mistyped view throws, which leaves the fields before it set and those after it
   * untouched. The Finder decides how source is searched, so source must be whatever that Finder
   * expects, such as an activity or a root view.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for every lookup; it always holds the plain View from the latest findRequiredView,
    // which is also the object each listener is set on.
    View view;
    // findRequiredView throws an IllegalStateException instead of returning null when the id is
    // absent, and puts the quoted description into that message. A layout that lacks
    // work_order_recyclerView therefore fails here with the field name, rather than later with a
    // NullPointerException.
    view = finder.findRequiredView(source, R.id.work_order_recyclerView, "field 'orderRecyclerView'");
    // castView infers its return type from the field being assigned and turns a wrong view type
    // into an IllegalStateException carrying the same description. The XML element with this id
    // must therefore stay compatible with the field's declared type.
    target.orderRecyclerView = finder.castView(view, R.id.work_order_recyclerView, "field 'orderRecyclerView'");
    view = finder.findRequiredView(source, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'");
    target.orderSwipeRefreshLayout = finder.castView(view, R.id.work_order_refreshLayout, "field 'orderSwipeRefreshLayout'");
    view = finder.findRequiredView(source, R.id.work_income_recyclerView, "field 'incomeRecyclerView'");
    target.incomeRecyclerView = finder.castView(view, R.id.work_income_recyclerView, "field 'incomeRecyclerView'");
    view = finder.findRequiredView(source, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'");
    target.incomeSwipeRefreshLayout = finder.castView(view, R.id.work_income_refreshLayout, "field 'incomeSwipeRefreshLayout'");
    // The description names both the field and the handler because this one view feeds two
    // bindings, so a failed lookup reports that workXiaLa and doXiaLa are both affected.
    view = finder.findRequiredView(source, R.id.work_xiala, "field 'workXiaLa' and method 'doXiaLa'");
    target.workXiaLa = finder.castView(view, R.id.work_xiala, "field 'workXiaLa'");
    // DebouncingOnClickListener keeps one enable flag shared by all its instances. After a click
    // is handled, it ignores further clicks on this view or any other debounced view until a
    // posted runnable re-enables them on the next pass of the main thread. Two quick taps on
    // work_xiala, for example, call doXiaLa once, and a tap on work_start right after is dropped
    // too.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view p0 is ignored, so the handler cannot tell which view fired. target is
          // final so the anonymous class can capture it, which keeps the target reachable for as
          // long as the view holds this listener.
          target.doXiaLa();
        }
      });
    // Same field-plus-handler pattern as above: workStart is stored for later use, and taps on it
    // call startOrOffWork.
    view = finder.findRequiredView(source, R.id.work_start, "field 'workStart' and method 'startOrOffWork'");
    target.workStart = finder.castView(view, R.id.work_start, "field 'workStart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startOrOffWork();
        }
      });
    view = finder.findRequiredView(source, R.id.work_frameLayout, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.work_frameLayout, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.work_ring, "field 'workRing'");
    target.workRing = finder.castView(view, R.id.work_ring, "field 'workRing'");
    view = finder.findRequiredView(source, R.id.id_drawerLayout, "field 'myDrawerLayout'");
    target.myDrawerLayout = finder.castView(view, R.id.id_drawerLayout, "field 'myDrawerLayout'");
    view = finder.findRequiredView(source, R.id.work_create, "field 'btn_create' and method 'startCreate'");
    target.btn_create = finder.castView(view, R.id.work_create, "field 'btn_create'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startCreate();
        }
      });
    view = finder.findRequiredView(source, R.id.toCity, "field 'btn_toCity' and method 'startToCity'");
    target.btn_toCity = finder.castView(view, R.id.toCity, "field 'btn_toCity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startToCity();
        }
      });
    view = finder.findRequiredView(source, R.id.work_map, "field 'workMap'");
    target.workMap = finder.castView(view, R.id.work_map, "field 'workMap'");
    view = finder.findRequiredView(source, R.id.map_show, "field 'on_off_map' and method 'onOrOffMap'");
    target.on_off_map = finder.castView(view, R.id.map_show, "field 'on_off_map'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onOrOffMap();
        }
      });
    view = finder.findRequiredView(source, R.id.map_layout, "field 'mapLayout'");
    target.mapLayout = finder.castView(view, R.id.map_layout, "field 'mapLayout'");
    view = finder.findRequiredView(source, R.id.work_gps, "field 'gpsIcon'");
    target.gpsIcon = finder.castView(view, R.id.work_gps, "field 'gpsIcon'");
    view = finder.findRequiredView(source, R.id.work_yesterday_money, "field 'work_yesterday_money'");
    target.work_yesterday_money = finder.castView(view, R.id.work_yesterday_money, "field 'work_yesterday_money'");
    view = finder.findRequiredView(source, R.id.work_today_money, "field 'work_today_money'");
    target.work_today_money = finder.castView(view, R.id.work_today_money, "field 'work_today_money'");
    view = finder.findRequiredView(source, R.id.work_msg_layout, "field 'workMsgLayout'");
    target.workMsgLayout = finder.castView(view, R.id.work_msg_layout, "field 'workMsgLayout'");
    view = finder.findRequiredView(source, R.id.work_msg_number, "field 'workMsgNumber'");
    target.workMsgNumber = finder.castView(view, R.id.work_msg_number, "field 'workMsgNumber'");
    view = finder.findRequiredView(source, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'");
    target.drawer_MsgLayout = finder.castView(view, R.id.drawer_msg_layout, "field 'drawer_MsgLayout'");
    view = finder.findRequiredView(source, R.id.drawer_msg_number, "field 'drawerMsgNumber'");
    target.drawerMsgNumber = finder.castView(view, R.id.drawer_msg_number, "field 'drawerMsgNumber'");
    view = finder.findRequiredView(source, R.id.user_name, "field 'driverName'");
    target.driverName = finder.castView(view, R.id.user_name, "field 'driverName'");
    view = finder.findRequiredView(source, R.id.user_company, "field 'driverCompany'");
    target.driverCompany = finder.castView(view, R.id.user_company, "field 'driverCompany'");
    view = finder.findRequiredView(source, R.id.drawer_QR, "field 'driverQR' and method 'startQR'");
    target.driverQR = finder.castView(view, R.id.drawer_QR, "field 'driverQR'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startQR();
        }
      });
    view = finder.findRequiredView(source, R.id.user_img, "field 'driverImg'");
    target.driverImg = finder.castView(view, R.id.user_img, "field 'driverImg'");
    view = finder.findRequiredView(source, R.id.car_name, "field 'carName'");
    target.carName = finder.castView(view, R.id.car_name, "field 'carName'");
    view = finder.findRequiredView(source, R.id.car_type, "field 'cartype'");
    target.cartype = finder.castView(view, R.id.car_type, "field 'cartype'");
    view = finder.findRequiredView(source, R.id.car_no, "field 'carNumber'");
    target.carNumber = finder.castView(view, R.id.car_no, "field 'carNumber'");
    view = finder.findRequiredView(source, R.id.car_container, "field 'carContainer'");
    target.carContainer = finder.castView(view, R.id.car_container, "field 'carContainer'");
    view = finder.findRequiredView(source, R.id.no_income_or_income, "field 'noOrderOrIncome'");
    target.noOrderOrIncome = finder.castView(view, R.id.no_income_or_income, "field 'noOrderOrIncome'");
    view = finder.findRequiredView(source, R.id.drawer_month, "field 'drawer_month'");
    target.drawer_month = finder.castView(view, R.id.drawer_month, "field 'drawer_month'");
    view = finder.findRequiredView(source, R.id.drawer_balance, "field 'drawer_balance'");
    target.drawer_balance = finder.castView(view, R.id.drawer_balance, "field 'drawer_balance'");
    view = finder.findRequiredView(source, R.id.encouraging_word, "field 'encouragingWord'");
    target.encouragingWord = finder.castView(view, R.id.encouraging_word, "field 'encouragingWord'");
    view = finder.findRequiredView(source, R.id.yes_today_line, "field 'yes_today_line'");
    // Assigned without castView because the field accepts a plain View, so any element type with
    // this id satisfies it; only its presence is checked.
    target.yes_today_line = view;
    // The field yesterDayCon and the handler yesterdayCon differ only in letter case, so both
    // names must be kept exactly as written here.
    view = finder.findRequiredView(source, R.id.yesterday_con, "field 'yesterDayCon' and method 'yesterdayCon'");
    target.yesterDayCon = finder.castView(view, R.id.yesterday_con, "field 'yesterDayCon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.yesterdayCon();
        }
      });
    // The field todayCon and the method todayCon share one name, which Java allows because fields
    // and methods live in separate namespaces; the description lists both.
    view = finder.findRequiredView(source, R.id.today_con, "field 'todayCon' and method 'todayCon'");
    target.todayCon = finder.castView(view, R.id.today_con, "field 'todayCon'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.todayCon();
        }
      });
    view = finder.findRequiredView(source, R.id.xia_la_con, "field 'xialaCon'");
    target.xialaCon = finder.castView(view, R.id.xia_la_con, "field 'xialaCon'");
    view = finder.findRequiredView(source, R.id.guide_layout, "field 'guideLayout'");
    target.guideLayout = finder.castView(view, R.id.guide_layout, "field 'guideLayout'");
    view = finder.findRequiredView(source, R.id.work_explain, "field 'workExplain'");
    target.workExplain = finder.castView(view, R.id.work_explain, "field 'workExplain'");
    view = finder.findRequiredView(source, R.id.next_step, "field 'nextStep'");
    target.nextStep = finder.castView(view, R.id.next_step, "field 'nextStep'");
    view = finder.findRequiredView(source, R.id.drawer_explain, "field 'drawerExplain'");
    target.drawerExplain = finder.castView(view, R.id.drawer_explain, "field 'drawerExplain'");
    view = finder.findRequiredView(source, R.id.setting_explain, "field 'settingExplain'");
    target.settingExplain = finder.castView(view, R.id.setting_explain, "field 'settingExplain'");
    view = finder.findRequiredView(source, R.id.work_msg_text, "field 'workMsgText' and method 'startMessage'");
    target.workMsgText = finder.castView(view, R.id.work_msg_text, "field 'workMsgText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startMessage();
        }
      });
    // Handlers receive no view, so this text and work_msg_text can only behave differently through
    // their separate methods, startMessage and startMessage2.
    view = finder.findRequiredView(source, R.id.drawer_msg_text, "field 'drawerMsgText' and method 'startMessage2'");
    target.drawerMsgText = finder.castView(view, R.id.drawer_msg_text, "field 'drawerMsgText'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startMessage2();
        }
      });
    view = finder.findRequiredView(source, R.id.work_addr, "field 'cuurentAddr'");
    target.cuurentAddr = finder.castView(view, R.id.work_addr, "field 'cuurentAddr'");
    view = finder.findRequiredView(source, R.id.gps_number_text, "field 'gpsNumber'");
    target.gpsNumber = finder.castView(view, R.id.gps_number_text, "field 'gpsNumber'");
    // From here to the end, views are bound for clicks only. The description mentions just the
    // method and no field is assigned, so unbind has nothing to clear for these views.
    view = finder.findRequiredView(source, R.id.work_msg_close, "method 'closeMsg'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeMsg();
        }
      });
    // myBalcnce is called by that exact name, so renaming it in WorkActivity requires the same
    // change here, or this class will not compile.
    view = finder.findRequiredView(source, R.id.my_balance, "method 'myBalcnce'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.myBalcnce();
        }
      });
    view = finder.findRequiredView(source, R.id.recharge, "method 'toRecharge'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.toRecharge();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_msg_close, "method 'closeMsg2'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.closeMsg2();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_account, "method 'startAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startAccount();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_referrer, "method 'startReferrer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startReferrer();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_rebate, "method 'startRebate'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startRebate();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_password, "method 'startPassword'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startPassword();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_us, "method 'startUs'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startUs();
        }
      });
    view = finder.findRequiredView(source, R.id.work_more, "method 'startMore'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.startMore();
        }
      });
    view = finder.findRequiredView(source, R.id.work_user_center, "method 'openDrawer'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.openDrawer();
        }
      });
    view = finder.findRequiredView(source, R.id.tixian, "method 'tixian'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.tixian();
        }
      });
    view = finder.findRequiredView(source, R.id.drawer_logout, "method 'logout'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.logout();
        }
      });
    // This is the last binding. A lookup failure anywhere above means this listener, like every
    // listener between it and the failure, is never installed.
    view = finder.findRequiredView(source, R.id.work_position, "method 'rePosition'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.rePosition();
        }
      });
  }

  /**
   * Sets to null the 46 fields that bind assigned, in the same order, so the target stops
   * referring to views of a layout it no longer shows. Listeners stay on their views, and views
   * bound only for clicks are not touched. Calling unbind without a later bind therefore leaves
   * those taps still routed to target, whose fields are now null.
   */
  @Override public void unbind(T target) {
    // If a handler such as startOrOffWork reads a field after this point, it gets null. Any
    // handler that may run late must check these fields first.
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
    target.workMsgText = null;
    target.drawerMsgText = null;
    target.cuurentAddr = null;
    // No field is left set after this line. Calling bind again reassigns the fields and adds fresh
    // listeners, which replace the old ones because a view holds a single click listener.
    target.gpsNumber = null;
  }
}
