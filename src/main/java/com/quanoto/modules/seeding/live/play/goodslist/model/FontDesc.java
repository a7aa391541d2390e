package com.quanoto.modules.seeding.live.play.goodslist.model;

import java.io.Serializable;

/**
 * One styled piece of a benefit text: its words, its colour (as the server writes it, e.g.
 * "#FF0000") and whether it is bold.
 */
public class FontDesc implements Serializable {
    private static final long serialVersionUID = 1L;

    private String text;
    private String color;
    private boolean bold;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }
}
