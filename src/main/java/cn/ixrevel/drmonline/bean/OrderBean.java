/*
 * Holds one order from the order list: its serial number, status and pay status as text, plus the
 * courses it contains.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 我的订单项
 */
public class OrderBean implements Serializable {
    private String order_sn;
    private String order_status;
    /**
     * Text, so checking it against a code means a string comparison such as "2".equals(value).
     */
    private String pay_status;
    private List<CourseListEntity> course_list;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getOrder_status() {
        return order_status;
    }

    public String getPay_status() {
        return pay_status;
    }

    public List<CourseListEntity> getCourse_list() {
        return course_list;
    }

    /**
     * A separate type from the cart's CourseListEntity despite the same name; this one has price
     * instead of goods_price and no rec_id.
     */
    public static class CourseListEntity implements Serializable {
        private String course_id;
        private String course_name;
        private String course_mobile_banner_img;
        private String price;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_mobile_banner_img() {
            return course_mobile_banner_img;
        }

        public String getPrice() {
            return price;
        }
    }
}
