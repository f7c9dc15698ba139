// Stand-in for xUtils 2.6 DbUtils (not served): a small ORM over android.database.sqlite.
// Table: @Table(name), else the class name with '.' replaced by '_'. Columns: every non-static,
// non-transient field of a stored type (int, long, boolean, float, double and their boxes,
// String, Date as milliseconds, byte[]); fields of other types are not stored. Id: the @Id field
// (column from @Id(column)), else a field named id or _id; an int/long id autoincrements and save
// writes the new id back. Tables are created on first use. Values are bound as parameters.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DbUtils {
    private static final HashMap<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

    private final SQLiteDatabase db;
    private final HashMap<Class<?>, TableInfo> tables = new HashMap<Class<?>, TableInfo>();

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static DbUtils create(Context context) {
        return create(context, "xUtils.db");
    }

    public static DbUtils create(Context context, String dbName) {
        return open(context.getDatabasePath(dbName));
    }

    public static DbUtils create(Context context, String dbDir, String dbName) {
        return open(new File(dbDir, dbName));
    }

    private static synchronized DbUtils open(File file) {
        String path = file.getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null) {
            file.getParentFile().mkdirs();
            dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(file, null));
            INSTANCES.put(path, dbUtils);
        }
        return dbUtils;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        table(entityType);
    }

    public void save(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        long rowId = insert(t, entity, false);
        try {
            if (t.autoIncrement) {
                // The new row id is written back on every save here, while in xUtils 2.6 only
                // saveBindingId does that and save leaves the id field as it was.
                t.id.set(entity, t.id.getType() == long.class || t.id.getType() == Long.class ? (Object) rowId : (Object) (int) rowId);
            }
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Inserts when the autoincrement id is unset (0 or null), else replaces the row with that id. */
    public void saveOrUpdate(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        Object id = t.get(t.id, entity);
        if (t.autoIncrement && (id == null || ((Number) id).longValue() == 0)) {
            save(entity);
        } else {
            insert(t, entity, true);
        }
    }

    /** Updates the row with the entity's id; with no column names, every column but the id. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        TableInfo t = table(entity.getClass());
        update(t, entity, t.idWhere(t.get(t.id, entity)), updateColumnNames);
    }

    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        update(table(entity.getClass()), entity, whereBuilder, updateColumnNames);
    }

    public void updateAll(List<?> entities, String... updateColumnNames) throws DbException {
        for (Object entity : entities) {
            update(entity, updateColumnNames);
        }
    }

    public void delete(Object entity) throws DbException {
        TableInfo t = table(entity.getClass());
        delete(t, t.idWhere(t.get(t.id, entity)));
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        delete(table(entityType), whereBuilder);
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        delete(table(entityType), null);
    }

    public void deleteAll(List<?> entities) throws DbException {
        for (Object entity : entities) {
            delete(entity);
        }
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        // The table is created on first use here and a missing table gives an empty list, whereas
        // xUtils 2.6 does not create it on a find and returns null from findAll (and so from
        // findFirst) while the table does not exist.
        TableInfo t = table(selector.getEntityType());
        List<Object> args = new ArrayList<Object>();
        try (Cursor cursor = query(selector.toSql("*", quote(t.name), args), args)) {
            List<T> result = new ArrayList<T>();
            while (cursor.moveToNext()) {
                result.add((T) t.read(cursor));
            }
            return result;
        }
    }

    public <T> T findFirst(Selector selector) throws DbException {
        List<T> result = findAll(selector.limit(1));
        return result.isEmpty() ? null : result.get(0);
    }

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        return findFirst(Selector.from(entityType).where(table(entityType).idWhere(idValue)));
    }

    public long count(Selector selector) throws DbException {
        TableInfo t = table(selector.getEntityType());
        List<Object> args = new ArrayList<Object>();
        try (Cursor cursor = query(selector.toSql("COUNT(*)", quote(t.name), args), args)) {
            return cursor.moveToNext() ? cursor.getLong(0) : 0;
        }
    }

    public List<DbModel> findDbModelAll(SqlInfo sqlInfo) throws DbException {
        try (Cursor cursor = query(sqlInfo.getSql(), Arrays.asList(sqlInfo.getBindArgs()))) {
            List<DbModel> result = new ArrayList<DbModel>();
            while (cursor.moveToNext()) {
                HashMap<String, String> row = new HashMap<String, String>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(new DbModel(row));
            }
            return result;
        }
    }

    public DbModel findDbModelFirst(SqlInfo sqlInfo) throws DbException {
        List<DbModel> result = findDbModelAll(sqlInfo);
        return result.isEmpty() ? null : result.get(0);
    }

    public void execNonQuery(String sql) throws DbException {
        try {
            db.execSQL(sql);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /**
     * Any call that reaches here creates the table, including counts, updates and deletes, while
     * xUtils 2.6 creates it only when saving and otherwise skips or returns empty for a table not
     * yet there.
     */
    private synchronized TableInfo table(Class<?> entityType) throws DbException {
        TableInfo t = tables.get(entityType);
        if (t == null) {
            t = new TableInfo(entityType);
            execNonQuery(t.createSql());
            tables.put(entityType, t);
        }
        return t;
    }

    private long insert(TableInfo t, Object entity, boolean replace) throws DbException {
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> args = new ArrayList<Object>();
        for (Field f : t.columns) {
            if (f == t.id && t.autoIncrement && !replace) {
                continue;
            }
            names.append(args.isEmpty() ? "" : ", ").append(quote(t.column(f)));
            marks.append(args.isEmpty() ? "?" : ", ?");
            args.add(t.get(f, entity));
        }
        return exec((replace ? "INSERT OR REPLACE INTO " : "INSERT INTO ") + quote(t.name)
                + " (" + names + ") VALUES (" + marks + ")", args, true);
    }

    private void update(TableInfo t, Object entity, WhereBuilder where, String[] columnNames) throws DbException {
        List<String> only = Arrays.asList(columnNames);
        StringBuilder sql = new StringBuilder("UPDATE ").append(quote(t.name)).append(" SET ");
        List<Object> args = new ArrayList<Object>();
        for (Field f : t.columns) {
            if (f != t.id && (only.isEmpty() || only.contains(t.column(f)))) {
                sql.append(args.isEmpty() ? "" : ", ").append(quote(t.column(f))).append(" = ?");
                args.add(t.get(f, entity));
            }
        }
        if (where != null) {
            sql.append(" WHERE ").append(where.toSql(args));
        }
        exec(sql.toString(), args, false);
    }

    private void delete(TableInfo t, WhereBuilder where) throws DbException {
        List<Object> args = new ArrayList<Object>();
        exec("DELETE FROM " + quote(t.name) + (where == null ? "" : " WHERE " + where.toSql(args)), args, false);
    }

    private long exec(String sql, List<Object> args, boolean insert) throws DbException {
        try (SQLiteStatement statement = db.compileStatement(sql)) {
            for (int i = 0; i < args.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, toDb(args.get(i)));
            }
            return insert ? statement.executeInsert() : statement.executeUpdateDelete();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private Cursor query(String sql, List<Object> args) throws DbException {
        String[] values = new String[args.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(toDb(args.get(i)));
        }
        try {
            return db.rawQuery(sql, values);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static Object toDb(Object value) {
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        } else if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        return value;
    }

    private static String quote(String name) {
        return '"' + name + '"';
    }

    private static String sqlType(Class<?> c) {
        if (c == int.class || c == Integer.class || c == long.class || c == Long.class || c == boolean.class
                || c == Boolean.class || c == Date.class) {
            return "INTEGER";
        } else if (c == float.class || c == Float.class || c == double.class || c == Double.class) {
            return "REAL";
        }
        return c == String.class ? "TEXT" : c == byte[].class ? "BLOB" : null;
    }

    private static Object fromDb(Class<?> c, Cursor cursor, int i) {
        if (c == String.class) {
            return cursor.getString(i);
        } else if (c == byte[].class) {
            return cursor.getBlob(i);
        } else if (c == float.class || c == Float.class) {
            return cursor.getFloat(i);
        } else if (c == double.class || c == Double.class) {
            return cursor.getDouble(i);
        }
        long value = cursor.getLong(i);
        if (c == int.class || c == Integer.class) {
            return (int) value;
        } else if (c == boolean.class || c == Boolean.class) {
            return value != 0;
        }
        return c == Date.class ? new Date(value) : (Object) value;
    }

    private static final class TableInfo {
        final Class<?> type;
        final String name;
        final List<Field> columns = new ArrayList<Field>();
        Field id;
        String idColumn;
        boolean autoIncrement;

        TableInfo(Class<?> type) {
            this.type = type;
            Table table = type.getAnnotation(Table.class);
            name = table != null && table.name().length() > 0 ? table.name() : type.getName().replace('.', '_');
            Field byName = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int modifiers = f.getModifiers();
                    // Fields of type short, byte, char and java.sql.Date are left out here, and
                    // @Transient and @Column(column) are not read, whereas xUtils 2.6 has
                    // converters that store those types and honours both annotations.
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || f.isSynthetic()
                            || sqlType(f.getType()) == null) {
                        continue;
                    }
                    f.setAccessible(true);
                    columns.add(f);
                    Id annotation = f.getAnnotation(Id.class);
                    if (annotation != null && id == null) {
                        id = f;
                        idColumn = annotation.column().length() > 0 ? annotation.column() : f.getName();
                    } else if (byName == null && (f.getName().equals("id") || f.getName().equals("_id"))) {
                        byName = f;
                    }
                }
            }
            if (id == null && byName != null) {
                id = byName;
                idColumn = byName.getName();
            }
            Class<?> idType = id == null ? null : id.getType();
            autoIncrement = idType == int.class || idType == Integer.class || idType == long.class || idType == Long.class;
        }

        String column(Field f) {
            return f == id ? idColumn : f.getName();
        }

        String createSql() {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
            for (int i = 0; i < columns.size(); i++) {
                Field f = columns.get(i);
                sql.append(i == 0 ? "" : ", ").append(quote(column(f))).append(' ').append(sqlType(f.getType()));
                if (f == id) {
                    sql.append(autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
                }
            }
            return sql.append(')').toString();
        }

        WhereBuilder idWhere(Object idValue) throws DbException {
            if (id == null) {
                throw new DbException("no id column in " + name);
            }
            return WhereBuilder.b(idColumn, "=", idValue);
        }

        Object get(Field f, Object entity) throws DbException {
            try {
                return f == null ? null : f.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        Object read(Cursor cursor) throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                Object entity = constructor.newInstance();
                for (Field f : columns) {
                    int i = cursor.getColumnIndex(column(f));
                    if (i >= 0 && (!cursor.isNull(i) || !f.getType().isPrimitive())) {
                        f.set(entity, cursor.isNull(i) ? null : fromDb(f.getType(), cursor, i));
                    }
                }
                return entity;
            } catch (ReflectiveOperationException e) {
                throw new DbException(e);
            }
        }
    }
}
