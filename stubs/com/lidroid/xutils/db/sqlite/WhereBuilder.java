// Stand-in for xUtils 2.6 (not served): a WHERE condition of terms joined by AND.
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WhereBuilder {
    private final List<Object[]> terms = new ArrayList<Object[]>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        return new WhereBuilder().and(columnName, op, value);
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        terms.add(new Object[]{columnName, op, value});
        return this;
    }

    /**
     * The condition as SQL. Values become "?" placeholders appended to bindArgs, or SQL literals
     * when bindArgs is null. A null value with "=" or "!=" becomes IS NULL / IS NOT NULL.
     */
    public String toSql(List<Object> bindArgs) {
        StringBuilder sql = new StringBuilder();
        for (Object[] term : terms) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append(term[0]);
            Object value = term[2];
            if (value == null && ("=".equals(term[1]) || "!=".equals(term[1]) || "<>".equals(term[1]))) {
                sql.append("=".equals(term[1]) ? " IS NULL" : " IS NOT NULL");
            } else if (bindArgs != null) {
                sql.append(' ').append(term[1]).append(" ?");
                bindArgs.add(value);
            } else {
                sql.append(' ').append(term[1]).append(' ').append(literal(value));
            }
        }
        return sql.toString();
    }

    private static String literal(Object value) {
        if (value == null) {
            return "NULL";
        } else if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        } else if (value instanceof Date) {
            return String.valueOf(((Date) value).getTime());
        } else if (value instanceof Number) {
            return value.toString();
        }
        return "'" + value.toString().replace("'", "''") + "'";
    }

    @Override
    public String toString() {
        return toSql(null);
    }
}
