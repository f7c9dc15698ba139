/*
 * Sorts directories before regular files, and within each group by lower-cased name. For example,
 * folder "b" comes before file "A.txt", and "a.txt" comes before "B.txt".
 */
package com.syrarel.umooctea.files;

import java.io.File;
import java.util.Comparator;

public class FileComparatorByName implements Comparator<File> {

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
            return o1.getName().toLowerCase()
                    .compareTo(o2.getName().toLowerCase());
        }
    }

}
