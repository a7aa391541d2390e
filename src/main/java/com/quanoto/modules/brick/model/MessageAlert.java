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

    public void setContent(String content) {
        this.content = content;
    }

    public void setLeftButtonContent(String leftButtonContent) {
        this.leftButtonContent = leftButtonContent;
    }

    public void setLeftButtonLink(String leftButtonLink) {
        this.leftButtonLink = leftButtonLink;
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
