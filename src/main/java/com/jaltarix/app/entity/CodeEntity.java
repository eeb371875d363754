/*
 * Describes a version offered by the server: its version number, the text describing it and the
 * path of its package file.
 */
package com.jaltarix.app.entity;

import com.renvaren.base.entity.BaseItemData;

/**
 * 版本更新: the newer version the server offers, with the url of its apk.
 */
public class CodeEntity extends BaseItemData {

    /**
     * Held as a String, so comparing it with the installed version needs parsing first; plain
     * string order puts "10" before "9".
     */
    private String versionNo;
    private String versionInfo;
    private String apkFilePath;

    public String getVersionNo() {
        return versionNo;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getApkFilePath() {
        return apkFilePath;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }
}
