/*
 * Groups the home page payload: recommended courses, subjects, carousel slides, website_content,
 * website_list, content_list and one link for the content list. Each nested type shown is a
 * read-only holder of text fields. Every getter returns the stored value as is, so absent lists
 * come back null rather than empty.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */
public class FindBean implements Serializable {
    private List<CourseRecommenListBean> course_recommen_list;
    private List<SubjectListBean> subject_list;
    private List<LunboListBean> lunbo_list;
    private SchoolAndHotNewBean website_content;
    private List<SchoolListBean> website_list;
    private List<HotNewBean> content_list;
    /**
     * A single link string kept next to content_list, not inside each entry.
     */
    private String content_list_link;

    public List<CourseRecommenListBean> getCourse_recommen_list() {
        return course_recommen_list;
    }

    public List<SubjectListBean> getSubject_list() {
        return subject_list;
    }

    public List<LunboListBean> getLunbo_list() {
        return lunbo_list;
    }

    public SchoolAndHotNewBean getWebsite_content() {
        return website_content;
    }

    public List<SchoolListBean> getWebsite_list() {
        return website_list;
    }

    public List<HotNewBean> getContent_list() {
        return content_list;
    }

    public String getContent_list_link() {
        return content_list_link;
    }

    /**
     * Static, so entries hold no reference to a FindBean and serialize on their own.
     */
    public static class CourseRecommenListBean implements Serializable {
        private String course_id;
        private String course_name;
        private String course_mobile_banner_img;
        /**
         * order_num is text here too.
         */
        private String order_num;

        public String getCourse_id() {
            return course_id;
        }

        public String getCourse_name() {
            return course_name;
        }

        public String getCourse_mobile_banner_img() {
            return course_mobile_banner_img;
        }

        public String getOrder_num() {
            return order_num;
        }
    }

    public static class SubjectListBean implements Serializable {
        private String name;
        private String img_path;
        private String links;

        public String getName() {
            return name;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getLinks() {
            return links;
        }
    }

    /**
     * Each slide pairs an image with a target url, and either may be null.
     */
    public static class LunboListBean implements Serializable {
        private String img;
        private String url;

        public String getImg() {
            return img;
        }

        public String getUrl() {
            return url;
        }
    }
}
