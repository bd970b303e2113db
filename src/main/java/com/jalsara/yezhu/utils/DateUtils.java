/*
 * Converts between epoch-millisecond strings and date text in the default time zone, and returns
 * an empty string for empty input.
 */
package com.jalsara.yezhu.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

    /**
     * Throwing blocks instantiation, even through reflection.
     */
    private DateUtils() throws Exception {
        throw new Exception("???");
    }

    private static SimpleDateFormat simpleDateFormat;

    public static String formatMillis(String timeMills) {
        if (TextUtils.isEmpty(timeMills)) {
            return "";
        }
        // Long.valueOf throws NumberFormatException for non-numeric text; with a UTC default zone,
        // "0" gives "1970-01-01 00:00:00".
        Date date = new Date(Long.valueOf(timeMills));
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        }
        return simpleDateFormat.format(date);
    }

    public static String fromFormatDate(String date) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        SimpleDateFormat mFormatDate = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // The date is taken as midnight in the default zone, so in UTC "1970-01-02" returns
            // "86400000"; parsing is lenient, so "2020-13-01" rolls into January 2021.
            return String.valueOf(mFormatDate.parse(date).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }
}
