/*
 * Base download record mapped by xUtils DbUtils, keyed by the @Id int, which is 0 on a new object.
 */
package com.mivatro.services.resource;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * 一个文件下载：地址、本地文件、状态（-1 未下载，0 失败，1 已下载，2 下载中，3 暂停，4 等待）与大小，
 * 存于 DownloadModel 表。
 */
@Table(name = "DownloadModel")
public class DownloadModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    public int id;
    public String downloadUrl;
    public String localFile;
    /**
     * Starting at -1 (not downloaded) keeps a new record from reading as failed (0).
     */
    public int status = -1;
    public long totalFileSize;
    public long writeFileSize;

    public DownloadModel() {
    }

    public DownloadModel(String downloadUrl, String localFile) {
        this.downloadUrl = downloadUrl;
        this.localFile = localFile;
    }
}
