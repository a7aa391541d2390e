/*
 * Parses one body twice, as home detail and as the page of rooms, and builds flat feed rows from
 * them. Home rows are built only for page 1. Room rows come from addRooms, which records each room
 * id in the manager's loadedItems, so a room laid out before, on this page or an earlier one, is
 * skipped. Each row carries a location: header rows take their index in rows, room rows their
 * ordinal in loadedItems.
 */
package com.quanoto.modules.netlive.manager;

import com.quanoto.base.util.collections.CollectionUtils;
import com.quanoto.modules.net.JsonResponseParser;
import com.quanoto.modules.netlive.model.feed.HomeDetailInfo;
import com.quanoto.modules.netlive.model.feed.LivePageInfo;
import com.quanoto.modules.netlive.model.feed.LiveHomeDetailView;
import com.quanoto.modules.netlive.model.feed.LiveRecPageView;
import com.quanoto.modules.netlive.model.feed.LiveRecView;
import com.quanoto.modules.netlive.model.feed.enc.DividerLineModel;
import com.quanoto.modules.netlive.model.feed.enc.HorizontalGoodsModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveBannerModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveFeedType;
import com.quanoto.modules.netlive.model.feed.enc.LiveNoticeModel;
import com.quanoto.modules.netlive.model.feed.enc.LivePageInfoResultModel;
import com.quanoto.modules.netlive.model.feed.enc.LiveSectionModel;
import com.quanoto.modules.netlive.model.feed.enc.ReservedLiveModel;

import java.util.List;

import app.json.TimedJson;

/**
 * Reads the live feed's home (/api/live/index) as rows: on its first page the rooms the user has
 * reserved, then each live type's rooms under their title with "see more" when the type has more;
 * then (each page) the replays' page. A room is its picture, its reminder when it has not started,
 * and its goods when it has any, with a line between rooms; a room shown already is left out.
 */
public class LiveIndexRequest extends JsonResponseParser<LivePageInfoResultModel> {
    final LiveManager manager;
    /**
     * Page 1 is the only one that gets reserved and section rows.
     */
    final int pageNo;

    public LiveIndexRequest(LiveManager manager, int pageNo) {
        this.manager = manager;
        this.pageNo = pageNo;
    }

    @Override
    public LivePageInfoResultModel onSimpleParse(String body) throws Exception {
        LivePageInfoResultModel result = new LivePageInfoResultModel();
        HomeDetailInfo homeInfo = TimedJson.parseBean(body, HomeDetailInfo.class);
        // The same body read again as the paged list; if either read yields null, only its part is
        // skipped.
        LivePageInfo pageInfo = TimedJson.parseBean(body, LivePageInfo.class);
        LiveHomeDetailView home = homeInfo != null ? homeInfo.getHomeDetailInfo() : null;
        List<LiveFeedType> rows = result.getLiveFeedTypes();
        if (home != null && pageNo == 1) {
            if (home.getFavorCount() > 0) {
                ReservedLiveModel reserved = new ReservedLiveModel();
                reserved.setFavorCount(home.getFavorCount());
                reserved.setFavorLiveList(home.getFavorLiveList());
                // Location is the index this row takes in rows.
                reserved.setLocation(rows.size());
                rows.add(reserved);
            }
            if (!CollectionUtils.isEmpty(home.getLiveRecList())) {
                for (LiveRecPageView section : home.getLiveRecList()) {
                    // A title row's location is its own index in rows, while the room rows after
                    // it use their ordinal in loadedItems.
                    rows.add(new LiveSectionModel(LiveFeedType.TYPE_TITLE, section.getLiveType(), rows.size()));
                    addRooms(manager, rows, section.getLiveRecList());
                    // Any hasMore value other than NO_MORE adds a check-more row after the
                    // section's rooms.
                    if (section.getHasMore() != LiveRecPageView.NO_MORE) {
                        rows.add(new LiveSectionModel(LiveFeedType.TYPE_CHECK_MORE, section.getLiveType(), rows.size()));
                    }
                }
            }
        }
        LiveRecPageView page = pageInfo != null ? pageInfo.getLivePageInfo() : null;
        if (page != null) {
            addRooms(manager, rows, page.getLiveRecList());
            result.setHasMore(page.getHasMore() != LiveRecPageView.NO_MORE);
            // hasMoreHome follows the same rule against NO_MORE as hasMore.
            result.setHasMoreHome(page.getHasMoreHome() != LiveRecPageView.NO_MORE);
        }
        return result;
    }

    static void addRooms(LiveManager manager, List<LiveFeedType> rows, List<LiveRecView> rooms) {
        // A null or empty list adds no rows and records no ids.
        if (CollectionUtils.isEmpty(rooms)) {
            return;
        }
        for (LiveRecView room : rooms) {
            // Null rooms are skipped, and so are ids already in loadedItems; that list belongs to
            // the manager, so the check spans every request using it.
            if (room == null || manager.loadedItems.contains(room.getRoomId())) {
                continue;
            }
            // The ordinal is read before the id is added, so the first room ever laid out gets 0;
            // with 3 rooms loaded, the next gets 3.
            int location = manager.loadedItems.size();
            manager.loadedItems.add(room.getRoomId());
            // No divider above the very first room of the feed; every later room gets one, even
            // the first room of a new page.
            if (location > 0) {
                rows.add(new DividerLineModel());
            }
            rows.add(new LiveBannerModel(room, location));
            // Only rooms still reserving get a reminder row, which carries their start time and
            // reminder status.
            if (room.getLiveType() == LiveFeedType.LIVE_TYPE_RESERVING) {
                LiveNoticeModel notice = new LiveNoticeModel();
                notice.setRoomId(room.getRoomId());
                notice.setLiveStartTime(room.getLiveStartTime());
                notice.setReminderStatus(room.getReminderStatus());
                notice.setLocation(location);
                notice.setModuleId(room.getModuleId());
                rows.add(notice);
            }
            // A goods row is added when the room has items or a coupon; all of a room's rows share
            // its location.
            if (!CollectionUtils.isEmpty(room.getItemList()) || room.getCoupon() != null) {
                HorizontalGoodsModel goods = new HorizontalGoodsModel();
                goods.setLiveRecView(room);
                goods.setLocation(location);
                rows.add(goods);
            }
        }
    }
}
