package com.syrarel.umooc.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import com.syrarel.umooc.LEIApplication;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    private static final List<String> AUDIO = Arrays.asList("mp3", "wav", "amr", "aac", "m4a", "ogg", "wma", "3gp");
    private static final List<String> VIDEO = Arrays.asList("mp4", "flv", "avi", "rmvb", "mov", "mkv", "wmv", "3gpp", "m3u8");
    private static final List<String> IMAGE = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    /** Documents that FilePreviewActivity previews. */
    private static final List<String> WORD = Arrays.asList("doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt");
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** The lower-case extension of a path or URL (query and fragment ignored), or "". */
    private static String extension(String path) {
        if (path == null) {
            return "";
        }
        String p = path.replaceFirst("[?#].*$", "");
        int slash = p.lastIndexOf('/');
        int dot = p.lastIndexOf('.');
        return dot > slash ? p.substring(dot + 1).toLowerCase(Locale.US) : "";
    }

    private static String name(String path) {
        String p = path.replaceFirst("[?#].*$", "");
        return p.substring(p.lastIndexOf('/') + 1);
    }

    public static boolean isAudioFile(String path) {
        return AUDIO.contains(extension(path));
    }

    public static boolean isVideoFile(String path) {
        return VIDEO.contains(extension(path));
    }

    public static boolean isImageFile(String path) {
        return IMAGE.contains(extension(path));
    }

    public static boolean isWordFile(String path) {
        return WORD.contains(extension(path));
    }

    public static boolean existFile(String path) {
        return StringUtil.valid(path) && new File(path).exists();
    }

    public static boolean deleteFile(String path) {
        if (!StringUtil.valid(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** Deletes a file, or a folder with everything under it. */
    public static boolean delete(String path) {
        return StringUtil.valid(path) && delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    public static void makeDir(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /** A view intent for the local file by its MIME type, or null when the file is not there. */
    public static Intent openFile(Context context, String path) {
        if (!existFile(path)) {
            return null;
        }
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension(path));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), type == null ? "*/*" : type);
        return intent;
    }

    public static Intent getApkFileIntent(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        return intent;
    }

    /** The public download folder of the external storage. */
    public static String getSdcard1DownloadPath() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Where a downloaded copy of the remote file is kept: "files/" of the app's space folder. */
    public static String getLocalFilePath(String url) {
        return ApplicationUtil.getSpaceDirectory(LEIApplication.getInstance()) + "/files/" + name(url);
    }

    /** A local path as a "file://" URL for the players; URLs are returned as they are. */
    public static String localFileFullPath(String path) {
        if (path != null && path.startsWith("/")) {
            return "file://" + path;
        }
        return path;
    }

    /**
     * The URL a stored file is played from: a URL or an existing local file as it is, a storage key
     * under the file domain; null for an empty path.
     */
    public static String getRemoteFilePath(String path) {
        if (!StringUtil.valid(path)) {
            return null;
        }
        if (path.startsWith("http") || path.startsWith("file:") || existFile(path)) {
            return path;
        }
        return JNIUtil.getQiNiuDomain() + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * True when the local file and the uploaded copy carry the same name (the upload keeps the
     * name up to the extension), i.e. the file was uploaded already.
     */
    public static boolean equalTwoFile(String localPath, String url) {
        if (!StringUtil.valid(localPath) || !StringUtil.valid(url)) {
            return false;
        }
        String a = name(localPath);
        String b = name(url);
        a = a.contains(".") ? a.substring(0, a.lastIndexOf('.')) : a;
        b = b.contains(".") ? b.substring(0, b.lastIndexOf('.')) : b;
        return a.equals(b);
    }

    /** "1.5MB" */
    public static String getFileSize(long size) {
        return getFileSizeNoUnit(size) + getFileSizeUnit(size);
    }

    /** The number part of getFileSize, e.g. "1.5" */
    public static String getFileSizeNoUnit(long size) {
        double value = size < 0 ? 0 : size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat(unit == 0 ? "0" : "0.#").format(value);
    }

    /** The unit part of getFileSize, e.g. "MB" */
    public static String getFileSizeUnit(long size) {
        double value = size < 0 ? 0 : size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        return UNITS[unit];
    }
}
