/*
 * Holds the background colors and swipe progress computed while the home banner switches, as a
 * serializable object with public fields.
 */
package com.quanoto.modules.main.dynamic.event;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

/**
 * 首页banner切换，计算出来的颜色的值以及滑动进度
 */

public class BannerColorChangeModel implements Serializable {
    public String nextColor;//下一个背景颜色色值
    public String lastCorlor;//上一个的背景颜色色值
    public float positionOffset;//当前滑动的进度

    static {
        ReportUtil.addClassCallTime(1488192774);
    }
}
