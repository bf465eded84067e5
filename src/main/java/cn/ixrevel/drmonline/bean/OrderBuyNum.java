/*
 * Carries an authorization result: expiry time, remaining authorized time and order number as
 * strings, plus an int info status code whose meanings are listed on the field. It can be built
 * whole through the four-argument constructor or empty and filled by setters, and is Serializable.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

/**
 * 课件授权信息
 * 
 */
public class OrderBuyNum implements Serializable {
	private String valid_time;// 课程过期时间
	private String oale_time;// 授权剩余时间
	private String order_sn;// 订单编号
	private int info;// 0小于等于取出成功，1授权数量不足，2用户信息认证失败，3已经超时或不存在

	public OrderBuyNum(String valid_time, String oale_time, String order_sn,
			int info) {
		super();
		this.valid_time = valid_time;
		this.oale_time = oale_time;
		this.order_sn = order_sn;
		this.info = info;
	}

	@Override
	public String toString() {
		// Prints every field in quotes, e.g. info='1' for a status of 1.
		return "OrderBuyNum{" +
				"valid_time='" + valid_time + '\'' +
				", oale_time='" + oale_time + '\'' +
				", order_sn='" + order_sn + '\'' +
				", info='" + info + '\'' +
				'}';
	}

	public OrderBuyNum() {
		super();
	}

	public String getValid_time() {
		return valid_time;
	}

	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}

	public String getOale_time() {
		return oale_time;
	}

	public void setOale_time(String oale_time) {
		this.oale_time = oale_time;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public int getInfo() {
		return info;
	}

	public void setInfo(int info) {
		this.info = info;
	}
}
