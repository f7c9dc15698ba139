/*
 * Builds a file picker in code: a title bar above a list that fills the rest of the screen, opened
 * at external storage. show rebuilds two parallel collections, mFiles and the adapter's labels, in
 * the same order, so a list position indexes both. onItemClick reads mFiles by that position and
 * either descends with show or returns the absolute path and finishes.
 */
package com.syrarel.umooc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.syrarel.umooc.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择文件: browses the device's storage, starting at its root. Picking a file ends the screen with
 * RESULT_OK and the file's path in extra "path".
 */
public class ExDialog extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Label of the row that leads to the parent directory; its File in mFiles is that parent.
     */
    private static final String UP = "..";

    private TitleView mTitleView;
    private ArrayAdapter<String> mAdapter;
    /**
     * Files behind the rows, kept index for index with the adapter's labels; both are cleared
     * together in show.
     */
    private List<File> mFiles = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mTitleView = new TitleView(this);
        mTitleView.showBackButton();
        root.addView(mTitleView);
        ListView listView = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        // Height 0 with weight 1 gives the list all the height left under the title bar.
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        show(Environment.getExternalStorageDirectory());
    }

    private void show(File dir) {
        // A directory with an empty name, such as the filesystem root "/", falls back to the fixed
        // title.
        mTitleView.setTitle(dir.getName().length() == 0 ? "选择文件" : dir.getName());
        mFiles.clear();
        mAdapter.clear();
        // The ".." row is added only below the storage root, so browsing that starts at the root
        // never climbs above it.
        if (!dir.equals(Environment.getExternalStorageDirectory()) && dir.getParentFile() != null) {
            mFiles.add(dir.getParentFile());
            mAdapter.add(UP);
        }
        // listFiles returns null when the directory can't be read; the list then holds only the
        // ".." row, if any.
        File[] files = dir.listFiles();
        if (files != null) {
            // File sorts by path, so entries come in name order with directories and files mixed.
            Arrays.sort(files);
            for (File file : files) {
                // Hidden entries are skipped in both lists at once, which keeps positions aligned.
                if (!file.isHidden()) {
                    mFiles.add(file);
                    mAdapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into mFiles because both lists were filled in the same order.
        File file = mFiles.get(position);
        if (file.isDirectory()) {
            show(file);
        } else {
            setResult(Activity.RESULT_OK, new Intent().putExtra("path", file.getAbsolutePath()));
            finish();
        }
    }
}
