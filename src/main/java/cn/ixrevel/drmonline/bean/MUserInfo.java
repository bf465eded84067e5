/*
 * Holds the logged-in user's profile; only the two enjoy fields can change after creation.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class MUserInfo implements Serializable {
    /**
     * Http.userId reads this through getUser_id and sends an empty string when it is null.
     */
    private String user_id;
    private String mobile_phone;
    private String user_name;
    private String user_head_img;
    private String is_enjoy;
    private String enjoy_end;

    public String getUser_id() {
        return user_id;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getIs_enjoy() {
        return is_enjoy;
    }

    public void setIs_enjoy(String is_enjoy) {
        this.is_enjoy = is_enjoy;
    }

    public String getEnjoy_end() {
        return enjoy_end;
    }

    public void setEnjoy_end(String enjoy_end) {
        this.enjoy_end = enjoy_end;
    }
}
