/*
 * Turns a path or an address into a full request URL against the configured hosts.
 */
package com.jalsara.yezhu.utils;

/**
 * 拼接完整的请求地址。
 * 服务器地址取系统属性 "yezhu.server"（默认 http://127.0.0.1:8090）；
 * 代码里写死的外部主机（天气接口、更新地址）转到系统属性 "yezhu.outside"（默认 服务器地址/outside）下面。
 */
public class MyUrlUtils {

    public static String getFullURL(String path) {
        String base = System.getProperty("yezhu.server", "http://127.0.0.1:8090");
        if (path == null) {
            return base;
        }
        String outside = System.getProperty("yezhu.outside", base + "/outside");
        if (path.startsWith(base) || path.startsWith(outside)) {
            return path;
        }
        int scheme = path.indexOf("://");
        // The scheme and :// are dropped, so an address with host h and path /now ends up as
        // outside/h/now, query kept.
        if (scheme > 0) {
            // 其他主机：outside/主机/路径和参数
            return outside + "/" + path.substring(scheme + 3);
        }
        if (path.startsWith("/")) {
            return base + path;
        }
        return base + "/" + path;
    }
}
