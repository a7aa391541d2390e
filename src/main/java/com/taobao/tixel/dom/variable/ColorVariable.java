/*
 * Variable that holds a mutable color int. ofColor makes an unnamed one, and withName makes a
 * named one that starts at the same value as BLACK.
 */
package com.taobao.tixel.dom.variable;

public final class ColorVariable extends Variable {
    /**
     * Unnamed, so getNamed returns null for it.
     */
    public static final ColorVariable BLACK = ColorVariable.ofColor(0xFF000000);

    public static ColorVariable ofColor(int color) {
        return new ColorVariable(null, color);
    }

    public static ColorVariable withName(String name) {
        return new ColorVariable(name, 0xFF000000);
    }

    private int color;

    public int getColor() {
        return this.color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    private ColorVariable(String name, int color) {
        super(name);
        this.color = color;
    }
}
