/*
 * Static date helpers that turn epoch milliseconds into compact digit strings or readable text,
 * and convert eight-digit year-month-day strings to and from a dotted form. The millisecond
 * formatters share one Calendar in the default time zone, and each sets it with setTime before
 * reading its fields. nowIsoTimestamp uses its own formatter fixed to UTC instead.
 */
package app.crypto;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils {

    private static final LogTag logTag = Log2.createTag(DateUtils.class, 1857393595);

    /**
     * One Calendar reused by the formatters below; each call resets it with setTime first, so no
     * call relies on the value left by a previous one.
     */
    private static final java.util.Calendar calendar;

    static {
        calendar = java.util.Calendar.getInstance();
    }

    private DateUtils() {
    }

    public static int currentYear() {
        calendar.setTime(new Date(System.currentTimeMillis()));
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Only an input of exactly 8 characters is reshaped, e.g. "12345678" becomes "1234.56.78";
     * null or any other length is returned unchanged.
     */
    public static String formatDotted(String dateInput) {
        if (dateInput != null && dateInput.length() == 8) {
            String yyyy = dateInput.substring(0, 4);
            String mm = dateInput.substring(4, 6);
            String dd = dateInput.substring(6, 8);
            dateInput = yyyy + "." + mm + "." + dd;
        }
        return dateInput;
    }

    /**
     * Turns dotted input back into digits by removing the dots through StringUtils.replaceAll, so
     * "1234.56.78" gives "12345678"; null maps to an empty string, not null.
     */
    public static String stripDots(String expirationDate) {
        if (expirationDate == null) {
            return "";
        }
        expirationDate = StringUtils.replaceAll(expirationDate, ".", "");
        return expirationDate;
    }

    public static String formatCompactDate(long date) {
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so one is added to get 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String _year = Integer.toString(year);
        String _month = padTwo(month);
        String _day = padTwo(day);
        // A four-digit year followed by a two-digit month and a two-digit day gives eight
        // characters with no separators, the form formatDotted expects.
        String s = _year + _month + _day;
        return s;
    }

    public static String formatCompactDateTime(long date, boolean withMillis) {
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int milli = calendar.get(Calendar.MILLISECOND);
        String _year = Integer.toString(year);
        String _month = padTwo(month);
        String _day = padTwo(day);
        String _hour = padTwo(hour);
        String _minute = padTwo(minute);
        String _second = padTwo(second);
        // Milliseconds 0 to 999 are padded to four digits, so 7 gives "0007"; if the format
        // returns any other width, "0000" is used instead.
        String _milli = String.format(java.util.Locale.US, "%04d", milli);
        if (_milli.length() != 4) {
            _milli = "0000";
        }
        // Without millis the result is year, month, day, hour, minute and second run together (14
        // characters for a four-digit year); with millis four more digits follow, 18 in all.
        String s = _year + _month + _day + _hour + _minute + _second;
        if (withMillis) {
            s += _milli;
        }
        return s;
    }

    public static String formatDateTime(long date) {
        calendar.setTime(new Date(date));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        String _year = Integer.toString(year);
        String _month = padTwo(month);
        String _day = padTwo(day);
        String _hour = padTwo(hour);
        String _minute = padTwo(minute);
        String _second = padTwo(second);
        // Readable form with dashes in the date, colons in the time, a 24-hour clock and a space
        // between the two parts.
        String s = _year + "-" + _month + "-" + _day + " " + _hour + ":" + _minute + ":" + _second;
        return s;
    }

    /**
     * Left-pads one-digit values with a zero: 5 gives "05", and 12 stays "12".
     */
    private static String padTwo(int n) {
        String s;
        if (n < 10) {
            s = "0" + Integer.toString(n);
        } else {
            s = Integer.toString(n);
        }
        return s;
    }

    public static String nowIsoTimestamp() {
        // A new SimpleDateFormat is built on each call, so this method does not touch the shared
        // Calendar. The zone is set to UTC so that the literal Z suffix is correct.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        String date = df.format(new Date());
        return date;
    }
}
