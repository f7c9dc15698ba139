/*
 * Builds a page row in code, with no layout file: a column of title and state text, then a
 * DownloadButton. setPage stores the chapter id and page, and key() joins them into the name used
 * with the shared LessonPageManagerPool from ManagerFactory. setPage checks that pool to show the
 * button as downloading or paused, and download adds the page's resources to it. setPage must run
 * before the button is pressed, because download and key read mPage.
 */
package com.syrarel.umooc.course.views;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.utils.CourseDtoUtils;
import com.syrarel.common.view.DownloadButton;
import com.syrarel.umooc.R;
import com.syrarel.umooc.course.manager.LessonPageManager;
import com.syrarel.umooc.course.manager.LessonPageManagerPool;
import com.syrarel.umooc.manager.ManagerFactory;
import com.syrarel.umooc.util.DipPxUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * One page of a chapter: its title, whether it is studied, and the download state of its
 * resources. The download button queues the page's resources and posts
 * LESSON_PAGE_ITEM_VIEW_PROGRESS_CHANGED.
 */
public class LessonPageItemView extends LinearLayout {

    public static final String LESSON_PAGE_ITEM_VIEW_PROGRESS_CHANGED = "LESSON_PAGE_ITEM_VIEW_PROGRESS_CHANGED";

    public static class LessonPageItemEvent {
        private String tag;

        public LessonPageItemEvent(String tag) {
            this.tag = tag;
        }

        public String getTag() {
            return tag;
        }
    }

    private TextView mTitle;
    private TextView mState;
    private DownloadButton mDownloadButton;
    private PageDTO mPage;
    private int mChapterId;

    public LessonPageItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // 12dp is converted to pixels; the left padding is doubled to indent the row.
        int padding = DipPxUtils.dip2px(context, 12);
        setPadding(padding * 2, padding, padding, padding);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mTitle.setTextColor(getResources().getColor(R.color.text_main));
        texts.addView(mTitle);
        mState = new TextView(context);
        mState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mState.setTextColor(getResources().getColor(R.color.text_secon));
        texts.addView(mState);
        // Width 0 with weight 1 lets the text column fill whatever width the download button
        // leaves.
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mDownloadButton = new DownloadButton(context);
        addView(mDownloadButton);
        // Each pause or resume press calls download; download itself skips queueing when the key
        // is already in the pool.
        mDownloadButton.setOnPauseAndResumeListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    public void setPage(int chapterId, PageDTO page, LearnProgress progress, boolean locked) {
        mChapterId = chapterId;
        mPage = page;
        mTitle.setText(page.getTitle());
        // A locked page shows 未解锁 whatever its progress.
        if (locked) {
            mState.setText("未解锁");
        } else {
            mState.setText(progress != null && progress.isComplete() ? "已学完" : "未学完");
        }
        // The button is hidden for a page with no resources, so the percent branches below never
        // divide by zero when it is shown.
        int total = page.getPageResourceDtoMap().size();
        int done = CourseDtoUtils.getDownloadedSize(page);
        mDownloadButton.setVisibility(total == 0 ? GONE : VISIBLE);
        // All resources present: the button shows 100 with showDownloadImage(false); otherwise the
        // pool decides between the downloading and paused look.
        if (total > 0 && done == total) {
            mDownloadButton.showDownloadImage(false);
            mDownloadButton.setProgress(100);
        } else if (ManagerFactory.managerFactory().lessonPageManagerPool().hasLessonPageManager(key())) {
            mDownloadButton.startDownloadPage();
            // Integer percent, truncated: 3 of 8 downloaded gives 37.
            mDownloadButton.setProgress(total == 0 ? 0 : done * 100 / total);
        } else {
            mDownloadButton.pauseDownload();
            mDownloadButton.setProgress(total == 0 ? 0 : done * 100 / total);
        }
    }

    private String key() {
        // Chapter 7 with relation id 42 gives "7-42"; setPage and download both look pages up by
        // this key.
        return String.format("%s-%s", mChapterId, mPage.getRelationid());
    }

    private void download() {
        LessonPageManagerPool pool = ManagerFactory.managerFactory().lessonPageManagerPool();
        if (!pool.hasLessonPageManager(key())) {
            // When the pool already holds managers, the page is added with a null manager. Only
            // with an empty pool is a new LessonPageManager created, started with requestLesson,
            // and registered.
            if (pool.getmLessonPageManagersMap().size() != 0) {
                pool.addLessonPageDownload(key(), mPage.getPageResourceDtoMap(), null);
            } else {
                LessonPageManager manager = new LessonPageManager(getContext());
                manager.requestLesson(mPage.getPageResourceDtoMap(), null);
                pool.addLessonPageDownload(key(), mPage.getPageResourceDtoMap(), manager);
            }
        }
        // The button and the event are updated even when the key was already queued.
        mDownloadButton.startDownloadPage();
        EventBus.getDefault().post(new LessonPageItemEvent(LESSON_PAGE_ITEM_VIEW_PROGRESS_CHANGED));
    }
}
