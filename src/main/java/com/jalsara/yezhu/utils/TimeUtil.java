/*
 * Compares two timestamp strings in yyyy-MM-dd HH:mm:ss form by parsing both to epoch milliseconds
 * and ordering the two numbers.
 */
package com.jalsara.yezhu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间比较
 */
public class TimeUtil {

    /**
     * 比较两个 yyyy-MM-dd HH:mm:ss 时间：date1 早于 date2 返回 -1，晚于返回 1，相同（或解析不了）返回 0
     */
    public static int compare_date(String date1, String date2) {
        // A new formatter is made on each call because SimpleDateFormat keeps mutable parse state.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Example: "2020-01-01 00:00:00" against "2020-01-02 00:00:00" gives t1 < t2, so the
            // method returns -1.
            long t1 = df.parse(date1).getTime();
            long t2 = df.parse(date2).getTime();
            if (t1 < t2) {
                return -1;
            } else if (t1 > t2) {
                return 1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
