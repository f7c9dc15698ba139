/*
 * Holds the versions and download data given through setters, then checkUpdate compares the
 * version codes, downloads the package through HttpUtils into the download folder and, on success,
 * starts the installer intent from FileUtil, or on failure shows a toast. The setters must run
 * before checkUpdate, since it reads only these fields.
 */
package com.syrarel.umooc.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.jifeng.okhttp.HttpUtils;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.syrarel.umooc.R;

import java.io.File;
import java.util.HashMap;

/**
 * Downloads a newer version of the app and hands it to the installer. The data "url" names the
 * package and "name" the file it is saved as in the download folder.
 */
public class UpdateManager {

    private final Context mContext;
    private final HashMap<String, String> mData = new HashMap<String, String>();
    private int mNewVersionCode;
    private int mCurrentVersionCode;
    private String mVersionName;
    private String mVersionDesc;

    public UpdateManager(Context context) {
        mContext = context;
    }

    /**
     * checkUpdate compares these two; until they are set both are 0, so no download happens.
     */
    public void setVersionCode(int newVersionCode, int currentVersionCode) {
        mNewVersionCode = newVersionCode;
        mCurrentVersionCode = currentVersionCode;
    }

    public void putData(String key, String value) {
        mData.put(key, value);
    }

    public void setVersionName(String versionName) {
        mVersionName = versionName;
    }

    public void setVersionDesc(String versionDesc) {
        mVersionDesc = versionDesc;
    }

    public String getVersionDesc() {
        return mVersionDesc;
    }

    /** Does nothing unless the new version is above the installed one. */
    public void checkUpdate() {
        // Equal codes also stop here: new 12 and current 12 give no download, as does a missing or
        // blank url.
        if (mNewVersionCode <= mCurrentVersionCode || !StringUtil.valid(mData.get("url"))) {
            return;
        }
        // Without a name the file is named from the version name, so version name 2.1 saves as
        // umooc_2.1.apk.
        String name = StringUtil.valid(mData.get("name")) ? mData.get("name") : "umooc_" + mVersionName + ".apk";
        final File file = new File(FileUtil.getSdcard1DownloadPath(), name);
        // Removes a file left from an earlier download of the same name before the new one is
        // written.
        file.delete();
        HttpUtils.downloadCall(mData.get("url"), file.getAbsolutePath(), false)
                .syncExecute(new RequestCall.RequestCallback() {
                    @Override
                    public void onFailed(RequestException e) {
                        Toast.makeText(mContext, R.string.warning_update_fail, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccessed(RequestCall.ResponseResult result) {
                        Intent intent = FileUtil.getApkFileIntent(mContext, file.getAbsolutePath());
                        mContext.startActivity(intent);
                    }
                });
    }
}
