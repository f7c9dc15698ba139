/*
 * Plain holder with no behavior; an unset version reads 0 and an unset URL reads null.
 */
package com.mivatro.services.course.dto;

/**
 * 语音评测资源的版本号与下载地址。
 */
public class SpeechVersionDto {

    private int version;
    private String downloadUrl;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }
}
