/*
 * Describes one page of an anchor's live records. The outer model holds page info with the page
 * number, the page size, whether more pages exist and the record list. Every level implements
 * BaseItem with item type 0 and a null item id.
 */
package com.quanoto.modules.seeding.live.myliverecord.entrance.model;

import com.quanoto.modules.brick.adapter.BaseItem;

import java.util.List;

public class MyLiveRecordListModel implements BaseItem {
    private static final long serialVersionUID = -2025632903667168220L;

    public AnchorLiveRecordPageView pageInfo;

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public String getItemId() {
        return null;
    }

    public static class AnchorLiveRecordPageView implements BaseItem {
        private static final long serialVersionUID = 6517775318755076491L;

        public int pageNo;
        public int pageSize;
        public boolean hasMore;

        public List<AnchorLiveRecordItemView> recordList;

        @Override
        public int getItemType() {
            return 0;
        }

        @Override
        public String getItemId() {
            return null;
        }

        public static class AnchorLiveRecordItemView implements BaseItem {
            private static final long serialVersionUID = -7466406840625925142L;

            /**
             * Each record has the same ten fields as LiveRecordOfflineModel.InfoBean, so one entry
             * can describe a finished session in the same shape.
             */
            public int liveRecordId;
            public String videoTitle;
            public long liveStartTime;
            public int duration;
            public int liveStatus;
            public int playCount;
            public String liveCover;
            public String anchorAvatar;
            public String anchorName;
            public int roomId;

            @Override
            public int getItemType() {
                return 0;
            }

            @Override
            public String getItemId() {
                return null;
            }
        }
    }


}
