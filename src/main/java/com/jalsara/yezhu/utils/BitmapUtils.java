/*
 * Lowers a bitmap's detail by a JPEG round trip in memory.
 */
package com.jalsara.yezhu.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/**
 * 图片工具
 */
public class BitmapUtils {

    /**
     * 按质量压缩：以 quality（0-100）编码成 JPEG 再解码回来
     */
    public static Bitmap compressByQuality(Bitmap src, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The source stays unchanged and the result keeps its pixel size; JPEG drops any
        // transparency, and lower quality loses more detail.
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        byte[] bytes = baos.toByteArray();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
