/*
 * Finds files on the device by extension through the MediaStore Files table on external storage.
 * Each load method runs query with one extension array and replaces one list field, which the
 * matching getter returns as is. A getter returns null until its load has run. The arrays are
 * package-visible so FileInfo classifies files with the same lists.
 */
package com.mivatro.services.selectfile;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 从媒体库中按扩展名查找手机上的文件。每次 load 替换对应的列表；loadMP3 的结果也放在 getVideos 里。
 */
public class LoadFiles {

    static final String[] DOCUMENT = {"doc", "docx", "ppt", "pptx", "pdf", "xls", "xlsx"};
    static final String[] VIDEO = {"mp4", "3gp", "avi", "mkv", "mov", "wmv", "flv"};
    static final String[] AUDIO = {"mp3", "wav", "amr", "aac", "m4a", "ogg"};
    static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    static final String[] OTHER = {"zip", "rar", "7z"};

    private List<FileInfo> files;
    private List<FileInfo> videos;
    private List<FileInfo> images;
    private List<FileInfo> otherFiles;

    public void loadFile(ContentResolver resolver) {
        files = query(resolver, DOCUMENT);
    }

    public void loadVideo(ContentResolver resolver) {
        videos = query(resolver, VIDEO);
    }

    public void loadMP3(ContentResolver resolver) {
        videos = query(resolver, AUDIO);
    }

    public void loadImages(ContentResolver resolver) {
        images = query(resolver, IMAGE);
    }

    public void loadOtherFile(ContentResolver resolver) {
        otherFiles = query(resolver, OTHER);
    }

    public List<FileInfo> getFiles() {
        return files;
    }

    public List<FileInfo> getVideos() {
        return videos;
    }

    public List<FileInfo> getImages() {
        return images;
    }

    public List<FileInfo> getOtherFiles() {
        return otherFiles;
    }

    /**
     * 媒体库中路径以这些扩展名结尾、文件仍然存在的文件，按修改时间从新到旧。
     */
    private List<FileInfo> query(ContentResolver resolver, String[] extensions) {
        List<FileInfo> list = new ArrayList<FileInfo>();
        StringBuilder selection = new StringBuilder();
        String[] args = new String[extensions.length];
        for (int i = 0; i < extensions.length; i++) {
            // One LIKE clause on the DATA column is added per extension, joined with OR. For
            // {"zip", "rar"} the selection has two clauses with args "%.zip" and "%.rar".
            selection.append(i == 0 ? "" : " OR ").append(MediaStore.Files.FileColumns.DATA).append(" LIKE ?");
            // The dot and the leading % anchor the match at the end of the path, so "%.doc" does
            // not match "a.docx".
            args[i] = "%." + extensions[i];
        }
        Cursor cursor = resolver.query(MediaStore.Files.getContentUri("external"),
                new String[]{MediaStore.Files.FileColumns.DATA}, selection.toString(), args,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC");
        // A null cursor yields an empty list, not null.
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Media store rows can outlive their files, so only paths that still name a
                // regular file are kept.
                if (path != null && new File(path).isFile()) {
                    list.add(new FileInfo(new File(path).getName(), path));
                }
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
