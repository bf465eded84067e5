/*
 * Reads and writes the two AppDBHelper tables on a database the caller passes in, scoping rows to
 * the current user. Video play records are added, looked up by course and courseware, and updated
 * with new progress. They are listed or marked through the uploading column: selectAllVideo lists
 * rows with "0", deleteAllVideoRecord flips them to "1", and updateVideo sets them back to "0".
 * The json table stores text per type and user, and GetJson reads it back. Most video methods take
 * the user from the saved user info, falling back to the stored device_uuid.
 */
package cn.ixrevel.drmonline.db;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ixrevel.drmonline.app.MyApplication;
import cn.ixrevel.drmonline.bean.CourseWare;
import cn.ixrevel.drmonline.bean.VideoRecord;
import cn.ixrevel.drmonline.utils.SPHelper;
import cn.ixrevel.drmonline.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：用来增删改查视频播放记录表
 */
public class DBService {

    //添加播放记录到表
    public void addVideo( SQLiteDatabase db, VideoRecord videoRecord){
        // The leading null lets _id autoincrement. The eight placeholders bind in table column
        // order, so reordering the getters here or the columns in the CREATE statement would store
        // values in the wrong columns.
        db.execSQL("insert into " + AppDBHelper.SQL.T_VIDEO
                        + " values(null,?,?,?,?,?,?,?,?)"
                , new String[]{videoRecord.getId(), videoRecord.getVideourl(), videoRecord.getProgress(), videoRecord.getCourse_id(),
                        videoRecord.getCourseware_id(), videoRecord.getUserid(), videoRecord.getVideo_title(), videoRecord.getUploading()});
    }
    public void addJson( SQLiteDatabase db, String json,String type){
        // A second call for the same type and user adds another row rather than replacing the
        // first; callers that want a single row call deleteOneJson first.
        db.execSQL("insert into " + AppDBHelper.SQL.T_JSON
                        + " values(null,?,?,?)"
                , new String[]{json,type,new Util().getUserId()});
    }


    public void deleteOneJson( SQLiteDatabase db, String type) {
        db.delete(AppDBHelper.SQL.T_JSON
                , "type=? and userid =? ", new String[]{type,new Util().getUserId()});
    }
    public String GetJson( SQLiteDatabase db,String type){
        Cursor c = db.rawQuery("select * from " +AppDBHelper.SQL.T_JSON + " where type=? and userid=?"
                ,new String[]{type,new Util().getUserId()});
        String json="";
        // The loop runs to the end, so the json column (index 1) of the last matching row wins;
        // with no rows the result stays "".
        while( c.moveToNext()){
           json = c.getString(1);
        }
        return  json;
    }
    //删除播放记录从表
    public void deleteOneVideo( SQLiteDatabase db, CourseWare ware) {
        db.delete(AppDBHelper.SQL.T_VIDEO
                , "course_id=? and courseware_id =? and userid =?", new String[]{
                ware.getCourse_id(), ware.getCourseware_id(),new Util().getUserId()});
    }

    public void deleteAllVideoRecord(SQLiteDatabase db) {
        // An empty user id falls back to device_uuid, and that to "", so records saved before
        // login are tied to the device id rather than a user id.
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        // No rows are removed; only their uploading flag moves from "0" to "1", which hides them
        // from selectAllVideo until updateVideo resets it.
        db.execSQL("update " + AppDBHelper.SQL.T_VIDEO
                        + " set uploading=? where uploading = ? and userid = ? "
                , new String[]{"1", "0",userid});
    }

    public List<VideoRecord> selectAllVideo( SQLiteDatabase db) {
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        // Rows whose uploading is NULL, such as rows that existed before the upgrade added that
        // column, do not equal "0" and are not returned.
        Cursor c = db.rawQuery("select * from " + AppDBHelper.SQL.T_VIDEO
                + " where userid=?"
                + " and uploading=?"
                , new String[]{userid,"0"});
        List<VideoRecord> recordList = new ArrayList<>();
        while (c.moveToNext()) {
            // Cursor indexes 1 to 8 skip _id and line up with the VideoRecord constructor's
            // parameter order.
            VideoRecord record = new VideoRecord(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));
            recordList.add(record);
        }
        return recordList;
    }

    public VideoRecord selectOneVideo(SQLiteDatabase db, CourseWare ware) {
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
        Cursor c = db.rawQuery("select * from " + AppDBHelper.SQL.T_VIDEO
                + " where userid =? and course_id=? and courseware_id=? "
                , new String[]{userid,ware.getCourse_id(),ware.getCourseware_id()});
        // Stays null when no row matches; if several rows match, the last one read is returned.
        VideoRecord record = null;
        while (c.moveToNext()) {
            record = new VideoRecord(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6), c.getString(7), c.getString(8));
        }
        return record;
    }

    //更新播放记录表
    public void updateVideo(SQLiteDatabase db, VideoRecord videoRecord){
        String userid = SPHelper.getUserInfo(MyApplication.getContext()).getUser_id();
        if (TextUtils.isEmpty(userid)) {
            userid = SPHelper.getDefaultString(MyApplication.getContext(), "device_uuid", "");
        }
         // Only existing rows change. With no matching row both updates affect nothing and nothing
         // is inserted, so a record must first be added with addVideo. An SQLException is printed
         // and not rethrown, and a failure in the second statement leaves the first one's progress
         // change in place.
         try {
            db.execSQL("update " + AppDBHelper.SQL.T_VIDEO
                    + " set progress= ? where course_id = ? and courseware_id = ? and userid=?"
                    , new String[]{videoRecord.getProgress(), videoRecord.getCourse_id(), videoRecord.getCourseware_id(),userid});
            db.execSQL("update " + AppDBHelper.SQL.T_VIDEO
                    + " set uploading= ? where course_id = ? and courseware_id = ? and userid=?"
                    , new String[]{"0", videoRecord.getCourse_id(), videoRecord.getCourseware_id(),userid});
        }catch (SQLException e){
           e.printStackTrace();
        }
    }

    public void setWaitDownload(SQLiteDatabase db) {
        // Sets state to "1" for every row in the download table whose state is "2" or "0", across
        // all users.
        db.execSQL("update download"
                        + " set state=? where state = ? or state = ? "
                , new String[]{"1", "2", "0"});
    }
}
