/*
 * Plain holder for a color palette layout: grid size, three int channel fields, an origin and a
 * level count, with two source-only marker annotations for int fields.
 */
package com.taobao.tixel.content.image;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ColorPaletteDescription {

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Origin {
    }

    @Retention(RetentionPolicy.SOURCE)
    @Documented
    public @interface Axis {
    }

    public int gridWidth;
    public int gridHeight;

    public int channelR;
    public int channelG;
    public int channelB;

    public int origin;
    @Axis
    public int levels;
}
