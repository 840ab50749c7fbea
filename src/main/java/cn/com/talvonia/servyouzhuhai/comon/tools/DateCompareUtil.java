package cn.com.talvonia.servyouzhuhai.comon.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of ID documents (yyyy-MM-dd).
 */
public class DateCompareUtil {

    /** True when the date (the last day a document is valid) is before today; no readable date (a long-term document) is not expired. */
    public static boolean isExpired(String date) {
        try {
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date);
            Calendar today = Calendar.getInstance();
            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);
            return end.before(today.getTime());
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
