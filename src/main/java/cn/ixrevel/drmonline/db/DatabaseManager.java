/*
 * Gives reference-counted access to one shared SQLiteDatabase. initializeInstance must run before
 * getInstance, which throws otherwise. Each openDatabase should be paired with one closeDatabase.
 * Every method is synchronized, so threads share the counter and the handle safely in order.
 */
package cn.ixrevel.drmonline.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 共享一个数据库连接：打开计数归零时才真正关闭
 */
public class DatabaseManager {

    private static DatabaseManager instance;
    private static SQLiteOpenHelper mDatabaseHelper;
    private int mOpenCounter;
    private SQLiteDatabase mDatabase;

    private DatabaseManager() {
    }

    /**
     * 只有第一次调用生效，之后的调用沿用第一次的helper
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        if (instance == null) {
            instance = new DatabaseManager();
            mDatabaseHelper = helper;
        }
    }

    public static synchronized DatabaseManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(DatabaseManager.class.getSimpleName()
                    + " is not initialized, call initializeInstance(..) method first.");
        }
        return instance;
    }

    public synchronized SQLiteDatabase openDatabase() {
        mOpenCounter++;
        // Opens for the first holder, and also when the handle is missing or was closed elsewhere;
        // for example, a counter of 2 with a closed handle still gets a fresh one.
        if (mOpenCounter == 1 || mDatabase == null || !mDatabase.isOpen()) {
            mDatabase = mDatabaseHelper.getWritableDatabase();
        }
        return mDatabase;
    }

    public synchronized void closeDatabase() {
        // The guard keeps the counter from going below zero when close is called more than open;
        // an extra close at zero still reaches the close call.
        if (mOpenCounter > 0) {
            mOpenCounter--;
        }
        if (mOpenCounter == 0 && mDatabase != null) {
            mDatabase.close();
        }
    }
}
