package unnamed;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Time in whole seconds since the epoch, the client's offset to the server clock and the date formats.
 */
public final class TimeUtils {
    public static TimeUtils instance;

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.MM.dd");
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
    public static final SimpleDateFormat MINUTE_FORMAT = new SimpleDateFormat("yyyy.MM.dd HH:mm");
    public static final SimpleDateFormat FILE_STAMP = new SimpleDateFormat("yyyy.MM.dd_HH.mm");

    // server time minus local time, in seconds (set on the client at login)
    private static int timeOffset;
    // the adjusted time cached at the last refresh, in seconds
    public static int currentDay;
    // seconds since local midnight of currentDay
    public static int secondsOfDay;

    public static TimeUtils init() {
        updateCurrentDay();
        computeSecondsOfDay();
        return new TimeUtils();
    }

    public static int timestampNow() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static void setTimeOffset(int millis) {
        timeOffset = millis / 1000;
    }

    public static int adjustedNow() {
        return timestampNow() + timeOffset;
    }

    // The adjusted time rounded down to the whole minute.
    public static int adjustedNowRounded() {
        int now = adjustedNow();
        return now - now % 60;
    }

    public static void updateCurrentDay() {
        currentDay = adjustedNow();
    }

    public static void computeSecondsOfDay() {
        secondsOfDay = secondsOfDayAt(currentDay);
    }

    public static int secondsOfDayAt(int seconds) {
        Calendar c = Calendar.getInstance();
        c.setTime(toDate(seconds));
        return c.get(Calendar.HOUR_OF_DAY) * 3600 + c.get(Calendar.MINUTE) * 60 + c.get(Calendar.SECOND);
    }

    public static int startOfToday() {
        int now = adjustedNow();
        return now - secondsOfDayAt(now);
    }

    public static int elapsedSince(int seconds) {
        return timestampNow() - seconds;
    }

    public static Date toDate(int seconds) {
        return new Date(seconds * 1000L);
    }

    public static int toTimestamp(Date date) {
        return (int) (date.getTime() / 1000L);
    }

    public static String format(int seconds, DateFormat format) {
        synchronized (format) {
            return format.format(toDate(seconds));
        }
    }

    public static String format(int seconds, String pattern) {
        return format(seconds, new SimpleDateFormat(pattern));
    }

    public static String formatDefault(int seconds) {
        return format(seconds, DATE_TIME_FORMAT);
    }

    public static String nowString() {
        return formatDefault(timestampNow());
    }
}
