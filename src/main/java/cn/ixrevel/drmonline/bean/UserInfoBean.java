/*
 * Read-only serializable user profile. It holds contact fields, sex and education each twice
 * (plain and Show strings), identity and work details, and an address split into three nested
 * Region objects. It also holds a school id and site name and a list of labels. No setters are
 * defined, so code outside the class can read a loaded profile but cannot reassign its fields.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 用户资料
 */
public class UserInfoBean implements Serializable {
    private String user_name;
    private String true_name;
    private String user_head_img;
    private String mobile_phone;
    private String email;
    private String qq;
    private String wechat;
    private String sex;
    /**
     * sexShow and educationShow are stored apart from sex and education, and nothing here keeps
     * each pair in step.
     */
    private String sexShow;
    private String education;
    private String educationShow;
    private String id_number;
    private String work_unit;
    private String position;
    private String address;
    /**
     * Province, city and district are separate Region objects, each with its own id, name and
     * info; any of them is null until filled, so check before reading a name.
     */
    private Region province;
    private Region city;
    private Region district;
    private String school_id;
    private String site_name;
    private String is_enjoy;
    private String enjoy_end;
    /**
     * The getter returns this same list, not a copy, so changes a caller makes to it show in this
     * bean.
     */
    private List<LabelBean> label_all;

    public String getUser_name() {
        return user_name;
    }

    public String getTrue_name() {
        return true_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getEmail() {
        return email;
    }

    public String getQq() {
        return qq;
    }

    public String getWechat() {
        return wechat;
    }

    public String getSex() {
        return sex;
    }

    public String getSexShow() {
        return sexShow;
    }

    public String getEducation() {
        return education;
    }

    public String getEducationShow() {
        return educationShow;
    }

    public String getId_number() {
        return id_number;
    }

    public String getWork_unit() {
        return work_unit;
    }

    public String getPosition() {
        return position;
    }

    public String getAddress() {
        return address;
    }

    public Region getProvince() {
        return province;
    }

    public Region getCity() {
        return city;
    }

    public Region getDistrict() {
        return district;
    }

    public String getSchool_id() {
        return school_id;
    }

    public String getSite_name() {
        return site_name;
    }

    public String getIs_enjoy() {
        return is_enjoy;
    }

    public String getEnjoy_end() {
        return enjoy_end;
    }

    public List<LabelBean> getLabel_all() {
        return label_all;
    }

    /**
     * One level of the address; info is a plain int that is 0 when never filled.
     */
    public static class Region implements Serializable {
        private String region_id;
        private String region_name;
        private int info;

        public String getRegion_id() {
            return region_id;
        }

        public String getRegion_name() {
            return region_name;
        }

        public int getInfo() {
            return info;
        }
    }
}
