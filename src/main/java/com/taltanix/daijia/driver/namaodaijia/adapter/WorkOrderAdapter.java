/*
 * Shows a driver's current orders in a RecyclerView, one card per BaseOrder, with labels, fare and
 * up to three action buttons chosen from the order's DynamicOrder subStatus. onBindViewHolder
 * looks up the DynamicOrder and the per-type order record for each row, then sets type text,
 * button labels, sizes and visibility, a relative date and time, places and the fare. Button taps
 * go to a BtnClickLisenter built at bind time, which sends them to FlowHelper steps for the same
 * subStatus. Row taps go to the ItemOnClickLinsenter set by the host. Labels and actions are fixed
 * at bind time, so the host must call setOrders or notify the adapter after an order changes
 * state.
 */
package com.taltanix.daijia.driver.namaodaijia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.BaseOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.DynamicOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.WayPoint;
import com.taltanix.daijia.driver.namaodaijia.bean.ZCOrder;
import com.taltanix.daijia.driver.namaodaijia.bean.ZXOrder;
import com.taltanix.daijia.driver.namaodaijia.presenter.FlowHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.CalcUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.StringUtils;
import com.taltanix.daijia.driver.namaodaijia.utils.TimeHelper;
import com.taltanix.daijia.driver.namaodaijia.utils.ToastUtil;
import com.taltanix.daijia.driver.namaodaijia.utils.Utils;
import com.taltanix.daijia.driver.namaodaijia.view.SettleActivity;
import com.taltanix.daijia.driver.namaodaijia.viewinterface.FlowHelperView;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderAdapter extends RecyclerView.Adapter {

    /**
     * Starts as an empty list so getItemCount returns 0 before setOrders is first called.
     */
    private List<BaseOrder> orders;
    private Context context;
    private Activity activity;
    /**
     * Reassigned on every bind; each row's buttons keep their own instance, so this field only
     * refers to the last row bound.
     */
    private BtnClickLisenter btnClickLisenter;
    private FlowHelperView flowHelperView;
    /**
     * Stays null until setOnItemClickListener is called; row taps call it directly.
     */
    private ItemOnClickLinsenter mItemClick = null;

    public WorkOrderAdapter(Context context, FlowHelperView flowHelperView, Activity activity) {
        this.context = context;
        this.flowHelperView = flowHelperView;
        this.activity = activity;
        orders = new ArrayList<BaseOrder>();
    }

    public void setOnItemClickListener(ItemOnClickLinsenter itemClick) {
        mItemClick = itemClick;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up only after
     * a notify call on this adapter.
     */
    public void setOrders(List<BaseOrder> orders) {

        this.orders = orders;
        notifyDataSetChanged();
    }


    /**
     * Returns the same list the adapter renders, not a copy.
     */
    public List<BaseOrder> getOrders() {
        return orders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent; every child view is looked up once here and cached in the
        // holder so binding never calls findViewById.
        View view = View.inflate(context, R.layout.work_order_item, null);
        WorkOrderHolder workOrderHolder = new WorkOrderHolder(view);
        workOrderHolder.tvType = (TextView) view.findViewById(R.id.work_item_type);
        workOrderHolder.tvTime = (TextView) view.findViewById(R.id.work_item_time);
        workOrderHolder.firstBtn = (Button) view.findViewById(R.id.first_btn);
        workOrderHolder.secondBtn = (Button) view.findViewById(R.id.second_btn);
        workOrderHolder.rootView = (LinearLayout) view.findViewById(R.id.root_view);
        workOrderHolder.fromPlace = (TextView) view.findViewById(R.id.from_place);
        workOrderHolder.toPlace = (TextView) view.findViewById(R.id.to_place);
        workOrderHolder.orderNumber = (TextView) view.findViewById(R.id.order_number);
        workOrderHolder.esMoney = (TextView) view.findViewById(R.id.es_money);
        workOrderHolder.yugu = (TextView) view.findViewById(R.id.yugu);
        workOrderHolder.thirdButton = (Button) view.findViewById(R.id.third_btn);


        return workOrderHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        WorkOrderHolder workHolder = (WorkOrderHolder) holder;
        // The matching DynamicOrder is looked up by id and type on each bind; a row with none gets
        // the blank layout in the else branch.
        final BaseOrder order = orders.get(position);
        DynamicOrder dynamicOrder = DynamicOrder.findByIDAndType(order.orderId, order.orderType);
        if (dynamicOrder != null) {
            if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                // For subStatus 2, 3 and 5 the adjusted object replaces the looked-up one, and
                // that replacement is what the listener and the fare use below.
                dynamicOrder = TimeHelper.adjustingTime(dynamicOrder);
            }

            if (order.orderType.equals("zhuanche")) {
                // Each serviceType maps to its own string resource; a serviceType outside these
                // seven leaves tvType untouched, so a recycled row can keep the previous row's
                // text.
                ZCOrder zcOrder = ZCOrder.findByID(order.orderId);
                if (zcOrder.serviceType.equals("tangzu")) {
                    workHolder.tvType.setText(context.getString(R.string.tangzu));
                } else if (zcOrder.serviceType.equals("rizu")) {
                    workHolder.tvType.setText(context.getString(R.string.rizu));
                } else if (zcOrder.serviceType.equals("banrizu")) {
                    workHolder.tvType.setText(context.getString(R.string.banrizu));
                } else if (zcOrder.serviceType.equals("jieji")) {
                    workHolder.tvType.setText(context.getString(R.string.jieji));
                } else if (zcOrder.serviceType.equals("songji")) {
                    workHolder.tvType.setText(context.getString(R.string.songji));
                } else if (zcOrder.serviceType.equals("jiezhan")) {
                    workHolder.tvType.setText(context.getString(R.string.jiezhan));
                } else if (zcOrder.serviceType.equals("songzhan")) {
                    workHolder.tvType.setText(context.getString(R.string.songzhan));
                }
            } else if (order.orderType.equals("zhuanxian")) {
                ZXOrder zxOrder = ZXOrder.findByID(order.orderId);
                workHolder.tvType.setText(zxOrder.getZxOrderType(context));
            } else {
                workHolder.tvType.setText(order.getOrderType(context));
            }
            // The listener captures this DynamicOrder and position as they are now; a later
            // subStatus change is seen only after a rebind.
            btnClickLisenter = new BtnClickLisenter(dynamicOrder, flowHelperView, context, activity, order, position);

            workHolder.firstBtn.setOnClickListener(btnClickLisenter);
            workHolder.secondBtn.setOnClickListener(btnClickLisenter);
            workHolder.thirdButton.setOnClickListener(btnClickLisenter);


            // Every branch sets visibility and text size for all three buttons, because a recycled
            // holder keeps whatever the previous row's branch set.
            if (dynamicOrder.subStatus == -1) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.GONE);
                workHolder.yugu.setVisibility(View.VISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.jie_dan));
                workHolder.secondBtn.setText(context.getString(R.string.judan));

                workHolder.firstBtn.setTextSize(18);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(18);
            } else if (dynamicOrder.subStatus == 0) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.VISIBLE);
                workHolder.yugu.setVisibility(View.VISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.phone));
                workHolder.secondBtn.setText(context.getString(R.string.daohang));
                workHolder.thirdButton.setText(context.getString(R.string.to_appoint));

                workHolder.firstBtn.setTextSize(18);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(14);
            } else if (dynamicOrder.subStatus == 1) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.VISIBLE);
                workHolder.yugu.setVisibility(View.VISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.phone));
                workHolder.secondBtn.setText(context.getString(R.string.daohang));
                workHolder.thirdButton.setText(context.getString(R.string.arrive_appoint));
                workHolder.firstBtn.setTextSize(18);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(14);
            } else if (dynamicOrder.subStatus == 2) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.VISIBLE);
                workHolder.yugu.setVisibility(View.INVISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.phone));
                workHolder.secondBtn.setText(context.getString(R.string.daohang));
                workHolder.thirdButton.setText(context.getString(R.string.click_go_n));
                workHolder.firstBtn.setTextSize(18);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(14);
            } else if (dynamicOrder.subStatus == 3) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.VISIBLE);
                workHolder.yugu.setVisibility(View.INVISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.click_wait_n));
                workHolder.secondBtn.setText(context.getString(R.string.daohang));
                workHolder.thirdButton.setText(context.getString(R.string.jiesuan));
                if (dynamicOrder.orderType.equals("freight")) {//货运到达途径点
                    List<WayPoint> wayPoints = WayPoint.findByOrderId(order.orderId);
                    // Buttons are labelled arrive_way_point_2 plus a 1-based number while the
                    // driver is short of the last two points. With 4 way points the limit is 2:
                    // pointNo 0 shows 1, pointNo 1 shows 2, and pointNo 2 or more shows
                    // arrive_end.
                    if (dynamicOrder.pointNo < wayPoints.size() - 2) {
                        workHolder.thirdButton.setText(context.getResources().getString(R.string.arrive_way_point_2) + (dynamicOrder.pointNo + 1));
                    } else {
                        workHolder.thirdButton.setText(context.getResources().getString(R.string.arrive_end));
                    }
                }
                workHolder.firstBtn.setTextSize(14);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(14);
            } else if (dynamicOrder.subStatus == 4 || dynamicOrder.subStatus == 6) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.GONE);
                workHolder.thirdButton.setVisibility(View.GONE);
                workHolder.yugu.setVisibility(View.INVISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.not_zhifu));
                workHolder.firstBtn.setTextSize(14);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(18);
            } else if (dynamicOrder.subStatus == 5) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.VISIBLE);
                workHolder.yugu.setVisibility(View.INVISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.click_go_n));
                workHolder.secondBtn.setText(context.getString(R.string.daohang));
                workHolder.thirdButton.setText(context.getString(R.string.jiesuan));
                // This check reads order.orderType, while the subStatus 3 branch reads
                // dynamicOrder.orderType.
                if (order.orderType.equals("freight")) {//发货 显示哪个按钮
                    List<WayPoint> orderId = WayPoint.findByOrderId(order.orderId);
                    // Only on the last way point does the settle button replace the continue
                    // button. With 4 way points, pointNo 3 shows third_btn and hides first_btn,
                    // and any other pointNo does the reverse.
                    if (dynamicOrder.pointNo == orderId.size() - 1) {
                        workHolder.thirdButton.setVisibility(View.VISIBLE);
                        workHolder.firstBtn.setVisibility(View.GONE);
                    } else {
                        workHolder.thirdButton.setVisibility(View.GONE);
                        workHolder.firstBtn.setVisibility(View.VISIBLE);
                    }
                }
                workHolder.firstBtn.setTextSize(14);
                workHolder.secondBtn.setTextSize(18);
                workHolder.thirdButton.setTextSize(18);
            } else if (dynamicOrder.subStatus == 7) {
                workHolder.firstBtn.setVisibility(View.VISIBLE);
                workHolder.secondBtn.setVisibility(View.VISIBLE);
                workHolder.thirdButton.setVisibility(View.VISIBLE);
                workHolder.yugu.setVisibility(View.VISIBLE);
                workHolder.firstBtn.setText(context.getString(R.string.click_go_n));
                workHolder.secondBtn.setText(context.getString(R.string.click_wait_n));
                workHolder.thirdButton.setText(context.getString(R.string.phone));

                workHolder.firstBtn.setTextSize(14);
                workHolder.secondBtn.setTextSize(14);
                workHolder.thirdButton.setTextSize(18);
            } else {
                // Unknown subStatus values hide all three buttons but leave yugu and the other
                // fields to the code below.
                workHolder.firstBtn.setVisibility(View.GONE);
                workHolder.secondBtn.setVisibility(View.GONE);
                workHolder.thirdButton.setVisibility(View.GONE);
            }

            // The "HH:mm" half of this string is reused after the date part is swapped for a
            // relative label.
            String createTime = Utils.DateFormatUtils.format(order.time, "yyyy-MM-dd HH:mm");
            String date = Utils.DateFormatUtils.format(System.currentTimeMillis(), "yyyy-MM-dd");

            String tag;

            // Shifting the order time back one day and matching today's date means the order falls
            // tomorrow. For example, an order at 09:30 the day after today, minus 86,400,000 ms,
            // formats to today's date, so the row reads the tomorrow string plus " 09:30".
            if (Utils.DateFormatUtils.format(order.time - 1000 * 60 * 60 * 24, "yyyy-MM-dd").equals(date)) {
                tag = context.getString(R.string.tomorrow);
            } else if (Utils.DateFormatUtils.format(order.time - 1000 * 60 * 60 * 24 * 2, "yyyy-MM-dd").equals(date)) {
                tag = context.getString(R.string.bermorgen);
            } else if (Utils.DateFormatUtils.format(order.time, "yyyy-MM-dd").equals(date)) {
                tag = context.getString(R.string.today);
            } else {
                tag = Utils.DateFormatUtils.format(order.time, "MM-dd");
            }
            // format always yields "yyyy-MM-dd HH:mm", so index 1 after splitting on the single
            // space is the hour and minute.
            String hourMin = createTime.split(" ")
                    [1];
            createTime = tag + " " + hourMin;
            workHolder.tvTime.setText(createTime);
            // A fallback label "MM-dd" plus space plus "HH:mm" is 11 characters and always gets
            // the smaller size; resource labels get size 16 only if the whole text is 8 characters
            // or fewer.
            if (createTime.length() > 8) {
                workHolder.tvTime.setTextSize(12);
            } else {
                workHolder.tvTime.setTextSize(16);
            }

            // The position is fixed when the row is bound and passed on as-is to the host's
            // listener.
            workHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mItemClick.onClick(position);
                }
            });

            workHolder.fromPlace.setText(order.fromPlace);
            // A blank toPlace hides the view instead of showing empty text.
            if (StringUtils.isNotBlank(order.toPlace)) {
                workHolder.toPlace.setVisibility(View.VISIBLE);
                workHolder.toPlace.setText(order.toPlace);
            } else {
                workHolder.toPlace.setVisibility(View.GONE);
            }

            // While the order is running or finished but unpaid (2, 3, 4, 5), the fare is
            // recomputed by CalcUtils from the id and type. Status 6 uses the amount stored on the
            // DynamicOrder, and all others show the budget.
            if (dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5 || dynamicOrder.subStatus == 4) {
                CalcUtils calcUtils = new CalcUtils(dynamicOrder.orderId, dynamicOrder.orderType);
                double v = calcUtils.shouldCash;
                workHolder.esMoney.setText(String.valueOf(v));
            } else if (dynamicOrder.subStatus == 6) {
                workHolder.esMoney.setText(String.valueOf(dynamicOrder.shouldCash));
            } else {
                workHolder.esMoney.setText(String.valueOf(order.budgetPay));
            }


            workHolder.orderNumber.setText(order.orderNumber);

            Log.e("dynamicOrder", "dynamicOrder.status-->" +order.status);
        } else {
            // Clears listeners and text so a recycled holder shows no actions or data from a row
            // bound earlier.
            workHolder.firstBtn.setOnClickListener(null);
            workHolder.secondBtn.setOnClickListener(null);
            workHolder.thirdButton.setOnClickListener(null);
            workHolder.rootView.setOnClickListener(null);
            workHolder.firstBtn.setVisibility(View.GONE);
            workHolder.secondBtn.setVisibility(View.GONE);
            workHolder.thirdButton.setVisibility(View.GONE);
            workHolder.tvType.setText("");
            workHolder.tvTime.setText("");
            workHolder.fromPlace.setText("");
            workHolder.toPlace.setText("");
            workHolder.orderNumber.setText("");
            workHolder.esMoney.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // Counts every order in the list, including rows whose DynamicOrder is missing and which
        // are drawn blank.
        return orders.size();
    }

    /**
     * Sends taps on the three buttons to FlowHelper steps. It picks the step from the button id
     * and from the subStatus captured at bind time, matching the labels onBindViewHolder gave each
     * button.
     */
    public class BtnClickLisenter implements View.OnClickListener {
        private DynamicOrder dynamicOrder;
        private FlowHelper flowHelper;
        private Context context;
        private Activity activity;
        private BaseOrder baseOrder;

        public BtnClickLisenter(DynamicOrder dynamicOrder, FlowHelperView view, Context context, Activity activity, BaseOrder baseOrder, int position) {
            this.dynamicOrder = dynamicOrder;
            // Each listener owns its own FlowHelper bound to the row position, so a flow step can
            // report back to the view for that row.
            this.flowHelper = new FlowHelper(view, position);
            this.context = context;
            this.activity = activity;
            this.baseOrder = baseOrder;
        }

        @Override
        public void onClick(View v) {
            // Ids other than the three buttons fall through the switch and do nothing.
            switch (v.getId()) {
                case R.id.first_btn:
                    // subStatus -1 is the only state where first_btn reads jie_dan; it accepts the
                    // order by id and the BaseOrder's type.
                    if (dynamicOrder.subStatus == -1) { //接单
                        flowHelper.jiedan(context, dynamicOrder.orderId, baseOrder.orderType);
                    } else if (dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2) {//打电话
                        flowHelper.callPhone(context, baseOrder.passengerPhone);
                    } else if (dynamicOrder.subStatus == 3) {//等待计费
                        // The 5 is passed to startWait as given; the second_btn path for subStatus
                        // 7 passes 2.
                        flowHelper.startWait(dynamicOrder, 5);
                    } else if (dynamicOrder.subStatus == 4 || dynamicOrder.subStatus == 6) {//结算
                        // Statuses 4 and 6 open SettleActivity with orderId and orderType extras
                        // taken from the DynamicOrder.
                        Intent intent = new Intent(context, SettleActivity.class);
                        intent.putExtra("orderId", dynamicOrder.orderId);
                        intent.putExtra("orderType", dynamicOrder.orderType);
                        context.startActivity(intent);
                    } else if (dynamicOrder.subStatus == 5) {//继续行驶
                        // Statuses 5 and 7 both call startDrive with the same arguments; only the
                        // button labels differ.
                        flowHelper.startDrive(context, dynamicOrder, baseOrder.orderType);
                    } else if (dynamicOrder.subStatus == 7) {
                        //出发
                        flowHelper.startDrive(context, dynamicOrder, baseOrder.orderType);
                    }
                    break;
                case R.id.second_btn:
                    // In subStatus -1 the second button refuses the order, paired with the accept
                    // on first_btn.
                    if (dynamicOrder.subStatus == -1) {
                        flowHelper.refuse(context, dynamicOrder.orderId, baseOrder.orderType);
                    } else if (dynamicOrder.subStatus == 0 || dynamicOrder.subStatus == 1 || dynamicOrder.subStatus == 2 || dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {
                        // Navigation gets the host activity, not the context, along with both
                        // order objects.
                        flowHelper.navi(activity, dynamicOrder, baseOrder);
                    } else if (dynamicOrder.subStatus == 7) {
                        /// 等待计费 时时间未到
                        boolean checkIsReachTime = flowHelper.checkIsReachTime(baseOrder.time);
                        // Waiting only starts once checkIsReachTime accepts the order's time;
                        // otherwise a toast explains and nothing changes.
                        if (checkIsReachTime) {
                            flowHelper.startWait(dynamicOrder, 2);
                        } else {
                            ToastUtil.showMessage(context, context.getResources().getString(R.string.not_time_cant_wait));
                        }

                    }
                    break;
                case R.id.third_btn:
                    // The third button moves the order forward one step: subStatus 0 goes to the
                    // appointment, and subStatus 1 marks arrival there.
                    if (dynamicOrder.subStatus == 0) {//到预约
                        flowHelper.toAppoint(dynamicOrder);
                    } else if (dynamicOrder.subStatus == 1) {//到达预约点
                        flowHelper.arriveAppoint(context, dynamicOrder, dynamicOrder.orderType);
                    } else if (dynamicOrder.subStatus == 2) {//开始计费

                        // In subStatus 2, where the label is click_go_n, the third button starts
                        // driving.
                        flowHelper.startDrive(context, dynamicOrder, baseOrder.orderType);
                    } else if (dynamicOrder.subStatus == 3 || dynamicOrder.subStatus == 5) {//结算或到达途经点

                        // For freight, subStatus 3 records arrival at a way point by order id and
                        // subStatus 5 settles. Every other type settles in both states.
                        if (dynamicOrder.orderType.equals("freight")) {
                            if (dynamicOrder.subStatus == 3) {//行驶中到达途经点
                                flowHelper.arriveJingPoint(context, baseOrder.orderId);
                            } else {//结算
                                flowHelper.settle(context, dynamicOrder, baseOrder.orderType);
                            }
                        } else {
                            flowHelper.settle(context, dynamicOrder, baseOrder.orderType);
                        }

                    } else if (dynamicOrder.subStatus == 7) {
                        //打电话
                        flowHelper.callPhone(context, baseOrder.passengerPhone);
                    }
                    break;


            }
        }
    }

    /**
     * Called with the adapter position captured when the row was bound.
     */
    public interface ItemOnClickLinsenter {
        void onClick(int position);
    }

    /**
     * Its fields are filled by onCreateViewHolder rather than by this constructor, so a holder
     * built elsewhere would have null views.
     */
    class WorkOrderHolder extends RecyclerView.ViewHolder {

        TextView tvType;
        TextView tvTime;
        Button firstBtn;
        Button secondBtn;
        LinearLayout rootView;
        TextView fromPlace;
        TextView toPlace;
        TextView orderNumber;
        TextView esMoney;
        /**
         * Shown for subStatus -1, 0, 1 and 7, and hidden but still taking up space for 2 through
         * 6.
         */
        TextView yugu;
        Button thirdButton;

        public WorkOrderHolder(View itemView) {
            super(itemView);
        }
    }
}
