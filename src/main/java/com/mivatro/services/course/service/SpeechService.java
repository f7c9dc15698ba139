/*
 * Keeps a downloaded speech resource file, native.res, in step with the version published at
 * <host_new>/oralresource/version. getSpeechInfo fetches the server version and compares it with
 * the version cached in ACache under key and with the file on disk. If an update is needed, it
 * downloads into the resupdate_copy directory, and succeed then moves the file into resupdate and
 * caches the new version. The Handler.Callback gets what=1 after a completed update and what=0
 * otherwise, including when no update is needed.
 */
package com.mivatro.services.course.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.jifeng.okhttp.RequestCall;
import com.jifeng.okhttp.exception.RequestException;
import com.mivatro.services.BaseService.BaseService;
import com.mivatro.services.GlobalConfig;
import com.mivatro.services.course.dto.SpeechVersionDto;
import org.afinal.simplecache.ACache;
import com.mivatro.services.utils.FileUtils;
import com.syrarel.umooc.util.StringUtil;

import java.io.File;

public class SpeechService extends BaseService {

    private String key = "speech_component_version";
    private String copyPath;
    private String realPath;
    /**
     * Server versions at or below this value are never downloaded.
     */
    private final int DEFAULT_VERSION_CODE = 3;
    private Context mContext;
    private Handler.Callback callback;
    private SpeechVersionDto versionDto;
    private String url;

    public SpeechService(Context context) {
        this.mContext = context;
    }

    /**
     * Deletes both files and blanks the cached version, so the next getSpeechInfo finds no valid
     * cache and treats the resource as needing an update.
     */
    public void reset() {
        FileUtils.delete(getRealFile());
        FileUtils.delete(getCopyFile());
        ACache.get(mContext).put(key, "");
    }

    public void getSpeechInfo(final Handler.Callback callback) {
        this.callback = callback;
        url = String.format("%s/oralresource/version", GlobalConfig.host_new);
        this.realPath = getRealPath();
        this.copyPath = getCopyPath();
        syncExecute(getCall(url), new RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                fail();
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                if (callback != null && responseResult.isSuccessful()) {
                    try {
                        if (StringUtil.valid(responseResult.getData())) {
                            versionDto = JSONObject.parseObject(responseResult.getData(), SpeechVersionDto.class);
                        }
                        boolean isNeedUpdate = false;
                        String versionCache = ACache.get(mContext).getAsString(key);
                        SpeechVersionDto versionDtoCache = null;
                        if (StringUtil.valid(versionCache)) {
                            versionDtoCache = JSONObject.parseObject(versionCache, SpeechVersionDto.class);
                        }
                        String filePath = getRealFile();
                        // An update is needed when no version is cached, the real file is missing,
                        // or the server version is higher than the cached one. For example, cached
                        // 4 with server 5 gives true, while cached 4 with server 4 and the file
                        // present gives false.
                        if (versionDtoCache == null || !FileUtils.isFileExists(new File(filePath)) ||
                                (versionDto != null && versionDto.getVersion() > versionDtoCache.getVersion())) {
                            isNeedUpdate = true;
                        }
                        // Overrides the checks above: a server version of 3 or less gives false
                        // even when no file exists.
                        if (versionDto != null && versionDto.getVersion() <= DEFAULT_VERSION_CODE) {
                            isNeedUpdate = false;
                        }
                        // A null server DTO reports what=0 here, even when the cache or file check
                        // asked for an update.
                        if (isNeedUpdate && versionDto != null) {
                            String downloadUrl = versionDto.getDownloadUrl();
                            if (StringUtil.valid(downloadUrl)) {
                                boolean real = FileUtils.createOrExistsDir(realPath);
                                boolean copy = FileUtils.createOrExistsDir(copyPath);
                                if (real && copy) {
                                    downloadSpeechResource(downloadUrl);
                                } else {
                                    fail();
                                }

                            } else {
                                fail();
                            }
                        } else {
                            fail();
                        }
                    } catch (Exception e) {
                        fail();
                    }
                }
            }
        });
    }

    /**
     * Sends what=0 without an obj; the same message serves for errors and for the no-update case.
     */
    private void fail() {
        if (callback != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            callback.handleMessage(msg);
        }
    }

    /**
     * Moves the downloaded copy into the real location before caching the version, so the cache
     * names a version only once its file is in place. If the move throws, the cache write is
     * skipped and what=0 is reported.
     */
    private void succeed() {
        try {
            FileUtils.moveFile(getCopyFile(), getRealFile());
            String jsonString = JSONObject.toJSONString(versionDto, SerializerFeature.WriteMapNullValue);
            ACache.get(mContext).put(key, jsonString);
            if (callback != null) {
                Message msg = Message.obtain();
                msg.what = 1;
                callback.handleMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            fail();
        }
    }

    /**
     * Prefers the app's external files directory when it exists and otherwise uses internal
     * storage, so the paths below can resolve to different places on different devices.
     */
    private File getFilesDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null && externalFilesDir.exists()) {
            return externalFilesDir;
        } else {
            return context.getFilesDir();
        }
    }

    private void downloadSpeechResource(final String url) {
        // Replacing url makes cancelRequestCall abort the download instead of the version query.
        this.url = url;
        syncExecute(downloadCall(url, getCopyFile(), true), new RequestCallback() {
            @Override
            public void onFailed(RequestException e) {
                if (e != null && e.getMessage() != null) {
                    Log.i("current_speech===", "onFailed===" + e.getMessage());
                } else {
                    Log.i("current_speech===", "onFailed");
                }
                // A 416 (Range Not Satisfiable) status is handled like success, so the file
                // already in the copy location is moved into place.
                boolean is416 = e != null && e.code == 416;
                if (is416) {
                    succeed();
                } else {
                    fail();
                }
            }

            @Override
            public void onSuccessed(RequestCall.ResponseResult responseResult) {
                succeed();
                Log.i("current_speech===", "onSuccessed");
            }

            @Override
            public void onLoading(long total, long current) {
                // Logs the percent complete; for example, 512 of 2048 bytes logs 25.
                Log.i("current_speech===", "" + (int) ((float) current / total * 100.0F));
            }
        });
    }

    private String getCopyPath() {
        return getFilesDir(mContext).getPath() + "/resupdate_copy";
    }

    private String getRealPath() {
        return getFilesDir(mContext).getPath() + "/resupdate";
    }

    private String getCopyFile() {
        return getFilesDir(mContext).getPath() + "/resupdate_copy/native.res";
    }

    private String getRealFile() {
        return getFilesDir(mContext).getPath() + "/resupdate/native.res";
    }

    public void cancelRequestCall() {
        cancelRequestCall(url);
    }
}
