/*
 * Formats millisecond timestamps into fixed-width date and time strings and reformats eight-digit
 * date strings. Every timestamp method reuses one static Calendar, setting it to the given time
 * before reading its fields, so that Calendar's default zone decides the fields shown and all
 * calls share the one object.
 */
package app.payment;

import java.util.Calendar;
import java.util.Date;

/**
 * Date and time formatting helpers.
 */
public final class Clock
{
    /**
     * Created once with the default time zone and locale; each method overwrites its time before
     * reading from it.
     */
    private static final Calendar calendar = Calendar.getInstance();

    private Clock()
    {
    }

    public static int currentYear()
    {
        calendar.setTime( new Date( System.currentTimeMillis() ) );
        return calendar.get( Calendar.YEAR );
    }

    /**
     * Adds one leading zero below 10, e.g. 7 gives "07" and 12 stays "12".
     */
    private static String pad2( int n )
    {
        String str = ( n < 10 ? "0" + Integer.toString( n ) : Integer.toString( n ) );
        return str;
    }

    public static String formatDateTime( long time )
    {
        calendar.setTime( new Date( time ) );
        int y = calendar.get( Calendar.YEAR );
        // Calendar months count from 0, so one is added to give 01 to 12.
        String mo = pad2( 1 + calendar.get( Calendar.MONTH ) );
        String d = pad2( calendar.get( Calendar.DAY_OF_MONTH ) );
        String h = pad2( calendar.get( Calendar.HOUR_OF_DAY ) );
        String mi = pad2( calendar.get( Calendar.MINUTE ) );
        String s = pad2( calendar.get( Calendar.SECOND ) );
        // The result has the form yyyy-MM-dd HH:mm:ss, with the year left unpadded.
        return y + "-" + mo + "-" + d + " " + h + ":" + mi + ":" + s;
    }

    public static String formatCompactTimestamp( long time, boolean withMilliSec )
    {
        calendar.setTime( new Date( time ) );
        int y = calendar.get( Calendar.YEAR );
        String mo = pad2( 1 + calendar.get( Calendar.MONTH ) );
        String d = pad2( calendar.get( Calendar.DAY_OF_MONTH ) );
        String h = pad2( calendar.get( Calendar.HOUR_OF_DAY ) );
        String mi = pad2( calendar.get( Calendar.MINUTE ) );
        String s = pad2( calendar.get( Calendar.SECOND ) );
        // Milliseconds 0 to 999 become four digits, e.g. 45 gives "0045"; if the text is not four
        // characters it falls back to "0000".
        String ms = String.format( java.util.Locale.US, "%04d", calendar.get( Calendar.MILLISECOND ) );
        if ( ms.length() != 4 )
            ms = "0000";
        // Fourteen digits yyyyMMddHHmmss for a four-digit year, followed by the four millisecond
        // digits when requested.
        String out = y + mo + d + h + mi + s;
        if ( withMilliSec )
            out += ms;
        return out;
    }

    public static String formatDate( String date )
    {
        // input: 20100723
        // output: 2010.07.23
        if ( date != null && date.length() == 8 )
        {
            String y = date.substring( 0, 4 );
            String m = date.substring( 4, 6 );
            String d = date.substring( 6, 8 );
            date = y + "." + m + "." + d;
        }
        return date;
    }
}
