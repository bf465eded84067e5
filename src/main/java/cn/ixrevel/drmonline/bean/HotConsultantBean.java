/*
 * Carries one consultant entry: user ID, price, avatar, real name, signature text and three
 * counters. Every field has a non-null default, empty strings and zero counts, so a bean built by
 * the no-argument constructor returns no null unless a setter or the full constructor is given
 * one.
 */
package cn.ixrevel.drmonline.bean;

public class HotConsultantBean {
	private String userid = "";
	/**
	 * Price is stored as text, so formatting or arithmetic requires parsing by the caller.
	 */
	private String price = "";
	private String avatar = "";
	private String realname = "";
	private String sign = "";
	private int totalOrder = 0;
	private int satisfaction = 0;
	private int totalFlower = 0;

	public HotConsultantBean() {
		super();
	}

	/**
	 * Overrides all eight defaults in argument order; passing null for a string replaces its empty
	 * default.
	 */
	public HotConsultantBean(String userid, String price, String avatar,
			String realname, String sign, int totalOrder, int satisfaction,
			int totalFlower) {
		super();
		this.userid = userid;
		this.price = price;
		this.avatar = avatar;
		this.realname = realname;
		this.sign = sign;
		this.totalOrder = totalOrder;
		this.satisfaction = satisfaction;
		this.totalFlower = totalFlower;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getRealname() {
		return realname;
	}

	public void setRealname(String realname) {
		this.realname = realname;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getTotalOrder() {
		return totalOrder;
	}

	public void setTotalOrder(int totalOrder) {
		this.totalOrder = totalOrder;
	}

	public int getSatisfaction() {
		return satisfaction;
	}

	public void setSatisfaction(int satisfaction) {
		this.satisfaction = satisfaction;
	}

	public int getTotalFlower() {
		return totalFlower;
	}

	public void setTotalFlower(int totalFlower) {
		this.totalFlower = totalFlower;
	}

	@Override
	public String toString() {
		// Prints string fields quoted and the three counters bare, e.g. totalOrder=12.
		return "HotConsultantBean{"
				+ "userid='" + userid + '\''
				+ ", price='" + price + '\''
				+ ", avatar='" + avatar + '\''
				+ ", realname='" + realname + '\''
				+ ", sign='" + sign + '\''
				+ ", totalOrder=" + totalOrder
				+ ", satisfaction=" + satisfaction
				+ ", totalFlower=" + totalFlower
				+ '}';
	}
}
