/*
 * Tab descriptor that pairs a fragment name with its argument bundle, plus an id and a display
 * name that can be changed. The fragment name is fixed at construction, while the bundle can be
 * replaced later. Id and name start as empty strings, so their getters never return null until a
 * setter passes null.
 */
package com.quanoto.modules.seeding.videomusic.data;

import android.os.Bundle;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 配乐tab信息
 */
public final class KLVideoMusicTab extends KLViewDataSimple {
    private Bundle bundle;
    private final String fragmentName;
    private String tabId;
    private String tabName;

    static {
        ReportUtil.addClassCallTime(1844893973);
    }

    /**
     * The bundle is stored as given and may be null.
     */
    public KLVideoMusicTab(final String fragmentName, final Bundle bundle) {
        this.fragmentName = fragmentName;
        this.bundle = bundle;
        this.tabId = "";
        this.tabName = "";
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public final String getFragmentName() {
        return fragmentName;
    }

    public final String getTabId() {
        return tabId;
    }

    public final String getTabName() {
        return tabName;
    }

    public final void setBundle(final Bundle bundle) {
        this.bundle = bundle;
    }

    public final void setTabId(final String tabId) {
        this.tabId = tabId;
    }

    public final void setTabName(final String tabName) {
        this.tabName = tabName;
    }
}
