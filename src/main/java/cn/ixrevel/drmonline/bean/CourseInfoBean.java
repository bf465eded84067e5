/*
 * Serializable record of one course as a set of named fields, most held as text, with nested lists
 * of CourseWare entries and of further CourseInfoBean entries. Most text fields start as empty
 * strings and both lists start empty. The video time starts at -1 and video_setbacks at the text
 * "-1". course_mobile_content, hot_number, movie_url and movie_name start null, and the two int
 * flags start at 0. Values enter through the no-argument constructor followed by setters, or all
 * at once through the long constructor, and toString renders every field.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CourseInfoBean implements Serializable {
    /**
     * Identifiers such as course_id, pro_id, group_id, cat_id and teacher_id are strings, so
     * comparing them needs equals rather than ==.
     */
    private String course_id = "";
    private String course_name = "";
    private String course_banner_img = "";
    private String course_mobile_banner_img = "";
    /**
     * Points, prices, counts and the other values down to sort_order are strings, not numbers, so
     * any comparison or arithmetic needs the caller to parse them; the empty-string default holds
     * until a value is set.
     */
    private String give_integral = "";
    private String rank_integral = "";
    /**
     * Image fields come in plain and mobile pairs, course_img with course_mobile_img and
     * course_banner_img with course_mobile_banner_img, each read and written on its own.
     */
    private String course_img = "";
    private String course_mobile_img = "";
    private String pro_id = "";
    private String group_id = "";
    private String group_name = "";
    private String cat_id = "";
    private String cat_id_ext = "";
    private String teacher_id = "";
    private String teacher_name = "";
    private String create_time = "";
    private String market_price = "";
    private String price = "";
    private String clicks = "";
    private String order_num = "";
    private String comment_num = "";
    private String mode_id = "";
    private String type_id = "";
    /**
     * is_active, is_show and is_recommend are text flags, while is_big_class and is_movie below
     * are ints, so callers compare each with values of its own type.
     */
    private String is_active = "";
    private String profit = "";
    private String limit_month = "";
    private String sort_order = "";
    /**
     * course_mobile_content below is a separate counterpart; the two are set on their own and
     * neither falls back to the other.
     */
    private String course_content = "";
    private String course_brief = "";
    private String is_show = "";
    private String is_recommend = "";
    /**
     * Reads -1 until set; the setter has an int overload and a float overload, and both store into
     * this float.
     */
    private float course_video_time = -1;
    private String course_child_id = "";
    private List<CourseWare> course_ware_list = new ArrayList<>();
    /**
     * Holds children of this same type, so a course can nest sub-courses to any depth; toString
     * walks the whole tree.
     */
    private List<CourseInfoBean> course_list = new ArrayList<>();
    private String course_code = "";
    /**
     * Text whose default is the string "-1", while CourseList keeps its video_setbacks as an int.
     */
    private String video_setbacks="-1";
    /**
     * This field, hot_number, movie_url and movie_name have no initializer and read null until
     * set, while is_big_class and is_movie read 0.
     */
    private String course_mobile_content;
    private int is_big_class;
    private String hot_number;
    private int is_movie;
    private String movie_url;
    private String movie_name;

    public CourseInfoBean() {
    }

    /**
     * Assigns every field from its parameter, but the parameter order differs from the field
     * order: course_mobile_content comes right after course_child_id and before the two lists.
     * Most parameters are String, so a call with two text arguments swapped still compiles and
     * stores each in the wrong field. Null arguments are stored as they are, replacing the
     * defaults.
     */
    public CourseInfoBean(String course_id, String course_name, String course_banner_img, String course_mobile_banner_img, String give_integral, String rank_integral, String course_img, String course_mobile_img, String pro_id, String group_id, String group_name, String cat_id, String cat_id_ext, String teacher_id, String teacher_name, String create_time, String market_price, String price, String clicks, String order_num, String comment_num, String mode_id, String type_id, String is_active, String profit, String limit_month, String sort_order, String course_content, String course_brief, String is_show, String is_recommend, float course_video_time, String course_child_id, String course_mobile_content, List<CourseWare> course_ware_list, List<CourseInfoBean> course_list, String course_code, String video_setbacks, int is_big_class, String hot_number, int is_movie, String movie_url, String movie_name) {
        this.course_id = course_id;
        this.course_name = course_name;
        this.course_banner_img = course_banner_img;
        this.course_mobile_banner_img = course_mobile_banner_img;
        this.give_integral = give_integral;
        this.rank_integral = rank_integral;
        this.course_img = course_img;
        this.course_mobile_img = course_mobile_img;
        this.pro_id = pro_id;
        this.group_id = group_id;
        this.group_name = group_name;
        this.cat_id = cat_id;
        this.cat_id_ext = cat_id_ext;
        this.teacher_id = teacher_id;
        this.teacher_name = teacher_name;
        this.create_time = create_time;
        this.market_price = market_price;
        this.price = price;
        this.clicks = clicks;
        this.order_num = order_num;
        this.comment_num = comment_num;
        this.mode_id = mode_id;
        this.type_id = type_id;
        this.is_active = is_active;
        this.profit = profit;
        this.limit_month = limit_month;
        this.sort_order = sort_order;
        this.course_content = course_content;
        this.course_brief = course_brief;
        this.is_show = is_show;
        this.is_recommend = is_recommend;
        this.course_video_time = course_video_time;
        this.course_child_id = course_child_id;
        this.course_mobile_content = course_mobile_content;
        this.course_ware_list = course_ware_list;
        this.course_list = course_list;
        this.course_code = course_code;
        this.video_setbacks = video_setbacks;
        this.is_big_class = is_big_class;
        this.hot_number = hot_number;
        this.is_movie = is_movie;
        this.movie_url = movie_url;
        this.movie_name = movie_name;
    }

    /**
     * The movie getters return 0 and null until a value is set, by a setter or the long
     * constructor.
     */
    public int getIs_movie() {
        return is_movie;
    }

    /**
     * Setters here store the argument directly, so setting null makes the matching getter return
     * null instead of its default.
     */
    public void setIs_movie(int is_movie) {
        this.is_movie = is_movie;
    }

    public String getMovie_url() {
        return movie_url;
    }

    public void setMovie_url(String movie_url) {
        this.movie_url = movie_url;
    }

    public String getMovie_name() {
        return movie_name;
    }

    public void setMovie_name(String movie_name) {
        this.movie_name = movie_name;
    }

    public int getIs_big_class() {
        return is_big_class;
    }

    public void setIs_big_class(int is_big_class) {
        this.is_big_class = is_big_class;
    }

    /**
     * Returns null until set, unlike most text getters here, which return the empty string.
     */
    public String getHot_number() {
        return hot_number;
    }

    public void setHot_number(String hot_number) {
        this.hot_number = hot_number;
    }

    /**
     * Returns the string "-1" until set, so a caller parsing it gets -1 for an unset course.
     */
    public String getVideo_setbacks() {
        return video_setbacks;
    }

    public void setVideo_setbacks(String video_setbacks) {
        this.video_setbacks = video_setbacks;
    }

    public String getCourse_code() {
        return course_code;
    }

    public void setCourse_code(String course_code) {
        this.course_code = course_code;
    }

    /**
     * Returns the live list, so callers adding to it change this object; after
     * setCourse_list(null) it returns null.
     */
    public List<CourseInfoBean> getCourse_list() {
        return course_list;
    }

    public void setCourse_list(List<CourseInfoBean> course_list) {
        this.course_list = course_list;
    }

    /**
     * Returns null until set, since the field has no initializer.
     */
    public String getCourse_mobile_content() {
        return course_mobile_content;
    }

    public void setCourse_mobile_content(String course_mobile_content) {
        this.course_mobile_content = course_mobile_content;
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

    public String getCourse_banner_img() {
        return course_banner_img;
    }

    public void setCourse_banner_img(String course_banner_img) {
        this.course_banner_img = course_banner_img;
    }

    public String getCourse_mobile_banner_img() {
        return course_mobile_banner_img;
    }

    public void setCourse_mobile_banner_img(String course_mobile_banner_img) {
        this.course_mobile_banner_img = course_mobile_banner_img;
    }

    public String getGive_integral() {
        return give_integral;
    }

    public void setGive_integral(String give_integral) {
        this.give_integral = give_integral;
    }

    public String getRank_integral() {
        return rank_integral;
    }

    public void setRank_integral(String rank_integral) {
        this.rank_integral = rank_integral;
    }

    public String getCourse_img() {
        return course_img;
    }

    public void setCourse_img(String course_img) {
        this.course_img = course_img;
    }

    public String getCourse_mobile_img() {
        return course_mobile_img;
    }

    public void setCourse_mobile_img(String course_mobile_img) {
        this.course_mobile_img = course_mobile_img;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getCat_id() {
        return cat_id;
    }

    public void setCat_id(String cat_id) {
        this.cat_id = cat_id;
    }

    public String getCat_id_ext() {
        return cat_id_ext;
    }

    public void setCat_id_ext(String cat_id_ext) {
        this.cat_id_ext = cat_id_ext;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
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

    public String getClicks() {
        return clicks;
    }

    public void setClicks(String clicks) {
        this.clicks = clicks;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getMode_id() {
        return mode_id;
    }

    public void setMode_id(String mode_id) {
        this.mode_id = mode_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getIs_active() {
        return is_active;
    }

    public void setIs_active(String is_active) {
        this.is_active = is_active;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getLimit_month() {
        return limit_month;
    }

    public void setLimit_month(String limit_month) {
        this.limit_month = limit_month;
    }

    public String getSort_order() {
        return sort_order;
    }

    public void setSort_order(String sort_order) {
        this.sort_order = sort_order;
    }

    public String getCourse_content() {
        return course_content;
    }

    public void setCourse_content(String course_content) {
        this.course_content = course_content;
    }

    public String getCourse_brief() {
        return course_brief;
    }

    public void setCourse_brief(String course_brief) {
        this.course_brief = course_brief;
    }

    public String getIs_show() {
        return is_show;
    }

    public void setIs_show(String is_show) {
        this.is_show = is_show;
    }

    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Returns -1 until set; both setter overloads store a float, so an int 90 reads back as 90.0.
     */
    public float getCourse_video_time() {
        return course_video_time;
    }

    /**
     * Int overload, widened to float when stored; a call with an int argument picks this one, and
     * a call with a float argument picks the one below.
     */
    public void setCourse_video_time(int course_video_time) {
        this.course_video_time = course_video_time;
    }

    public String getCourse_child_id() {
        return course_child_id;
    }

    /**
     * Float overload of the video time setter; the value is stored unchanged.
     */
    public void setCourse_video_time(float course_video_time) {
        this.course_video_time = course_video_time;
    }

    public void setCourse_child_id(String course_child_id) {
        this.course_child_id = course_child_id;
    }

    /**
     * Returns the live CourseWare list, which starts empty; setCourse_ware_list stores the given
     * reference, so later changes to that list show through here.
     */
    public List<CourseWare> getCourse_ware_list() {
        return course_ware_list;
    }

    public void setCourse_ware_list(List<CourseWare> course_ware_list) {
        this.course_ware_list = course_ware_list;
    }

    @Override
    public String toString() {
        // Text fields are wrapped in single quotes and numbers are not, and null fields print as
        // null. Both lists print through their elements' own toString, and course_list recurses
        // into nested CourseInfoBean entries, so the output grows with the nesting depth.
        return "CourseInfoBean{" +
                "course_id='" + course_id + '\'' +
                ", course_name='" + course_name + '\'' +
                ", course_banner_img='" + course_banner_img + '\'' +
                ", course_mobile_banner_img='" + course_mobile_banner_img + '\'' +
                ", give_integral='" + give_integral + '\'' +
                ", rank_integral='" + rank_integral + '\'' +
                ", course_img='" + course_img + '\'' +
                ", course_mobile_img='" + course_mobile_img + '\'' +
                ", pro_id='" + pro_id + '\'' +
                ", group_id='" + group_id + '\'' +
                ", group_name='" + group_name + '\'' +
                ", cat_id='" + cat_id + '\'' +
                ", cat_id_ext='" + cat_id_ext + '\'' +
                ", teacher_id='" + teacher_id + '\'' +
                ", teacher_name='" + teacher_name + '\'' +
                ", create_time='" + create_time + '\'' +
                ", market_price='" + market_price + '\'' +
                ", price='" + price + '\'' +
                ", clicks='" + clicks + '\'' +
                ", order_num='" + order_num + '\'' +
                ", comment_num='" + comment_num + '\'' +
                ", mode_id='" + mode_id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", is_active='" + is_active + '\'' +
                ", profit='" + profit + '\'' +
                ", limit_month='" + limit_month + '\'' +
                ", sort_order='" + sort_order + '\'' +
                ", course_content='" + course_content + '\'' +
                ", course_brief='" + course_brief + '\'' +
                ", is_show='" + is_show + '\'' +
                ", is_recommend='" + is_recommend + '\'' +
                ", course_video_time=" + course_video_time +
                ", course_child_id='" + course_child_id + '\'' +
                ", course_mobile_content='" + course_mobile_content + '\'' +
                ", course_ware_list=" + course_ware_list +
                ", course_list=" + course_list +
                ", course_code='" + course_code + '\'' +
                ", video_setbacks='" + video_setbacks + '\'' +
                ", is_big_class=" + is_big_class +
                ", hot_number='" + hot_number + '\'' +
                ", is_movie=" + is_movie +
                ", movie_url='" + movie_url + '\'' +
                ", movie_name='" + movie_name + '\'' +
                '}';
    }
}
