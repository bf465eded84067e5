/*
 * Holds one courseware record as plain fields: course and courseware IDs, furthest watched
 * position, end flag, name, video length, upload time and view count. An instance is filled either
 * through the full constructor or by the no-argument constructor followed by setters, and toString
 * prints every field. Watched position, video length and upload time are kept as strings, so any
 * arithmetic on them needs parsing by the caller.
 */
package cn.ixrevel.drmonline.bean;

/**
 * 课件信息
 * 
 * */
public class CourseSeware {
	private String course_id;// 课程/组合课ID
	private String courseware_id;// 课件ID
	private String max_browing_time;// 最大观看进度
	private int is_end;// 1是2否
	private String courseware_name;// 课件名称
	private String video_time;// 视频长度（秒）
	private String upload_time;// 上传时间
	private int look_count; // 查看次数

	/**
	 * Declared explicitly because the eight-argument constructor below would otherwise remove
	 * Java's implicit no-argument one; every field starts as null or 0.
	 */
	public CourseSeware() {
		super();
	}

	/**
	 * Copies each argument into its field with no checks, so null strings pass straight through.
	 */
	public CourseSeware(String course_id, String courseware_id, String max_browing_time, int is_end,
			String courseware_name, String video_time, String upload_time, int look_count) {
		super();
		this.course_id = course_id;
		this.courseware_id = courseware_id;
		this.max_browing_time = max_browing_time;
		this.is_end = is_end;
		this.courseware_name = courseware_name;
		this.video_time = video_time;
		this.upload_time = upload_time;
		this.look_count = look_count;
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

	public String getMax_browing_time() {
		return max_browing_time;
	}

	public void setMax_browing_time(String max_browing_time) {
		this.max_browing_time = max_browing_time;
	}

	public int getIs_end() {
		return is_end;
	}

	public void setIs_end(int is_end) {
		this.is_end = is_end;
	}

	public String getCourseware_name() {
		return courseware_name;
	}

	public void setCourseware_name(String courseware_name) {
		this.courseware_name = courseware_name;
	}

	public String getVideo_time() {
		return video_time;
	}

	public void setVideo_time(String video_time) {
		this.video_time = video_time;
	}

	public String getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}

	public int getLook_count() {
		return look_count;
	}

	public void setLook_count(int look_count) {
		this.look_count = look_count;
	}

	@Override
	public String toString() {
		// Quotes the string fields but not the two ints, e.g. is_end=1, look_count=3.
		return "CourseSeware{" +
				"course_id='" + course_id + '\'' +
				", courseware_id='" + courseware_id + '\'' +
				", max_browing_time='" + max_browing_time + '\'' +
				", is_end=" + is_end +
				", courseware_name='" + courseware_name + '\'' +
				", video_time='" + video_time + '\'' +
				", upload_time='" + upload_time + '\'' +
				", look_count=" + look_count +
				'}';
	}
}
