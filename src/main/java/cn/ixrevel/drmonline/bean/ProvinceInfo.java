/*
 * Represents a province with its ID, name and list of CityInfo entries, Serializable and with
 * empty, non-null defaults for all three fields. The city list is exposed as getCityInfo_list and
 * setCityInfo_list although the field is city_list, and toString labels it cityInfo_list.
 */
package cn.ixrevel.drmonline.bean;

import com.lidroid.xutils.util.LogUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 省信息
 * 
 * */
public class ProvinceInfo implements Serializable{
	private String id = "";// 省ID
	private String name = "";// 省名称
	private List<CityInfo> city_list = new ArrayList<CityInfo>();
	public ProvinceInfo() {
		super();
	}
	public ProvinceInfo(String id, String name,
			List<CityInfo> cityInfo_list) {
		super();
		this.id = id;
		this.name = name;
		this.city_list = cityInfo_list;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		// Every call writes the incoming id to the info log through LogUtils before storing it.
		LogUtils.i("ididididididid" + id);
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public List<CityInfo> getCityInfo_list() {
		return city_list;
	}
	public void setCityInfo_list(List<CityInfo> cityInfo_list) {
		this.city_list = cityInfo_list;
	}
	@Override
	public String toString() {
		return "ProvinceInfo{id=" + id + ", name='" + name
				+ "', cityInfo_list=" + city_list + "}";
	}
	
}
