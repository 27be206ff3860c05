/*
 * Formats and parses dates with SimpleDateFormat patterns, creating a new formatter on every call.
 */
package com.evralix.fvc.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    public static String formatTimestamp(long timestamp, String format) throws ParseException {
        return formatDate(toDate(timestamp, format), format);
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.format(date);
    }

    public static Date parseDate(String sDate, String format)
            throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(format);
        return df.parse(sDate);
    }

    public static Date toDate(long timestamp, String format) throws ParseException {
        Date now = new Date(timestamp);
        // Formatting and then parsing drops every field the pattern lacks. With "yyyy-MM-dd" the
        // time of day is lost, and the Date falls at local midnight.
        return parseDate(formatDate(now, format), format);
    }

}
