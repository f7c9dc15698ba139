/*
 * Provides static helpers over per-page download records: loading them from the database, setting
 * or summarizing their status, and rolling them up per chapter. Records are
 * CoursePageDownloadModel objects keyed by download URL and kept in each PageDTO's
 * pageResourceDtoMap. Chapter totals walk every page of every section through pages(). A record
 * counts as finished only when its status is 1, and each helper here uses that same test.
 */
package com.mivatro.services.course.utils;

import android.content.Context;

import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.course.dto.ChapterDTO;
import com.mivatro.services.course.dto.PageDTO;
import com.mivatro.services.course.dto.SectionDTO;
import com.mivatro.services.resource.CoursePageDownloadModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 课程资源下载状态的统计。status：-1 未下载，0 失败，1 已下载，2 下载中，3 暂停，4 等待。
 */
public class CourseDtoUtils {

    /**
     * 一页的资源下载记录，以下载地址为键；读库失败时为空表。
     */
    public static HashMap<String, CoursePageDownloadModel> queryPageResourceList(int courseId, int chapterId, int sectionId, int pageId) {
        HashMap<String, CoursePageDownloadModel> map = new HashMap<String, CoursePageDownloadModel>();
        try {
            // The database query narrows only by course and chapter; section and page are matched
            // here in memory.
            for (CoursePageDownloadModel model : CoursePageDownloadModel.findByCourseIdAndLessonIdList(courseId, chapterId)) {
                if (model.sectionId == sectionId && model.pageId == pageId) {
                    // Two records with the same URL collapse into one, with the later one
                    // replacing the earlier.
                    map.put(model.downloadUrl, model);
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * 把未下载完的资源都设为 status，已下载的不变。
     */
    public static void setPageAllResourceStatus(HashMap<String, CoursePageDownloadModel> map, int status) {
        for (CoursePageDownloadModel model : map.values()) {
            // Status 1 is skipped, so setting 3 for example never undoes a finished download.
            if (model.status != 1) {
                // Records are changed in place, so if the map came from a PageDTO, that page sees
                // the new status at once.
                model.status = status;
            }
        }
    }

    /**
     * 未下载完的资源共同的状态；状态不一时为 -1，全部已下载（或没有资源）时为 1。
     */
    public static int getPageAllResourceStatus(HashMap<String, CoursePageDownloadModel> map) {
        // null means no unfinished record has been seen yet.
        Integer status = null;
        for (CoursePageDownloadModel model : map.values()) {
            if (model.status == 1) {
                continue;
            }
            if (status == null) {
                status = model.status;
            } else if (status != model.status) {
                return -1;
            }
        }
        return status == null ? 1 : status;
    }

    /**
     * 一章已下载的资源个数。
     */
    public static int getDownloadedCount(ChapterDTO chapter) {
        int count = 0;
        for (PageDTO page : pages(chapter)) {
            // getDownloadedSize(PageDTO) returns a number of files, not bytes, so this sums file
            // counts.
            count += getDownloadedSize(page);
        }
        return count;
    }

    /**
     * 一章已下载资源的字节数。
     */
    public static long getDownloadedSize(ChapterDTO chapter) {
        long size = 0;
        for (PageDTO page : pages(chapter)) {
            for (CoursePageDownloadModel model : page.getPageResourceDtoMap().values()) {
                if (model.status == 1) {
                    // Only finished files add their totalFileSize; partial downloads add nothing
                    // here.
                    size += model.totalFileSize;
                }
            }
        }
        return size;
    }

    /**
     * 一页已下载的资源个数。
     */
    public static int getDownloadedSize(PageDTO page) {
        int count = 0;
        for (CoursePageDownloadModel model : page.getPageResourceDtoMap().values()) {
            if (model.status == 1) {
                count++;
            }
        }
        return count;
    }

    /**
     * 一章资源按个数的下载百分比；没有资源时为 0。
     */
    public static int getDownloadProgress(ChapterDTO chapter) {
        int total = 0;
        for (PageDTO page : pages(chapter)) {
            total += page.getPageResourceDtoMap().size();
        }
        // Example: 3 finished out of 8 records gives 300 / 8 = 37, rounded down. The pages are
        // walked twice, once for the total and once inside getDownloadedCount.
        return total == 0 ? 0 : getDownloadedCount(chapter) * 100 / total;
    }

    /**
     * 一章已下载与正在下载的资源字节数：已下载的算全部大小，其余算已写入的大小。
     */
    public static long getLoadAndLoadingResourceSize(ChapterDTO chapter, Context context) {
        long size = 0;
        for (PageDTO page : pages(chapter)) {
            for (CoursePageDownloadModel model : page.getPageResourceDtoMap().values()) {
                // Example: a finished 500-byte file plus a file with 120 of 800 bytes written
                // gives 620. Records in any other status, including failed or not started, add
                // their writeFileSize.
                size += model.status == 1 ? model.totalFileSize : model.writeFileSize;
            }
        }
        return size;
    }

    private static List<PageDTO> pages(ChapterDTO chapter) {
        // Flattens the sections into one list of pages and skips null section or page lists, so a
        // chapter with none gives an empty list and zero totals.
        List<PageDTO> pages = new ArrayList<PageDTO>();
        if (chapter.getWholepageItemDTOList() != null) {
            for (SectionDTO section : chapter.getWholepageItemDTOList()) {
                if (section.getWholepageDTOList() != null) {
                    pages.addAll(section.getWholepageDTOList());
                }
            }
        }
        return pages;
    }
}
