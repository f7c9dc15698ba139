/*
 * Unpacks a zip shipped in the app's assets: the asset is first copied to a real file, because the
 * zip4j ZipFile used here is built on a File, then it is extracted.
 */
package com.syrarel.core.utils;

import android.content.Context;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ZipUtils {

    /** Copies the asset zip to savePath and extracts it into outDir. */
    public static void unZipAssetZipFile(Context context, String assetName, String savePath, String outDir)
            throws ZipException, IOException {
        File zip = new File(savePath);
        // Creates the parent folders of savePath; a bare file name has no parent.
        if (zip.getParentFile() != null) {
            zip.getParentFile().mkdirs();
        }
        InputStream in = context.getAssets().open(assetName);
        OutputStream out;
        try {
            // An existing file at savePath is overwritten.
            out = new FileOutputStream(zip);
        } catch (IOException e) {
            // Closes the asset stream before rethrowing, because the finally below only covers the
            // copy.
            in.close();
            throw e;
        }
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.close();
            in.close();
        }
        new File(outDir).mkdirs();
        new ZipFile(zip).extractAll(outDir);
    }
}
