/* Stand-in for the app's own course server (not the real service): the data the stub server keeps in memory,
   loaded from seed.json and changed by the requests. */
package server;

import java.util.ArrayList;
import java.util.List;

/** Records of the stub server; Gson fills them from seed.json by field name. */
class Model {

    static class Seed {
        Update update;
        PayConfig pay;
        List<User> users = new ArrayList<>();
        List<Label> labels = new ArrayList<>();
        List<Province> regions = new ArrayList<>();
        List<School> schools = new ArrayList<>();
        List<Cat> categories = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Progress> progress = new ArrayList<>();
        List<CartItem> carts = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        Home home;
    }

    static class Update {
        String version;
        int force;
        String detail;
    }

    static class PayConfig {
        String alipay_app_id;
        String wx_appid;
        String wx_partnerid;
        String wx_key;
    }

    static class User {
        String user_id;
        String mobile_phone = "";
        String password = "";
        String unionid = "";
        String user_name = "";
        String true_name = "";
        String user_head_img = "";
        String sex = "";
        String education = "";
        String email = "";
        String qq = "";
        String wechat = "";
        String province = "";
        String city = "";
        String district = "";
        String address = "";
        String id_number = "";
        String work_unit = "";
        String position = "";
        String school_id = "";
        String is_enjoy = "0";
        String enjoy_end = "";
        /** Seed only: VIP time left in days, turned into enjoy_end at load. */
        int enjoy_days;
        String reg_time = "";
        List<String> labels = new ArrayList<>();
    }

    static class Label {
        String label_id;
        String label_name;
        String color;
    }

    static class Province {
        String id;
        String name;
        List<City> city_list = new ArrayList<>();
    }

    static class City {
        String id;
        String name;
        List<District> district_list = new ArrayList<>();
    }

    static class District {
        String id;
        String name;
    }

    static class School {
        String id;
        String site_name;
    }

    static class Cat {
        String cat_id;
        String cat_name;
    }

    static class Course {
        String course_id;
        String cat_id;
        String course_name;
        String course_brief = "";
        String course_content = "";
        String price = "0";
        String market_price = "0";
        String limit_month = "12";
        String teacher_name = "";
        int is_big_class;
        String big_class_teacher_qq = "";
        int is_live;
        int order_num;
        int hot_number;
        int is_movie;
        String movie_name = "";
        int recommend;
        String create_time = "";
        String color = "";
        List<Chapter> chapters = new ArrayList<>();
    }

    static class Chapter {
        String course_id;
        String course_name;
        String teacher_name = "";
        List<Ware> wares = new ArrayList<>();
    }

    static class Ware {
        String courseware_id;
        String courseware_name;
        String video_time = "0";
        String video_free_time = "0";
        String upload_time = "0";
        String is_end = "1";
    }

    static class Comment {
        String course_id;
        String user_id;
        String content;
        String comment_rating;
        String add_time;
        /** Seed only: age in days, turned into add_time at load. */
        int days_ago;
    }

    static class Order {
        String order_sn;
        String user_id;
        List<String> course_ids = new ArrayList<>();
        String order_status = "1";
        String pay_status = "0";
        String add_time = "";
        String pay_time = "";
        /** Seed only: age in days, turned into add_time (and pay_time when paid) at load. */
        int days_ago;
        String pay_code = "";
        String consignee = "";
        String mobile = "";
        String province = "";
        String city = "";
        String district = "";
        String address = "";
    }

    static class Progress {
        String user_id;
        String course_id;
        String courseware_id;
        String browsing_time;
        long updated;
    }

    static class CartItem {
        String rec_id;
        String user_id;
        String course_id;
    }

    static class Message {
        String id;
        String user_id;
        String title;
        String content;
        String add_time;
        String is_read = "0";
        /** Seed only: age in days, turned into add_time at load. */
        int days_ago;
    }

    static class Home {
        List<Banner> banners = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<News> news = new ArrayList<>();
        List<Website> websites = new ArrayList<>();
    }

    static class Banner {
        String img;
        /** A page path under the server, or a course id. */
        String url;
    }

    static class Subject {
        String name;
        String img_path;
        String links;
        String body;
    }

    static class News {
        int content_id;
        String content_name;
        int content_view;
        String content_inputtime;
        /** Seed only: age in days, turned into content_inputtime at load. */
        int days_ago;
        String content_logo;
        String content_description;
        String body;
    }

    static class Website {
        int website_id;
        String website_name;
        String website_image;
        String website_code;
        String body;
    }

    private Model() {
    }
}
