/*
 * Serializable data for a tabbed section: the tab list plus the index of the selected tab.
 * getSelectedTabType reads the selected tab's type, while getSelectedTabTitle looks up any tab by
 * an index the caller passes. Both lookups check bounds and null entries before reading.
 */
package com.quanoto.modules.main.model.spring;

import com.quanoto.base.util.collections.CollectionUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeCSectionTabModel extends SpringModule implements Serializable {
    /**
     * Fixed so that serialized instances stay readable for as long as the class's fields stay
     * compatible.
     */
    private static final long serialVersionUID = -8897814698047797984L;
    public int selectedTabIndex;
    public int style;
    public String recForUImgUrl;
    public List<TabModel> tabList;
    public SpringTrackLocationInfo locationInfo;

    static {
        ReportUtil.addClassCallTime(-230497454);
    }

    public static class TabModel implements Serializable {
        private static final long serialVersionUID = -7101928322178894241L;
        public String icon;
        public String clickIcon;
        public String title;
        public String sellPoint;
        public int type;
        /**
         * These defaults apply when a tab is built without the fields being set: state and version
         * 1, hasMore true, pageNo 1, canRealTimeRecommend 0.
         */
        public int state = 1;
        public List<Object> moduleList;
        public String scmInfo;
        public boolean hasMore = true;
        public int pageNo = 1;
        public int version = 1;
        public int canRealTimeRecommend = 0;

        static {
            ReportUtil.addClassCallTime(2101180870);
        }
    }

    /**
     * Returns -1 when the list is null or empty, the index is outside it, or the entry is null.
     * With three tabs, selectedTabIndex 3 gives -1, while index 1 gives the second tab's type.
     */
    public int getSelectedTabType() {
        if (CollectionUtils.isEmpty(tabList)) {
            return -1;
        }
        if ((selectedTabIndex < 0) || (selectedTabIndex >= tabList.size())) {
            return -1;
        }
        TabModel tabModel = tabList.get(selectedTabIndex);

        return tabModel == null ? -1 : tabModel.type;
    }

    /** The title of the tab at the index; "" for an index out of the list. */
    public String getSelectedTabTitle(int index) {
        // Uses the caller's index, not selectedTabIndex, and also returns "" for a null entry; a
        // tab whose title is null still yields null.
        if (tabList == null || index < 0 || index >= tabList.size() || tabList.get(index) == null) {
            return "";
        }
        return tabList.get(index).title;
    }

    /**
     * Returns the same constant for every instance.
     */
    @Override
    public int getQuanotoType() {
        return 84;
    }

}
