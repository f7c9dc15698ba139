/*
 * Lets a learner download one lesson attachment and then open it with another app. The url,
 * lesson, section and item come in through the intent. initData derives the local path under the
 * lesson's extract directory and reattaches to any download already running for that url in the
 * manager pool, and onResume picks the button label from the item's status and whether the file is
 * on disk. A download passes a network check, then runs in a new FileDownLoadManager registered in
 * the pool under the url; its callbacks drive the progress bar and switch between the download and
 * downloading panels. After a success, url holds the local file and the visible hint tells the
 * click handler to open it instead of downloading.
 */
package com.syrarel.umooc.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jifeng.okhttp.utils.NetWorkUtil;
import com.syrarel.umooc.R;
import com.syrarel.umooc.courseparse.Lesson;
import com.syrarel.umooc.courseparse.LessonSection;
import com.syrarel.umooc.courseparse.LessonSectionItem;
import com.syrarel.umooc.manager.FileDownLoadManager;
import com.syrarel.umooc.manager.FileDownLoadManagerPool;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.message.utils.CommonUtils;
import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.ToastUtil;
import com.syrarel.umooc.view.GenericHeaderView;

import java.io.File;

public class CourseLearnFileActivity extends BaseActivity implements FileDownLoadManager.FileDownLoadCallBack {

    private LessonSection mLessonSection;
    private Lesson mLesson;
    private LessonSectionItem mLessonSectionItem;
    private String url;
    /**
     * Starts empty, so the name label shows nothing when url is null or empty.
     */
    private String fileName = "";
    /**
     * Full local target path. It stays null when url is null, empty or has no slash after index 0.
     */
    private String fileBasePath;

    private TextView file_name;
    private ProgressBar progress_bar;
    private TextView remind_tv;
    private Button download_btn;
    private ImageView cancel_img;
    private LinearLayout download_linear;
    private LinearLayout downloading_linear;
    private GenericHeaderView head_view;

