/*
 * Common type for live feed entries. Each implementation reports the row layout it needs through
 * getViewType, and the interface also holds the live status codes.
 */
package com.quanoto.modules.netlive.model.feed.enc;

import java.io.Serializable;

/**
 * 直播推荐bean
 */

public interface LiveFeedType extends Serializable {
    /**
     * Banner
     */
    int TYPE_BANNER = 0;
    /**
     * 即将直播的状态
     */
    int TYPE_RESERVED_LIVE = 1;
    /**
     * 标题
     */
    int TYPE_TITLE = 2;
    /**
     * 横向滑动商品列表
     */
    int TYPE_HORIZONTAL_GOODS = 3;
    /**
     * 查看更多
     */
    int TYPE_CHECK_MORE = 4;
    /**
     * 分割线
     */
    int TYPE_DIVIDER_LINE = 5;
    /**
     * 直播banner
     */
    int TYPE_LIVE_BANNER = 6;
    /**
     * 直播通知
     */
    int TYPE_LIVE_NOTICE = 7;

    /**
     * 直播状态
     */
    int LIVE_TYPE_RESERVING = 0;
    /**
     * These status codes reuse the values 0 to 2 that the view types also use, so a status must
     * never be compared with a view type.
     */
    int LIVE_TYPE_LIVING = 1;
    int LIVE_TYPE_REPLAYING = 2;
    int LIVE_TYPE_INVALID = -1;

    int getViewType();
}
