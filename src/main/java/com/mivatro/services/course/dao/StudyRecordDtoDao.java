/*
 * Keeps one DAO at a time, bound to the database of the current Session account, and getInstance
 * rebuilds it when the user id changes. Writes keep one row per course, chapter, item and page.
 * Reads run grouped SQL over those rows and turn each result into a LearnProgress keyed by page or
 * item id. Database errors are printed and become skipped rows, an empty map or null instead of
 * exceptions.
 */
package com.mivatro.services.course.dao;

import android.annotation.SuppressLint;
import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.core.Account;
import com.mivatro.services.core.Session;
import com.mivatro.services.course.dto.LearnProgress;
import com.mivatro.services.course.dto.StudyRecordDto;

import java.util.HashMap;
import java.util.List;

/**
 * 服务器学习记录（StudyRecordDto 表）的读写与进度统计。每个登录用户一个数据库，节即 itemId。
 */
@SuppressLint("UseSparseArrays")
public class StudyRecordDtoDao {

    private static StudyRecordDtoDao dao;
    /**
     * User id of the account the current dao was built for; -1 also covers having no account.
     */
    private static int daoUserId = -1;

    private DbUtils dbUtils;

    private StudyRecordDtoDao(Context context, Account account) {
        // One database file per login name, so login user1 opens user1_studyrecorddto_db; with no
        // account, the guest file is used.
        String name = account == null ? "guest" : account.getLoginName();
        dbUtils = DbUtils.create(context.getApplicationContext(), name + "_studyrecorddto_db");
    }

    /**
     * 登录用户变了就换成那个用户的数据库。
     */
    public static synchronized StudyRecordDtoDao getInstance(Context context) {
        Account account = Session.session().getAccount();
        int userId = account == null ? -1 : account.getUserID();
        // The check runs on every call and compares user ids, not login names. After destroy, the
        // next call always rebuilds.
        if (dao == null || daoUserId != userId) {
            dao = new StudyRecordDtoDao(context, account);
            daoUserId = userId;
        }
        return dao;
    }

    public static synchronized void destroy() {
        // daoUserId is left unchanged; the null dao alone forces a rebuild.
        dao = null;
    }

    /**
     * 课程、章、节、页相同的记录只保留一行。override 为 true 时新记录替换已有的行，否则已有的行保持不变。
     * 出错的记录打印后跳过。
     */
    public synchronized void saveOrUpdateStudyRecords(List<StudyRecordDto> records, boolean override) {
        for (StudyRecordDto record : records) {
            try {
                WhereBuilder where = WhereBuilder.b("courseId", "=", record.getCourseId())
                        .and("chapterId", "=", record.getChapterId())
                        .and("itemId", "=", record.getItemId())
                        .and("pageId", "=", record.getPageId());
                // The existence check comes first, so with override false the older row wins. A
                // page saved with score 80 keeps 80 when a resend with score 90 arrives.
                if (dbUtils.findFirst(Selector.from(StudyRecordDto.class).where(where)) != null) {
                    if (!override) {
                        continue;
                    }
                    // Delete then save replaces the whole row with the new record instead of
                    // updating fields in place.
                    dbUtils.delete(StudyRecordDto.class, where);
                }
                dbUtils.save(record);
            } catch (DbException e) {
                // A failing record is skipped, and the loop continues with the rest.
                e.printStackTrace();
            }
        }
    }

    /**
     * 一章里每页的进度，以 pageId 为键。
     */
    public HashMap<Integer, LearnProgress> getPagesProgress(int courseId, int chapterId) {
        // Several rows for one page collapse into one by taking the maximum of each field, so
        // scores 60 and 85 give 85.
        return progressMap("select pageId id, max(pageScore) score, max(pageStudyTime) studyTime, "
                + "max(pageComplete) complete from StudyRecordDto where courseId = ? and chapterId = ? "
                + "group by pageId", courseId, chapterId);
    }

