// Stand-in for the Qiyu (NetEase) customer-service SDK (com.qiyukf): a local, in-memory chat with
// no server behind it.
package com.qiyukf.unicorn.api;

import java.io.Serializable;

/** The chat screen's looks; 0 means the default. */
public class UICustomization implements Serializable {
    public int titleBackgroundResId;
    public int titleBackgroundColor;
    /** 0 light title bar, 1 dark. */
    public int titleBarStyle;
    /** 0 portrait, 1 landscape, 2 either. */
    public int screenOrientation;
    public int hyperLinkColorLeft;
    public int hyperLinkColorRight;
    public float tipsTextSize;
    public int tipsTextColor;
}
