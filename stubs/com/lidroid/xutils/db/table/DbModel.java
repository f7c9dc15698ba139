// Stand-in for xUtils 2.6 (not served): one row of a free SQL query, values kept as text. Column
// names are matched without regard to case, as SQL does; a NULL reads as 0 from getInt.
package com.lidroid.xutils.db.table;

import java.util.HashMap;
import java.util.Map;

public class DbModel {
    private final HashMap<String, String> dataMap;

    public DbModel(HashMap<String, String> dataMap) {
        this.dataMap = dataMap;
    }

    public String getString(String columnName) {
        if (dataMap.containsKey(columnName)) {
            return dataMap.get(columnName);
        }
        for (Map.Entry<String, String> entry : dataMap.entrySet()) {
            if (entry.getKey().equalsIgnoreCase(columnName)) {
                return entry.getValue();
            }
        }
        return null;
    }

    public int getInt(String columnName) {
        String value = getString(columnName);
        return value == null ? 0 : Integer.parseInt(value);
    }

    public HashMap<String, String> getDataMap() {
        return dataMap;
    }
}
