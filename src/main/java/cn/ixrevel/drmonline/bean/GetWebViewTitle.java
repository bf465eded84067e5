/*
 * Holds a web page's title, share flag and subtitle as a Serializable value; the fields are
 * public, so they can be read or written directly as well as through the accessors, and toString
 * prints all three.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 获取web中title信息
 *
 */
public class GetWebViewTitle implements Serializable{
	public String title;
	public int is_share;
	public String small_title;

	@Override
	public String toString() {
		return "GetWebViewTitle{" +
				"title='" + title + '\'' +
				", is_share=" + is_share +
				", small_title='" + small_title + '\'' +
				'}';
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIs_share() {
		return is_share;
	}

	public void setIs_share(int is_share) {
		this.is_share = is_share;
	}

	public String getSmall_title() {
		return small_title;
	}

	public void setSmall_title(String small_title) {
		this.small_title = small_title;
	}
}
