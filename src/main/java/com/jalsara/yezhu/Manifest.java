/*
 * Exposes the app's custom push-message permission name as a string constant.
 */
package com.jalsara.yezhu;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.jalsara.yezhu.permission.JPUSH_MESSAGE";
    }
}
