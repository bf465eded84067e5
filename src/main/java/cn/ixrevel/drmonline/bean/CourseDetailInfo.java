/*
 * Serializable grouping of one course's data: an OrderBuyNum record, the course's own
 * CourseInfoBean, a PrevWare entry and a list of CourseList sections. The no-argument constructor
 * keeps a fresh empty object or list in each field, so getters return non-null until a setter or
 * the full constructor stores something else. The full constructor assigns all four arguments as
 * given, nulls included. Setters store references directly, and toString joins each nested
 * object's own toString.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseDetailInfo implements Serializable {
    private OrderBuyNum order_buy_num =new OrderBuyNum();
    private CourseInfoBean course_info=new CourseInfoBean();
    private PrevWare prev_ware=new PrevWare();
    private List<CourseList> course_list=new ArrayList<>();

    public CourseDetailInfo() {
    }

    public CourseDetailInfo(OrderBuyNum order_buy_num, CourseInfoBean course_info, PrevWare prev_ware, List<CourseList> course_list) {
        this.order_buy_num = order_buy_num;
        this.course_info = course_info;
        this.prev_ware = prev_ware;
        this.course_list = course_list;
    }

    @Override
    public String toString() {
        return "CourseDetailInfo{" +
                "order_buy_num=" + order_buy_num +
                ", course_info=" + course_info +
                ", prev_ware=" + prev_ware +
                ", course_list=" + course_list +
                '}';
    }

    public OrderBuyNum getOrder_buy_num() {
        return order_buy_num;
    }

    public void setOrder_buy_num(OrderBuyNum order_buy_num) {
        this.order_buy_num = order_buy_num;
    }

    public CourseInfoBean getCourse_info() {
        return course_info;
    }

    public void setCourse_info(CourseInfoBean course_info) {
        this.course_info = course_info;
    }

    public PrevWare getPrev_ware() {
        return prev_ware;
    }

    public void setPrev_ware(PrevWare prev_ware) {
        this.prev_ware = prev_ware;
    }

    public List<CourseList> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseList> course_list) {
        this.course_list = course_list;
    }
}
