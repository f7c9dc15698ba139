/*
 * Serializable model of one course section and, through mPages, of its pages, which are
 * LessonSection objects too. A section carries its items, its offline download bookkeeping and its
 * practice and scoring state. getPage finds a child page by id, isResponse scans the items for the
 * spoken-response type, and getDownloadedSize adds up the on-disk sizes of the paths in the
 * resource map. The resource map is created lazily, while the item and page lists stay null until
 * set.
 */
package com.syrarel.umooc.courseparse;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class LessonSection implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * Plain id that getPage matches against.
     */
    private int id;
    private String mTitle;

    /**
     * Position of the section, stored as given and not derived here.
     */
    private int mIndex;
    private String mAudio;

    private int mActivityID;

    /**
     * Items on this section or page. isResponse reads this list and treats null as having no
     * items.
     */
    private ArrayList<LessonSectionItem> mItems;

    /**
     * Child pages. getPage searches only this one level.
     */
    private ArrayList<LessonSection> mPages;

    private long mStudyTime;

    /**
     * Page count kept by hand through setPageSize and addPageSize. It is not derived from mPages,
     * so the two can differ.
     */
    private int pageSize;

    /**
     * Record count, stored as given. Nothing here ties it to the items.
     */
    private int mRecordCount;

    /**
     * Int type code read through getType. This class does not interpret it.
     */
    private int type;

    private boolean mIsPracticeSection;

    /**
     * Resource URL to local file path; the path stays null until the file is downloaded.
     */
    private HashMap<String, String> mResourceMap;

    /**
     * Offline download state: 0 none, 1 finished, 2 downloading, 3 paused, 4 waiting.
     */
    private int mStatus;

    private int mPracticeCount;

    /**
     * 限时练习的时长（毫秒），0 为不限时
     */
    private long mPracticeTime;

    /**
     * 小节是否已提交
     */
    private boolean mSubmited;

    /**
     * 分值
     */
    private float mScore;

    /**
     * 学习进度
     */
    private int mProgress;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isSubmited()
    {
        return mSubmited;
    }

    public void setSubmited(boolean submited)
    {
        mSubmited = submited;
    }

    public boolean isIsPracticeSection() {
        return mIsPracticeSection;
    }

    /**
     * The same as isIsPracticeSection: whether this page is a practice.
     */
    public boolean isPractice() {
        return mIsPracticeSection;
    }

    public void setIsPracticeSection(boolean mIsPracticeSection) {
        this.mIsPracticeSection = mIsPracticeSection;
    }

    public ArrayList<LessonSection> getPages() {
        return mPages;
    }

    public void setPages(ArrayList<LessonSection> pages) {
        mPages = pages;
    }

    /**
     * The page whose id is the given number, or null when there is none.
     */
    public LessonSection getPage(int id) {
        // Linear scan in list order that returns the first match, so with duplicate ids the later
        // pages are never returned. A null page list returns null, the same as no match.
        if (mPages != null) {
            for (LessonSection page : mPages) {
                if (page.getId() == id) {
                    return page;
                }
            }
        }
        return null;
    }

    /**
     * Never returns null; an empty map is created on first use and kept.
     */
    public HashMap<String, String> getResourceMap() {
        if (mResourceMap == null) {
            mResourceMap = new HashMap<String, String>();
        }
        return mResourceMap;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    /**
     * Bytes of the section's files that are on disk now.
     */
    public long getDownloadedSize() {
        // Adds file lengths over the map values, so an empty map gives 0. Example: paths to files
        // of 1000 and 250 bytes plus one null entry give 1250.
        long size = 0;
        for (String path : getResourceMap().values()) {
            // A null path marks a resource that has not been downloaded, so it adds nothing.
            if (path != null) {
                // File.length returns 0 for a path that does not exist, so a file removed after
                // download adds nothing instead of throwing.
                size += new File(path).length();
            }
        }
        return size;
    }

    /**
     * True for a page that holds a spoken-response item, which is scored like a practice.
     */
    public boolean isResponse() {
        // Stops at the first spoken-response item. A null item list gives false.
        if (mItems != null) {
            for (LessonSectionItem item : mItems) {
                if (item.getType() == LessonSectionItem.LESSON_SECTION_ITEM_TYPE_LEI_AUDIO_RESPONSE) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRecordCount() {
        return mRecordCount;
    }

    public void setRecordCount(int mRecordCount) {
        this.mRecordCount = mRecordCount;
    }

    public String getTitle()
    {
        return mTitle;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

    public int getIndex()
    {
        return mIndex;
    }

    public void setIndex(int index)
    {
        mIndex = index;
    }

    public String getAudio()
    {
        return mAudio;
    }

    public void setAudio(String audio)
    {
        mAudio = audio;
    }

    public ArrayList<LessonSectionItem> getItems()
    {
        return mItems;
    }

    public void setItems(ArrayList<LessonSectionItem> items)
    {
        mItems = items;
    }

    /**
     * Study time as a long. This class does not fix its unit.
     */
    public long getmStudyTime()
    {
        return mStudyTime;
    }

    public void setmStudyTime(long mStudyTime)
    {
        this.mStudyTime = mStudyTime;
    }

    public int getmActivityID()
    {
        return mActivityID;
    }

    public void setmActivityID(int mActivityID)
    {
        this.mActivityID = mActivityID;
    }

    /**
     * 小节分值
     */
    public float getmScore()
    {
        return mScore;
    }

    public void setmScore(float mScore)
    {
        this.mScore = mScore;
    }

    /**
     * 小节学习进度
     */
    public int getmProgress()
    {
        return mProgress;
    }

    public void setmProgress(int mProgress)
    {
        this.mProgress = mProgress;
    }

    /**
     * Returns the count stored by setPracticeCount.
     */
    public int getmracticeCount() {
        return mPracticeCount;
    }

    public void setPracticeCount(int practiceCount) {
        mPracticeCount = practiceCount;
    }

    public long getPracticeTime() {
        return mPracticeTime;
    }

    public void setPracticeTime(long practiceTime) {
        mPracticeTime = practiceTime;
    }

    /**
     * Sets the count outright, and addPageSize counts up from it. Example: setPageSize(2) followed
     * by two addPageSize calls gives 4.
     */
    public void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Adds one on each call, with no upper bound.
     */
    public void addPageSize() {
        pageSize++;
    }

    public int getPageSize() {
        return pageSize;
    }

}
