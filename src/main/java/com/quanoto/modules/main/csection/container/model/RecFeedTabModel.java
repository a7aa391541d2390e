/*
 * Serializable tab list for the feed, holding the selected index and the raw response text;
 * getSelectedTabTitle reads one tab's title by position.
 */
package com.quanoto.modules.main.csection.container.model;

import app.util2.ListUtils;

import java.io.Serializable;
import java.util.List;

public class RecFeedTabModel implements Serializable {
    private static final long serialVersionUID = 2445911144558229429L;
    public int selectedTabIndex;
    public List<TabModel> tabs;
    public static class TabModel implements Serializable {
        private static final long serialVersionUID = 1552659605233366896L;

        public int type;
        public String title;
        public String sellPoint;
        public String icon;
        public String clickIcon;
        public String scmInfo;
    }

    public String responseString;

    /**
     * Returns null instead of throwing when the tab list is null or empty, when the position lies
     * outside 0..size-1, or when the entry at that position is null.
     */
    public String getSelectedTabTitle(int selectedTabPosition) {
        if (ListUtils.isEmptyCollection(tabs)) {
            return null;
        }
        if (selectedTabPosition < 0 || selectedTabPosition >= tabs.size()) {
            return null;
        }
        TabModel tabModel = tabs.get(selectedTabPosition);
        if (tabModel == null) {
            return null;
        }
        return tabModel.title;
    }
}
