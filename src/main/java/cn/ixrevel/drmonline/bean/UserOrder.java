/*
 * Holds one order record: six string fields such as order_sn, user_id and pay_time, plus three int
 * fields: limit_month_extend, is_overdue and info. Strings start as "" and ints as 0, so a bean
 * made with the no-argument constructor yields empty text and zeros rather than null. limit_month
 * is text while limit_month_extend is an int, so combining the two needs parsing first.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class UserOrder implements Serializable {
    private String course_number = "";
    private String limit_month = "";
    private String order_sn = "";
    private String id = "";
    private String user_id = "";
    private String pay_time = "";
    private int limit_month_extend = 0;
    private int is_overdue = 0;
    private int info = 0;



    public UserOrder() {
    }

    /**
     * Arguments follow field declaration order, and the last parameter, spelled intfo, is stored
     * into info. The three ints are primitives, so a missing value cannot be passed as null, only
     * as a number such as 0.
     */
    public UserOrder(String course_number, String limit_month, String order_sn, String id, String user_id, String pay_time, int limit_month_extend, int is_overdue,int intfo) {
        this.course_number = course_number;
        this.limit_month = limit_month;
        this.order_sn = order_sn;
        this.id = id;
        this.user_id = user_id;
        this.pay_time = pay_time;
        this.limit_month_extend = limit_month_extend;
        this.is_overdue = is_overdue;
        this.info = intfo;
    }

    public String getCourse_number() {
        return course_number;
    }

    public void setCourse_number(String course_number) {
        this.course_number = course_number;
    }

    public String getLimit_month() {
        return limit_month;
    }

    public void setLimit_month(String limit_month) {
        this.limit_month = limit_month;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public int getLimit_month_extend() {
        return limit_month_extend;
    }

    public void setLimit_month_extend(int limit_month_extend) {
        this.limit_month_extend = limit_month_extend;
    }

    public int getIs_overdue() {
        return is_overdue;
    }

    public void setIs_overdue(int is_overdue) {
        this.is_overdue = is_overdue;
    }

    public int getInfo() {
        return info;
    }

    public void setInfo(int info) {
        this.info = info;
    }

    @Override
    public String toString() {
        // Strings are printed in quotes and the three int fields without, which follows their
        // declared types.
        return "UserOrder{" +
                "course_number='" + course_number + '\'' +
                ", limit_month='" + limit_month + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", id='" + id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", pay_time='" + pay_time + '\'' +
                ", limit_month_extend=" + limit_month_extend +
                ", is_overdue=" + is_overdue +
                ", info=" + info +
                '}';
    }
}
