/* Stand-in for the xUtils 2 Selector: a SELECT over an entity's table with where, group by and selected columns (not the real library). */
package com.lidroid.xutils.db.sqlite;

public class Selector {

    private final Class<?> entityType;
    private WhereBuilder whereBuilder;
    private String groupByColumnName;
    private String[] columnExpressions;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Selector where(String columnName, String op, Object value) {
        whereBuilder = WhereBuilder.b(columnName, op, value);
        return this;
    }

    public Selector and(String columnName, String op, Object value) {
        if (whereBuilder == null) {
            return where(columnName, op, value);
        }
        whereBuilder.and(columnName, op, value);
        return this;
    }

    public Selector groupBy(String columnName) {
        WhereBuilder.quote(columnName);
        groupByColumnName = columnName;
        return this;
    }

    /** Result columns as given (names or expressions like "count(x) as n"); all columns when not called. */
    public Selector select(String... columnExpressions) {
        this.columnExpressions = columnExpressions;
        return this;
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    /** The SELECT statement on the given table, with a ? for each bind argument; used by DbUtils. */
    public String toSql(String tableName) {
        StringBuilder sql = new StringBuilder("SELECT ");
        if (columnExpressions == null || columnExpressions.length == 0) {
            sql.append('*');
        } else {
            for (int i = 0; i < columnExpressions.length; i++) {
                sql.append(i == 0 ? "" : ",").append(columnExpressions[i]);
            }
        }
        sql.append(" FROM \"").append(tableName).append('"');
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
        }
        if (groupByColumnName != null) {
            sql.append(" GROUP BY ").append(WhereBuilder.quote(groupByColumnName));
        }
        return sql.toString();
    }

    /** The values for the ? of toSql, in order; used by DbUtils. */
    public Object[] getBindArgs() {
        return whereBuilder == null ? new Object[0] : whereBuilder.getBindArgs();
    }
}
