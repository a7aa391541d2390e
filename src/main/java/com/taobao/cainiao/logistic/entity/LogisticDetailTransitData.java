/*
 * Plain holder that pairs one trace detail record with display settings for a timeline row: a
 * status icon, text size, three divider flags, an icon-background flag and a foreground color int.
 */
package com.taobao.cainiao.logistic.entity;

import com.taobao.milavan.logistic.response.model.TraceDetailDO;

public class LogisticDetailTransitData {
    public TraceDetailDO data;
    public String statusIcon;
    public int dataTextSize;
    public boolean showDashDivider;//是否显示虚线
    public boolean showTopDivider;//是否显示最上方细线
    public boolean showBottomDivider;//是否显示最下方细线
    public boolean feedsIconDontNeedBackground;//feedsIcon是否不需要背景
    public int foregroundColor;//logistic detail foreground color
}
