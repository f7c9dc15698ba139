package com.syrarel.files;

/** The file picker's categories and the callbacks of its file queries. */
public class FileManager {

    public enum FileFilter {
        WORD, MEDIA, ZIP, PICTURE
    }

    public interface OnFileSetUpdated {
        /** The query ended. */
        void queryFinished();

        /** The files of the chosen category are ready to show. */
        void queryMatched();
    }
}
