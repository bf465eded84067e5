/* Stand-in for the xUtils 2 WhereBuilder: builds a WHERE clause whose values are bound as SQL parameters (not the real library). */
package com.lidroid.xutils.db.sqlite;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class WhereBuilder {

    private final StringBuilder sql = new StringBuilder();
    private final List<Object> args = new ArrayList<Object>();

    private WhereBuilder() {
    }

    public static WhereBuilder b(String columnName, String op, Object value) {
        WhereBuilder builder = new WhereBuilder();
        builder.append(null, columnName, op, value);
        return builder;
    }

    public WhereBuilder and(String columnName, String op, Object value) {
        append(sql.length() == 0 ? null : "AND", columnName, op, value);
        return this;
    }

    /** The clause without the WHERE keyword, with a ? for each value; used by DbUtils. */
    public String toSql() {
        return sql.toString();
    }

    /** The values for the ? of toSql, in order; used by DbUtils. */
    public Object[] getBindArgs() {
        return args.toArray();
    }

    private void append(String conj, String columnName, String op, Object value) {
        String o = op == null ? "" : op.trim().toUpperCase(Locale.US).replaceAll("\\s+", " ");
        if (!o.matches("=|!=|<>|<|>|<=|>=|LIKE|NOT LIKE|IS|IS NOT")) {
            throw new IllegalArgumentException("unsupported operator: " + op);
        }
        if (conj != null) {
            sql.append(' ').append(conj).append(' ');
        }
        sql.append(quote(columnName));
        if (value == null) {
            sql.append(o.equals("!=") || o.equals("<>") || o.equals("IS NOT") ? " IS NOT NULL" : " IS NULL");
        } else {
            sql.append(' ').append(o).append(" ?");
            args.add(value);
        }
    }

    /** Column names are identifiers only (never values), quoted. */
    static String quote(String columnName) {
        if (columnName == null || !columnName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
            throw new IllegalArgumentException("bad column name: " + columnName);
        }
        return "\"" + columnName + "\"";
    }
}
