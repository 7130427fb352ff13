/*
 * Builds the home-screen widget's view and binds its three click areas to launches of
 * MainActivity, each carrying an int "flag" extra. onUpdate refreshes the widget with an unknown
 * driver count. A broadcast with action broadCastString refreshes it with the count in its
 * "driverNo" extra. updateClick picks each click target from the "isLogin" preference and the
 * locally stored driver's status, then pushes one RemoteViews to every instance of this provider.
 */
package com.taltanix.daijia.driver.namaodaijia.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.taltanix.daijia.driver.namaodaijia.App;
import com.taltanix.daijia.driver.namaodaijia.DriverApp;
import com.taltanix.daijia.driver.namaodaijia.MainActivity;
import com.taltanix.daijia.driver.namaodaijia.R;
import com.taltanix.daijia.driver.namaodaijia.bean.DriverInfo;

/**
 * 桌面小组件启动Activity
 */
public class WidgetProvider extends AppWidgetProvider {

	/**
	 * Custom action checked in onReceive; senders put an int "driverNo" extra in it so the widget
	 * can show that number.
	 */
	public static final String broadCastString = "com.taltanix.daijia.driver.namaodaijia.appWidgetUpdate";
	/**
	 * Values placed in the "flag" extra of the Intents that updateClick builds for MainActivity.
	 */
	public static final int MAKE_UP_ORDER = 1;// 补单
	public static final int LOGIN = 2;// 登录
	public static final int NEAR_DRIVER = 3;// 附近司机
	public static final int WORK_ACTIVITY = 4;// 上班
	public static final int LAUNCHER = 5;// launcher界面

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		// -1 means the count is unknown, so the text shows "?" instead of a number.
		updateClick(context, -1);

	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		if (intent.getAction().equals(broadCastString)) {
			// A broadcast without "driverNo" falls back to -1 and shows "?", the same as onUpdate.
			int num = intent.getIntExtra("driverNo", -1);
			updateClick(context, num);
		}
	}

	/**
	 * Rebuilds the whole RemoteViews on each call, so every click binding is set again here rather
	 * than kept from an earlier update; num -1 stands for an unknown count.
	 */
	private void updateClick(Context context, int num) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("flag", MAKE_UP_ORDER);
		// Request codes 0 to 4 keep these PendingIntents apart. Intent matching ignores extras, so
		// with a shared code and the same component, FLAG_UPDATE_CURRENT would make them one
		// PendingIntent carrying the last extras written.
		PendingIntent makeUporder = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intent2 = new Intent(context, MainActivity.class);
		intent2.putExtra("flag", LOGIN);
		PendingIntent gotoLogin = PendingIntent.getActivity(context, 1,
				intent2, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intent3 = new Intent(context, MainActivity.class);
		intent3.putExtra("flag", NEAR_DRIVER);
		PendingIntent nearDriver = PendingIntent.getActivity(context, 2,
				intent3, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intent4 = new Intent(context, MainActivity.class);
		intent4.putExtra("flag", WORK_ACTIVITY);
		PendingIntent workActivity = PendingIntent.getActivity(context, 3,
				intent4, PendingIntent.FLAG_UPDATE_CURRENT);

		Intent intent5 = new Intent(context, MainActivity.class);
		intent4.putExtra("flag", 0);
		PendingIntent normalLauncher = PendingIntent.getActivity(context, 4,
				intent5, PendingIntent.FLAG_UPDATE_CURRENT);
		RemoteViews myRemoteViews = new RemoteViews(context.getPackageName(),
				R.layout.app_widget_layout);
		// For example, num 5 shows "5" followed by the wei_driver string.
		if(num!=-1){
			myRemoteViews.setTextViewText(R.id.driver_number, num+context.getString(R.string.wei_driver));
		}else{
			myRemoteViews.setTextViewText(R.id.driver_number, "?"+context.getString(R.string.wei_driver));
		}
		// When not logged in, or when logged in but the driver record is missing, both buttons
		// lead to LOGIN; the icon always uses normalLauncher.
		boolean isLoign = App.me().getSharedPreferences()
				.getBoolean("isLogin", false);
		if (isLoign) {// 已登录
			DriverInfo driverInfo = DriverInfo.findByID(DriverApp
					.getInstance().getDriverId());
			if (driverInfo==null) {// 本地司机信息丢失
				myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con,
						gotoLogin);
				myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con,
						gotoLogin);
				myRemoteViews.setOnClickPendingIntent(R.id.icon_con,
						normalLauncher);
			} else {
				// Status 0 points the make-up button at WORK_ACTIVITY; any other status points it
				// at MAKE_UP_ORDER. The near-driver button is the same in both branches.
				if (driverInfo.status == 0) {// 下班
					myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con,
							workActivity);
					myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con,
							nearDriver);
					myRemoteViews.setOnClickPendingIntent(R.id.icon_con,
							normalLauncher);
				} else {
					myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con,
							makeUporder);
					myRemoteViews.setOnClickPendingIntent(R.id.near_driver_con,
							nearDriver);
					myRemoteViews.setOnClickPendingIntent(R.id.icon_con,
							normalLauncher);
				}
			}
		} else {
			myRemoteViews.setOnClickPendingIntent(R.id.order_makeup_con,
					gotoLogin);
			myRemoteViews
					.setOnClickPendingIntent(R.id.near_driver_con, gotoLogin);
			myRemoteViews
					.setOnClickPendingIntent(R.id.icon_con, normalLauncher);
		}

		// Updating by ComponentName replaces the views of every instance of this widget, so the
		// appWidgetIds passed to onUpdate are not needed.
		ComponentName myComponentName = new ComponentName(context,
				WidgetProvider.class);
		AppWidgetManager appWidgetManager = AppWidgetManager
				.getInstance(context);
		appWidgetManager.updateAppWidget(myComponentName, myRemoteViews);
	}
}
