package com.taltanix.daijia.driver.namaodaijia.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.taltanix.daijia.driver.namaodaijia.utils.TimeUtil;

import java.util.Calendar;

/**
 * 日期时间选择对话框：选好的时间以 yyyy-MM-dd HH:mm 写回文本框
 */
public class DateTimePicker {
    private final Activity activity;

    public DateTimePicker(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param days 可选的天数：从今天往前 days 天
     */
    public void dateTimePicKDialog(final TextView target, int days) {
        final Calendar c = Calendar.getInstance();
        c.setTimeInMillis(TimeUtil.parseTime("yyyy-MM-dd HH:mm", target.getText().toString()));
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final DatePicker date = new DatePicker(activity);
        date.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
        date.setMaxDate(System.currentTimeMillis());
        date.setMinDate(System.currentTimeMillis() - days * 24L * 3600 * 1000);
        final TimePicker time = new TimePicker(activity);
        time.setIs24HourView(true);
        time.setHour(c.get(Calendar.HOUR_OF_DAY));
        time.setMinute(c.get(Calendar.MINUTE));
        layout.addView(date);
        layout.addView(time);
        new AlertDialog.Builder(activity).setTitle(target.getText()).setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        c.set(date.getYear(), date.getMonth(), date.getDayOfMonth(), time.getHour(), time.getMinute());
                        target.setText(TimeUtil.getTime("yyyy-MM-dd HH:mm", c.getTimeInMillis()));
                    }
                }).setNegativeButton("取消", null).show();
    }
}
