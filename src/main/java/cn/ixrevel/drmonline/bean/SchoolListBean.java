/*
 * Describes one website entry by numeric id, name, image, open URL and code; SchoolAndHotNewBean
 * carries a list of these as website_list. The string fields start as null and website_id as 0, so
 * a bean built without arguments reports id 0 and null text until it is set.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class SchoolListBean implements Serializable {
    /**
     * website_id : 206
     * website_name : 儿童与疫苗小课堂
     * website_code : fuqin
     */

    private int website_id;
    private String website_name;
    private String website_image;
    private String website_openurl;
    private String website_code;

    public int getWebsite_id() {
        return website_id;
    }

    public void setWebsite_id(int website_id) {
        this.website_id = website_id;
    }

    public String getWebsite_name() {
        return website_name;
    }

    public void setWebsite_name(String website_name) {
        this.website_name = website_name;
    }

    public String getWebsite_image() {
        return website_image;
    }

    public void setWebsite_image(String website_image) {
        this.website_image = website_image;
    }

    public String getWebsite_openurl() {
        return website_openurl;
    }

    public void setWebsite_openurl(String website_openurl) {
        this.website_openurl = website_openurl;
    }

    public String getWebsite_code() {
        return website_code;
    }

    public void setWebsite_code(String website_code) {
        this.website_code = website_code;
    }

    /**
     * Takes the five values in field declaration order and stores them unchanged. It makes no
     * check that website_openurl or website_image is non-null or non-empty, so callers must check
     * before using them.
     */
    public SchoolListBean(int website_id, String website_name, String website_image, String website_openurl, String website_code) {
        this.website_id = website_id;
        this.website_name = website_name;
        this.website_image = website_image;
        this.website_openurl = website_openurl;
        this.website_code = website_code;
    }

    /**
     * Leaves every field at its default, so a caller that fills the bean through setters must set
     * website_id itself or it stays 0.
     */
    public SchoolListBean() {
    }

    @Override
    public String toString() {
        return "SchoolListBean{" +
                "website_id=" + website_id +
                ", website_name='" + website_name + '\'' +
                ", website_image='" + website_image + '\'' +
                ", website_openurl='" + website_openurl + '\'' +
                ", website_code='" + website_code + '\'' +
                '}';
    }
}
