/*
 * Pairs a user_lack_info flag with a list of MyCourseBean entries; the only constructor takes
 * both, so the empty-list initializer is always overwritten and course_list is null whenever null
 * is passed.
 */
package cn.ixrevel.drmonline.bean;

import java.util.ArrayList;
import java.util.List;

public class MyCourse {
	//0 表示没有填写基本资料，1表示已经填写
	private int user_lack_info;//用户是否缺少资料
	private List<MyCourseBean> course_list = new ArrayList<MyCourseBean>();
	public MyCourse(int user_lack_info, List<MyCourseBean> course_list) {
		super();
		this.user_lack_info = user_lack_info;
		this.course_list = course_list;
	}
	public int getUser_lack_info() {
		return user_lack_info;
	}
	public void setUser_lack_info(int user_lack_info) {
		this.user_lack_info = user_lack_info;
	}
	public List<MyCourseBean> getCourse_list() {
		return course_list;
	}
	public void setCourse_list(List<MyCourseBean> course_list) {
		this.course_list = course_list;
	}
	@Override
	public String toString() {
		return "MyCourse{user_lack_info=" + user_lack_info + ", course_list="
				+ course_list + "}";
	}
	
}
