/*
 * Abstract base that marks timing functions as Serializable; it adds no behavior beyond the
 * ReportUtil calls in its static block.
 */
package com.taobao.tixel.dom.animation;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public abstract class AbstractTimingFunction implements TimingFunction, Serializable
{
    static {
        ReportUtil.addClassCallTime(-1821222380);
        ReportUtil.addClassCallTime(-1996648110);
    }
}
