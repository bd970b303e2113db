/*
 * Carries the result of an update check: a code and message, an update status, the new version's
 * number and name, an upload time, change notes, a download URL, a package size and an MD5 string.
 * All ten values are set at once by the constructor, and each can be changed later through its
 * setter.
 */
package com.jalsara.yezhu.bean;

public class UpdateEntity {
    private int Code;
    private String Msg;
    private int UpdateStatus;
    private int VersionCode;
    private String VersionName;
    private String UploadTime;
    private String ModifyContent;
    private String DownloadUrl;
    /**
     * An int, so the largest size it can hold is Integer.MAX_VALUE, about 2.1 billion in whatever
     * unit the sender uses.
     */
    private int ApkSize;
    private String ApkMd5;

    /**
     * Arguments must come in this exact order; several neighbours share a type, so swapping
     * versionName and uploadTime, or versionCode and apkSize, still compiles but stores the wrong
     * values. No other constructor is declared.
     */
    public UpdateEntity(int code,String msg,int updateStatus,int versionCode,String versionName,String uploadTime,
                        String modifyContent,String downloadUrl,int apkSize,String apkMd5){
        Code=code;
        Msg=msg;
        UpdateStatus=updateStatus;
        VersionCode=versionCode;
        VersionName=versionName;
        UploadTime=uploadTime;
        ModifyContent=modifyContent;
        DownloadUrl=downloadUrl;
        ApkSize=apkSize;
        ApkMd5=apkMd5;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int code) {
        Code = code;
    }

    public String getMsg() {
        return Msg;
    }

    public void setMsg(String msg) {
        Msg = msg;
    }

    public int getUpdateStatus() {
        return UpdateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        UpdateStatus = updateStatus;
    }

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int versionCode) {
        VersionCode = versionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getUploadTime() {
        return UploadTime;
    }

    public void setUploadTime(String uploadTime) {
        UploadTime = uploadTime;
    }

    public String getModifyContent() {
        return ModifyContent;
    }

    public void setModifyContent(String modifyContent) {
        ModifyContent = modifyContent;
    }

    public String getDownloadUrl() {
        return DownloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        DownloadUrl = downloadUrl;
    }

    public int getApkSize() {
        return ApkSize;
    }

    public void setApkSize(int apkSize) {
        ApkSize = apkSize;
    }

    public String getApkMd5() {
        return ApkMd5;
    }

    public void setApkMd5(String apkMd5) {
        ApkMd5 = apkMd5;
    }
}
