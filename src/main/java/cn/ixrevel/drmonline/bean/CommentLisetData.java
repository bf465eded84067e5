/*
 * Serializable wrapper for a list of Comment items, a PageParameterBean with paging data and an
 * int comment type. The constructor sets only the list and the page info, leaving comment_type at
 * 0. getComment_list and setComment_list act on the field named list, and toString leaves out
 * comment_type.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentLisetData implements Serializable {
    private ArrayList<Comment> list = new ArrayList<>();

    public CommentLisetData(ArrayList<Comment> comment_list, PageParameterBean page_info) {
        this.list = comment_list;
        this.page_info = page_info;
    }

    private int comment_type;

    /**
     * The only constructor overwrites this default with its argument, which may be null.
     */
    private PageParameterBean page_info = new PageParameterBean();

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public ArrayList<Comment> getComment_list() {
        return list;
    }

    public void setComment_list(ArrayList<Comment> comment_list) {
        this.list = comment_list;
    }

    public PageParameterBean getPage_info() {
        return page_info;
    }

    public void setPage_info(PageParameterBean page_info) {
        this.page_info = page_info;
    }

    @Override
    public String toString() {
        return "CommentLisetData{" +
                "comment_list=" + list +
                ", page_info=" + page_info +
                '}';
    }
}
