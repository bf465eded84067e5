/*
 * Bundles one response section: a list of HotNewBean items, a single content_list_link string, and
 * a list of SchoolListBean entries. All three fields start as null. The constructor and setters
 * store the given list references as they are, so later changes to a caller's list show through
 * this bean.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.List;

public class SchoolAndHotNewBean implements Serializable {

    private String content_list_link;
    private List<HotNewBean> content_list;
    private List<SchoolListBean> website_list;

    public List<HotNewBean> getContent_list() {
        return content_list;
    }

    public void setContent_list(List<HotNewBean> content_list) {
        this.content_list = content_list;
    }

    public String getContent_list_link() {
        return content_list_link;
    }

    public void setContent_list_link(String content_list_link) {
        this.content_list_link = content_list_link;
    }

    public List<SchoolListBean> getWebsite_list() {
        return website_list;
    }

    public void setWebsite_list(List<SchoolListBean> website_list) {
        this.website_list = website_list;
    }

    public SchoolAndHotNewBean() {
    }

    /**
     * Parameter order is content_list, content_list_link, website_list, which differs from the
     * order the fields are declared in.
     */
    public SchoolAndHotNewBean(List<HotNewBean> content_list, String content_list_link, List<SchoolListBean> website_list) {
        this.content_list = content_list;
        this.content_list_link = content_list_link;

        this.website_list = website_list;
    }

    @Override
    public String toString() {
        return "SchoolAndHotNewBean{" +
                "content_list=" + content_list +
                ", content_list_link='" + content_list_link + '\'' +

                ", website_list=" + website_list +
                '}';
    }
}
