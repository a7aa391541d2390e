/*
 * Serializable data holder for an alert: a key, a title and content, plus text and a link for each
 * of two buttons.
 */
package com.quanoto.modules.account.personal.model;

import java.io.Serializable;

public class MessageAlert implements Serializable{
    private static final long serialVersionUID = 261995204647270638L;
    public String key;
    public String title;
    public String content;
    public String leftButtonContent;
    public String rightButtonContent;
    public String leftButtonLink;
    public String rightButtonLink;
}
