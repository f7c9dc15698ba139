/*
 * Creates uniquely named empty temp files for chat images and voice in the app cache. It uses the
 * Context stored by InitBusiness.start, so start must run before any call.
 */
package com.mivatro.chatlib.utils;

import com.mivatro.chatlib.business.InitBusiness;

import java.io.File;
import java.io.IOException;

/**
 * 聊天用的临时文件。
 */
public class FileUtil {

    public enum FileType {
        IMG(".jpg"), AUDIO(".amr");

        private final String suffix;

        FileType(String suffix) {
            this.suffix = suffix;
        }
    }

    /**
     * 在外部缓存目录（没有时用内部缓存目录）下新建一个该类型的空文件；失败时返回 null。
     */
    public static File getTempFile(FileType type) {
        File dir = InitBusiness.mContext.getExternalCacheDir();
        if (dir == null) {
            dir = InitBusiness.mContext.getCacheDir();
        }
        try {
            // The prefix is the lower-case type name, so AUDIO gives files named like
            // audio_<random>.amr.
            return File.createTempFile(type.name().toLowerCase() + "_", type.suffix, dir);
        } catch (IOException e) {
            LoggerUtil.error(e);
            return null;
        }
    }
}
