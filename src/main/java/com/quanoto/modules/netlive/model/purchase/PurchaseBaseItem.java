/*
 * Base record for one row of the live purchase timeline. The integer type picks the kind of row,
 * time positions it, and three flags decide whether the timeline's vertical dashed line, icon and
 * time node are drawn for it. The subclasses shown here set the type in their constructors.
 */
package com.quanoto.modules.netlive.model.purchase;

import java.io.Serializable;

public class PurchaseBaseItem implements Serializable {
    private static final long serialVersionUID = 2590049431467603130L;

    public static final int TYPE_ACTIVITY_BANNER = 0;
    public static final int TYPE_GOODS = 1;
    public static final int TYPE_COUPON = 2;
    public static final int TYPE_IMAGE_BANNER = 3;
    /**
     * COUNT is one past the largest type code, so 3 + 1 = 4; a type code added after
     * TYPE_IMAGE_BANNER must also move this expression, or COUNT will be too small.
     */
    public static final int COUNT = TYPE_IMAGE_BANNER + 1;

    /**
     * Holds one of the TYPE_ constants and starts at 0, which is TYPE_ACTIVITY_BANNER, until a
     * subclass constructor or setType changes it.
     */
    private int type;
    private int time;

    /**
     * 是否显示时间轴的竖直虚线
     */
    private boolean isShowVerticalLine = true;
    /**
     * 是否显示时间轴的横向虚线上小客服
     */
    private boolean isShowIcon = true;
    /**
     * 是否显示时间轴上的时间
     */
    private boolean isShowTimeNode = true;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isShowVerticalLine() {
        return isShowVerticalLine;
    }

    public void setShowVerticalLine(boolean showVerticalLine) {
        isShowVerticalLine = showVerticalLine;
    }

    public boolean isShowIcon() {
        return isShowIcon;
    }

    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }

    public boolean isShowTimeNode() {
        return isShowTimeNode;
    }

    public void setShowTimeNode(boolean showTimeNode) {
        isShowTimeNode = showTimeNode;
    }

}
