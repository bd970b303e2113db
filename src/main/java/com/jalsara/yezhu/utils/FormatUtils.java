/*
 * Stateless static helpers for checking 15- and 18-digit Chinese identity numbers and phone-number
 * strings, formatting numbers and dates as text, parsing date strings and hashing strings to hex
 * MD5. Every date method uses the device's default locale and time zone through Calendar and
 * SimpleDateFormat. Failures are handled differently per method: toCalendar returns null,
 * dateToStamp throws ParseException and md5 returns "".
 */
package com.jalsara.yezhu.utils;

import android.text.TextUtils;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatUtils {
    //身份证验证
    public static boolean checkCardID(String id) {
        // verForm runs first so that verify only gets 18 characters; a 15-digit id has no check
        // digit. A null id throws NullPointerException from String.matches.
        if (verForm(id)) {
            if (id.length() == 15 || verify(id.toCharArray())) {
                System.out.println("Id is right!");
                return true;
            } else {
                System.out.println("Id is wrong!");
            }
        }
        return false;
    }

    /**
     * 验证身份证格式
     */
    public static boolean verForm(String id) {
        String regex = "^\\d{15}$|^\\d{17}[0-9Xx]$";
        if (!id.matches(regex)) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }

    /**
     * 验证身份证校验位
     */
    public static boolean verify(char[] id) {
        // Precondition: id has exactly 18 characters, as verForm ensures; the first 17 are
        // weighted and the last is compared. The weighted sum modulo 11 picks the expected check
        // character, e.g. sum 200 gives 200 % 11 = 2, so the last character must be 'X'.
        int[] weight = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2}; //十七位数字本体码权重
        char[] valid = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'}; //mod11,对应校验码字符值
        int sum = 0;
        for (int i = 0; i < id.length - 1; i++) {
            sum += (id[i] - '0') * weight[i];
        }
        char last = valid[sum % 11];
        char c = id[id.length - 1];
        // 'x' minus 32 is 'X' in ASCII, so a lower-case check letter passes.
        if (c == 'x')
            c -= 32;        //小写变大写
        if (c == last)
            return true;
        else
            return false;
    }

    /**
     * 手机正则验证
     */
    public static boolean checkPhone(String phone) {
        // Matches "1", one character from the bracket class, one digit, then 4 to 8 digits: 7 to
        // 11 characters in all. A null phone throws NullPointerException from the matcher.
        Pattern p = Pattern.compile("^1[3|4|5|7|8][0-9]\\d{4,8}$");
        Matcher m = p.matcher(phone);
        if (m.matches()) {
            return true;
        } else {
            return false;
        }
    }


    public static boolean isPhone(String mobiles) {
        // Either 7 to 13 bare digits, or an 11-digit mobile number starting with 1, optionally
        // after a "+NN-" prefix and an "NN-" or "NNN-" area part. The ^ and $ anchors make find()
        // accept only whole-string matches.
        String phoneRegex = "^((\\d{7,13})|((\\+\\d{2}-)?(\\d{2,3}-)?([1][3,4,5,7,8][0-9]\\d{8})))$";
        Pattern pattern = Pattern.compile(phoneRegex);
        Matcher matcher = pattern.matcher(mobiles);
        return matcher.find();
    }

    public static String formatFloat(float value) {
        // Always two decimals, e.g. 2.5f gives "2.50".
        String pattern = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(value);
    }


    public static float formatStrToFloat(String value) {
        // Throws NumberFormatException for text that is not a number and NullPointerException for
        // null.
        return Float.valueOf(value);
    }

    public static String formatFloat(float value, int count) {
        // count 3 builds "0.000", so 1.5f gives "1.500"; count 0 or below leaves "0", which rounds
        // to an integer with DecimalFormat's default half-even rounding, e.g. 2.5 gives "2".
        String pattern = "0";
        if (count > 0) {
            pattern += ".";
            for (int i = 1; i <= count; i++) {
                pattern += "0";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(value);
    }

    public static String formatDouble(double value, int count) {
        // Builds the same pattern as formatFloat(float, int) but formats a double, so values that
        // do not fit a float keep their precision.
        String pattern = "0";
        if (count > 0) {
            pattern += ".";
            for (int i = 1; i <= count; i++) {
                pattern += "0";
            }
        }
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        return decimalFormat.format(value);
    }

    public static String getNowDate() {
        Calendar c = Calendar.getInstance();
        // Current time in the default time zone, e.g. "2000-01-31 09:05:00" layout.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(c.getTime());
    }

    public static String formatNowDate(String strFormat) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat(strFormat);
        return format.format(c.getTime());
    }

    //获取当前是一年中的第几周
    public static int getNowWeeken() {
        Calendar d = Calendar.getInstance();
        // The week number depends on the default locale's first day of the week and minimal days
        // in the first week.
        return d.get(Calendar.WEEK_OF_YEAR);
    }

    /**
     * 将Calendar 转成指定的日期格式
     *
     * @param c
     * @param dateFormat
     * @return
     */
    public static String formatDate(Calendar c, String dateFormat) {
        SimpleDateFormat format = new SimpleDateFormat(dateFormat);
        return format.format(c.getTime());
    }

    /**
     * 字符串转日期
     *
     * @param date
     * @param format
     * @return
     */
    public static Calendar toCalendar(String date, String format) {
        // A pattern SimpleDateFormat rejects throws IllegalArgumentException; it is caught by the
        // broad catch below, like a ParseException, so the caller gets null in both cases.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            Date d = sdf.parse(date);
            Calendar c = Calendar.getInstance();
            c.setTime(d);
            return c;
        } catch (Exception e) {
            Log.i("formatUtils", "string 转成 date 失败!");
            return null;
        }
    }

    public static long dateToStamp(String dateStr) throws ParseException {
        // Input must be "yyyy-MM-dd HH:mm"; the result is epoch milliseconds read in the default
        // time zone, and a string that does not parse throws ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm");
        Date date = simpleDateFormat.parse(dateStr);
        return date.getTime();
    }

    /**
     * 格式化一个日期为 月-日 星期 的格式
     *
     * @param c
     * @return
     */
    public static String formatDateToWeeken(Calendar c) {
        StringBuilder sb = new StringBuilder();
        // MONTH is zero-based and the + 1 is done as int addition before concatenation, so March
        // 5th, a Tuesday, gives "3-5 Tues".
        sb.append(c.get(Calendar.MONTH) + 1 + "-");
        sb.append(c.get(Calendar.DAY_OF_MONTH));
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 7:
                sb.append(" Sat");
                break;
            case 1:
                sb.append(" Sun");
                break;
            case 2:
                sb.append(" Mon");
                break;
            case 3:
                sb.append(" Tues");
                break;
            case 4:
                sb.append(" Wed");
                break;
            case 5:
                sb.append(" Thur");
                break;
            case 6:
                sb.append(" Fri");
                break;
        }
        return sb.toString();
    }

    public static String formatWeeken(Calendar c) {
        String str = "";
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, mapped to the Chinese day names.
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 7:
                str = "星期六";
                break;
            case 1:
                str = "星期日";
                break;
            case 2:
                str = "星期一";
                break;
            case 3:
                str = "星期二";
                break;
            case 4:
                str = "星期三";
                break;
            case 5:
                str = "星期四";
                break;
            case 6:
                str = "星期五";
                break;
        }
        return str;
    }

    public static String md5(String string) {
        // Null or empty input gives "" without hashing.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        try {
            md5 = MessageDigest.getInstance("MD5");
            // Hashes the bytes of the platform default charset.
            byte[] bytes = md5.digest(string.getBytes());
            String result = "";
            for (byte b : bytes) {
                // The mask turns each signed byte into 0 to 255, and one-digit results are padded,
                // so byte -1 gives "ff" and byte 10 gives "0a"; the result is always 32 lowercase
                // hex characters.
                String temp = Integer.toHexString(b & 0xff);
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }


    public static String formatDateToEn(Calendar c) {
        StringBuilder sb = new StringBuilder();
        String month = getEnMonth(c.get(Calendar.MONTH));
        int day = c.get(Calendar.DAY_OF_MONTH);
        // 1st, 2nd, 3rd, 21st, 22nd, 23rd and 31st; the rest, 11th to 13th too, take "th".
        String[] suffix = {"th", "st", "nd", "rd"};
        // Traces: 22 gives 22/10 = 2 and 22%10 = 2, so "nd"; 12 gives 12/10 = 1, so index 0 "th";
        // 25 gives 5 > 3, so "th". The result reads like "22nd March".
        sb.append(day + suffix[day / 10 == 1 || day % 10 > 3 ? 0 : day % 10]);
        sb.append(" ");
        sb.append(month);
        return sb.toString();
    }

    /**
     * Takes Calendar's zero-based month constants; any other value gives "".
     */
    private static String getEnMonth(int month) {
        String temp = "";
        switch (month) {
            case Calendar.DECEMBER:
                temp = "December";
                break;
            case Calendar.JANUARY:
                temp = "January";
                break;
            case Calendar.FEBRUARY:
                temp = "February";
                break;
            case Calendar.MARCH:
                temp = "March";
                break;
            case Calendar.APRIL:
                temp = "April";
                break;
            case Calendar.MAY:
                temp = "May";
                break;
            case Calendar.JUNE:
                temp = "June";
                break;
            case Calendar.JULY:
                temp = "July";
                break;
            case Calendar.AUGUST:
                temp = "August";
                break;
            case Calendar.SEPTEMBER:
                temp = "September";
                break;
            case Calendar.OCTOBER:
                temp = "October";
                break;
            case Calendar.NOVEMBER:
                temp = "November";
                break;
        }
        return temp;
    }
}
