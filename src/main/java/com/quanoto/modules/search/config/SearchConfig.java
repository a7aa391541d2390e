/*
 * Mutable holder of search settings, one field per setting with a getter and a setter. getDiffTime
 * is the exception: it reads the clock offset from ServerTimeSync instead of a stored field.
 */
package com.quanoto.modules.search.config;

import com.quanoto.annotation.NotProguard;
import com.taobao.codetrack.sdk.util.ReportUtil;

import app.time.ServerTimeSync;

import java.util.Map;

public final class SearchConfig implements NotProguard {

    private Map<Object, ? extends Object> newUserPresentSuspensionPopupV370;
    private String appPromotionsInnerLogo;
    private String appPromotionsOutLogo;
    /**
     * Stays 0 until setStockOpen is called.
     */
    private int stockOpen;


    /**
     * Starts as a fresh instance, so getConfigJumpUrl returns non-null until a setter passes null.
     */
    private SearchConfigJumpUrl configJumpUrl = new SearchConfigJumpUrl();

    /**
     * Defaults to 1 when never set.
     */
    private int searchGoodsNumRefreshSwitch = 1;

    static {
        ReportUtil.addClassCallTime(1423375079);
        ReportUtil.addClassCallTime(-2024340230);
    }

    public final Map<Object, Object> getNewUserPresentSuspensionPopupV370() {
        // Unchecked cast of the stored wildcard map. It returns that same instance, or null if the
        // map was never set.
        return (Map<Object, Object>) newUserPresentSuspensionPopupV370;
    }

    public final int getStockOpen() {
        return stockOpen;
    }

    public final void setStockOpen(int stockOpen) {
        this.stockOpen = stockOpen;
    }

    public final void setNewUserPresentSuspensionPopupV370(Map<Object, ? extends Object> newUserPresentSuspensionPopupV370) {
        this.newUserPresentSuspensionPopupV370 = newUserPresentSuspensionPopupV370;
    }

    public final SearchConfigJumpUrl getConfigJumpUrl() {
        return configJumpUrl;
    }

    public final void setConfigJumpUrl(SearchConfigJumpUrl configJumpUrl) {
        this.configJumpUrl = configJumpUrl;
    }

    public final int getSearchGoodsNumRefreshSwitch() {
        return searchGoodsNumRefreshSwitch;
    }

    public final void setSearchGoodsNumRefreshSwitch(int searchGoodsNumRefreshSwitch) {
        this.searchGoodsNumRefreshSwitch = searchGoodsNumRefreshSwitch;
    }

    /**
     * Read from ServerTimeSync on every call, not stored in this config. Returns 0 while no
     * server time has been applied.
     */
    public final long getDiffTime()
    {
        // Long.MAX_VALUE means no server time has been applied yet.
        long offset = ServerTimeSync.timeOffset;
        // Example: an offset of -3000 is returned as -3000. Only the exact Long.MAX_VALUE sentinel
        // maps to 0.
        return offset != Long.MAX_VALUE ? offset : 0L;
    }

    public final String getAppPromotionsInnerLogo() {
        return appPromotionsInnerLogo;
    }

    public final void setAppPromotionsInnerLogo(String appPromotionsInnerLogo) {
        this.appPromotionsInnerLogo = appPromotionsInnerLogo;
    }

    public final String getAppPromotionsOutLogo() {
        return appPromotionsOutLogo;
    }

    public final void setAppPromotionsOutLogo(String appPromotionsOutLogo) {
        this.appPromotionsOutLogo = appPromotionsOutLogo;
    }
}
