/*
 * Groups two lists, recommendations and categories, each starting as an empty ArrayList so an
 * object built with the no-argument constructor returns empty lists instead of null.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Homedata implements Serializable{
	private ArrayList<Recommen> course_recommen_list = new ArrayList<Recommen>();
	private ArrayList<Cat> cat_list = new ArrayList<Cat>();
	public Homedata() {
		super();
	}
	/**
	 * Stores the given list references as they are, so null arguments replace the empty defaults
	 * and later changes to those lists show through the getters.
	 */
	public Homedata(
			ArrayList<Recommen> course_recommen_list,
			ArrayList<Cat> cat_list) {
		super();
		this.course_recommen_list = course_recommen_list;
		this.cat_list = cat_list;
	}
	public ArrayList<Recommen> getCourse_recommen_list() {
		return course_recommen_list;
	}
	public void setCourse_recommen_list(
			ArrayList<Recommen> course_recommen_list) {
		this.course_recommen_list = course_recommen_list;
	}
	public ArrayList<Cat> getCat_list() {
		return cat_list;
	}
	public void setCat_list(ArrayList<Cat> cat_list) {
		this.cat_list = cat_list;
	}
	@Override
	public String toString() {
		return "Homedata{course_recommen_list=" + course_recommen_list
				+ ", cat_list=" + cat_list + "}";
	}
	
}
