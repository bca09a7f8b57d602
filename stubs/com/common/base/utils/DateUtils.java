// A small working replacement of the outside base library com.common.base, written from its callers.
package com.common.base.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static final String DATE_PATTERN = "yyyy-MM-dd";
    public static final DateFormat MONTH_FORMAT = new SimpleDateFormat("M", Locale.CHINESE);
    public static final DateFormat FORMAT_SHORT = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINESE);
    public static final DateFormat FORMAT_WITH_YEAR = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
    public static final DateFormat FORMAT_MONTH_HEADER = new SimpleDateFormat("yyyy年M月", Locale.CHINESE);
    public static final DateFormat RECORD_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);

    public static Date now() {
        return new Date();
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String format(Date date, DateFormat format) {
        return format.format(date);
    }

    public static String formatNow(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINESE).format(now());
    }

    /** yyyy-MM-dd HH:mm:ss, as written into the exported sheets. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINESE).format(date);
    }

    /** The current time as yyyyMMddHHmmss, for file names. */
    public static String currentTimeString() {
        return formatNow("yyyyMMddHHmmss");
    }

    /** The first millisecond of the month; month is zero-based like Calendar.MONTH. */
    public static Date getMonthStart(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, 1);
        return cal.getTime();
    }

    /** The last millisecond of the month; month is zero-based like Calendar.MONTH. */
    public static Date getMonthEnd(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(getMonthStart(year, month));
        cal.add(Calendar.MONTH, 1);
        cal.add(Calendar.MILLISECOND, -1);
        return cal.getTime();
    }
}
