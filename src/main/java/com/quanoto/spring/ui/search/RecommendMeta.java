/*
 * Serializable holder for a text string and its color string, set and read through plain
 * accessors.
 */
package com.quanoto.spring.ui.search;

import java.io.Serializable;

public class RecommendMeta implements Serializable {
    private String text;
    private String color;

    public String getColor() {
        return color;
    }

    public String getText() {
        return text;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setText(String text) {
        this.text = text;
    }
}
