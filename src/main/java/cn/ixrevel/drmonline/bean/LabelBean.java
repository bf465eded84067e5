/*
 * Holds one interest label with its name, color and a chosen flag.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 兴趣标签
 */
public class LabelBean implements Serializable {
    private String label_id;
    private String label_name;
    /**
     * The only mutable field: setIs_choose lets the flag be flipped locally, for example after a
     * toggle.
     */
    private int is_choose;
    private String color;

    public String getLabel_id() {
        return label_id;
    }

    public String getLabel_name() {
        return label_name;
    }

    public int getIs_choose() {
        return is_choose;
    }

    public void setIs_choose(int is_choose) {
        this.is_choose = is_choose;
    }

    public String getColor() {
        return color;
    }
}
