package com.example.tjhd.project_details.attendance;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers of the attendance and approval screens: cut seconds off, read a clock time, test a time window.
 */
public class DateUtils {

    /**
     * "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd HH:mm"; anything else comes back as given.
     */
    public static String DeleteSeconds(String time) {
        if (time == null) {
            return "";
        }
        if (time.matches("\\d{4}-\\d{1,2}-\\d{1,2} \\d{1,2}:\\d{1,2}:\\d{1,2}")) {
            return time.substring(0, time.lastIndexOf(":"));
        }
        return time;
    }

    /**
     * Gives the "HH:mm:ss" of a date-time ("yyyy-MM-dd HH:mm:ss") or of a unix time in seconds.
     */
    public static String changeTimeHMS(String time) {
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        try {
            if (time.matches("\\d+")) {
                return hms.format(new Date(Long.parseLong(time) * 1000L));
            }
            return hms.format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time));
        } catch (ParseException | NumberFormatException e) {
            return time;
        }
    }

    /**
     * Whether the clock time "HH:mm:ss" lies within start and end, both included; false for an unreadable time.
     */
    public static boolean belongCalendar(String start, String end, String time) {
        SimpleDateFormat hms = new SimpleDateFormat("HH:mm:ss");
        try {
            Date now = hms.parse(time);
            Date begin = hms.parse(start);
            Date finish = hms.parse(end);
            return !now.before(begin) && !now.after(finish);
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
