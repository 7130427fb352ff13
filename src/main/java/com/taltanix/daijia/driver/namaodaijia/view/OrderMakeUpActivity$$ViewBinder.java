/*
 * Connects the order-entry screen's layout to its activity. bind looks up each required widget in
 * source by resource id, casts it into a field on target, and attaches listeners that forward
 * toggles and clicks to target's methods. unbind later sets those same fields back to null. bind
 * has to run before any code reads the fields or relies on the handlers. Each lookup goes through
 * findRequiredView, so a layout missing any listed id fails during bind rather than later. The
 * five business toggles pass their new checked state to target, while every click handler calls a
 * method that takes no arguments.
 */
package com.taltanix.daijia.driver.namaodaijia.view;

import android.view.View;
import android.widget.CompoundButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taltanix.daijia.driver.namaodaijia.R;

/**
 * T is bounded by OrderMakeUpActivity, so each field name and handler method used below must
 * exist, and be accessible from this package, on that activity or a subclass. Otherwise the class
 * does not compile.
 */
public class OrderMakeUpActivity$$ViewBinder<T extends OrderMakeUpActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The single local view is reused for every lookup. Each listener is attached to whatever view
   * was looked up just before it, so a lookup must stay directly above its own listener block.
   * Inserting another findRequiredView in between would hang the handler on the wrong widget.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted description only feeds the finder's error message if R.id.subclass_layout is
    // absent. It does not affect the binding itself.
    view = finder.findRequiredView(source, R.id.subclass_layout, "field 'subclass_layout'");
    // castView converts the found view to the declared type of subclass_layout. If the layout
    // widget's class does not match the field type, bind fails here instead of at a later use.
    target.subclass_layout = finder.castView(view, R.id.subclass_layout, "field 'subclass_layout'");
    view = finder.findRequiredView(source, R.id.order_RecyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.order_RecyclerView, "field 'recyclerView'");
    // When a widget feeds both a field and a handler, the description names both. A missing id
    // then reports every member that depended on it.
    view = finder.findRequiredView(source, R.id.business_zhuanche, "field 'zhuancheBtn' and method 'zhuanChe'");
    // The field is assigned through castView, but the listener below casts the same view to
    // CompoundButton separately. The widget must therefore be a CompoundButton subclass as well as
    // match the field type.
    target.zhuancheBtn = finder.castView(view, R.id.business_zhuanche, "field 'zhuancheBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          // p1 is the state after the change, true when checked and false when unchecked. The
          // callback fires on any change of checked state, including setChecked calls made from
          // code, not just user taps.
          target.zhuanChe(p1);
        }
      });
    // Wired exactly like the zhuanche toggle, but the new checked state is forwarded to daiJia.
    view = finder.findRequiredView(source, R.id.business_daijia, "field 'daijiaBtn' and method 'daiJia'");
    target.daijiaBtn = finder.castView(view, R.id.business_daijia, "field 'daijiaBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.daiJia(p1);
        }
      });
    // Same pattern as the toggles above. The new checked state goes to paoTui.
    view = finder.findRequiredView(source, R.id.business_paotui, "field 'paotuiBtn' and method 'paoTui'");
    target.paotuiBtn = finder.castView(view, R.id.business_paotui, "field 'paotuiBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.paoTui(p1);
        }
      });
    // Same pattern. The new checked state goes to huoYun.
    view = finder.findRequiredView(source, R.id.business_huoyun, "field 'huoyunBtn' and method 'huoYun'");
    target.huoyunBtn = finder.castView(view, R.id.business_huoyun, "field 'huoyunBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.huoYun(p1);
        }
      });
    // Last of the five business toggles. Its new checked state goes to zhuanxian.
    view = finder.findRequiredView(source, R.id.business_zhuanxian, "field 'zhuanxianBtn' and method 'zhuanxian'");
    target.zhuanxianBtn = finder.castView(view, R.id.business_zhuanxian, "field 'zhuanxianBtn'");
    ((CompoundButton) view).setOnCheckedChangeListener(
      new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton p0, boolean p1) {
          target.zhuanxian(p1);
        }
      });
    view = finder.findRequiredView(source, R.id.order_time, "field 'orderTimeBtn' and method 'showTimePickerDialog'");
    target.orderTimeBtn = finder.castView(view, R.id.order_time, "field 'orderTimeBtn'");
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // released back on the main thread. A quick double tap therefore opens the time picker once
    // rather than twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.showTimePickerDialog();
        }
      });
    // From here to the end of bind, every click handler uses the same debouncing listener. Each
    // one forwards to a single no-argument method on target.
    view = finder.findRequiredView(source, R.id.order_location, "field 'startLoc' and method 'startPlace'");
    target.startLoc = finder.castView(view, R.id.order_location, "field 'startLoc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.startPlace();
        }
      });
    // The space views are looked up in the order 1, 0, 2, 3, 4, 5. Each lookup is independent, so
    // the order does not change the result.
    view = finder.findRequiredView(source, R.id.space_1, "field 'space1'");
    target.space1 = finder.castView(view, R.id.space_1, "field 'space1'");
    view = finder.findRequiredView(source, R.id.space_0, "field 'space0'");
    target.space0 = finder.castView(view, R.id.space_0, "field 'space0'");
    view = finder.findRequiredView(source, R.id.space_2, "field 'space2'");
    target.space2 = finder.castView(view, R.id.space_2, "field 'space2'");
    view = finder.findRequiredView(source, R.id.space_3, "field 'space3'");
    target.space3 = finder.castView(view, R.id.space_3, "field 'space3'");
    view = finder.findRequiredView(source, R.id.space_4, "field 'space4'");
    target.space4 = finder.castView(view, R.id.space_4, "field 'space4'");
    view = finder.findRequiredView(source, R.id.space_5, "field 'space5'");
    target.space5 = finder.castView(view, R.id.space_5, "field 'space5'");
    // Once bound, endLoc's clicks route to endPlace, which pairs with startPlace on startLoc
    // above.
    view = finder.findRequiredView(source, R.id.end_location, "field 'endLoc' and method 'endPlace'");
    target.endLoc = finder.castView(view, R.id.end_location, "field 'endLoc'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.endPlace();
        }
      });
    // The fields from mileageTxt through zhuanxian_start_city are bound without listeners. Only
    // target's own code reads or changes them.
    view = finder.findRequiredView(source, R.id.mileage_txt, "field 'mileageTxt'");
    target.mileageTxt = finder.castView(view, R.id.mileage_txt, "field 'mileageTxt'");
    view = finder.findRequiredView(source, R.id.es_money_con, "field 'es_money_con'");
    target.es_money_con = finder.castView(view, R.id.es_money_con, "field 'es_money_con'");
    view = finder.findRequiredView(source, R.id.es_money_txt, "field 'es_money_txt'");
    target.es_money_txt = finder.castView(view, R.id.es_money_txt, "field 'es_money_txt'");
    view = finder.findRequiredView(source, R.id.loading_cash_container, "field 'loading_cash_container'");
    target.loading_cash_container = finder.castView(view, R.id.loading_cash_container, "field 'loading_cash_container'");
    view = finder.findRequiredView(source, R.id.loading_cash, "field 'loading_cash'");
    target.loading_cash = finder.castView(view, R.id.loading_cash, "field 'loading_cash'");
    view = finder.findRequiredView(source, R.id.root_view, "field 'rootView'");
    target.rootView = finder.castView(view, R.id.root_view, "field 'rootView'");
    view = finder.findRequiredView(source, R.id.train_or_airplane, "field 'editFlightNumber'");
    target.editFlightNumber = finder.castView(view, R.id.train_or_airplane, "field 'editFlightNumber'");
    view = finder.findRequiredView(source, R.id.about, "field 'about'");
    target.about = finder.castView(view, R.id.about, "field 'about'");
    view = finder.findRequiredView(source, R.id.unit, "field 'unit'");
    target.unit = finder.castView(view, R.id.unit, "field 'unit'");
    view = finder.findRequiredView(source, R.id.line_con, "field 'line_con'");
    target.line_con = finder.castView(view, R.id.line_con, "field 'line_con'");
    view = finder.findRequiredView(source, R.id.line_start_addr, "field 'line_start_addr'");
    target.line_start_addr = finder.castView(view, R.id.line_start_addr, "field 'line_start_addr'");
    view = finder.findRequiredView(source, R.id.line_end_addr, "field 'line_end_addr'");
    target.line_end_addr = finder.castView(view, R.id.line_end_addr, "field 'line_end_addr'");
    view = finder.findRequiredView(source, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
    target.zhuanxian_se_con = finder.castView(view, R.id.zhuanxian_se_con, "field 'zhuanxian_se_con'");
    view = finder.findRequiredView(source, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
    target.zhuanxian_start_city = finder.castView(view, R.id.zhuanxian_start_city, "field 'zhuanxian_start_city'");
    // zhuanxian_start_addr is both stored and made clickable. A tap calls choiceStart, separate
    // from the startPlace handler on startLoc.
    view = finder.findRequiredView(source, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr' and method 'choiceStart'");
    target.zhuanxian_start_addr = finder.castView(view, R.id.zhuanxian_start_addr, "field 'zhuanxian_start_addr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceStart();
        }
      });
    view = finder.findRequiredView(source, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
    target.zhuanxian_end_city = finder.castView(view, R.id.zhuanxian_end_city, "field 'zhuanxian_end_city'");
    // Counterpart of zhuanxian_start_addr. A tap calls choiceEnd.
    view = finder.findRequiredView(source, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr' and method 'choiceEnd'");
    target.zhuanxian_end_addr = finder.castView(view, R.id.zhuanxian_end_addr, "field 'zhuanxian_end_addr'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.choiceEnd();
        }
      });
    // cus_no is stored as a field, and taps on it are also routed to cusNochange.
    view = finder.findRequiredView(source, R.id.cus_no, "field 'cus_no' and method 'cusNochange'");
    target.cus_no = finder.castView(view, R.id.cus_no, "field 'cus_no'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.cusNochange();
        }
      });
    view = finder.findRequiredView(source, R.id.budan_freight_jing, "field 'budan_freight_jing'");
    target.budan_freight_jing = finder.castView(view, R.id.budan_freight_jing, "field 'budan_freight_jing'");
    view = finder.findRequiredView(source, R.id.b_start_addr, "field 'b_start_addr'");
    target.b_start_addr = finder.castView(view, R.id.b_start_addr, "field 'b_start_addr'");
    view = finder.findRequiredView(source, R.id.b_start_phone, "field 'b_start_phone'");
    target.b_start_phone = finder.castView(view, R.id.b_start_phone, "field 'b_start_phone'");
    view = finder.findRequiredView(source, R.id.b_start_name, "field 'b_start_name'");
    target.b_start_name = finder.castView(view, R.id.b_start_name, "field 'b_start_name'");
    view = finder.findRequiredView(source, R.id.b_end_addr, "field 'b_end_addr'");
    target.b_end_addr = finder.castView(view, R.id.b_end_addr, "field 'b_end_addr'");
    view = finder.findRequiredView(source, R.id.b_end_phone, "field 'b_end_phone'");
    target.b_end_phone = finder.castView(view, R.id.b_end_phone, "field 'b_end_phone'");
    view = finder.findRequiredView(source, R.id.b_end_name, "field 'b_end_name'");
    target.b_end_name = finder.castView(view, R.id.b_end_name, "field 'b_end_name'");
    view = finder.findRequiredView(source, R.id.jing_recycler, "field 'jing_recycler'");
    target.jing_recycler = finder.castView(view, R.id.jing_recycler, "field 'jing_recycler'");
    // add_jing sits next to jing_recycler. Its taps call addJing, and the list view itself gets no
    // listener here.
    view = finder.findRequiredView(source, R.id.add_jing, "field 'add_jing' and method 'addJing'");
    target.add_jing = finder.castView(view, R.id.add_jing, "field 'add_jing'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.addJing();
        }
      });
    view = finder.findRequiredView(source, R.id.budan_freight_remark, "field 'budan_freight_remark'");
    target.budan_freight_remark = finder.castView(view, R.id.budan_freight_remark, "field 'budan_freight_remark'");
    // need_move, need_receipt and need_return_money each get a click handler of their own. Their
    // related moveJiao, huidanJiao and huikuanJiao views are bound as plain fields.
    view = finder.findRequiredView(source, R.id.need_move, "field 'need_move' and method 'needMove'");
    target.need_move = finder.castView(view, R.id.need_move, "field 'need_move'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needMove();
        }
      });
    view = finder.findRequiredView(source, R.id.move_jiao, "field 'moveJiao'");
    target.moveJiao = finder.castView(view, R.id.move_jiao, "field 'moveJiao'");
    view = finder.findRequiredView(source, R.id.huidan_jiao, "field 'huidanJiao'");
    target.huidanJiao = finder.castView(view, R.id.huidan_jiao, "field 'huidanJiao'");
    view = finder.findRequiredView(source, R.id.huikuan_jiao, "field 'huikuanJiao'");
    target.huikuanJiao = finder.castView(view, R.id.huikuan_jiao, "field 'huikuanJiao'");
    view = finder.findRequiredView(source, R.id.need_receipt, "field 'need_receipt' and method 'needReceipt'");
    target.need_receipt = finder.castView(view, R.id.need_receipt, "field 'need_receipt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needReceipt();
        }
      });
    // freightContent and orderContent below are both clickable. Their taps go to freightRemark and
    // content respectively.
    view = finder.findRequiredView(source, R.id.freight_order_content, "field 'freightContent' and method 'freightRemark'");
    target.freightContent = finder.castView(view, R.id.freight_order_content, "field 'freightContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.freightRemark();
        }
      });
    view = finder.findRequiredView(source, R.id.need_return_money, "field 'need_return_money' and method 'needReturnMoney'");
    target.need_return_money = finder.castView(view, R.id.need_return_money, "field 'need_return_money'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.needReturnMoney();
        }
      });
    view = finder.findRequiredView(source, R.id.huikuan_money, "field 'huikuan_money'");
    target.huikuan_money = finder.castView(view, R.id.huikuan_money, "field 'huikuan_money'");
    view = finder.findRequiredView(source, R.id.order_content, "field 'orderContent' and method 'content'");
    target.orderContent = finder.castView(view, R.id.order_content, "field 'orderContent'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.content();
        }
      });
    view = finder.findRequiredView(source, R.id.order_phone, "field 'orderPhone'");
    target.orderPhone = finder.castView(view, R.id.order_phone, "field 'orderPhone'");
    view = finder.findRequiredView(source, R.id.order_contact, "field 'orderContact'");
    target.orderContact = finder.castView(view, R.id.order_contact, "field 'orderContact'");
    // Only the click handler is bound here, not a field. target keeps no reference to change_se,
    // so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.change_se, "method 'changeSe'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.changeSe();
        }
      });
    // b_start_container and b_end_container are likewise bound only for clicks. Taps go to hyStart
    // and hyEnd.
    view = finder.findRequiredView(source, R.id.b_start_container, "method 'hyStart'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hyStart();
        }
      });
    view = finder.findRequiredView(source, R.id.b_end_container, "method 'hyEnd'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.hyEnd();
        }
      });
    // Bound last. A tap on order_create calls createOrder, and debouncing keeps a quick double tap
    // from calling it twice.
    view = finder.findRequiredView(source, R.id.order_create, "method 'createOrder'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.createOrder();
        }
      });
  }

  /**
   * unbind nulls each field that bind assigned, listed in the same order. It sets nothing for
   * change_se, b_start_container, b_end_container or order_create, since bind gave those no
   * fields. It removes no listeners, so the views keep their handlers, which refer to target.
   */
  @Override public void unbind(T target) {
    // After unbind, any of these fields reads as null. Code that runs later and touches them, such
    // as a delayed callback, must check for null first.
    target.subclass_layout = null;
    target.recyclerView = null;
    target.zhuancheBtn = null;
    target.daijiaBtn = null;
    target.paotuiBtn = null;
    target.huoyunBtn = null;
    target.zhuanxianBtn = null;
    target.orderTimeBtn = null;
    target.startLoc = null;
    target.space1 = null;
    target.space0 = null;
    target.space2 = null;
    target.space3 = null;
    target.space4 = null;
    target.space5 = null;
    target.endLoc = null;
    target.mileageTxt = null;
    target.es_money_con = null;
    target.es_money_txt = null;
    target.loading_cash_container = null;
    target.loading_cash = null;
    target.rootView = null;
    // editFlightNumber is the field bound to R.id.train_or_airplane, so the field name and the id
    // differ. Matching by id is what matters when changing either side.
    target.editFlightNumber = null;
    target.about = null;
    target.unit = null;
    target.line_con = null;
    target.line_start_addr = null;
    target.line_end_addr = null;
    target.zhuanxian_se_con = null;
    target.zhuanxian_start_city = null;
    target.zhuanxian_start_addr = null;
    target.zhuanxian_end_city = null;
    target.zhuanxian_end_addr = null;
    target.cus_no = null;
    target.budan_freight_jing = null;
    target.b_start_addr = null;
    target.b_start_phone = null;
    target.b_start_name = null;
    target.b_end_addr = null;
    target.b_end_phone = null;
    target.b_end_name = null;
    target.jing_recycler = null;
    target.add_jing = null;
    target.budan_freight_remark = null;
    target.need_move = null;
    target.moveJiao = null;
    target.huidanJiao = null;
    target.huikuanJiao = null;
    target.need_receipt = null;
    target.freightContent = null;
    target.need_return_money = null;
    target.huikuan_money = null;
    target.orderContent = null;
    target.orderPhone = null;
    // orderContact is the last field bind assigns, so once this line runs target holds none of the
    // views bound above.
    target.orderContact = null;
  }
}
