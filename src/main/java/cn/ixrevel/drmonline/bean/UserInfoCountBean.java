/*
 * Carries three per-user counts, for courses, orders and news, as strings rather than numbers. A
 * caller doing arithmetic on them must parse them and handle null or non-numeric text. Unlike most
 * beans here it does not implement Serializable.
 */
package cn.ixrevel.drmonline.bean;

public class UserInfoCountBean {

    /**
     * count_course : 2
     * count_order : 0
     */

    private String count_course;
    private String count_order;
    private String count_news;
    /**
     * The three counts are taken in field declaration order; the no-argument form below leaves all
     * three null.
     */
    public UserInfoCountBean(String count_course, String count_order, String count_news) {
        this.count_course = count_course;
        this.count_order = count_order;
        this.count_news = count_news;
    }
    public UserInfoCountBean() {
    }
    public String getCount_course() {
        return count_course;
    }

    public void setCount_course(String count_course) {
        this.count_course = count_course;
    }

    public String getCount_order() {
        return count_order;
    }

    public void setCount_order(String count_order) {
        this.count_order = count_order;
    }

    public String getCount_news() {
        return count_news;
    }

    public void setCount_news(String count_news) {
        this.count_news = count_news;
    }

    @Override
    public String toString() {
        return "UserInfoCountBean{" +
                "count_course='" + count_course + '\'' +
                ", count_order='" + count_order + '\'' +
                ", count_news='" + count_news + '\'' +
                '}';
    }
}