    /**
     * 离线包课程每节的进度，以 itemId 为键：已完成页数、页得分之和与页时长之和。
     */
    public HashMap<Integer, LearnProgress> getScormSectionsProgress(int courseId) {
        // Sums over the pages of each item. Page rows with scores 10, 20 and 0, two of them
        // complete with flag 1, give score 30 and complete 2.
        return progressMap("select itemId id, sum(pageScore) score, sum(pageStudyTime) studyTime, "
                + "sum(pageComplete) complete from StudyRecordDto where courseId = ? group by itemId", courseId);
    }

    /**
     * MOOC 课程一章里每节的进度，以 itemId 为键：节完成时才计节得分。
     */
    public HashMap<Integer, LearnProgress> getLessonSectionsProgress(int courseId, int chapterId) {
        // The case keeps an unfinished item at score 0: itemScore 70 gives 0 with status 0 and 70
        // with status 1.
        return progressMap("select itemId id, case when max(itemCompletionStatus) > 0 then max(itemScore) else 0 end score, "
                + "max(itemStudyTime) studyTime, max(itemCompletionStatus) complete from StudyRecordDto "
                + "where courseId = ? and chapterId = ? group by itemId", courseId, chapterId);
    }

    /**
     * 一章里每节已完成的页数，以 itemId 为键。
     */
    public HashMap<Integer, Integer> sectionCompletePageSize(int courseId, int chapterId) {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        try {
            // Counting distinct pageId makes duplicate rows for one page count once. Items with no
            // finished page are absent from the map rather than 0.
            List<DbModel> rows = dbUtils.findDbModelAll(new SqlInfo("select itemId, count(distinct pageId) complete "
                    + "from StudyRecordDto where courseId = ? and chapterId = ? and pageComplete > 0 group by itemId",
                    courseId, chapterId));
            if (rows != null) {
                for (DbModel row : rows) {
                    map.put(row.getInt("itemId"), row.getInt("complete"));
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * MOOC 课程一章的进度：已完成的节数、完成各节的得分之和与各节时长之和；没有记录时为 null。
     */
    public LearnProgress getMoocLessonProgress(int courseId, int chapterId) {
        HashMap<Integer, LearnProgress> sections = getLessonSectionsProgress(courseId, chapterId);
        // null means progressMap hit a database error; an empty map means the chapter has no
        // records.
        if (sections == null || sections.isEmpty()) {
            return null;
        }
        int score = 0;
        int complete = 0;
        // Time accumulates in a long even though each row is read as an int.
        long studyTime = 0;
        for (LearnProgress section : sections.values()) {
            score += section.getScore();
            studyTime += section.getStudyTime();
            if (section.isComplete()) {
                complete++;
            }
        }
        LearnProgress progress = new LearnProgress();
        // Three sections scoring 70, 0 and 50 give a score of 120. The number of sections that
        // isComplete accepts goes into the completePageSize field.
        progress.setScore(score);
        progress.setStudyTime(studyTime);
        progress.setCompletePageSize(complete);
        return progress;
    }

    /**
     * 每行的 id、score、studyTime、complete 转成进度：complete 是已完成数，大于 0 时进度先记为 100
     * （页与节的行）；按页数统计的节由调用方再用 calc 算出进度。
     */
    private HashMap<Integer, LearnProgress> progressMap(String sql, Object... args) {
        try {
            HashMap<Integer, LearnProgress> map = new HashMap<Integer, LearnProgress>();
            List<DbModel> rows = dbUtils.findDbModelAll(new SqlInfo(sql, args));
            if (rows != null) {
                for (DbModel row : rows) {
                    LearnProgress progress = new LearnProgress();
                    progress.setScore(row.getInt("score"));
                    // Columns are read by their SQL aliases, so every query passed here must name
                    // its columns id, score, studyTime and complete.
                    progress.setStudyTime(row.getInt("studyTime"));
                    progress.setCompletePageSize(row.getInt("complete"));
                    // Any completion gives 100 at this stage, so an item with 2 of 5 pages done
                    // still shows 100 here.
                    progress.setProgress(row.getInt("complete") > 0 ? 100 : 0);
                    map.put(row.getInt("id"), progress);
                }
            }
            return map;
        } catch (DbException e) {
            e.printStackTrace();
            // A failed query returns null rather than an empty map, so callers must check for
            // both.
            return null;
        }
    }
}
