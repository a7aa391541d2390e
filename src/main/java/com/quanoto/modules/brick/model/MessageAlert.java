package com.quanoto.modules.brick.model;

import java.io.Serializable;

/**
 * Serializable alert dialog payload with a title, content and two buttons, each with its own label
 * and link. Every field stays null until its setter runs.
 */
public class MessageAlert implements Serializable {
    /**
     * Changing this id stops instances serialized under the old value from deserializing.
     */
    private static final long serialVersionUID = -4519164229884968214L;
    private String content;
    private String leftButtonContent;
    private String leftButtonLink;
    private String rightButtonContent;
    private String rightButtonLink;
    private String title;
    /**
     * 轻提示
     */
    public String toast;

    public String getContent() {
        return content;
    }

    public String getLeftButtonContent() {
        return leftButtonContent;
    }

    public String getLeftButtonLink() {
        return leftButtonLink;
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

    public void setContent(String str) {
        this.content = str;
    }

    public void setLeftButtonContent(String str) {
        this.leftButtonContent = str;
    }

    public void setLeftButtonLink(String str) {
        this.leftButtonLink = str;
    }

    public void setRightButtonContent(String str) {
        this.rightButtonContent = str;
    }

    public void setRightButtonLink(String str) {
        this.rightButtonLink = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }
}
