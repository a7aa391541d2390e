/*
 * Builds statistics attributes for the live-broadcast screen on top of BaseDotBuilder. The notice
 * and page-view methods fill the instance attributeMap and then send the dot themselves. The
 * goods, banner, check-more and reserved-list methods only stage values in the class-level
 * jumpAttributeMap, which this class never sends itself. IDs come from
 * HomeSectionAdapter.getDotId, and zones come from localized tab titles. The optional LiveEvent
 * only decides whether an ID is filled.
 */
package com.quanoto.modules.netlive.dot;

import android.content.Context;
import android.text.TextUtils;

import com.quanoto.R;
import com.quanoto.app.HTApplication;
import app.util.PreferenceUtils;
import app.util.TimeUtils2;
import com.quanoto.modules.main.controller.HomeSectionAdapter;
import com.quanoto.spring.model.spring.SpringHorizontalBase;
import com.quanoto.modules.main.model.spring.SpringModule2;
import com.quanoto.spring.model.spring.SpringTrackLocationInfo;
import com.quanoto.modules.netlive.event.LiveEvent;
import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 直播台打点
 */

public class LiveFeedDotHelper extends BaseDotBuilder {
    private static final long serialVersionUID = -6512944812928343733L;

    /**
     * Optional. While it is null, fillLiveId adds nothing and getID returns an empty string unless
     * isJson is set.
     */
    private LiveEvent mLiveEvent;

    public void setLiveEvent(LiveEvent liveEvent) {
        this.mLiveEvent = liveEvent;
    }

    /**
     * 直播台页面浏览打点
     */
    public void dotLiveFeedPageView(String eventId, String live, int currentPage, String tab) {
        // Replaces attributeMap with a new map instead of adding to it. buildExtraMap runs after
        // ID is set, so the three puts that follow it win over any keys of the same name.
        this.eventId = eventId;
        this.category = "pageView";
        String currentLiveType = HomeSectionAdapter.getDotId();
        Map<String, String> pageViewMap = new HashMap<>();
        pageViewMap.put("ID", currentLiveType);
        buildExtraMap(pageViewMap);
        pageViewMap.put("actionType", "page");
        pageViewMap.put("serverTime", "" + TimeUtils2.getServerTime());
        pageViewMap.put("isShowList", tab);
        this.attributeMap = pageViewMap;
        dot();
    }

    /**
     * 提醒点击打点
     */
    public void clickDotNotice(String eventId, boolean isJson, int status, int position, String tab, long bi) {
        // The attributes go into attributeMap before clickDot sends them. responseDotNotice
        // differs only in the action label.
        putNoticeAttributes(true, isJson, status, position, tab, bi);
        clickDot(eventId);
    }

    /**
     * 提醒结果打点
     */
    public void responseDotNotice(String eventId, boolean isJson, int status, int position, String tab, long bi) {
        putNoticeAttributes(false, isJson, status, position, tab, bi);
        responseDot(eventId);
    }

