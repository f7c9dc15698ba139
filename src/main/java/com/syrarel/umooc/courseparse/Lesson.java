/*
 * Lesson holds one lesson's sections, download state and a resource map in which a null value
 * marks a resource that is not yet on disk. The download checks isDownloaded, getDownloadProgress
 * and getNoDownloadResourceUrl all read that map, and reDownloadSource resets every entry to null.
 * getStatus lets a complete map override the stored status for courses that are not zip courses.
 */
package com.syrarel.umooc.courseparse;

import com.syrarel.umooc.util.FileUtil;
import com.syrarel.umooc.util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class Lesson implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These are the status codes kept in status; getStatus may report DOWNLOAD_FINISH instead of
	 * the stored value.
	 */
	public final static int DOWNLOAD_NO = 0;
	public final static int DOWNLOAD_FINISH = 1;
	public final static int DOWNLOAD_PROCESS = 2;
	public final static int DOWNLOAD_PAUSE = 3;
	public final static int DOWNLOAD_WAIT = 4;
	public final static int EXTRACT_PROCESS = 5;
	private String mId;
	private String mTitle;
	private int mIndex;
	private ArrayList<LessonSection> mSections;
	/**
	 * Each value is a local file path, as reDownloadSource deletes it; null means that resource
	 * has not been downloaded.
	 */
	private HashMap<String, String> lessonResourceMap;
	private String download;
	private String extract;
	private Date expireDate;
	private int lessonStatus;
	private String resourceDownloadLink;
	private int progress;
	private long length;
	private float downloadSize;
	private int status;
	private float score;
	private boolean checked;
	private int pageSize;

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public String getDownload() {
		return download;
	}

	public void setDownload(String download) {
		this.download = download;
	}

	public String getExtract() {
		return extract;
	}

	public void setExtract(String extract) {
		this.extract = extract;
	}

	public Date getExpireDate() {
		return expireDate;
	}

	public void setExpireDate(Date expireDate) {
		this.expireDate = expireDate;
	}

	public int getLessonStatus() {
		return lessonStatus;
	}

	public void setLessonStatus(int lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public String getResourceDownloadLink() {
		return resourceDownloadLink;
	}

	public void setResourceDownloadLink(String resourceDownloadLink) {
		this.resourceDownloadLink = resourceDownloadLink;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}

	public long getLength() {
		return length;
	}

	public void setLength(long length) {
		this.length = length;
	}

	public float getSize() {
		return downloadSize;
	}

	public void setSize(float downloadSize) {
		this.downloadSize = downloadSize;
	}

	/**
	 * For example, a stored status of 3 with every map entry non-null returns 1 when isZipCourse
	 * is false and 3 when it is true.
	 */
	public int getStatus(boolean isZipCourse) {
		if (!isZipCourse && isDownloaded())
			return DOWNLOAD_FINISH;
		else
			return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getId() {
		return mId;
	}

	public void setId(String id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getIndex() {
		return mIndex;
	}

	public void setIndex(int index) {
		mIndex = index;
	}

	/**
	 * The list is created on first use, so callers never get null, even after setSections(null).
	 */
	public ArrayList<LessonSection> getSections() {
		if (mSections == null)
			mSections = new ArrayList<LessonSection>();
		return mSections;
	}

	public void setSections(ArrayList<LessonSection> sections) {
		mSections = sections;
	}

	/**
	 * The section whose id is the given number, or null when there is none.
	 */
	public LessonSection getSection(int id) {
		for (LessonSection section : getSections()) {
			if (section.getId() == id) {
				return section;
			}
		}
		return null;
	}

	public HashMap<String, String> getLessonResourceMap() {
		if (lessonResourceMap == null) {
			lessonResourceMap = new HashMap<String, String>();
		}
		return lessonResourceMap;
	}

	public void setLessonResourceMap(HashMap<String, String> lessonResourceMap) {
		this.lessonResourceMap = lessonResourceMap;
	}

	/**
	 * Deletes each stored file whose path passes StringUtil.valid, then sets its entry to null.
	 * Replacing the value of an existing key does not change the map's structure, so the ongoing
	 * iteration stays valid.
	 */
	public void reDownloadSource() {
		HashMap<String, String> resourcemap = this.getLessonResourceMap();
		Iterator<String> keys = resourcemap.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			String filePath = resourcemap.get(key);
			if (StringUtil.valid(filePath)) {
				FileUtil.delete(filePath);
			}
			resourcemap.put(key, null);
		}
	}

	public synchronized int getDownloadProgress() {
		int i = 0;
		HashMap<String, String> resourcemap = this.getLessonResourceMap();
		Iterator<String> keys = resourcemap.keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			if (resourcemap.get(key) != null) {
				i++;
			}
		}
		// The result is truncated: 2 of 3 entries done gives 66. With an empty map this divides 0
		// by 0, giving NaN, which the int cast turns into 0.
		return (int) (((float) i / (float) resourcemap.size()) * 100);
	}

	/**
	 * An empty map counts as downloaded. The loop stops at the first null value it finds.
	 */
	public boolean isDownloaded() {
		boolean isDownloadFinish = true;
		lessonResourceMap = this.getLessonResourceMap();
		Iterator<String> it = lessonResourceMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (lessonResourceMap.get(key) == null) {
				isDownloadFinish = false;
				break;
			}
		}
		return isDownloadFinish;

	}

	/**
	 * Returns the keys whose value is null, in the map's iteration order.
	 */
	public ArrayList<String> getNoDownloadResourceUrl() {

		ArrayList<String> noDownloadResourceUrl = new ArrayList<String>();
		lessonResourceMap = this.getLessonResourceMap();
		Iterator<String> it = lessonResourceMap.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (lessonResourceMap.get(key) == null) {
				noDownloadResourceUrl.add(key);
			}
		}
		return noDownloadResourceUrl;

	}

	/**
	 * Returns true at the first practice section. A null section list gives false and, unlike
	 * getSections, is not replaced by an empty list.
	 */
	public boolean containPractice() {
		boolean flag = false;
		if (mSections != null) {
			for (int i = 0; i < mSections.size(); i++) {
				if (mSections.get(i).isIsPracticeSection())
					return true;
			}
		}

		return flag;
	}
	
	/**
	 * pageSize is a stored counter set by callers; it is not derived from the section list.
	 */
	public void setPageSize(int size){
		this.pageSize = size;
	}
	
	public int getPageSize(){
		return this.pageSize;
	}
	
	/**
	 * Adds one to the stored page count on each call.
	 */
	public void addPageSize(){
		this.pageSize++;
	}
}
