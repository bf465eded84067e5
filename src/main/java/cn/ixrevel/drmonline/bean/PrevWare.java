/*
 * Serializable record of the courseware last studied, holding course id, courseware id and name,
 * each readable and writable. It also holds an int info that has only a getter, so code can read
 * it but never set it.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 上次学习的课件
 */
public class PrevWare implements Serializable {
    private int info;
    private String course_id;
    private String courseware_id;
    private String courseware_name;

    public int getInfo() {
        return info;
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

    public String getCourseware_name() {
        return courseware_name;
    }

    public void setCourseware_name(String courseware_name) {
        this.courseware_name = courseware_name;
    }
}
