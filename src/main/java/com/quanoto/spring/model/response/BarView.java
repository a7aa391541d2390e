package com.quanoto.spring.model.response;

import java.io.Serializable;

/**
 * Plain data holder with no logic. Strings read null and checkLogin reads false until their
 * setters run, and no setter checks its input.
 */
public class BarView implements Serializable {
	private String content;
	private String title;
	private String activityUrl;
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

	public void setActivityUrl(String paramString) {
		this.activityUrl = paramString;
	}

	public void setCheckLogin(boolean paramBoolean) {
		this.checkLogin = paramBoolean;
	}

	public void setContent(String paramString) {
		this.content = paramString;
	}

	public void setTitle(String paramString) {
		this.title = paramString;
	}
}
