/*
 * Opens the SQLite database videorecord.db, which holds a video table of play records and a json
 * table of text keyed by type and userid. getInstance hands out one shared helper, and onCreate
 * builds both tables on a fresh install. onUpgrade walks an existing database forward one version
 * step at a time. The nested SQL class holds the table names and CREATE statements that DBService
 * also uses.
 */
package cn.ixrevel.drmonline.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 创建数据表：视频播放记录表和json缓存表
 */
public class AppDBHelper extends SQLiteOpenHelper {
    private static final String TAG = AppDBHelper.class.getSimpleName();
    public static AppDBHelper mInstance = null;
    private Context context;

    public AppDBHelper(Context context, String name, int version) {
        // Passes a null cursor factory, so queries use the default cursor type.
        super(context, name, null, version);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(AppDBHelper.SQL.CREATE_TABLE_DOWNLOAD);
        db.execSQL(SQL.CREATE_TABLE_JSONS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each pass handles the step from version i to i+1. For example, upgrading from 1 to 1004
        // runs case 1 and then case 1003, and the second json create does nothing because of IF
        // NOT EXISTS. Steps 2 through 1002 match no case and change nothing.
        for (int i = oldVersion; i < newVersion; i++) {
            switch (i) {
                // ALTER TABLE has no IF NOT EXISTS form, so this step throws if the video table
                // already has uploading; version 2 has it, so only version 1 runs this step.
                case 1:
                    upgradeToVersion2(db);
                    db.execSQL(SQL.CREATE_TABLE_JSONS);
                    break;
                case 1003:
                    db.execSQL(SQL.CREATE_TABLE_JSONS);
                    break;
            }
        }
    }

    public void upgradeToVersion2(SQLiteDatabase db) {
        String sql1 = "ALTER TABLE " + AppDBHelper.SQL.T_VIDEO + " ADD "+ "COLUMN uploading TEXT";
        db.execSQL(sql1);
    }

    public static AppDBHelper getInstance(Context context) {

        // The first call builds the helper; later calls return that same object and ignore their
        // context argument.
        if (mInstance == null) {
            mInstance = new AppDBHelper(context, SQL.DATABASE_NAME, SQL.DATABASE_VERSION);
        }

        return mInstance;
    }

    public class SQL {

        private final static String DATABASE_NAME = "videorecord.db";
        /**
         * Raising this makes onUpgrade run with the stored version as oldVersion, so each new step
         * needs its own case there.
         */
        private final static int DATABASE_VERSION = 1004;

        public static final String T_CITY = "city";
        public static final String T_VIDEO = "video";

        public static final String T_JSON = "json";
        public static final String T_DISTYICT = "district";
        /**
         * DBService's positional insert and its reads of cursor columns 1 to 8 rely on this column
         * order: _id, id, videourl, progress, course_id, courseware_id, userid, video_title,
         * uploading.
         */
        public final static String CREATE_TABLE_DOWNLOAD = "CREATE TABLE IF NOT EXISTS " + T_VIDEO

                + "(_id integer primary key autoincrement,"

                + "id TEXT,"

                + "videourl TEXT,"
                + "progress TEXT,"
                + "course_id TEXT,"
                + "courseware_id TEXT,"
                + "userid TEXT,"
                + "video_title TEXT,"
                + "uploading TEXT"
                + ")";

        public final static String CREATE_TABLE_JSONS = "CREATE TABLE IF NOT EXISTS " + T_JSON

                + "(_id integer primary key autoincrement,"
                + "json TEXT,"
                + "type TEXT,"
                + "userid TEXT"
                + ")";
    }


}
