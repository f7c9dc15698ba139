/*
 * Holds a file's name and path and classifies the file by the path's extension. The Word,
 * PowerPoint, PDF and Excel checks use their own lists, while the others reuse the arrays in
 * LoadFiles, so both classes agree on audio, video, image and archive types.
 */
package com.mivatro.services.selectfile;

import java.io.Serializable;
import java.util.Locale;

/**
 * 手机上的一个文件：名称与路径，类型由扩展名判断。
 */
public class FileInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String file_name;
    private String file_path;

    public FileInfo(String file_name, String file_path) {
        this.file_name = file_name;
        this.file_path = file_path;
    }

    public String getFile_name() {
        return file_name;
    }

    public String getFile_path() {
        return file_path;
    }

    private boolean is(String... extensions) {
        // Lower-casing with Locale.US lets "/sd/Report.DOCX" match "docx" under any device locale,
        // and a null path becomes "" and matches nothing. The dot is required, so "/sd/mydoc" is
        // not a Word file.
        String path = file_path == null ? "" : file_path.toLowerCase(Locale.US);
        for (String extension : extensions) {
            if (path.endsWith("." + extension)) {
                return true;
            }
        }
        return false;
    }

    public boolean isWord() {
        return is("doc", "docx");
    }

    public boolean isPpt() {
        return is("ppt", "pptx");
    }

    public boolean isPdf() {
        return is("pdf");
    }

    public boolean isExcel() {
        return is("xls", "xlsx");
    }

    public boolean isAudio() {
        return is(LoadFiles.AUDIO);
    }

    public boolean isVideo() {
        return is(LoadFiles.VIDEO);
    }

    public boolean isImage() {
        return is(LoadFiles.IMAGE);
    }

    public boolean isZip() {
        return is(LoadFiles.OTHER);
    }
}
