/*
 * Serializable response holder with a hasMore flag, two feed lists and a Context, each stored and
 * returned by reference. DetailDataItem adapts a room id and cover to ILiveItemModel, and
 * SliceDataItem adapts a numeric id to BaseItem. Context exposes its three public fields both
 * directly and, through toJsonObj, as a fastjson JSONObject. Most interface methods in the nested
 * item types return the constant null or 0.
 */
package com.quanoto.modules.seeding.live.play.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.brick.adapter.BaseItem;
import com.quanoto.modules.seeding.live.interfaces.ILiveItemModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

public class LiveRoomDetailDataList implements Serializable {
    private static final long serialVersionUID = -8836217196029039850L;
    private boolean hasMore;
    private List<SliceDataItem> commonFeeds;
    private List<DetailDataItem> feeds;
    private Context context;

    static {
        ReportUtil.addClassCallTime(-2018581389);
    }

    public List<SliceDataItem> getCommonFeeds() {
        return commonFeeds;
    }

    public Context getContext() {
        return context;
    }

    public List<DetailDataItem> getFeeds() {
        return feeds;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    /**
     * The parameter name differs from the field, but the list is stored unchanged in commonFeeds
     * and getCommonFeeds returns that same reference.
     */
    public void setCommonFeeds(List<SliceDataItem> recommendFeeds) {
        this.commonFeeds = recommendFeeds;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFeeds(List<DetailDataItem> feeds) {
        this.feeds = feeds;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public static class DetailDataItem implements ILiveItemModel {
        private static final long serialVersionUID = -1330620122358955L;
        private long liveRoomId;
        private String liveCover;

        static {
            // Two fixed ids are reported here, one more than most classes report, both at class
            // initialization.
            ReportUtil.addClassCallTime(1959172543);
            ReportUtil.addClassCallTime(1383794664);
        }

        public String getLiveCover() {
            return liveCover;
        }

        public long getLiveRoomId() {
            return liveRoomId;
        }

        /**
         * Satisfies ILiveItemModel with the same liveRoomId that getLiveRoomId returns, so the two
         * getters always agree.
         */
        @Override
        public long getRoomId() {
            return liveRoomId;
        }

        public void setLiveCover(String liveCover) {
            this.liveCover = liveCover;
        }

        public void setLiveRoomId(long liveRoomId) {
            this.liveRoomId = liveRoomId;
        }

        @Override
        public String getItemId() {
            return null;
        }

        @Override
        public int getItemType() {
            return 0;
        }

        /**
         * Returns null, and getRoomStatus and getScmInfo return 0 and null. A caller that reaches
         * a DetailDataItem through ILiveItemModel therefore gets only the room id as real data.
         */
        @Override
        public LiveSourceInfoBean getLiveSourceInfo() {
            return null;
        }

        @Override
        public int getRoomStatus() {
            return 0;
        }

        @Override
        public String getScmInfo() {
            return null;
        }
    }

    public static class SliceDataItem implements BaseItem {
        private static final long serialVersionUID = 3246703682255720807L;
        private long itemId;

        static {
            ReportUtil.addClassCallTime(363467518);
            ReportUtil.addClassCallTime(-1408552727);
        }

        /**
         * Concatenation turns the long into decimal text, so itemId 12345 yields "12345" and an
         * unset id yields "0"; the result is never null.
         */
        @Override
        public String getItemId() {
            return "" + itemId;
        }

        public void setItemId(long itemId) {
            this.itemId = itemId;
        }

        @Override
        public int getItemType() {
            return 0;
        }
    }

    public static class Context implements Serializable {
        private static final long serialVersionUID = -5060929324724203157L;
        /**
         * The three fields are public and mutable, and toJsonObj reads their values at the moment
         * it is called.
         */
        public long lastTime;
        public String lastId;
        public String uniqueRequestId;

        static {
            ReportUtil.addClassCallTime(-1092428194);
        }

        /**
         * Builds a new JSONObject on every call by parsing this object's JSON text. Changes to the result do not write back to these fields.
         */
        public JSONObject toJsonObj() {
            // fastjson leaves out null fields by default when writing JSON, so a null lastId or
            // uniqueRequestId is absent from the returned object rather than present as null.
            // lastTime, a primitive, is always present.
            return JSON.parseObject(JSON.toJSONString(this));
        }
    }
}
