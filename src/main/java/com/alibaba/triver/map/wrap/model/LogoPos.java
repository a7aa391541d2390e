/*
 * Holds a logo centre as two integers, both starting at Integer.MIN_VALUE so an unset coordinate
 * differs from zero.
 */
package com.alibaba.triver.map.wrap.model;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class LogoPos implements Serializable {
    public int centerX = Integer.MIN_VALUE;
    public int centerY = Integer.MIN_VALUE;

    static {
        ReportUtil.addClassCallTime(300245639);
    }
}
