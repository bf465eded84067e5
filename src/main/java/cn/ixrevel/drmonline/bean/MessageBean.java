/*
 * Holds one message's id, title, time, read flag and body.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 消息
 */
public class MessageBean implements Serializable {
    private String id;
    private String title;
    private String add_time;
    /**
     * Mutable through setIs_read, so a list can mark a message read without reloading it.
     */
    private String is_read;
    private String content;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getContent() {
        return content;
    }
}
