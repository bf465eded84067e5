/*
 * Holds one course category's id and name, read only through getters.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 课程分类
 */
public class Cat implements Serializable {
    private String cat_id;
    private String cat_name;

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }
}
