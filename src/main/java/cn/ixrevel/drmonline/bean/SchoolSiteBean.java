/*
 * Read-only serializable school entry holding an id and a site name; it has no setters.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 学校
 */
public class SchoolSiteBean implements Serializable {
    private String id;
    private String site_name;

    public String getId() {
        return id;
    }

    public String getSite_name() {
        return site_name;
    }
}
