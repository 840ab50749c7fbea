/*
 * Converts between Date values and text, with "yyyy-MM-dd" as the default pattern and the China
 * locale for every formatter. Each call builds its own SimpleDateFormat, so threads never share a
 * formatter.
 */
package com.app.baseframework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as "yyyy-MM-dd" text.
 */
public class DateUtil {
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd";

    /** Parses "yyyy-MM-dd"; null when the text does not parse. */
    public static Date getDateByDateFormat(String date) {
        try {
            // Parsing is lenient: an out-of-range month such as 13 rolls over into the following
            // year instead of failing.
            return new SimpleDateFormat(DEFAULT_FORMAT, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    public static String dateFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String getDateFormat(Date date) {
        return dateFormat(date, DEFAULT_FORMAT);
    }

    public static String getDateFromMillis(long millis) {
        // Uses the device's default time zone, so the same millis can give different days on
        // different devices.
        return getDateFormat(new Date(millis));
    }
}
