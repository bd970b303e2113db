/* Stand-in for XUpdate's update flow (com.xuexiang.xupdate, not served by any registry). update()
 * sends the common params to the update URL through the app's IUpdateHttpService (GET or POST as
 * configured) and reads the reply in XUpdate's default JSON form:
 *   {"Code":0,"Msg":"","UpdateStatus":1,"VersionCode":3,"VersionName":"1.0.2","UploadTime":"...",
 *    "ModifyContent":"...","DownloadUrl":"http://.../app.apk","ApkSize":2048,"ApkMd5":"..."}
 * Code other than 0 -> UpdateError 2005; UpdateStatus 0 or a VersionCode not above the installed one
 * -> 2004; a failed request -> 2000; a reply that is not this JSON -> 2006. A newer version opens the
 * "发现新版本" dialog (auto mode skips it); 更新 downloads the apk into the app's external cache dir
 * with a progress dialog and then starts the system installer (failure -> 4000). The apk's size and
 * MD5 are not checked. */
package com.xuexiang.xupdate;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.xuexiang.xupdate.entity.UpdateError;
import com.xuexiang.xupdate.proxy.IUpdateHttpService;
import com.xuexiang.xupdate.utils.UpdateUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateManager {
    private final XUpdate config = XUpdate.get();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String updateUrl;
    private final boolean supportBackgroundUpdate;

    public static class Builder {
        private final Context context;
        private String updateUrl;
        private boolean supportBackgroundUpdate = false;

        Builder(Context context) {
            this.context = context;
        }

        public Builder updateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        /** Lets the user hide the download progress and keep downloading behind the screen. */
        public Builder supportBackgroundUpdate(boolean support) {
            this.supportBackgroundUpdate = support;
            return this;
        }

        public void update() {
            new UpdateManager(this).check();
        }
    }

    /** The fields of the reply this flow uses. */
    private static class UpdateInfo {
        int code;
        String msg;
        int updateStatus;
        int versionCode;
        String versionName;
        String modifyContent;
        String downloadUrl;
    }

    private UpdateManager(Builder builder) {
        this.context = builder.context;
        this.updateUrl = builder.updateUrl;
        this.supportBackgroundUpdate = builder.supportBackgroundUpdate;
    }

    private void check() {
        if (config.wifiOnly && !isOnWifi()) {
            config.fail(new UpdateError(UpdateError.CHECK_NO_WIFI, "当前不是Wi-Fi网络"));
            return;
        }
        Map<String, Object> params = new HashMap<>(config.params);
        config.log("check " + updateUrl + " " + params);
        IUpdateHttpService.Callback callback = new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(final String result) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onCheckReply(result);
                    }
                });
            }

            @Override
            public void onError(final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        config.fail(new UpdateError(UpdateError.CHECK_NET_REQUEST, "查询更新失败：" + throwable.getMessage(), throwable));
                    }
                });
            }
        };
        if (config.get) {
            config.httpService.asyncGet(updateUrl, params, callback);
        } else {
            config.httpService.asyncPost(updateUrl, params, callback);
        }
    }

    private boolean isOnWifi() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private void onCheckReply(String result) {
        config.log("check reply " + result);
        UpdateInfo info;
        try {
            info = parse(result);
        } catch (RuntimeException e) {
            config.fail(new UpdateError(UpdateError.CHECK_PARSE, "版本信息解析失败：" + result, e));
            return;
        }
        if (info.code != 0) {
            config.fail(new UpdateError(UpdateError.CHECK_SERVER_ERROR, "查询更新失败：" + info.msg));
            return;
        }
        if (info.updateStatus == 0 || info.versionCode <= UpdateUtils.getVersionCode(context)) {
            config.fail(new UpdateError(UpdateError.CHECK_NO_NEW_VERSION, "已经是最新版本"));
            return;
        }
        if (config.autoMode) {
            download(info);
        } else {
            showUpdateDialog(info);
        }
    }

    private static UpdateInfo parse(String result) {
        JsonObject json = JsonParser.parseString(result).getAsJsonObject();
        UpdateInfo info = new UpdateInfo();
        info.code = intField(json, "Code");
        info.msg = stringField(json, "Msg");
        info.updateStatus = intField(json, "UpdateStatus");
        info.versionCode = intField(json, "VersionCode");
        info.versionName = stringField(json, "VersionName");
        info.modifyContent = stringField(json, "ModifyContent");
        info.downloadUrl = stringField(json, "DownloadUrl");
        return info;
    }

    private static int intField(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static String stringField(JsonObject json, String name) {
        JsonElement e = json.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /**
     * UpdateStatus 2 means a forced update in XUpdate's JSON, and XUpdate then offers no way to
     * skip it. This stub shows the same dialog for 2 as for 1, with 取消 still offered, so the user
     * can stay on the old version.
     */
    private void showUpdateDialog(final UpdateInfo info) {
        new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("版本：" + info.versionName + "\n\n" + info.modifyContent)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        download(info);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private void download(final UpdateInfo info) {
        final String url = info.downloadUrl;
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在下载新版本");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                config.httpService.cancelDownload(url);
            }
        });
        if (supportBackgroundUpdate) {
            // Only hides the dialog; the download goes on and the installer still opens at the end.
            progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, "后台更新", (DialogInterface.OnClickListener) null);
        }
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        String fileName = context.getPackageName() + "_" + info.versionName + ".apk";
        config.log("download " + url + " to " + dir + "/" + fileName);
        progressDialog.show();
        config.httpService.download(url, dir.getAbsolutePath(), fileName, new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onStart() {
                config.log("download started");
            }

            @Override
            public void onProgress(final float progress, long total) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setProgress(Math.round(progress * 100));
                    }
                });
            }

            @Override
            public void onSuccess(final File file) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        install(file);
                    }
                });
            }

            @Override
            public void onError(final Throwable throwable) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        config.fail(new UpdateError(UpdateError.DOWNLOAD_FAILED, "新版本下载失败：" + throwable.getMessage(), throwable));
                    }
                });
            }
        });
    }

    private void install(File apk) {
        config.log("install " + apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
