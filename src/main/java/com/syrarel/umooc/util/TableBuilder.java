/*
 * Generates SQLite create-table statements by reflection. The table takes the class's simple name
 * and an autoincrement id column, then one column per non-static field of the class and of its
 * direct superclass only, typed through TYPES.
 */
package com.syrarel.umooc.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class TableBuilder {

	public static final Map<Class<?>, String> TYPES = new HashMap<Class<?>, String>();

	private static String getCreateTableSql(Class<?> type) {
		Field[] fields = type.getDeclaredFields();
		StringBuffer sb = new StringBuffer("create table if not exists ");
		sb.append(type.getSimpleName());
		Class<?> superClass = type.getSuperclass();
		sb.append("(id integer primary key autoincrement");
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			if (Modifier.isStatic(field.getModifiers())) {
				continue;
			}
			Class<?> fieldType = field.getType();
			sb.append(",");
			sb.append(field.getName() + " ");
			// Unmapped types, including primitives such as int, give null from TYPES, and
			// StringBuffer writes the word null as the column type.
			sb.append(TYPES.get(fieldType));
		}
		// Column order follows getDeclaredFields, which Java does not promise to be declaration
		// order.
		if (superClass != Object.class) {
			fields = superClass.getDeclaredFields();
			for (int i = 0; i < fields.length; i++) {
				Field field = fields[i];
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				Class<?> fieldType = field.getType();
				sb.append(",");
				sb.append(field.getName() + " ");
				sb.append(TYPES.get(fieldType));
			}
		}
		sb.append(")");
		return sb.toString();
	}

	public static String getTableName(Class<?> type) {
		return type.getSimpleName();
	}

	public static String getCreateSql(Class<?> type) {
		return getCreateTableSql(type);
	}

	// 类型映射关系
	static {
		TYPES.put(Byte.class, "integer");
		TYPES.put(Long.class, "integer");
		TYPES.put(Integer.class, "integer");
		TYPES.put(Short.class, "integer");
		TYPES.put(Boolean.class, "integer");

		TYPES.put(String.class, "text");

		TYPES.put(Date.class, "timestamp");
	}
}
