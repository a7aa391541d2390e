package com.quanoto.aftersale.model;

import java.io.Serializable;

/**
 * One action button at the bottom of the refund detail page. type picks the action, color 1 draws
 * the highlighted style, desc is the small tip under the name, notice the text shown before acting.
 */
public class RefundButton implements Serializable {
    private static final long serialVersionUID = 3172640659105268874L;
    public String notice;
    private String name;
    private String desc;
    private int type;
    private int color;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public int getType() {
        return type;
    }

    public int getColor() {
        return color;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
