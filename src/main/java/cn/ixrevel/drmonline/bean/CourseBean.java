/*
 * Holds one course list entry as read-only text fields, including price and order count.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 课程列表项
 */
public class CourseBean implements Serializable {
    private String course_id;
    private String course_name;
    private String course_brief;
    private String course_banner_img;
    /**
     * price and order_num stay strings, so sorting or summing them needs parsing.
     */
    private String price;
    private String order_num;

    public String getCourse_id() {
        return course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public String getCourse_brief() {
        return course_brief;
    }

    public String getCourse_banner_img() {
        return course_banner_img;
    }

    public String getPrice() {
        return price;
    }

    public String getOrder_num() {
        return order_num;
    }
}
