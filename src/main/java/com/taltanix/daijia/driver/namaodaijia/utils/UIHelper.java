/*
 * Static helpers that each build an explicit Intent for one screen of the app, pin it to the
 * caller's own package, attach any extras and start it at once through the given Context. Every
 * screen that works on one order gets its id under the key "orderID", so a receiving Activity
 * reads the same key whatever route started it. No state is kept and nothing is returned. No
 * intent flags are set, so the new screen joins the caller's task, and a non-Activity Context
 * would need FLAG_ACTIVITY_NEW_TASK before startActivity accepts it.
 */
package com.taltanix.daijia.driver.namaodaijia.utils;

import android.content.Context;
import android.content.Intent;

import com.taltanix.daijia.driver.namaodaijia.view.GrabOneActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.view.MiddleWaitActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderAcceptActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderCancelActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderMakeupActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderNewActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderReportListActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderStartActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderTheMeterActivity;
import com.taltanix.daijia.driver.namaodaijia.view.OrderWaitActivity;
import com.taltanix.daijia.driver.namaodaijia.view.RegisterActivity;
import com.taltanix.daijia.driver.namaodaijia.view.RequestMeetActivity;
import com.taltanix.daijia.driver.namaodaijia.view.ShenbuOrderToAppoint;
import com.taltanix.daijia.driver.namaodaijia.view.ShenbuSettleActivity;
import com.taltanix.daijia.driver.namaodaijia.view.StatisticsActivity;
import com.taltanix.daijia.driver.namaodaijia.view.WaitingDriverActivity;

/**
 * 界面转场
 */
public class UIHelper {
    /**
     * Opens the meter screen for a primitive order id and always sends "requested" as false;
     * callers cannot choose that value through this method.
     */
    public static void redirectToMeter(Context context, long orderId){
        Intent intent = new Intent(context,OrderTheMeterActivity.class);
        // setPackage limits resolution to this app's own package, on top of the explicit component
        // class.
        intent.setPackage(context.getPackageName());
        intent.putExtra("orderID",orderId);
        intent.putExtra("requested", false);

        context.startActivity(intent);
    }

    /**
     * Variant of redirectToMain that also hands the main screen an order id and the "meter" flag,
     * while the one-argument overload below sends no extras at all.
     */
    public static void redirectToMain(Context context, long orderId,Boolean flag){
        Intent intent = new Intent(context,MainActivity.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("orderID",orderId);
        // Because flag is a Boolean object, Java picks the Serializable overload of putExtra
        // rather than unboxing; a null flag is stored as null, and getBooleanExtra then returns
        // its default.
        intent.putExtra("meter",flag);

        context.startActivity(intent);
    }

    /**
     * This goes to ShenbuOrderToAppoint, not OrderAcceptActivity; redirectToOrderAccept is the
     * route to that screen, so the two names must not be swapped.
     */
    public static void redirectToAccept(Context context, long orderId){

        Intent intent = new Intent(context, ShenbuOrderToAppoint.class);
        intent.setPackage(context.getPackageName());
        intent.putExtra("orderID",orderId);
        context.startActivity(intent);
    }

    public static void redirectToRegister(Context context){
        // The empty constructor followed by setClass gives the same explicit intent as the
        // two-argument constructor used above.
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, RegisterActivity.class);

        context.startActivity(intent);
    }

    /**
     * With no extras, MainActivity finds neither "orderID" nor "meter" and falls back to whatever
     * defaults it reads them with.
     */
    public static void redirectToMain(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, MainActivity.class);

        context.startActivity(intent);
    }


    /**
     * 创建任务页
     * @param context
     */
    public static void redirectToCreateTask(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderMakeupActivity.class);
        context.startActivity(intent);
    }

    /**
     * 新订单列表
     * @param context
     */
    public static void redirectToNewTaskList(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderNewActivity.class);
        context.startActivity(intent);
    }

    /**
     * 收到的推送
     * @param context
     */
    public static void redirectToReportList(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderReportListActivity.class);
        context.startActivity(intent);
    }

    /**
     * 抢单列表
     */
    public static void redirectToGrabList(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, GrabOneActivity.class);
        context.startActivity(intent);
    }

    /**
     * 预约代驾
     */
    public static void redirectToWorkcarList(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, WaitingDriverActivity.class);
        context.startActivity(intent);
    }

    /**
     * 巡航接送
     */
    public static void redirectToRequestMeetList(Context context){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, RequestMeetActivity.class);
        context.startActivity(intent);
    }




    /**
     * 统计信息
     */
    public static void redirectToStatistics(Context context,int item){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, StatisticsActivity.class);
        // The item number passes through unchanged under "statisType"; any range check is left to
        // StatisticsActivity.
        intent.putExtra("statisType",item);
        context.startActivity(intent);
    }


    /**
     * 跳转到接单界面
     * @param orderId
     */
    public static void redirectToOrderAccept(Context context,Long orderId){
        Intent intent =  new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderAcceptActivity.class);
        // A boxed Long goes through the Serializable overload, yet getLongExtra still reads it
        // back; a null orderId is stored as null and the reader gets its default value.
        intent.putExtra("orderID",orderId);
        context.startActivity(intent);
    }


    /**
     * 跳转到前往代驾界面
     * @param orderId
     */
    public static void redirectToStartNavMap(Context context,Long orderId){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderStartActivity.class);
        // Same "orderID" key as the other order screens, so the navigation screen reads the order
        // like its neighbours do.
        intent.putExtra("orderID",orderId);
        context.startActivity(intent);
    }



    /**
     * 跳转到等待界面
     * @param orderId
     */
    public static void redirectToWait(Context context, Long orderId){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderWaitActivity.class);
        // The waiting screen receives only the order id; any waiting time is not passed from here.
        intent.putExtra("orderID",orderId);
        context.startActivity(intent);
    }


    /**
     * 跳转到结算界面
     * @param orderId
     */
    public static void redirectToSettle(Context context, Long orderId){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, ShenbuSettleActivity.class);
        // The settlement screen is ShenbuSettleActivity, reached only through this method.
        intent.putExtra("orderID",orderId);
        context.startActivity(intent);
    }

    /**
     * 跳转到中途等待界面
     * @param orderId
     */
    public static void redirectToMiddleWait(Context context, Long orderId){
        Intent intent = new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, MiddleWaitActivity.class);
        // Mid-trip waiting uses MiddleWaitActivity, kept apart from the OrderWaitActivity route in
        // redirectToWait.
        intent.putExtra("orderID",orderId);
        context.startActivity(intent);
    }

    /**
     * 跳转到取消跳转页
     */
    public static void redirectToCancel(Context context,long orderId, String source){

        Intent intent=new Intent();
        intent.setPackage(context.getPackageName());
        intent.setClass(context, OrderCancelActivity.class);
        intent.putExtra("orderID",orderId);
        // The caller's source label travels under "orderCancel", not under a key named "source"; a
        // null source is stored and read back as null.
        intent.putExtra("orderCancel",source);
        context.startActivity(intent);
    }
}
