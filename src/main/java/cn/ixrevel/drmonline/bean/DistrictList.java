/*
 * Holds one district's id and name.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 区县
 */
public class DistrictList implements Serializable {

    /**
     * The constructor is the only way these fields get set; there are no setters.
     */
    public DistrictList(String id, String name) {
        this.id = id;
        this.name = name;
    }

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
