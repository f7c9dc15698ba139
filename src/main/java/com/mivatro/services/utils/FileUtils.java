/*
 * Static helpers that delete a file or a directory tree, create directories and move a file by
 * renaming it.
 */
package com.mivatro.services.utils;

import java.io.File;

public class FileUtils {

    /**
     * 删除文件或整个目录，路径不存在也算成功。
     */
    public static boolean delete(String path) {
        // A null path also counts as success.
        return path == null || delete(new File(path));
    }

    private static boolean delete(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory. Their
        // results are ignored, but a child left behind makes the final delete fail and the method
        // return false.
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return !file.exists() || file.delete();
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 目录已存在或创建成功时返回 true；同名文件存在时返回 false。
     */
    public static boolean createOrExistsDir(String path) {
        if (path == null) {
            return false;
        }
        File dir = new File(path);
        return dir.exists() ? dir.isDirectory() : dir.mkdirs();
    }

    /**
     * 把文件移到目标位置，目标已有的文件先被删除。
     */
    public static boolean moveFile(String srcPath, String destPath) {
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.isFile()) {
            return false;
        }
        // The target is cleared and its parent created so renameTo does not meet an existing file.
        delete(dest);
        if (dest.getParentFile() != null) {
            dest.getParentFile().mkdirs();
        }
        return src.renameTo(dest);
    }
}