    /**
     * 直播台 商品列表
     */
    public void dotGoods(int type, Long preLiveId, long nlId, int position, int index, String tab, String moduleId, boolean last) {
        putZoneLocation("", position);
        putZone(type, true);// 正在,预告,回播
        // For the last item the structure ends in all and nextId is nlId. Otherwise nextId is
        // preLiveId and the structure holds the one-based index: tab hot with index 2 gives
        // broadcast-hot-3. String.valueOf turns a null preLiveId into the text null.
        if (last) {
            putStructure(tab, "all", true);
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(nlId));
        } else {
            BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(preLiveId));
            putStructure(tab, String.valueOf(index + 1), true);
        }
        putPosition(false, true);// 是否点击了查看更多
        putTrackId(moduleId);
        putJumpExt(nlId);
    }

    private static void putJumpExt(long nlId) {
        BaseDotBuilder.jumpAttributeMap.put("EXT", String.valueOf(nlId));
    }

    /**
     * 直播台 更多
     */
    public void dotCheckMore(int type, int position) {
        // Unlike dotGoods, this stages no nextId, structure, trackid or EXT.
        putZoneLocation("", position);
        putZone(type, true);// 正在,预告,回播
        putPosition(true, true);// 是否点击了查看更多
    }

    /**
     * 直播台 图片
     */
    public void dotLiveBanner(int type, long liveId, int position, String tab, String moduleId) {
        putZoneLocation("", position);
        putZone(type, true);// 正在,预告,回播
        BaseDotBuilder.jumpAttributeMap.put("nextId", String.valueOf(liveId));
        putStructure(tab, "picture", true);// 结构
        putPosition(false, true);// 是否点击了查看更多
        putTrackId(moduleId);
        putJumpExt(liveId);
    }

    /**
     * Order matters here. fillLiveId may write ID, but the later getID call overwrites it. Zone is
     * always the type-0 title, and the null structure position is concatenated as text, so tab hot
     * gives broadcast-hot-null.
     */
    private void putNoticeAttributes(boolean click, boolean isJson, int status, int location, String tab, long bi) {
        fillLiveId(false);
        attributeMap.put("actionType", click ? "点击" : "成功");
        putZone(0, false);
        putLocation(location, false);
        putStructure(tab, null, false);
        putPosition(false, false);
        attributeMap.put("ID", getID(isJson, status));
        attributeMap.put("content", "提醒");
        attributeMap.put("nextEXT", String.valueOf(bi));
    }

    public void dotReservedLive(int itemPosition) {
        // Stages the reserved-list zone and the item's location in the jump map.
        putZoneLocation("预约列表", itemPosition);
    }

    /**
     * isJump picks the target map. The jump variant also copies the stored isShowList preference,
     * which defaults to an empty string.
     */
    private void fillLiveId(boolean isJump) {
        if (mLiveEvent != null) {
            if (isJump) {
                mLiveEvent.getPosition();
                mLiveEvent.getMessage();
                BaseDotBuilder.jumpAttributeMap.put("ID", HomeSectionAdapter.getDotId());
                BaseDotBuilder.jumpAttributeMap.put("isShowList", PreferenceUtils.getString("isShowList", ""));
            } else {
                mLiveEvent.getPosition();
                mLiveEvent.getMessage();
                attributeMap.put("ID", HomeSectionAdapter.getDotId());
            }
        }
    }

    private void putTrackId(String moduleId) {
        BaseDotBuilder.jumpAttributeMap.put("trackid", moduleId);
    }

    /**
     * fillLiveId runs first. The zone written here is later replaced by any putZone call that
     * follows, as in dotGoods, dotCheckMore and dotLiveBanner.
     */
    private void putZoneLocation(String zone, int location) {
        fillLiveId(true);
        BaseDotBuilder.jumpAttributeMap.put("zone", zone);
        putLocation(location, true);
    }

    private void putLocation(int location, boolean isJump) {
        if (isJump) {
            BaseDotBuilder.jumpAttributeMap.put("location", String.valueOf(location));// 列表的第几个
        } else {
            attributeMap.put("location", String.valueOf(location));// 列表的第几个
        }
    }

    /**
     * A type other than 0, 1 or 2 leaves zone null, and null is then stored under zone.
     */
    private void putZone(int type, boolean isJump) {
        String zone = null;
        Context context = HTApplication.getInstance();
        switch (type) {
            case 0:// 预告
                zone = context.getString(R.string.a73);
                break;
            case 1:// 正在
                zone = context.getString(R.string.a71);
                break;
            case 2:// 回播
                zone = context.getString(R.string.a72);
                break;
        }
        if (isJump) {
            BaseDotBuilder.jumpAttributeMap.put("zone", zone);// 正在,预告,回播内的一级位置
        } else {
            attributeMap.put("zone", zone);// 正在,预告,回播内的一级位置
        }
    }

    private void putPosition(boolean isClick, boolean isJump) {// 是否点击了查看更多
        if (isJump) {
            BaseDotBuilder.jumpAttributeMap.put("position", isClick ? "查看更多" : "list");
        } else {
            attributeMap.put("position", isClick ? "查看更多" : "list");
        }
    }

    private void putStructure(String tab, String position, boolean isJump) {
        if (isJump) {
            BaseDotBuilder.jumpAttributeMap.put("Structure", "broadcast-" + tab + "-" + position);
        } else {
            attributeMap.put("Structure", "broadcast-" + tab + "-" + position);// 结构
        }
    }

    /**
     * 直播banner广告链接地址
     */
    public void dotBanner(String nextUrl, int position, int index) {
        putZoneLocation("banner", position);
        // Position here is the one-based index inside the banner, so index 0 stores 1. It is not
        // the list or check-more label used by the other methods.
        BaseDotBuilder.jumpAttributeMap.put("position", String.valueOf((index + 1)));// banner内的第几个
        BaseDotBuilder.jumpAttributeMap.put("nextUrl", nextUrl);
    }

    /**
     * isJson takes priority and gives the fixed upcoming label. Without a LiveEvent the ID is
     * empty. Otherwise only status -1 gives the dot id, and any other status returns null.
     */
    public String getID(boolean isJson, int status) {
        String id = null;
        if (isJson) {
            id = "即将直播";
        } else if (mLiveEvent == null) {
            id = "";
        } else {
            switch (status) {
                case -1:
                    mLiveEvent.getPosition();
                    mLiveEvent.getMessage();
                    id = HomeSectionAdapter.getDotId();
                    break;
            }
        }
        return id;
    }

    /**
     * Returns null unless data is a SpringHorizontalBase. For one, referPage, referType,
     * referPosition and referID are always attempted, and the sub-module id, reason and zone are
     * added only when non-empty. If a put throws, the exception is printed and the JSON built up
     * to that point is still returned as a string.
     */
    public String buildReferJson(int pageType, String from, String pageId, SpringModule2 data) {
        String refer = null;
        if (data != null) {
            if (data instanceof SpringHorizontalBase) {
                SpringHorizontalBase base = ((SpringHorizontalBase) data);
                JSONObject referJson = new JSONObject();
                try {
                    referJson.put("referPage", HomeSectionAdapter.getReferPage(pageType));
                    referJson.put("referType", "activity2");
                    referJson.put("referPosition", from);
                    referJson.put("referID", base.getModuleId());
                    if (!TextUtils.isEmpty(pageId)) {
                        referJson.put("referSubModuleID", pageId);
                    }
                    String reason = base.getRecReason();
                    if (!TextUtils.isEmpty(reason)) {
                        referJson.put("referReason", reason);
                    }
                    SpringTrackLocationInfo info = base.getLocationInfo();
                    if (info != null && !TextUtils.isEmpty(info.getRecIdentificationInfo())) {
                        referJson.put("referZone", info.getRecIdentificationInfo());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                refer = referJson.toString();
            } 
        }
        return refer;
    }
}
