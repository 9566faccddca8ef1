package com.belnebex.cricworld.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    /**
     * Formats a time given as epoch milliseconds in text, e.g. "1577836800000", with a
     * SimpleDateFormat pattern in the device's locale and time zone.
     */
    public static String format(String pattern, String millis) {
        return new SimpleDateFormat(pattern).format(new Date(Long.parseLong(millis)));
    }
}
