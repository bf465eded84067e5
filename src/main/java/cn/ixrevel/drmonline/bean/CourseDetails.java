/*
 * Serializable pair of a UserOrder and a CourseInfoBean for one course. Both fields start as new
 * empty objects, so getters return non-null under the no-argument constructor. The two-argument
 * constructor and the setters store whatever references they receive, null included.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class CourseDetails implements Serializable {
    private UserOrder user_order_course = new UserOrder();
    private CourseInfoBean course_info = new CourseInfoBean();

    public CourseDetails() {
    }

    public CourseDetails(UserOrder user_order_course, CourseInfoBean course_info) {
        this.user_order_course = user_order_course;
        this.course_info = course_info;
    }

    @Override
    public String toString() {
        return "CourseDetails{" +
                "user_order_course=" + user_order_course +
                ", course_info=" + course_info +
                '}';
    }

    public UserOrder getUser_order_course() {
        return user_order_course;
    }

    public void setUser_order_course(UserOrder user_order_course) {
        this.user_order_course = user_order_course;
    }

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }
}
