/*
 * Read-only paging fields; the course list parses total as an integer to decide whether more pages
 * remain.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 分页参数
 */
public class PageParameterBean implements Serializable {
    private String total;
    private String sum_row;

    public String getTotal() {
        return total;
    }

    public String getSum_row() {
        return sum_row;
    }
}
