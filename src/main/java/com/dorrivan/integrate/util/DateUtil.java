/*
 * Formats a date with the caller's pattern. A new SimpleDateFormat per call avoids sharing that
 * non-thread-safe class.
 */
package com.dorrivan.integrate.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String getTimeStringFormat(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
