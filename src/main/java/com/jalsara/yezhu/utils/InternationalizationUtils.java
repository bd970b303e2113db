/*
 * Maps the device's current language to one of three app language codes, with Chinese as the
 * fallback for any other language.
 */
package com.jalsara.yezhu.utils;

import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

//国际化管理类
public class InternationalizationUtils {
    public static final int ISCH = 1;
    public static final int ISEN = 2;
    public static final int ISRU = 3;

    /**
     * 获取系统语言
     *
     * @return
     */
    public static int getLocalLanguager() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N onward, the first entry of the user's locale list is the preferred
            // language.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        String language = locale.getLanguage();
        LogUtils.i("语言 ： " + language);
        // Matches by substring of the language code, so "zh" maps to ISCH, "en" to ISEN and "ru"
        // to ISRU; anything else also maps to ISCH.
        if (language.contains("zh")) {
            return ISCH;
        } else if (language.contains("en")) {
            return ISEN;
        } else if (language.contains("ru")) {
            return ISRU;
        } else {
            return ISCH;
        }
    }
}
