/*
 * Serializable record of one tour guide step: id, title, content, an int type and a done flag,
 * read and replaced through getters and setters.
 */
package com.quanoto.spring.model;

import java.io.Serializable;

public class TourGuideAction implements Serializable {
	private static final long serialVersionUID = -4135286026990072602L;
	private long id;
	private String title, content;
	private int type;
	/**
	 * Starts false, so a freshly built action with no setIsDone call reads as not done.
	 */
	private boolean done = false;

	public String getContent() {
		return content;
	}

	public long getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public boolean isDone() {
		return done;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setIsDone(boolean done) {
		this.done = done;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setType(int type) {
		this.type = type;
	}

}
