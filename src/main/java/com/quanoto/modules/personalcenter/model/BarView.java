/*
 * Serializable holder for an activity URL, a title, content text and a checkLogin flag. It only
 * stores values set through its setters or restored by deserialization.
 */
package com.quanoto.modules.personalcenter.model;

import java.io.Serializable;

public class BarView implements Serializable {

    /**
     * A fixed serialVersionUID lets serialized instances be read back as long as the class stays
     * compatible.
     */
    private static final long serialVersionUID = -926617783595890062L;

    private String activityUrl;

    private String title;

    private String content;

    private boolean checkLogin;

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getActivityUrl() {
        return activityUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getCheckLogin() {
        return checkLogin;
    }

    public void setCheckLogin(boolean checkLogin) {
        this.checkLogin = checkLogin;
    }
}
