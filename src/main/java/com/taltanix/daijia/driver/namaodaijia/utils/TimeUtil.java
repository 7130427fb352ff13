package com.taltanix.daijia.driver.namaodaijia.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间格式化
 */
public class TimeUtil {

    public static String getTime(String format, long time) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }

    public static long parseTime(String format, String time) {
        try {
            return new SimpleDateFormat(format, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /** 今天/明天的时间只显示时分，其余显示月日时分 */
    public static String getTimeStr(long time, Context context) {
        Calendar today = Calendar.getInstance();
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(time);
        int days = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && days == 0) {
            return "今天 " + getTime("HH:mm", time);
        } else if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR) && days == 1) {
            return "明天 " + getTime("HH:mm", time);
        }
        return getTime("MM-dd HH:mm", time);
    }

    /** 多久以前 */
    public static String getBeforeTime(Context context, long time) {
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        } else if (minutes < 7 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return getTime("yyyy-MM-dd", time);
    }
}
