package com.syrarel.files;

import android.content.Context;

/**
 * Sorts the phone's files into the categories of the file picker (FileManager.FileFilter). The
 * picker builds one with its screen; the lists themselves come from LoadFiles.
 */
public class FileCategoryHelper {

    public FileCategoryHelper(Context context) {
    }
}
