package cn.com.talvonia.servyouzhuhai.comon.tools;

/**
 * Dates read out of ID numbers.
 */
public class DateConvertUtil {

    /** The date yyyy-MM-dd of year, month and day. */
    public static String getValuedDate(String year, String month, String day) {
        return year + "-" + month + "-" + day;
    }

    /** The date yyyy-MM-dd of year, month (1-based) and day. */
    public static String getValuedDate(int year, int month, int day) {
        return String.format(java.util.Locale.US, "%04d-%02d-%02d", year, month, day);
    }
}
