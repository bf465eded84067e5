/*
 * Holds one entry of the user's course list.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 我的课程项
 */
public class MyCourseBean implements Serializable {
    private String course_id;
    private String course_name;
    private String course_mobile_banner_img;
    private String video_setbacks;
    /**
     * is_live is an int while the other fields are text; video_setbacks is kept as given.
     */
    private int is_live;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_mobile_banner_img() {
        return course_mobile_banner_img;
    }

    public String getVideo_setbacks() {
        return video_setbacks;
    }

    public int getIs_live() {
        return is_live;
    }
}
