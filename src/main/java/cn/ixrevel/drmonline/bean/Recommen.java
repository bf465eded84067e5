/*
 * Holds one course entry as plain strings: course_id, course_name, four image fields, sort_order,
 * order_num, market_price and price. Every field starts as an empty string, so a getter returns ""
 * rather than null unless a constructor or setter was handed null. Both full constructors copy
 * their arguments straight into the fields. The shorter one leaves the two prices at "". Being
 * Serializable lets an instance be passed whole wherever Java serialization is used.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class Recommen implements Serializable {
    private String course_id = "";
    private String course_name = "";
    private String course_mobile_banner_img = "";
    private String sort_order = "";
    private String course_mobile_img = "";
    private String market_price = "";
    private String price = "";
    private String order_num = "";
    private String course_banner_img = "";
    private String course_img = "";
    /**
     * Leaves all ten fields at "", so a caller filling the bean through setters starts from empty
     * strings rather than nulls.
     */
    public Recommen() {
    }

    /**
     * market_price and price are not parameters here, so they keep their "" defaults; use the
     * ten-argument form when prices are known. All arguments are positional strings, so swapping
     * two image arguments still compiles and silently stores them in the wrong fields.
     */
    public Recommen(String course_id, String course_name, String course_mobile_banner_img, String sort_order, String course_mobile_img, String order_num, String course_banner_img, String course_img) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_mobile_banner_img = course_mobile_banner_img;
        this.sort_order = sort_order;
        this.course_mobile_img = course_mobile_img;
        this.order_num = order_num;
        this.course_banner_img = course_banner_img;
        this.course_img = course_img;
    }

    /**
     * Parameters follow the field declaration order, with market_price and price between
     * course_mobile_img and order_num. Every value is stored as given, including null.
     */
    public Recommen(String course_id, String course_name, String course_mobile_banner_img, String sort_order, String course_mobile_img, String market_price, String price, String order_num, String course_banner_img, String course_img) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_mobile_banner_img = course_mobile_banner_img;
        this.sort_order = sort_order;
        this.course_mobile_img = course_mobile_img;
        this.market_price = market_price;
        this.price = price;
        this.order_num = order_num;
        this.course_banner_img = course_banner_img;
        this.course_img = course_img;
    }

    public String getCourse_id() {
        return course_id;
    }

    public String getMarket_price() {
        return market_price;
    }

    public void setMarket_price(String market_price) {
        this.market_price = market_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getCourse_mobile_banner_img() {
        return course_mobile_banner_img;
    }

    public void setCourse_mobile_banner_img(String course_mobile_banner_img) {
        this.course_mobile_banner_img = course_mobile_banner_img;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getCourse_mobile_img() {
        return course_mobile_img;
    }

    public void setCourse_mobile_img(String course_mobile_img) {
        this.course_mobile_img = course_mobile_img;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getCourse_banner_img() {
        return course_banner_img;
    }

    public void setCourse_banner_img(String course_banner_img) {
        this.course_banner_img = course_banner_img;
    }

    public String getCourse_img() {
        return course_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    @Override
    public String toString() {
        // The text lists eight fields and leaves out market_price and price, so two beans that
        // differ only in price print identically.
        return "Recommen{" +
                "course_id='" + course_id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", course_mobile_banner_img='" + course_mobile_banner_img + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", course_mobile_img='" + course_mobile_img + '\'' +
                ", order_num='" + order_num + '\'' +
                ", course_banner_img='" + course_banner_img + '\'' +
                ", course_img='" + course_img + '\'' +
                '}';
    }
}
