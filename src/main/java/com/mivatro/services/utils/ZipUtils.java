/*
 * Extracts a zip file entry by entry into a target directory, creating directories as needed and
 * copying file bytes through one shared buffer.
 */
package com.mivatro.services.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * 把 zip 文件解到 outDir；条目路径落在 outDir 之外时抛出 IOException。
     */
    public static void unZip(String zipPath, String outDir) throws IOException {
        File root = new File(outDir);
        // The trailing separator keeps a sibling such as "/data/out2" from passing as inside
        // "/data/out". It also makes an entry that resolves to outDir itself fail the check.
        String rootPath = root.getCanonicalPath() + File.separator;
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath));
        try {
            byte[] buf = new byte[8192];
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(root, entry.getName());
                // Canonical paths resolve "..", so the entry "../x" under "/data/out" becomes
                // "/data/x" and is rejected.
                if (!file.getCanonicalPath().startsWith(rootPath)) {
                    throw new IOException("zip entry outside target: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                file.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(file);
                try {
                    int n;
                    // read on the ZipInputStream stops at the end of the current entry, so each
                    // file gets only its own bytes.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    out.close();
                }
            }
        } finally {
            in.close();
        }
    }
}
