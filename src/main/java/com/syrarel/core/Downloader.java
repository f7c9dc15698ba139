/*
 * Downloads the URL of one DownloadModel to its local file with xUtils HttpUtils and acts as its
 * own request callback. Each callback is forwarded to an optional caller callback, and the model's
 * status is saved to the app database: 2 while loading, with the sizes updated, 1 on success, 0 on
 * failure. On success or failure the downloader removes itself from the DownloadManager singleton;
 * on failure the local file is deleted first.
 */
package com.syrarel.core;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.mivatro.services.resource.DownloadModel;
import com.syrarel.umooc.LEIApplication;
import com.syrarel.umooc.util.FileUtil;

public class Downloader extends RequestCallBack {

    private DownloadModel mDownloadModel;
    private HttpHandler httpHandler;
    private RequestCallBack mRequestCallBack;

    public Downloader(DownloadModel downloadModel) {
        mDownloadModel = downloadModel;
    }

    public void download(RequestCallBack requestCallBack) {
        mRequestCallBack = requestCallBack;
        HttpUtils http = new HttpUtils();
        // The true argument asks xUtils to resume from an existing partial file; the returned
        // handler is kept so cancel can stop the request.
        httpHandler = http.download(mDownloadModel.downloadUrl,
                mDownloadModel.localFile, true, this);
    }

    public void download() {
        download(null);
    }

    public HttpHandler getHttpHandler() {
        return httpHandler;
    }

    public DownloadModel getDownloadModel() {
        return mDownloadModel;
    }

    public void setRequestCallBack(RequestCallBack requestCallBack) {
        mRequestCallBack = requestCallBack;
    }

    /**
     * 取消下载
     */
    public void cancel() {
        if (httpHandler != null) {
            httpHandler.cancel();
        }
    }

    /**
     * Opens DbUtils on the application instance on every call and saves or updates the model row;
     * database errors are only printed.
     */
    private void saveOrUpdateDownloadModel(int status) {
        try {
            mDownloadModel.status = status;
            DbUtils.create(LEIApplication.getInstance()).saveOrUpdate(mDownloadModel);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSuccess(ResponseInfo responseInfo) {
        if (mRequestCallBack != null) {
            // The caller callback runs before the status is saved, so it still sees the model's
            // previous status.
            mRequestCallBack.onSuccess(responseInfo);
        }
        // 1: complete
        saveOrUpdateDownloadModel(1);
        DownloadManager.downloadManager().removeDownloader(this);
    }

    @Override
    public void onFailure(HttpException e, String s) {
        if (mRequestCallBack != null) {
            mRequestCallBack.onFailure(e, s);
        }
        FileUtil.deleteFile(mDownloadModel.localFile);
        // 0: failed
        saveOrUpdateDownloadModel(0);
        DownloadManager.downloadManager().removeDownloader(this);
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
        // Unlike onSuccess and onFailure, the sizes and status are written before the caller
        // callback, so it sees the new values; every progress tick writes to the database.
        mDownloadModel.totalFileSize = total;
        mDownloadModel.writeFileSize = current;
        // 2: downloading
        saveOrUpdateDownloadModel(2);

        if (mRequestCallBack != null) {
            mRequestCallBack.onLoading(total, current, isUploading);
        }
    }
}
