package com.quanoto.modules.brands.feeds;

import com.quanoto.modules.statistics.BaseDotBuilderExt;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * Tracking helper for brand feeds; each method fills builder fields before any dot is sent.
 */
public class BrandFeedsDotHelper extends BaseDotBuilderExt {

    static {
        ReportUtil.addClassCallTime(1577302339);
    }

    /**
     * 点击埋点
     * page      页面
     * zone      区域
     * position  位置
     */
    public void click(String page, String zone, String position) {
        // Action type, zone and position must all be set before clickDot, which sends them for the
        // given page.
        buildActionType("\u70b9\u51fb");
        buildZone(zone);
        buildPosition(position);
        clickDot(page , null);
    }

    /**
     * zone      区域
     * position  位置
     * nextUrl   跳转url
     */
    public void pageJump(String zone, String position, String nextUrl) {
        // Shorter overloads pass null for the resId and structure they omit.
        pageJump(zone, position, nextUrl, null);
    }

    /**
     * zone      区域
     * position  位置
     * nextUrl   跳转url
     * resId     跳转id
     */
    public void pageJump(String zone, String position, String nextUrl, String resId) {
        pageJump(zone, position, nextUrl, resId, null);
    }

    /**
     * zone      区域
     * position  位置
     * nextUrl   跳转url
     * resId     跳转id
     * structure 结构
     */
    public void pageJump(String zone, String position, String nextUrl, String resId, String structure) {
        // Only fills the jump fields; no dot is sent here, so a later dot call carries them.
        buildJumpZone(zone);
        buildJumpPosition(position);
        buildJumpNextUrl(nextUrl);
        buildJumpResId(resId);
        buildJumpStructure(structure);
    }

    private static final long serialVersionUID = -1134791376172446079L;
}
