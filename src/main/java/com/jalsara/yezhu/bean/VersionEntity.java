package com.jalsara.yezhu.bean;

/**
 * App version as the update reply names it (see UpdateEntity).
 * {"VersionCode":2,"VersionName":"1.1"}
 */
public class VersionEntity {

    private int VersionCode;
    private String VersionName;

    public int getVersionCode() {
        return VersionCode;
    }

    public void setVersionCode(int VersionCode) {
        this.VersionCode = VersionCode;
    }

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String VersionName) {
        this.VersionName = VersionName;
    }
}
