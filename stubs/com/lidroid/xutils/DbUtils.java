/* Stand-in for the xUtils 2 DbUtils: a small ORM over android.database.sqlite that maps @Table/@Column/@Id/@Transient entity classes to tables (not the real library). */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Maps entity fields to SQLite tables through reflection and builds each statement as SQL text
 * with bound arguments. It keeps one instance per database path and one cached table description
 * per entity class.
 */
public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final String TAG = "DbUtils";
    /** One instance per database file, as repeated create calls for the same name share it. */
    private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();
    private static final Map<Class<?>, TableInfo> TABLES = new HashMap<Class<?>, TableInfo>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /**
     * Opens (or creates) the database dbName of the app. When its stored version differs from dbVersion, the
     * listener gets onUpgrade (not for a new database) and the version is set to dbVersion.
     */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion,
                                              DbUpgradeListener dbUpgradeListener) {
        String path = context.getDatabasePath(dbName).getAbsolutePath();
        DbUtils dbUtils = INSTANCES.get(path);
        if (dbUtils == null || !dbUtils.database.isOpen()) {
            dbUtils = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, dbUtils);
        }
        int oldVersion = dbUtils.database.getVersion();
        if (oldVersion != dbVersion) {
            // With no listener, this stub keeps the old tables and only changes the version,
            // whereas xUtils 2 drops all tables of the database in that case.
            if (oldVersion != 0 && dbUpgradeListener != null) {
                dbUpgradeListener.onUpgrade(dbUtils, oldVersion, dbVersion);
            }
            dbUtils.database.setVersion(dbVersion);
        }
        return dbUtils;
    }

    /** When true, every write runs in its own transaction. */
    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    /** When true, every statement is logged. */
    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        TableInfo table = tableOf(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table.name).append("\" (");
        sql.append('"').append(table.id.name).append("\" ");
        sql.append(table.id.isAutoIncrement() ? "INTEGER PRIMARY KEY AUTOINCREMENT" : table.id.sqlType() + " PRIMARY KEY");
        for (ColumnInfo column : table.columns) {
            sql.append(", \"").append(column.name).append("\" ").append(column.sqlType());
        }
        sql.append(')');
        execute(sql.toString(), new Object[0]);
    }

    /** Inserts entity as a new row; an integer id is left to the database. */
    public void save(Object entity) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        createTableIfNotExist(entity.getClass());
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        if (!table.id.isAutoIncrement()) {
            columns.add(table.id);
        }
        columns.addAll(table.columns);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        Object[] args = new Object[columns.size()];
        for (int i = 0; i < columns.size(); i++) {
            names.append(i == 0 ? "\"" : ",\"").append(columns.get(i).name).append('"');
            marks.append(i == 0 ? "?" : ",?");
            args[i] = columns.get(i).get(entity);
        }
        execute("INSERT INTO \"" + table.name + "\" (" + names + ") VALUES (" + marks + ")", args);
    }

    public void delete(Class<?> entityType, WhereBuilder whereBuilder) throws DbException {
        TableInfo table = tableOf(entityType);
        if (!tableExists(table)) {
            return;
        }
        String sql = "DELETE FROM \"" + table.name + "\"";
        Object[] args = new Object[0];
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql += " WHERE " + whereBuilder.toSql();
            args = whereBuilder.getBindArgs();
        }
        execute(sql, args);
    }

    /** Writes the named columns (all but the id when none are named) of entity to the rows matching whereBuilder. */
    public void update(Object entity, WhereBuilder whereBuilder, String... updateColumnNames) throws DbException {
        TableInfo table = tableOf(entity.getClass());
        if (!tableExists(table)) {
            return;
        }
        List<String> wanted = updateColumnNames == null ? null : Arrays.asList(updateColumnNames);
        List<ColumnInfo> columns = new ArrayList<ColumnInfo>();
        for (ColumnInfo column : table.columns) {
            if (wanted == null || wanted.isEmpty() || wanted.contains(column.name)) {
                columns.add(column);
            }
        }
        if (columns.isEmpty()) {
            return;
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(table.name).append("\" SET ");
        List<Object> args = new ArrayList<Object>();
        for (int i = 0; i < columns.size(); i++) {
            sql.append(i == 0 ? "\"" : ",\"").append(columns.get(i).name).append("\"=?");
            args.add(columns.get(i).get(entity));
        }
        if (whereBuilder != null && whereBuilder.toSql().length() > 0) {
            sql.append(" WHERE ").append(whereBuilder.toSql());
            args.addAll(Arrays.asList(whereBuilder.getBindArgs()));
        }
        execute(sql.toString(), args.toArray());
    }

    /** The matching rows as entities; null when the table does not exist yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        TableInfo table = tableOf(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        List<T> result = new ArrayList<T>();
        Cursor cursor = query(selector.toSql(table.name), selector.getBindArgs());
        try {
            while (cursor.moveToNext()) {
                Object entity = table.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    ColumnInfo column = table.column(cursor.getColumnName(i));
                    if (column != null) {
                        column.set(entity, cursor, i);
                    }
                }
                result.add((T) entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The matching rows as column name to text value; null when the table does not exist yet. */
    public List<DbModel> findDbModelAll(Selector selector) throws DbException {
        TableInfo table = tableOf(selector.getEntityType());
        if (!tableExists(table)) {
            return null;
        }
        List<DbModel> result = new ArrayList<DbModel>();
        Cursor cursor = query(selector.toSql(table.name), selector.getBindArgs());
        try {
            while (cursor.moveToNext()) {
                DbModel model = new DbModel();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    model.add(cursor.getColumnName(i), cursor.getString(i));
                }
                result.add(model);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            cursor.close();
        }
        return result;
    }

    private boolean tableExists(TableInfo table) throws DbException {
        Cursor cursor = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{table.name});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private void execute(String sql, Object[] args) throws DbException {
        Object[] bindArgs = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg instanceof Boolean) {
                arg = ((Boolean) arg) ? 1L : 0L;
            } else if (arg != null && !(arg instanceof Number) && !(arg instanceof byte[])) {
                arg = arg.toString();
            }
            bindArgs[i] = arg;
        }
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            if (allowTransaction) {
                database.beginTransaction();
                try {
                    database.execSQL(sql, bindArgs);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
            } else {
                database.execSQL(sql, bindArgs);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private Cursor query(String sql, Object[] args) throws DbException {
        String[] bindArgs = new String[args.length];
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            bindArgs[i] = arg instanceof Boolean ? (((Boolean) arg) ? "1" : "0") : String.valueOf(arg);
        }
        if (debug) {
            Log.d(TAG, sql);
        }
        try {
            return database.rawQuery(sql, bindArgs);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private static synchronized TableInfo tableOf(Class<?> entityType) throws DbException {
        TableInfo table = TABLES.get(entityType);
        if (table == null) {
            table = new TableInfo(entityType);
            TABLES.put(entityType, table);
        }
        return table;
    }

    /** The table of an entity class: its @Table name (else the class name), id column and other columns. */
    private static final class TableInfo {
        final Class<?> type;
        final String name;
        ColumnInfo id;
        final List<ColumnInfo> columns = new ArrayList<ColumnInfo>();

        TableInfo(Class<?> type) throws DbException {
            this.type = type;
            Table annotation = type.getAnnotation(Table.class);
            this.name = annotation != null && annotation.name().length() > 0
                    ? annotation.name() : type.getName().replace('.', '_');
            ColumnInfo implicitId = null;
            for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Transient.class)
                            || ColumnInfo.sqlType(field.getType()) == null) {
                        continue;
                    }
                    ColumnInfo column = new ColumnInfo(field);
                    if (field.isAnnotationPresent(Id.class)) {
                        if (id == null) {
                            id = column;
                        }
                    } else if (implicitId == null && (column.name.equals("id") || column.name.equals("_id"))) {
                        implicitId = column;
                    } else {
                        columns.add(column);
                    }
                }
            }
            if (id == null) {
                id = implicitId;
            } else if (implicitId != null) {
                columns.add(implicitId);
            }
            if (id == null) {
                throw new DbException("no id field in " + type.getName());
            }
        }

        ColumnInfo column(String columnName) {
            if (id.name.equals(columnName)) {
                return id;
            }
            for (ColumnInfo column : columns) {
                if (column.name.equals(columnName)) {
                    return column;
                }
            }
            return null;
        }

        Object newInstance() throws DbException {
            try {
                Constructor<?> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (Exception e) {
                throw new DbException(e);
            }
        }
    }

    /** One stored field: its column name (@Id or @Column column, else the field name) and type. */
    private static final class ColumnInfo {
        final Field field;
        final String name;

        ColumnInfo(Field field) {
            this.field = field;
            field.setAccessible(true);
            Id id = field.getAnnotation(Id.class);
            Column column = field.getAnnotation(Column.class);
            if (id != null && id.column().length() > 0) {
                name = id.column();
            } else if (column != null && column.column().length() > 0) {
                name = column.column();
            } else {
                name = field.getName();
            }
        }

        /**
         * Only number, boolean, char and String fields get a column in this stub, so fields such
         * as java.util.Date or byte[] are skipped, whereas xUtils 2 stores those through its
         * column converters.
         */
        static String sqlType(Class<?> type) {
            if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                    || type == short.class || type == Short.class || type == byte.class || type == Byte.class
                    || type == boolean.class || type == Boolean.class) {
                return "INTEGER";
            }
            if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
                return "REAL";
            }
            if (type == String.class || type == char.class || type == Character.class) {
                return "TEXT";
            }
            return null;
        }

        String sqlType() {
            return sqlType(field.getType());
        }

        boolean isAutoIncrement() {
            Class<?> type = field.getType();
            return type == int.class || type == Integer.class || type == long.class || type == Long.class;
        }

        Object get(Object entity) throws DbException {
            try {
                return field.get(entity);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }

        void set(Object entity, Cursor cursor, int index) throws DbException {
            Class<?> type = field.getType();
            if (cursor.isNull(index)) {
                if (type.isPrimitive()) {
                    return;
                }
                setValue(entity, null);
                return;
            }
            Object value;
            if (type == int.class || type == Integer.class) {
                value = cursor.getInt(index);
            } else if (type == long.class || type == Long.class) {
                value = cursor.getLong(index);
            } else if (type == short.class || type == Short.class) {
                value = cursor.getShort(index);
            } else if (type == byte.class || type == Byte.class) {
                value = (byte) cursor.getInt(index);
            } else if (type == boolean.class || type == Boolean.class) {
                value = cursor.getInt(index) != 0;
            } else if (type == float.class || type == Float.class) {
                value = cursor.getFloat(index);
            } else if (type == double.class || type == Double.class) {
                value = cursor.getDouble(index);
            } else if (type == char.class || type == Character.class) {
                String s = cursor.getString(index);
                if (s.isEmpty()) {
                    return;
                }
                value = s.charAt(0);
            } else {
                value = cursor.getString(index);
            }
            setValue(entity, value);
        }

        private void setValue(Object entity, Object value) throws DbException {
            try {
                field.set(entity, value);
            } catch (IllegalAccessException e) {
                throw new DbException(e);
            }
        }
    }
}
