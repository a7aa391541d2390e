/*
 * Holds one page of the anchor's live records as nested serializable items. The outer model wraps
 * pageInfo, which carries the paging fields and the list of record entries. Each of the three
 * types implements BaseItem, returning null from getItemId and 0 from getItemType.
 * LiveRecordItemView binds a record entry to a row.
 */
package com.quanoto.modules.seeding.live.myliverecord.model;

import com.quanoto.modules.brick.adapter.BaseItem;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;

public class MyLiveRecordListModel implements BaseItem {
    /**
     * A fixed serialVersionUID keeps serialized instances readable across builds as long as the
     * fields stay compatible.
     */
    private static final long serialVersionUID = -2025632903667168220L;

    public AnchorLiveRecordPageView pageInfo;

    static {
        ReportUtil.addClassCallTime(-1100614652);
        ReportUtil.addClassCallTime(-1408552727);
    }

    @Override
    public String getItemId() {
        return null;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    public static class AnchorLiveRecordPageView implements BaseItem {
        private static final long serialVersionUID = 6517775318755076491L;
        public int pageNo;
        public int pageSize;
        public boolean hasMore;
        public List<AnchorLiveRecordItemView> recordList;

        static {
            ReportUtil.addClassCallTime(1495694758);
            ReportUtil.addClassCallTime(-1408552727);
        }

        @Override
        public String getItemId() {
            return null;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        public static class AnchorLiveRecordItemView implements BaseItem {
            private static final long serialVersionUID = -7466406840625925142L;

            public String anchorName;

            public String anchorAvatar;

            /**
             * LiveRecordItemView treats a value of 1 as a broadcast still in progress and any
             * other value as finished.
             */
            public int liveStatus;

            public String liveCover;

            /**
             * LiveRecordItemView widens this to long before passing it to
             * TimeFormatUtils.formatDuration.
             */
            public int duration;

            public String videoTitle;

            /**
             * LiveRecordItemView passes this directly to java.util.Date, so it is read as
             * milliseconds since the epoch.
             */
            public long liveStartTime;

            public int liveRecordId;

            public int playCount;

            /**
             * LiveRecordItemView shows this after "ID " and uses it both to build the detail page
             * address and to stop a live broadcast.
             */
            public int roomId;

            static {
                ReportUtil.addClassCallTime(-497163064);
                ReportUtil.addClassCallTime(-1408552727);
            }

            @Override
            public String getItemId() {
                return null;
            }

            @Override
            public int getItemType() {
                return 0;
            }

        }

    }

}
