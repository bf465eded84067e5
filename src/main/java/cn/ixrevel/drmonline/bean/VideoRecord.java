/*
 * Holds one video play record: ids for the record, course, courseware and user, plus the video URL
 * and title, the playback progress and an uploading flag, all as strings. DBService builds these
 * from rows of the video table and writes them back. The constructor's parameter order matches
 * that table's column order after _id, and DBService's positional insert and cursor reads depend
 * on that match.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 类功能：保存视频播放记录
 */
public class VideoRecord implements Serializable {
    private String id = "";
    private String videourl = "";
    private String course_id = "";
    private String courseware_id = "";
    private String userid = "";
    private String video_title = "";
    /**
     * The sole constructor overwrites this default too. DBService lists only rows whose uploading
     * is "0", and deleteAllVideoRecord marks them "1".
     */
    private String uploading = "0";
    /**
     * Unlike the other fields, progress has no default, so it holds whatever the constructor was
     * given, null included.
     */
    private String progress;

    /**
     * progress comes third here although it is declared last, mirroring the column order id,
     * videourl, progress, course_id, courseware_id, userid, video_title, uploading.
     */
    public VideoRecord(String id, String videourl, String progress, String course_id, String courseware_id, String userid, String video_title, String uploading) {
        this.id = id;
        this.videourl = videourl;
        this.progress = progress;
        this.course_id = course_id;
        this.courseware_id = courseware_id;
        this.userid = userid;
        this.video_title = video_title;
        this.uploading = uploading;
    }

    public String getUploading() {
        return uploading;
    }

    public void setUploading(String uploading) {
        this.uploading = uploading;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVideourl() {
        return videourl;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    @Override
    public String toString() {
        // The printed text leaves out uploading, so two records that differ only in that flag
        // print alike.
        return "VideoRecord{" +
                "id='" + id + '\'' +
                ", videourl='" + videourl + '\'' +
                ", progress='" + progress + '\'' +
                ", course_id='" + course_id + '\'' +
                ", courseware_id='" + courseware_id + '\'' +
                ", userid='" + userid + '\'' +
                ", video_title='" + video_title + '\'' +
                '}';
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourseware_id() {
        return courseware_id;
    }

    public void setCourseware_id(String courseware_id) {
        this.courseware_id = courseware_id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getVideo_title() {
        return video_title;
    }

    public void setVideo_title(String video_title) {
        this.video_title = video_title;
    }
}
