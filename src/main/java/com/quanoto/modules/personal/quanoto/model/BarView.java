/*
 * Serializable holder for a bar's title, content, activity URL and login-check flag, filled and
 * read only through plain getters and setters with no checks.
 */
package com.quanoto.modules.personal.quanoto.model;

import java.io.Serializable;

public class BarView implements Serializable{

    private static final long serialVersionUID = -926617783595890062L;

    private String activityUrl;

    /**
     * Read through getCheckLogin; false until set.
     */
    private boolean checkLogin;

    private String content;

    private String title;


    public String getActivityUrl() {
        return activityUrl;
    }

    public boolean getCheckLogin() {
        return checkLogin;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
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
