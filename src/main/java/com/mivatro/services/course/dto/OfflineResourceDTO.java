/*
 * Describes one file of a zip course page: where to fetch it and its size, held as a long so sizes
 * past the int range fit.
 */
package com.mivatro.services.course.dto;

import java.io.Serializable;

/**
 * 离线包课程一页的资源：地址与字节数。
 */
public class OfflineResourceDTO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;
    private long contentSize;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getContentSize() {
        return contentSize;
    }

    public void setContentSize(long contentSize) {
        this.contentSize = contentSize;
    }
}
