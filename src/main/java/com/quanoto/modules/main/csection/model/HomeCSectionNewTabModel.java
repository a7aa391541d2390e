/*
 * Holds the tab bar state: the tabs, the selected index, and biMark and scmInfo strings, with each
 * tab keeping its own paging position and a cached feed string.
 */
package com.quanoto.modules.main.csection.model;

import com.quanoto.base.util.collections.CollectionUtils;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class HomeCSectionNewTabModel implements Serializable {

    public List<TabModel> tabList;
    public int selectedTabIndex;
    public String biMark;
    public String scmInfo;

    static {
        ReportUtil.addClassCallTime(-1048843169);
    }

    /**
     * Returns null for an empty or null list, for a position outside 0..size-1 (with three tabs,
     * position 3 gives null), or for a null entry; otherwise it returns that tab's title.
     */
    public String getSelectedTabTitle(int position) {
        String result = null;
        if (CollectionUtils.isEmpty(tabList)) {

        } else if (position < 0 || position >= tabList.size()) {

        } else {
            TabModel model = tabList.get(position);
            result = model == null ? null : model.title;
        }
        return result;
    }

    public static class TabModel implements Serializable {

        public int type;
        public String title;
        public String sellPoint;
        public String icon;
        public String clickIcon;
        public String scmInfo;

        // 是否走实时推荐
        public int canRealTimeRecommend = 0;

        public boolean hasMore = true;
        public int pageNo = 1;

        public String mFeedsListStr;

        static {
            ReportUtil.addClassCallTime(-1160163495);
        }

        /**
         * Drops only the cached feed string; pageNo and hasMore keep their values.
         */
        public void clearCache() {
            mFeedsListStr = null;
        }


    }

}
