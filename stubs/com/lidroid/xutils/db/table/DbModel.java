/* Stand-in for the xUtils 2 DbModel: one result row of DbUtils.findDbModelAll as column name to text value (not the real library). */
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, String> dataMap = new HashMap<String, String>();

    /** Used by DbUtils to fill the row. */
    public void add(String columnName, String valueStr) {
        dataMap.put(columnName, valueStr);
    }

    public String getString(String columnName) {
        return dataMap.get(columnName);
    }

    public int getInt(String columnName) {
        return Integer.valueOf(dataMap.get(columnName));
    }
}
