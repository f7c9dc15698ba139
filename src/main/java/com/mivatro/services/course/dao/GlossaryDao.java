/*
 * Singleton over the default xUtils database that reads and replaces glossary rows for each course
 * in the Glossary table. Reads turn a course's rows into a map from name to content. Writes first
 * delete each listed course's rows, so terms missing from the new list disappear.
 */
package com.mivatro.services.course.dao;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.mivatro.services.course.dto.Glossary;

import java.util.HashMap;
import java.util.List;

/**
 * Glossary 表的读写。
 */
public class GlossaryDao {

    private static GlossaryDao glossaryDao;

    private DbUtils dbUtils;

    private GlossaryDao(Context context) {
        // Uses the application context so the singleton holds no activity. The first caller fixes
        // the database for the whole process.
        dbUtils = DbUtils.create(context.getApplicationContext());
    }

    public static synchronized GlossaryDao getInstance(Context context) {
        if (glossaryDao == null) {
            glossaryDao = new GlossaryDao(context);
        }
        return glossaryDao;
    }

    /**
     * 一门课程的术语，名称到释义。
     */
    public HashMap<String, String> queryGlossaryByCourseId(String courseId) throws DbException {
        HashMap<String, String> map = new HashMap<String, String>();
        List<Glossary> list = dbUtils.findAll(Selector.from(Glossary.class).where("courseId", "=", courseId));
        if (list != null) {
            for (Glossary glossary : list) {
                // If a course has duplicate names, the last row read wins, because put overwrites.
                map.put(glossary.getName(), glossary.getContent());
            }
        }
        return map;
    }

    /**
     * 列表是各课程完整的术语表：先删掉这些课程原有的术语，再逐条保存。
     */
    public synchronized void saveOrUpdateGlossary(List<Glossary> glossaries) throws DbException {
        for (Glossary glossary : glossaries) {
            // All deletes run before any save, so rows saved earlier in this call are never
            // deleted again. Two terms of course 3 therefore both survive.
            dbUtils.delete(Glossary.class, WhereBuilder.b("courseId", "=", glossary.getCourseId()));
        }
        for (Glossary glossary : glossaries) {
            dbUtils.save(glossary);
        }
    }
}
