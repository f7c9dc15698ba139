/*
 * Plain value holder with no behavior; an unset version reads 0 and an unset URL reads null.
 */
package com.mivatro.services.course.dto;

/**
 * 最新的 H5 课程播放器：版本号与 zip 包地址。
 */
public class PlayerInfo {

    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
