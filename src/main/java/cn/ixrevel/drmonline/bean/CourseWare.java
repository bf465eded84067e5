/*
 * Describes a single courseware item that is mapped to the xUtils database table coursewareinfo
 * and can also be passed around as a Serializable object. Annotated columns store download
 * progress, total time, a numeric download status, expiry, URL and owning user alongside the
 * course and video metadata, with _id as the primary key. The two @Transient fields,
 * group_course_id and isChecked, live only in memory, so a selection made with setChecked or
 * toggle is not stored with the row. Three constructors serve different needs: the full one, one
 * holding only the key, and one holding only courseware ID and name.
 */
package cn.ixrevel.drmonline.bean;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;

@Table(name = "coursewareinfo")
public class CourseWare implements Serializable {
	/**
	 * Explicit because the other constructors suppress the implicit one; fields keep their
	 * declared defaults, e.g. video_time and video_free_time are "0" and most other strings are
	 * empty.
	 */
	public CourseWare() {
		super();
	}

	/**
	 * Although this constructor is declared above the fields, their initializers run first, so
	 * every argument here, including null, overrides the default value.
	 */
	public CourseWare(int _id, String id, String order_sn,
			String order_course_id, String group_course_id, String course_id,
			String courseware_id, String courseware_name, String browsing_time,
			String video_time, String video_free_time, String is_end,
			String info_sort_order, int look_count, long downloadtime,
			long sumtime, int downloadtype, String valid_time,
			String download_url, String userid, boolean isChecked,
			String upload_time) {
		super();
		this._id = _id;
		this.id = id;
		this.order_sn = order_sn;
		this.order_course_id = order_course_id;
		this.group_course_id = group_course_id;
		this.course_id = course_id;
		this.courseware_id = courseware_id;
		this.courseware_name = courseware_name;
		this.browsing_time = browsing_time;
		this.video_time = video_time;
		this.video_free_time = video_free_time;
		this.is_end = is_end;
		this.info_sort_order = info_sort_order;
		this.look_count = look_count;
		this.downloadtime = downloadtime;
		this.sumtime = sumtime;
		this.downloadtype = downloadtype;
		this.valid_time = valid_time;
		this.download_url = download_url;
		this.userid = userid;
		this.isChecked = isChecked;
		this.upload_time = upload_time;
	}

	@Column(column = "id")
	private String id = "";// 课件ID
	private String order_sn = "";// 订单号
	private String order_course_id = "";// 订单课程号
	@Column(column = "course_id")
	private String course_id = "";// 课程（或组合课）ID
	@Column(column = "courseware_id")
	private String courseware_id = "";// 课件ID
	@Column(column = "courseware_name")
	private String courseware_name = "";// 课件名称
	@Column(column = "browsing_time")
	private String browsing_time = "";// 最大浏览时间
	@Column(column = "video_time")
	private String video_time = "0";// 视频时长（秒）
	@Column(column = "video_free_time")
	private String video_free_time = "0";// 视频可试看的时长（秒）
	@Column(column = "is_end")
	private String is_end = "";// 1.已结束 2.未结束
	@Column(column = "downloadtime")
	private long downloadtime = 0;// 已下载时间
	@Column(column = "sumtime")
	private long sumtime = 0;// 视频总共时间
	@Column(column = "downloadtype")
	private int downloadtype = 0;// 下载类型0新状态 1在下载中 2暂停中 3下载完成
	@Column(column = "valid_time")
	private String valid_time = "";// 过期时间
	@Column(column = "download_url")
	private String download_url = "";// 下载路径
	@Column(column = "userid")
	private String userid = "";// 用户id
	@Column(column = "_id")
	@Id(column = "_id")
	private int _id;// 课件id
	/**
	 * Not persisted; a CourseWare read back from the table has this field null because it has no
	 * initializer.
	 */
	@Transient
	private String group_course_id;// 课程（或组合课）ID
	private String info_sort_order;// 固定排序
	private int look_count; // 查看次数
	/**
	 * Not persisted, so selection state exists only in this object and reads back as false after
	 * loading.
	 */
	@Transient
	private boolean isChecked; // 是否被选中
	private String upload_time;// 上传时间

	/**
	 * Sets only the key; every other field keeps its declared default.
	 */
	public CourseWare(int _id) {
		this._id = _id;
	}

	public String getGroup_course_id() {
		return group_course_id;
	}

	public void setGroup_course_id(String group_course_id) {
		this.group_course_id = group_course_id;
	}

	/**
	 * Unlike the no-argument constructor, sets isChecked explicitly; group_course_id,
	 * info_sort_order and upload_time remain null.
	 */
	public CourseWare(String courseware_id, String courseware_name) {
		super();
		this.courseware_id = courseware_id;
		this.courseware_name = courseware_name;
		this.isChecked = false; // 默认不被选中
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	/**
	 * Flips the in-memory selection, e.g. false becomes true and a second call returns it to
	 * false; nothing is written to the table.
	 */
	public void toggle() {
		isChecked = !isChecked;
	}

	public boolean getChecked() {
		return isChecked;
	}

	public String getUpload_time() {
		return upload_time;
	}

	public void setUpload_time(String upload_time) {
		this.upload_time = upload_time;
	}

	public int get_id() {
		return _id;
	}

	public void set_id(int _id) {
		this._id = _id;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getDownload_url() {
		return download_url;
	}

	public void setDownload_url(String download_url) {
		this.download_url = download_url;
	}

	/**
	 * downloadtime and sumtime are longs defaulting to 0, so a progress ratio computed from them
	 * must guard against sumtime being 0.
	 */
	public long getDownloadtime() {
		return downloadtime;
	}

	public void setDownloadtime(long downloadtime) {
		this.downloadtime = downloadtime;
	}

	public long getSumtime() {
		return sumtime;
	}

	public void setSumtime(long sumtime) {
		this.sumtime = sumtime;
	}

	public int getDownloadtype() {
		return downloadtype;
	}

	/**
	 * Accepts any int with no range check; the meaning of each status code is given on the field.
	 */
	public void setDownloadtype(int downloadtype) {
		this.downloadtype = downloadtype;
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

	public String getInfo_sort_order() {
		return info_sort_order;
	}

	public void setInfo_sort_order(String info_sort_order) {
		this.info_sort_order = info_sort_order;
	}

	public int getLook_count() {
		return look_count;
	}

	public void setLook_count(int look_count) {
		this.look_count = look_count;
	}

}
