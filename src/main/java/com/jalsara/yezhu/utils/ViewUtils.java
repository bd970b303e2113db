/*
 * Inflates a layout resource with no parent and returns its detached root View.
 */
package com.jalsara.yezhu.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

/**
 * 布局工具
 */
public class ViewUtils {

    /**
     * 加载布局文件，得到它的根 View
     */
    public static View getLayout(Context context, int layoutRes) {
        // Because the root is null, the layout parameters on the XML root are not applied.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }
}
