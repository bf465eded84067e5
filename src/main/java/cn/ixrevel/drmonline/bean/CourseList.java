/*
 * Serializable course section holding an id, a name, a teacher name, an int video_setbacks, a list
 * of CourseWare children and a boolean checked flag. addChildrenItem, getChildrenCount and
 * getChildItem work directly on the children list, while setChecked, toggle and getChecked work on
 * the flag. The text fields have no initializer and read null until set.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseList implements Serializable {
    private String course_id;
    private String course_name;
    private String teacher_name;
    private int video_setbacks;
    private List<CourseWare> courseware_list = new ArrayList<>();

    public CourseList() {
    }

    /**
     * Leaves teacher_name null and video_setbacks 0, and stores the given list reference, so
     * children added through addChildrenItem also land in the caller's list.
     */
    public CourseList(String course_id, String course_name, List<CourseWare> courseware_list) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.courseware_list = courseware_list;
        isChecked = false;
    }

    public void addChildrenItem(CourseWare child) {
        courseware_list.add(child);
    }

    public int getChildrenCount() {
        return courseware_list.size();
    }

    /**
     * The index is 0-based into the children list; an index at or past getChildrenCount makes the
     * list's get throw.
     */
    public CourseWare getChildItem(int index) {
        return courseware_list.get(index);
    }

    private boolean isChecked;

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Flips the flag, so two calls in a row return it to its starting value.
     */
    public void toggle() {
        isChecked = !isChecked;
    }

    public boolean getChecked() {
        return isChecked;
    }

    @Override
    public String toString() {
        // video_setbacks is printed inside quotes even though it is an int, and the checked flag
        // is included.
        return "CourseList{" +
                "course_id='" + course_id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", video_setbacks='" + video_setbacks + '\'' +
                ", courseware_list=" + courseware_list +
                ", isChecked=" + isChecked +
                '}';
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public int getVideo_setbacks() {
        return video_setbacks;
    }

    public void setVideo_setbacks(int video_setbacks) {
        this.video_setbacks = video_setbacks;
    }

    public List<CourseWare> getCourseware_list() {
        return courseware_list;
    }

    public void setCourseware_list(List<CourseWare> courseware_list) {
        this.courseware_list = courseware_list;
    }
}
