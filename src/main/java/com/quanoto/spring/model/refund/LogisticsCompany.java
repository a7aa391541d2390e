/*
 * Entry for a logistics carrier: a numeric id, a display name, an int position and a header flag.
 * These default to 0, null, 0 and false until their setters run. The flag is read through isHeader
 * and written through setIsHeader.
 */
package com.quanoto.spring.model.refund;

import java.io.Serializable;

public class LogisticsCompany implements Serializable {

	private static final long serialVersionUID = 4434274596746893481L;

	private long id;
	private int position;
	private boolean header;
	
	private String name;
	
	public long getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public int getPosition() {
		return position;
	}
	
	public boolean isHeader() {
		return header;
	}
	
	public void setId(long id) {
		this.id = id;
	}
	
	public void setIsHeader(boolean header) {
		this.header = header;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPosition(int position) {
		this.position = position;
	}
	
	
}
