/*
 * Lazily created singleton that holds the set of active Downloader objects. Adding a downloader
 * stores it and starts its download at once. Downloader removes itself when it succeeds or fails,
 * and callers can cancel one by URL, by instance, or all at once. Lookup is a linear scan matching
 * each model's downloadUrl.
 */
package com.syrarel.core;

import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.HashSet;

public class DownloadManager {
    private HashSet<Downloader> downloaders;
    private static DownloadManager downloadManager;

    private DownloadManager() {
        downloaders = new HashSet<Downloader>();
    }

    public static DownloadManager downloadManager() {
        if (downloadManager == null) {
            downloadManager = new DownloadManager();
        }
        return downloadManager;
    }

    public void addDownloader(Downloader downloader) {
        addDownloader(downloader, null);
    }

    /**
     * The downloader is stored before it starts, so a lookup by URL finds it while running, and
     * callbacks that remove it find it already present.
     */
    public void addDownloader(Downloader downloader, RequestCallBack requestCallBack) {
        downloaders.add(downloader);
        downloader.download(requestCallBack);
    }

    /**
     * Returns the first match in set order, or null; downloadUrl must not be null or the equals
     * call throws.
     */
    public Downloader downloader(String downloadUrl) {
        for (Downloader downloader : downloaders) {
            if (downloadUrl.equals(downloader.getDownloadModel().downloadUrl)) {
                return downloader;
            }
        }
        return null;
    }

    public int downloaderSize() {
        return downloaders.size();
    }

    public void removeDownload(String downloadUrl) {
        Downloader downloader = downloader(downloadUrl);
        if (downloader != null) {
            downloader.cancel();
            downloaders.remove(downloader);
        }
    }

    public void removeDownloader(Downloader downloader) {
        downloader.cancel();
        if (downloaders.contains(downloader)) {
            downloaders.remove(downloader);
        }
    }

    /**
     * Cancels every downloader before clearing, so none keeps running untracked.
     */
    public void removeAllDownloader() {
        for (Downloader downloader : downloaders) {
            downloader.cancel();
        }
        downloaders.clear();
    }

}
