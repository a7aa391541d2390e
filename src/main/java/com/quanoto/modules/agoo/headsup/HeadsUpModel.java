/*
 * Serializable holder for the title, body text, image URL and template type of one heads-up
 * banner; the popup window fills it from a message body and HeadsUpView reads it when binding.
 */
package com.quanoto.modules.agoo.headsup;

import java.io.Serializable;

public class HeadsUpModel implements Serializable {

    private String content;
    private String image;
    private TemplateType templateType;
    private String title;

    public String getContent() {
        return content;
    }

    public String getImage() {
        return image;
    }

    public TemplateType getTemplateType() {
        return templateType;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTemplateType(TemplateType templateType) {
        this.templateType = templateType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * HeadsUpView.bind binds both this constant and a null type.
     */
    public enum TemplateType implements Serializable {

        TEMPLATE_TYPE_SYSTEM
    }
}
