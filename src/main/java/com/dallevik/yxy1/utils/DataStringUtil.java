/*
 * Formats parts of today's date in the device's default time zone, reading a fresh Calendar or
 * Date on each call.
 */
package com.dallevik.yxy1.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** 今天的日期文字. */
public class DataStringUtil {
    /**
     * Calendar numbers Sunday 1 through Saturday 7, so subtracting one indexes this Sunday-first
     * array.
     */
    private static final String[] WEEKS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    /** Day of month, e.g. "12". */
    public static String getDataOfMonth() {
        return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
    }

    /** e.g. "2024年05月". */
    public static String getmYearAndMonth() {
        return new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(new Date());
    }

    /** e.g. "星期日". */
    public static String getWeek() {
        return WEEKS[Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1];
    }
}
