/*
 * Formats epoch milliseconds as text with a pattern from TimePattern, such as the 14-digit
 * yyyyMMddHHmmss stamp used when signing requests.
 */
package com.meltavan.yyyfb.depend.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    private static final long minute = 60 * 1000;// 1分钟
    private static final long hour = 60 * minute;// 1小时
    private static final long day = 24 * hour;// 1天
    /**
     * A month is fixed at 31 days, which is 2,678,400,000 ms. The constants are long, so the
     * products do not overflow int.
     */
    private static final long month = 31 * day;// 月

    public enum TimePattern {
        YEAR_TO_SS("yyyyMMddHHmmss");

        private String value;

        TimePattern(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public SimpleDateFormat getSimpleDateFormat() {
            // A new formatter is built on each call, so threads never share a SimpleDateFormat; it
            // formats in the device's default time zone.
            return new SimpleDateFormat(value, Locale.CHINA);
        }
    }

    public static String longToStr(TimePattern timePattern, long longTime) {
        SimpleDateFormat simpleDateFormat = timePattern.getSimpleDateFormat();
        return simpleDateFormat.format(new Date(longTime));
    }
}