    /**
     * The pool is keyed by url and its entries outlive this screen, which is how initData finds a
     * download started earlier.
     */
    private FileDownLoadManagerPool managerPool;
    private FileDownLoadManager fileDownLoadManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_learn_file);
        mLesson = (Lesson) getIntent().getSerializableExtra("lesson");
        mLessonSection = (LessonSection) getIntent().getSerializableExtra("lessonSection");
        url = getIntent().getStringExtra("url");
        mLessonSectionItem = (LessonSectionItem) getIntent().getSerializableExtra("lessonSectionItem");

        // initView must run first, because initData changes panel visibility and the name label.
        initView();
        initData();
    }

    private void initView() {
        file_name = (TextView) findViewById(R.id.file_name);
        progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
        remind_tv = (TextView) findViewById(R.id.remind_tv);
        head_view = (GenericHeaderView) findViewById(R.id.head_view);

        download_linear = (LinearLayout) findViewById(R.id.download_linear);
        downloading_linear = (LinearLayout) findViewById(R.id.downloading_linear);

        download_btn = (Button) findViewById(R.id.download_btn);
        cancel_img = (ImageView) findViewById(R.id.cancel_img);

        cancel_img.setOnClickListener(this);
        download_btn.setOnClickListener(this);
    }

    private void initData() {
        managerPool = ManagerFactory.managerFactory().fileDownLoadManagerPool();

        // A running download for this url takes this screen's callback, so its progress and
        // completion show here, and the downloading panel is shown at once.
        if (managerPool.containsManager(url)) {
            fileDownLoadManager = managerPool.getManagerByKey(url);
            fileDownLoadManager.setFileDownLoadCallBack(this);

            download_linear.setVisibility(View.GONE);
            downloading_linear.setVisibility(View.VISIBLE);
        }

        if (url != null && !url.equals("")) {
            // When the last slash is missing or at index 0, no file name can be taken; the early
            // return also skips setting the name label.
            if (url.lastIndexOf("/") <= 0) {
                return;
            }
            // The name keeps its leading slash so it can be appended to the extract directory
            // directly; for example, .../docs/a.pdf gives /a.pdf and a target path of the extract
            // directory plus /a.pdf.
            fileName = url.substring(url.lastIndexOf("/"), url.length());
            // The directory is created if it is absent, so the download has somewhere to write.
            File fileBase = new File(mLesson.getExtract());

            if (!fileBase.exists()) {
                fileBase.mkdirs();
            }
            fileBasePath = mLesson.getExtract() + fileName;
        }
        file_name.setText(fileName);// 设置文件名
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A url already swapped for a local path does not start with http, so this whole block is
        // skipped and the screen keeps its current state.
        if (url != null) {
            if (url.startsWith("http")) {
                // This branch shows the downloading panel rather than the open button.
                if (mLesson.getLessonResourceMap() != null
                        && mLesson.getLessonResourceMap().containsKey(url)
                        && mLesson.getLessonResourceMap().get(url) != null) {
                    //如果下载了
                    downloading_linear.setVisibility(View.VISIBLE);
                    download_linear.setVisibility(View.GONE);
                } else {
                    downloading_linear.setVisibility(View.GONE);
                    download_linear.setVisibility(View.VISIBLE);
                    // Status 1 counts as downloaded only while the file is still on disk. If it
                    // is, url is swapped for the local file path, which later goes to FileUtil.openFile.
                    // If not, the entries are dropped from both maps and the status goes back to
                    // 0, so the item can be downloaded again.
                    if (mLessonSectionItem.getStatus() == 1) {
                        if (FileUtil.existFile(fileBasePath)) {
                            url = fileBasePath;
                            download_btn.setText(R.string.text_open_with_other_app);
                            remind_tv.setVisibility(View.VISIBLE);
                        } else {
                            mLessonSection.getResourceMap().remove(url);
                            mLesson.getLessonResourceMap().remove(url);
                            mLessonSectionItem.setStatus(0);
                        }
                    } else if (mLessonSectionItem.getStatus() == 3) {
                        download_btn.setText(R.string.operation_go_on_download);
                    } else if (mLessonSectionItem.getStatus() == 0) {
                        download_btn.setText(R.string.operation_download);
                    }
                    // keep the hint visible when the downloaded file can be opened
                    if (mLessonSectionItem.getStatus() != 1) {
                        remind_tv.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_img:
                // Removing the manager from the pool lets a new download for this url be added;
                // the panels and label go back to the initial download state.
                managerPool.removeDownLoaderManager(url);

                download_linear.setVisibility(View.VISIBLE);
                downloading_linear.setVisibility(View.GONE);

                remind_tv.setVisibility(View.GONE);
                download_btn.setText(R.string.operation_download);
                break;
            case R.id.download_btn:
                // A visible hint means url already holds the local file path set in onResume or
                // the map value set in onSuccess.
                if (remind_tv.getVisibility() == View.VISIBLE) {
                    Intent intent = FileUtil.openFile(getBaseContext(), url);
                    if (intent != null) {
                        startActivity(intent);
                    }
                } else {
                    checkNetAndLoad();
                }
                break;
        }
    }

    private void checkNetAndLoad() {
        // On Wi-Fi the download starts at once, on another network a confirmation dialog must be
        // accepted first, and with no connection only a toast is shown.
        if (NetWorkUtil.isNetWorkConnected(CourseLearnFileActivity.this)) {
            if (NetWorkUtil.isWifiConnected(CourseLearnFileActivity.this)) {
                download();
            } else {
                final Dialog dialog = CommonUtils.getDialog(CourseLearnFileActivity.this);
                TextView confirm = (TextView) dialog.findViewById(R.id.forward_confirm);
                confirm.setText(R.string.operation_download);
                confirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        download();
                    }
                });
                dialog.show();
            }
        } else {
            ToastUtil.showToast(CourseLearnFileActivity.this, getResources().getString(R.string.package_download_none_network_message));
        }
    }

    private void download() {
        // When the pool refuses, only a toast about the limit is shown and no manager is created.
        if (managerPool.canAddManager(url)) {// 当前的下载数未达上限
            download_linear.setVisibility(View.GONE);
            downloading_linear.setVisibility(View.VISIBLE);

            FileDownLoadManager manager = new FileDownLoadManager(CourseLearnFileActivity.this);
            manager.downLoad(url, fileBasePath, mLesson, mLessonSection,
                    mLessonSectionItem, CourseLearnFileActivity.this);
            // Registered under url so that initData and the cancel button can find this manager
            // later.
            managerPool.addDownLoadManager(url, manager);
        } else {
            ToastUtil.showToast(CourseLearnFileActivity.this, R.string.hint_download_three_count);
        }
    }

    @Override
    public void onSuccess() {
        // The map value recorded for the url replaces it. With the hint now visible, the next
        // click passes this value to FileUtil.openFile.
        url = mLesson.getLessonResourceMap().get(url);

        download_linear.setVisibility(View.VISIBLE);
        downloading_linear.setVisibility(View.GONE);
        remind_tv.setVisibility(View.VISIBLE);
        download_btn.setText(R.string.text_open_with_other_app);
    }

    @Override
    public void onFailure() {
        // Failure restores the starting state so the user can try again.
        download_linear.setVisibility(View.VISIBLE);
        downloading_linear.setVisibility(View.GONE);

        remind_tv.setVisibility(View.GONE);
        download_btn.setText(R.string.operation_download);
    }

    @Override
    public void onLoading(int progressPercent) {
        progress_bar.setProgress(progressPercent);
    }
}
