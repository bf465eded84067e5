/*
 * Stores CourseWare records in a local SQLite database through xUtils DbUtils, scoped to the
 * current user. init must run first, because it puts the context and DbUtils into static fields
 * that every other method reads, and it creates the table. Each read and write filters or stamps
 * records with currentUserId, which falls back to a device id when no user is logged in. Database
 * errors are printed and swallowed, so queries then return an empty list.
 */
package cn.ixrevel.drmonline.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import cn.ixrevel.drmonline.bean.CourseWare;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.db.table.DbModel;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.List;

public class DBHelper implements DbUtils.DbUpgradeListener {
    private static Context context;
    /**
     * Static, so the database set up by whichever instance last ran init is the one all callers
     * share; it is null until init runs.
     */
    private static DbUtils mDbUtils;

    public void init(Context context) {
        DBHelper.context = context;
        // Opens mydata.db at version 1 with this object as the upgrade listener; only a higher
        // version number makes DbUtils call onUpgrade.
        mDbUtils = DbUtils.create(context, "mydata.db", 1, this);
        mDbUtils.configAllowTransaction(true);  //开启事务
        mDbUtils.configDebug(true);
        createTable();
    }

    public static DbUtils getUtils() {
        return mDbUtils;
    }

    // 修改表的结构需要版本号+1，不然回调监听不生效！
    @Override
    public void onUpgrade(DbUtils db, int oldVersion, int newVersion) {

    }

    // 创建表
    public void createTable() {
        try {
            mDbUtils.createTableIfNotExist(CourseWare.class);
        } catch (DbException e) {
            e.printStackTrace();
            Toast.makeText(context, "发生了异常", Toast.LENGTH_LONG).show();
        }
    }

    public void updateDb() {
        DbUtils.create(context, "mydata.db", 10, this);
    }

    /**
     * With no logged-in user id, records are stored and looked up under the device_uuid preference
     * instead.
     */
    private static String currentUserId() {
        String userid = SPHelper.getUserInfo(context).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(context, "device_uuid", "");
        }
        return userid;
    }

    /**
     * Overwrites any userid already on the record before saving, so each row saved here belongs to
     * the current user.
     */
    public void addData(CourseWare courseWare) {
        try {
            String userid = currentUserId();
            courseWare.setUserid(userid);
            mDbUtils.save(courseWare);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //删除
    public void deleteData(CourseWare courseWare) {
        try {
            String userid = currentUserId();
            // Matches courseware_id, course_id and userid together, so only the current user's
            // rows for this courseware in this course are removed, including every duplicate that
            // matches all three.
            mDbUtils.delete(CourseWare.class, WhereBuilder.b("courseware_id", "=", courseWare.getCourseware_id()).and("course_id", "=", courseWare.getCourse_id())
                    .and("userid", "=", userid));
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //修改
    public void updateData(CourseWare courseWare) {
        try {
            String userid = currentUserId();
            // Writes only downloadtime, sumtime and downloadtype into the matching rows; the other
            // values on courseWare are not stored.
            mDbUtils.update(courseWare, WhereBuilder.b("courseware_id", "=", courseWare.getCourseware_id()).and("course_id", "=", courseWare.getCourse_id())
                    .and("userid", "=", userid), "downloadtime", "sumtime", "downloadtype");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    //查询
    public List<CourseWare> QueryData(Context context) {
        // Returns all of the current user's rows; the result is an empty list, never null, when
        // there are none or the query fails.
        List<CourseWare> list;
        try {
            String userid = currentUserId();
            list = mDbUtils.findAll(Selector.from(CourseWare.class).where("userid", "=", userid));
            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    //查询某个课程下的课件信息
    public List<CourseWare> QueryKCData(String courseid) {
        // Same as QueryData but also limited to one course_id, with the same empty-list results on
        // no match or failure.
        List<CourseWare> list;
        try {
            String userid = currentUserId();
            list = mDbUtils.findAll(Selector.from(CourseWare.class).where("userid", "=", userid).and("course_id", "=", courseid));
            if (list == null) {
                list = new ArrayList<>();
            }
        } catch (DbException e) {
            e.printStackTrace();
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * 删除重复课件
     */
    public void deleteSameData() {
        // Groups the user's rows by courseware_id, counting each group as abc, and for a group
        // with more than one row deletes the single _id that the grouped row reports. One row per
        // duplicated group goes per call; for example, three copies become two.
        try {
            String userid = currentUserId();
            List<DbModel> list = mDbUtils.findDbModelAll(Selector.from(CourseWare.class).groupBy("courseware_id").where("userid", "=", userid)
                    .select("count(courseware_id) as abc", "_id"));
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    DbModel dbModel = list.get(i);
                    int number = dbModel.getInt("abc");
                    if (number > 1) {
                        mDbUtils.delete(
                                CourseWare.class,
                                WhereBuilder
                                        .b("_id", "=", dbModel.getInt("_id"))
                                        .and("userid", "=", userid)
                        );
                    }
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }
}
