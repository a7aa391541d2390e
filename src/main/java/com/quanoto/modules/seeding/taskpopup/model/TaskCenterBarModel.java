/*
 * Serializable bean holding the icon image, icon title, text and link for a task-center bar. Its
 * four String fields are public and also exposed through plain getters and setters, with no
 * validation or defaults, so any field may be null.
 */
package com.quanoto.modules.seeding.taskpopup.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class TaskCenterBarModel implements Serializable {
    /**
     * A fixed serialVersionUID keeps earlier serialized instances readable as long as the field
     * set stays compatible.
     */
    private static final long serialVersionUID = 3737899427724241961L;
    public String iconImageUrl;
    public String iconTitle;
    public String taskCenterText;
    public String taskCenterUrl;

    static {
        ReportUtil.addClassCallTime(1851016371);
    }

    public String getIconImageUrl() {
        return iconImageUrl;
    }

    public String getIconTitle() {
        return iconTitle;
    }

    public String getTaskCenterText() {
        return taskCenterText;
    }

    public String getTaskCenterUrl() {
        return taskCenterUrl;
    }

    public void setIconImageUrl(String iconImageUrl) {
        this.iconImageUrl = iconImageUrl;
    }

    public void setIconTitle(String iconTitle) {
        this.iconTitle = iconTitle;
    }

    public void setTaskCenterText(String taskCenterText) {
        this.taskCenterText = taskCenterText;
    }

    public void setTaskCenterUrl(String taskCenterUrl) {
        this.taskCenterUrl = taskCenterUrl;
    }

}
