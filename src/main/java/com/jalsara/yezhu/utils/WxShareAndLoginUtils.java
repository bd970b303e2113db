/*
 * Checks whether an app is installed by asking the PackageManager for that package's info.
 */
package com.jalsara.yezhu.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 微信分享和登录相关的工具
 */
public class WxShareAndLoginUtils {

    /**
     * 手机上是否安装了包名为 pkg 的应用（如微信 com.tencent.mm）
     */
    public static boolean isInstallApp(Context context, String pkg) {
        try {
            // A lookup that returns means the package is installed; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
