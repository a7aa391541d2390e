/*
 * Holds one bar item's content, title, activity link and login flag as a serializable bean;
 * setters store each value without checks and getters return it unchanged.
 */
package com.quanoto.spring.model.response;

import java.io.Serializable;

public class BarView implements Serializable {
	private String content;
	private String title;
	private String activityUrl;
	/**
	 * Stays false until setCheckLogin is called.
	 */
	private boolean checkLogin;

	public String getActivityUrl() {
		return this.activityUrl;
	}

	public String getContent() {
		return this.content;
	}

	public String getTitle() {
		return this.title;
	}

	public boolean isCheckLogin() {
		return this.checkLogin;
	}

	public void setActivityUrl(String activityUrl) {
		this.activityUrl = activityUrl;
	}

	public void setCheckLogin(boolean checkLogin) {
		this.checkLogin = checkLogin;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
