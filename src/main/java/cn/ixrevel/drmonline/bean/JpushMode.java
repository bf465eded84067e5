/*
 * Carries five string values, view, modular, id, jpush_type and message_detail_href, as a
 * Serializable object. It has no no-argument constructor, so every instance comes from one of the
 * two constructors, and the two-argument one leaves view, modular and id null until their setters
 * are called.
 */
package cn.ixrevel.drmonline.bean;

import java.io.Serializable;

public class JpushMode implements Serializable {
	private String view;
	private String modular;
	private String id;

	private String jpush_type;
	private String message_detail_href;

	public JpushMode(String view, String modular, String id,
			String jpush_type, String message_detail_href) {
		super();
		this.view = view;
		this.modular = modular;
		this.id = id;
		this.jpush_type = jpush_type;
		this.message_detail_href = message_detail_href;
	}

	public JpushMode(String jpush_type, String message_detail_href) {
		super();
		this.jpush_type = jpush_type;
		this.message_detail_href = message_detail_href;
	}

	public String getView() {
		return view;
	}

	public void setView(String view) {
		this.view = view;
	}

	public String getModular() {
		return modular;
	}

	public void setModular(String modular) {
		this.modular = modular;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
