/*
 * Holds one course comment: author, avatar, text, rating and time, all as read-only text.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 课程评论
 */
public class Comment implements Serializable {
    private String user_head_img;
    private String content;
    private String person;
    /**
     * The rating is text, not a number.
     */
    private String comment_rating;
    private String add_time;

    public String getUser_head_img() {
        return user_head_img;
    }

    public String getContent() {
        return content;
    }

    public String getPerson() {
        return person;
    }

    public String getComment_rating() {
        return comment_rating;
    }

    public String getAdd_time() {
        return add_time;
    }
}
