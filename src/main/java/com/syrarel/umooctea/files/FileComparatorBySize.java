/*
 * Sorts directories first, ordered by lower-cased name, then regular files by ascending byte
 * length. For example, a 10-byte file comes before a 2000-byte one, and equal sizes compare as 0.
 */
package com.syrarel.umooctea.files;

import java.io.File;
import java.util.Comparator;

public class FileComparatorBySize implements Comparator<File> {

    @Override
    public int compare(File o1, File o2) {
        if (o1.isDirectory() && !o2.isDirectory()) {
            return -1;
        } else if (o1.isDirectory() && o2.isDirectory()) {
            return o1.getName().toLowerCase()
                    .compareTo(o2.getName().toLowerCase());
        } else if (!o1.isDirectory() && o2.isDirectory()) {
            return 1;
        } else {
            return Long.compare(o1.length(), o2.length());
        }
    }

}
