package com.quanoto.modules.netlive;

import com.quanoto.modules.netlive.model.LiveStatus;
import com.quanoto.modules.statistics.BaseDotBuilder;

/**
 * The live room's tracking on its page's dot builder: the room's state, its page (0 intro,
 * 1 goods, 2 chat) and its id go with every dot; page views, clicks and reminders of the pages.
 */
public class LiveDotHelper {
    static final String PAGE = "broadcastPage";

    public final BaseDotBuilder mBaseDotBuilder;

    public LiveDotHelper(BaseDotBuilder dotBuilder) {
        mBaseDotBuilder = dotBuilder;
    }

    /** A page of the room's tabs keeps its own builder (the byte only marks that form). */
    public LiveDotHelper(BaseDotBuilder dotBuilder, byte page) {
        this(dotBuilder);
    }

    public void setParams(int roomStatus, int tab, long roomId) {
        mBaseDotBuilder.commAttributeMap.put("ID", String.valueOf(roomId));
        mBaseDotBuilder.commAttributeMap.put("status", statusName(roomStatus));
        mBaseDotBuilder.commAttributeMap.put("tab", String.valueOf(tab));
    }

    /** A tab's page view: its id, the room's state and whether it has benefits. */
    public void trackPageView(int tab, int status, String itemId, boolean hasPrize) {
        mBaseDotBuilder.attributeMap.put("ID", itemId);
        mBaseDotBuilder.attributeMap.put("status", statusName(status));
        mBaseDotBuilder.attributeMap.put("tab", String.valueOf(tab));
        mBaseDotBuilder.attributeMap.put("isBenefit", hasPrize ? "1" : "0");
        mBaseDotBuilder.pageViewDot(PAGE);
    }

    /** The goods tab's page view: its id, the room's state and whether it has a timeline. */
    public void pageViewDot(int tab, int status, String itemId, boolean hasTimeInfo) {
        mBaseDotBuilder.attributeMap.put("ID", itemId);
        mBaseDotBuilder.attributeMap.put("status", statusName(status));
        mBaseDotBuilder.attributeMap.put("tab", String.valueOf(tab));
        mBaseDotBuilder.attributeMap.put("isTime", hasTimeInfo ? "1" : "0");
        mBaseDotBuilder.pageViewDot(PAGE);
    }

    public void trackClick(int tab, int status, boolean hasTimeInfo) {
        clickDot(tab, status, hasTimeInfo);
    }

    public void clickDot(int tab, int status, boolean hasTimeInfo) {
        mBaseDotBuilder.attributeMap.put("status", statusName(status));
        mBaseDotBuilder.attributeMap.put("tab", String.valueOf(tab));
        mBaseDotBuilder.attributeMap.put("isTime", hasTimeInfo ? "1" : "0");
        mBaseDotBuilder.clickDot(PAGE);
    }

    /** A reminder was set. */
    public void trackRemind() {
        mBaseDotBuilder.responseDot(PAGE);
    }

    public void remindDot() {
        trackRemind();
    }

    static String statusName(int status) {
        for (LiveStatus liveStatus : LiveStatus.values()) {
            if (liveStatus.getIndex() == status) {
                return liveStatus.getName();
            }
        }
        return "";
    }
}
