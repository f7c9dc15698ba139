/*
 * Row type for a downloaded file, stored by the xUtils database layer in table t_downloadfile_tab,
 * pairing a remote path with a local file path.
 */
package com.syrarel.cordova.model;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_downloadfile_tab")
public class DownloadFile {
    /**
     * Primary key column; xUtils uses it to tell rows apart on save and update.
     */
    @Id
    int id;
    String remoteFilePath;
    String filePath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRemoteFilePath() {
        return remoteFilePath;
    }

    public void setRemoteFilePath(String remoteFilePath) {
        this.remoteFilePath = remoteFilePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
