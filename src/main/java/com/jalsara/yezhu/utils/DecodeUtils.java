/*
 * Scans the text once, left to right, turning each valid backslash-u-four-hex escape into its char
 * and copying everything else through.
 */
package com.jalsara.yezhu.utils;

/**
 * 后台返回的内容把非ASCII字符写成“反斜杠 u 加四位十六进制”的转义，这里还原成原来的文字，其余内容原样返回
 */
public class DecodeUtils {

    public static String decode(String str) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(str.length());
        int i = 0;
        while (i < str.length()) {
            char c = str.charAt(i);
            // A lone backslash at the very end fails this test and is copied as an ordinary char.
            if (c == '\\' && i + 1 < str.length()) {
                char next = str.charAt(i + 1);
                // Exactly four hex digits must follow the u: backslash, u, 0041 becomes A, while a
                // G among the four digits leaves the whole sequence as it was.
                if (next == 'u' && isHex(str, i + 2)) {
                    sb.append((char) Integer.parseInt(str.substring(i + 2, i + 6), 16));
                    i += 6;
                } else {
                    // 其他转义（如 \\ \"）原样保留
                    sb.append(c).append(next);
                    i += 2;
                }
            } else {
                sb.append(c);
                i++;
            }
        }
        return sb.toString();
    }

    private static boolean isHex(String str, int start) {
        if (start + 4 > str.length()) {
            return false;
        }
        for (int i = start; i < start + 4; i++) {
            if (Character.digit(str.charAt(i), 16) < 0) {
                return false;
            }
        }
        return true;
    }
}
