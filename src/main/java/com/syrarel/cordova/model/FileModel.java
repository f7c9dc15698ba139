/*
 * Wraps a local File and adds a remote path that callers set afterwards; the name and absolute
 * path are read from the wrapped File on each call.
 */
package com.syrarel.cordova.model;

import java.io.File;

public class FileModel {
    private File mFile;
    private String mRemoteFilePath;

    /**
     * The file is not checked, so a null here makes both path getters throw.
     */
    public FileModel(File file) {
        super();
        this.mFile = file;
    }

    public String getRemoteFilePath() {
        return mRemoteFilePath;
    }

    public void setRemoteFilePath(String remoteFilePath) {
        this.mRemoteFilePath = remoteFilePath;
    }

    public String getFileName() {
        return mFile.getName();
    }

    public String getFilePath() {
        return mFile.getAbsolutePath();
    }

    public File getFile() {
        return mFile;
    }
}
