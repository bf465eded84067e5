/*
 * Describes a courseware entry with its order, course, progress and video timing, all held as
 * strings that default to empty, plus an int info flag that defaults to 0. The ten-argument
 * constructor sets every string field but not info, so a caller that needs the other mode must
 * call setInfo afterwards; toString includes info together with the ten strings.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class NextwareBean implements Serializable{
	private String id = "";//课件编号
	private String order_sn = "";//订单编号
	private String order_course_id = "";//订单课程ID
	private String course_id = "";//课程ID
	private String courseware_id = "";//课件ID
	private String courseware_name = "";//课件标题
	/**
	 * video_time and video_free_time hold seconds as text, and browsing_time is text too, so
	 * numeric comparisons need parsing first, and the empty default does not parse as a number.
	 */
	private String browsing_time = "";//最大浏览进度
	private String video_time ="" ;//视频长度（秒）
	private String video_free_time = "";//可试看时间（秒）
	private String is_end = "";//是否最新（1.是2.否）
	private int info = 0;//0监听视频 1下载视频
	/**
	 * Explicit because the ten-argument constructor suppresses the implicit one; every field keeps
	 * its declared default.
	 */
	public NextwareBean() {
		super();
	}
	/**
	 * Field initializers run before this body, so null arguments replace the empty defaults; info
	 * is not a parameter and stays 0 until setInfo.
	 */
	public NextwareBean(String id, String order_sn, String order_course_id,
			String course_id, String courseware_id, String courseware_name,
			String browsing_time, String video_time, String video_free_time,
			String is_end) {
		super();
		this.id = id;
		this.order_sn = order_sn;
		this.order_course_id = order_course_id;
		this.course_id = course_id;
		this.courseware_id = courseware_id;
		this.courseware_name = courseware_name;
		this.browsing_time = browsing_time;
		this.video_time = video_time;
		this.video_free_time = video_free_time;
		this.is_end = is_end;
	}
	public int getInfo() {
		return info;
	}
	public void setInfo(int info) {
		this.info = info;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getOrder_course_id() {
		return order_course_id;
	}
	public void setOrder_course_id(String order_course_id) {
		this.order_course_id = order_course_id;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getCourseware_id() {
		return courseware_id;
	}
	public void setCourseware_id(String courseware_id) {
		this.courseware_id = courseware_id;
	}
	public String getCourseware_name() {
		return courseware_name;
	}
	public void setCourseware_name(String courseware_name) {
		this.courseware_name = courseware_name;
	}
	public String getBrowsing_time() {
		return browsing_time;
	}
	public void setBrowsing_time(String browsing_time) {
		this.browsing_time = browsing_time;
	}
	public String getVideo_time() {
		return video_time;
	}
	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}
	public String getVideo_free_time() {
		return video_free_time;
	}
	public void setVideo_free_time(String video_free_time) {
		this.video_free_time = video_free_time;
	}
	public String getIs_end() {
		return is_end;
	}
	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	@Override
	public String toString() {
		return "NextwareBean{" +
				"id='" + id + '\'' +
				", order_sn='" + order_sn + '\'' +
				", order_course_id='" + order_course_id + '\'' +
				", course_id='" + course_id + '\'' +
				", courseware_id='" + courseware_id + '\'' +
				", courseware_name='" + courseware_name + '\'' +
				", browsing_time='" + browsing_time + '\'' +
				", video_time='" + video_time + '\'' +
				", video_free_time='" + video_free_time + '\'' +
				", is_end='" + is_end + '\'' +
				", info=" + info +
				'}';
	}
}
