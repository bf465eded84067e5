/*
 * Serializable wrapper around one status string used to filter orders, with getter and setter.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 订单筛选状态
 */
public class State implements Serializable {
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
