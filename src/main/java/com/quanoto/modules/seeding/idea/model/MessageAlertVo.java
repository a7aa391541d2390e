/*
 * Serializable holder for one alert message: a title and content, a key, a main link, and two
 * buttons that each have a text and a link. It has no logic; each accessor reads or writes only
 * its own field, and unset fields stay null.
 */
package com.quanoto.modules.seeding.idea.model;

import java.io.Serializable;

public class MessageAlertVo implements Serializable {
    private static final long serialVersionUID = 8617657413046361285L;
    private String content;
    /**
     * Plain string; this class checks neither its format nor its uniqueness.
     */
    private String key;
    /**
     * Each button is a pair of fields, its text and its link. Nothing keeps the two in step, so a
     * button can have text but no link, or the reverse.
     */
    private String leftButtonContent;
    private String leftButtonLink;
    /**
     * Separate from both button links; the class does not say how they relate, and any of them may
     * be null.
     */
    private String link;
    private String rightButtonContent;
    private String rightButtonLink;
    private String title;

    public String getContent() {
        return content;
    }

    public String getKey() {
        return key;
    }

    public String getLeftButtonContent() {
        return leftButtonContent;
    }

    public String getLeftButtonLink() {
        return leftButtonLink;
    }

    public String getLink() {
        return link;
    }

    public String getRightButtonContent() {
        return rightButtonContent;
    }

    public String getRightButtonLink() {
        return rightButtonLink;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLeftButtonContent(String leftButtonContent) {
        this.leftButtonContent = leftButtonContent;
    }

    public void setLeftButtonLink(String leftButtonLink) {
        this.leftButtonLink = leftButtonLink;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setRightButtonContent(String rightButtonContent) {
        this.rightButtonContent = rightButtonContent;
    }

    public void setRightButtonLink(String rightButtonLink) {
        this.rightButtonLink = rightButtonLink;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
