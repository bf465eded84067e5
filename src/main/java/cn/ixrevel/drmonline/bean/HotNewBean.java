/*
 * Represents one news item: numeric ID, name, view count, entry time, logo, description and detail
 * page address, held as a Serializable value. Unlike several sibling beans its fields have no
 * initializers, so the strings read as null until set. Either the seven-argument constructor or
 * the no-argument constructor plus setters builds an instance.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class HotNewBean implements Serializable {
	private int content_id;// 资讯ID
	private String content_name;// 资讯名称
	private int content_view;// 浏览量(点赞数量）
	private String content_inputtime;// 录入时间
	private String content_logo;// logo图片
	private String content_description;// 描述
	private String content_detail_url;// 详情页地址

	public int getContent_id() {
		return content_id;
	}

	public void setContent_id(int content_id) {
		this.content_id = content_id;
	}

	public String getContent_name() {
		return content_name;
	}

	public void setContent_name(String content_name) {
		this.content_name = content_name;
	}

	public int getContent_view() {
		return content_view;
	}

	public void setContent_view(int content_view) {
		this.content_view = content_view;
	}

	public String getContent_inputtime() {
		return content_inputtime;
	}

	public void setContent_inputtime(String content_inputtime) {
		this.content_inputtime = content_inputtime;
	}

	public String getContent_logo() {
		return content_logo;
	}

	public void setContent_logo(String content_logo) {
		this.content_logo = content_logo;
	}

	public String getContent_description() {
		return content_description;
	}

	public void setContent_description(String content_description) {
		this.content_description = content_description;
	}

	public String getContent_detail_url() {
		return content_detail_url;
	}

	public void setContent_detail_url(String content_detail_url) {
		this.content_detail_url = content_detail_url;
	}

	/**
	 * Assigns the arguments in declaration order; content_id and content_view are ints, so a
	 * missing value must be passed as 0 rather than null.
	 */
	public HotNewBean(int content_id, String content_name, int content_view,
			String content_inputtime, String content_logo,
			String content_description, String content_detail_url) {
		super();
		this.content_id = content_id;
		this.content_name = content_name;
		this.content_view = content_view;
		this.content_inputtime = content_inputtime;
		this.content_logo = content_logo;
		this.content_description = content_description;
		this.content_detail_url = content_detail_url;
	}

	/**
	 * Required explicitly because the seven-argument constructor suppresses Java's implicit one.
	 */
	public HotNewBean() {
		super();
	}

	@Override
	public String toString() {
		// Wraps each string field in quotes, so a null one shows as 'null', while the two int
		// fields appear bare.
		return "HotNewBean{" +
				"content_id=" + content_id +
				", content_name='" + content_name + '\'' +
				", content_view=" + content_view +
				", content_inputtime='" + content_inputtime + '\'' +
				", content_logo='" + content_logo + '\'' +
				", content_description='" + content_description + '\'' +
				", content_detail_url='" + content_detail_url + '\'' +
				'}';
	}
}
