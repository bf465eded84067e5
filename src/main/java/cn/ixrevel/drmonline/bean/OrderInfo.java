/*
 * Holds one order's details: consignee, contact, address, total fee and its courses.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderInfo implements Serializable {
    private String consignee;
    private String mobile;
    private String city_info;
    private String address;
    private String total_fee;
    /**
     * An int flag, unlike the text fields around it.
     */
    private int is_big_class;
    private List<CourseListBean> course_list;

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCity_info() {
        return city_info;
    }

    public String getAddress() {
        return address;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public int getIs_big_class() {
        return is_big_class;
    }

    public List<CourseListBean> getCourse_list() {
        return course_list;
    }

    /**
     * Course entries here carry only big_class_teacher_qq, with no id or name.
     */
    public static class CourseListBean implements Serializable {
        private String big_class_teacher_qq;

        public String getBig_class_teacher_qq() {
            return big_class_teacher_qq;
        }
    }
}
