/*
 * Sorts directories before files. Within each group, including among directories, files are
 * ordered by lastModified rather than by name.
 */
package com.syrarel.umooctea.files;

import java.io.File;
import java.util.Comparator;

public class FileComparatorByUpdateTime implements Comparator<File> {

    @Override
    public int compare(File o1, File o2) {
        if (o1.isDirectory() && !o2.isDirectory()) {
            return -1;
        } else if (!o1.isDirectory() && o2.isDirectory()) {
            return 1;
        } else {
            // newest first
            return Long.compare(o2.lastModified(), o1.lastModified());
        }
    }

}
