/*
 * Holds a cart as a total plus a list of course entries. Every value is text and is only read
 * through getters.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车
 */
public class CartBean implements Serializable {
    private String total;
    /**
     * May be null when absent; nothing here defaults it to an empty list.
     */
    private List<CourseListEntity> course_list;

    public String getTotal() {
        return total;
    }

    public List<CourseListEntity> getCourse_list() {
        return course_list;
    }

    public static class CourseListEntity implements Serializable {
        /**
         * Has the same name as the rec_id parameter of Http.deleteCart.
         */
        private String rec_id;
        private String course_id;
        private String course_name;
        /**
         * The price stays text, so any arithmetic needs parsing first.
         */
        private String goods_price;
        private String course_mobile_banner_img;

        public String getRec_id() {
            return rec_id;
        }

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public String getCourse_mobile_banner_img() {
            return course_mobile_banner_img;
        }
    }
}
