/*
 * Builds analytics events as string maps and hands each one to DotSender.send with a category and
 * an event id; techLogDot routes through TrackUtils instead. Each instance keeps two maps:
 * attributeMap holds one event's values and is cleared after every send, while commAttributeMap
 * holds common values that most send methods copy in first. The static jumpAttributeMap and
 * lastModifyPage are shared by all instances and carry jump parameters from one page to the next.
 * Callbacks fill both maps, pageJumpDot and pageFlowDot send and then clear the shared map, and
 * pageFlowDot records the page that the next jump starts from.
 */
package com.quanoto.modules.statistics;

import com.quanoto.modules.statistics.model.TrackMap;
import com.quanoto.modules.track.TechLogAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import com.quanoto.base.util.ObjectUtils;
import fragment.TrackablePage;
import app.util.AppContextHolder;
import com.quanoto.modules.track.TrackUtils;

import java.io.InputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 打点管理类
 */
@Deprecated
public class BaseDotBuilder implements Serializable {
    private static final long serialVersionUID = 13235789425582832L;

    static {
        ReportUtil.addClassCallTime(871108216);
    }

    /**
     * 页面打点基本的属性
     */
    public String currentPage;
    /**
     * Source page for pageJumpDot, shared by all instances; pageFlowDot sets it to the next page's
     * kpm, or to its key when the kpm is empty.
     */
    public static String lastModifyPage = "";

    /**
     * 跳转属性的map
     */
    public static TrackMap jumpAttributeMap = new TrackMap();
    /**
     * 各类打点事件的属性map
     */
    public Map<String, String> attributeMap = new HashMap<String, String>();

    /**
     * Copied into attributeMap by most send methods, so these values go out with every event of
     * this instance; it is never cleared here.
     */
    public Map<String, String> commAttributeMap = new HashMap<String, String>();

    /**
     * Merged only by exposureDotWithProperty, after everything else, so its keys win over callback
     * and common values.
     */
    public Map<String, String> propAttributeMap = new HashMap<String, String>();
    /**
     * 栈的类型（扩展属性）
     */
    public String category;

    /**
     * category, eventId and label are used only by dot().
     */
    public String eventId;
    public String label;
    /**
     * 是否进行打点用于打点精简
     */
    public boolean track = true;

    /**
     * Reported as isReturn by pageFlowDot: it is 0 for the first flow of this instance and 1
     * after, unless setIsBack changes it.
     */
    private int isBack = 0;

    /**
     * 页面唯一id
     */
    private String vcId = "";

    /**
     * Uses the construction time in milliseconds as the page id. Two builders created in the same
     * millisecond therefore get the same vcId.
     */
    public BaseDotBuilder() {
        long time = System.currentTimeMillis();
        vcId = String.valueOf(time);
        if (commAttributeMap != null && ObjectUtils.isNotEmpty(vcId)) {
            commAttributeMap.put("vcId", vcId);
        }
    }

    /**
     * Only fills the shared map and sends nothing. The values wait there until a later page jump
     * or page flow sends and clears them.
     */
    public static void jumpDot(DotParamsCallback dotParamsCallback) {
        try {
            if (dotParamsCallback != null) {
                dotParamsCallback.fillJumpParams(jumpAttributeMap);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Deprecated
    private void pageJumpDot() {
        try {
            if (jumpAttributeMap == null) {
                jumpAttributeMap = creatTrackMap();
            }
            synchronized (jumpAttributeMap) {
                jumpAttributeMap.put("actionType", "page");
                DotSender.send("pageJump", lastModifyPage, currentPage, jumpAttributeMap);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Locks the shared map so that the callback's fill, the send and the clear happen as one step.
     * Anything the callback writes into attributeMap is not sent here and stays until this
     * instance's next send clears it.
     */
    public void pageJumpDot(DotParamsCallback dotParamsCallback) {
        try {
            if (jumpAttributeMap == null) {
                jumpAttributeMap = creatTrackMap();
            }

            synchronized (jumpAttributeMap) {
                bulidMapAction(dotParamsCallback);
                jumpAttributeMap.put("vcId", vcId);
                jumpAttributeMap.put("actionType", "page");
                DotSender.send("pageJump", lastModifyPage, currentPage, jumpAttributeMap);
                jumpAttributeMap.clear();
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Deprecated
    public static void trackMd5(String kpmId, String url, InputStream inputStream) {
    }

    /**
     * Later calls overwrite earlier values for the same key, and the merged keys join every later
     * event that copies common attributes.
     */
    public BaseDotBuilder buildExtraMap(Map<String, String> extraMap) {
        commAttributeMap.putAll(extraMap);
        return this;
    }

    /**
     * 按每个栈进行区分进行对外打点(如跳转,点击等)
     *
     * @param eventId 模块名字
     * @param isCREATE     是否属于页面初始化
     */
    @Deprecated
    public synchronized void flowDotByLayer(String eventId, boolean isCREATE) {
        try {
            attributeMap.put("actionType", "layer");
            attributeMap.putAll(commAttributeMap);
            DotSender.send(isCREATE ? "pageView" : "pageJump", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 按每个栈进行区分进行对外打点(如跳转,点击等)
     *
     * @param eventId 模块名字
     * @param isCREATE     是否属于页面初始化
     */
    public synchronized void flowDotByLayer(String eventId, boolean isCREATE, DotParamsCallback dotParamsCallback) {
        try {
            attributeMap.putAll(commAttributeMap);
            bulidMapAction(dotParamsCallback);
            attributeMap.put("actionType", "layer");
            DotSender.send(isCREATE ? "pageView" : "pageJump", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void addCommAttribute() {
        attributeMap.putAll(commAttributeMap);
    }

    /**
     * Returns the live map, so edits made by the caller change every later event of this instance.
     */
    public Map<String, String> getCommAttributeMap() {
        return commAttributeMap;
    }

    /**
     * 单次的曝光打点
     *
     * @param eventId
     * @param dotParamsCallback
     */
    public synchronized void exposureDotWithProperty(String eventId, DotParamsCallback dotParamsCallback) {
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            attributeMap.put("actionType", "exposure");
            if (propAttributeMap.size() > 0) {
                attributeMap.putAll(propAttributeMap);
            }
            DotSender.send("exposure", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 单次性的点击打点
     *
     * @param eventId   必填
     * @param dotParamsCallback 必填
     */
    public synchronized void clickDot(String eventId, DotParamsCallback dotParamsCallback) {
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            // A value the callback or common map set for actionType is kept; "点击" is only the
            // default.
            if (!attributeMap.containsKey("actionType")) {
                attributeMap.put("actionType", "点击");
            }
            DotSender.send("click", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求返回事件打点(成功/失败)
     *
     * @param eventId           必填
     * @param dotParamsCallback
     */
    @Deprecated
    public synchronized void responseDot(String eventId, DotParamsCallback dotParamsCallback) {
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            DotSender.send("response", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks the kpm up in the shared jump map, so the result depends on whatever jump values are
     * pending.
     */
    public static String getKpm(String eventId) {
        return TrackUtils.findKpm(eventId, jumpAttributeMap);
    }

    public static TrackMap creatTrackMap() {
        return new TrackMap();
    }

    @Deprecated
    public synchronized void responseDot(String eventId) {
        try {
            addCommAttribute();
            DotSender.send("response", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public synchronized void clickDot(String eventId) {
        try {
            addCommAttribute();
            DotSender.send("click", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Deprecated
    public synchronized void exposureDot(String eventId) {
        try {
            // The default actionType is used only when ObjectUtils.isEmpty finds none already set.
            addCommAttribute();
            if (ObjectUtils.isEmpty(attributeMap.get("actionType"))) {
                attributeMap.put("actionType", "exposure");
            }
            DotSender.send("exposure", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 单次的曝光打点
     *
     * @param eventId
     * @param dotParamsCallback
     */
    public synchronized void exposureDot(String eventId, DotParamsCallback dotParamsCallback) {
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            if (ObjectUtils.isEmpty(attributeMap.get("actionType"))) {
                attributeMap.put("actionType", "exposure");
            }

            DotSender.send("exposure", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * 按照单个构建额外参数
     *
     * @param dotParamsCallback
     */
    private BaseDotBuilder bulidMapAction(DotParamsCallback dotParamsCallback) {
        try {
            if (ObjectUtils.isNotEmpty(dotParamsCallback)) {
                synchronized (jumpAttributeMap) {
                    dotParamsCallback.fillJumpParams(jumpAttributeMap);
                }
                dotParamsCallback.fillParams(attributeMap);
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
        return this;
    }

    /**
     * 做最外部值最终的上传
     */
    public void dot() {
        DotSender.send(category, eventId, label, attributeMap);
        attributeMap.clear();
    }

    public void pageViewDot(String eventId, DotParamsCallback dotParamsCallback) {
        try {
            if (attributeMap != null) {
                // Locks attributeMap rather than this, unlike the synchronized methods; the
                // callback can still replace common values, but actionType is forced to "page".
                synchronized (attributeMap) {
                    attributeMap.putAll(commAttributeMap);
                    bulidMapAction(dotParamsCallback);
                    attributeMap.put("actionType", "page");
                    DotSender.send("pageView", eventId, "", attributeMap);
                    attributeMap.clear();
                }
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    @Deprecated
    public void pageViewDot(String eventId) {
        try {
            if (attributeMap != null) {
                synchronized (attributeMap) {
                    // Common values are copied over anything already in attributeMap, so they
                    // replace values that pageFlowDot took from the callback.
                    attributeMap.putAll(commAttributeMap);
                    if (ObjectUtils.isNotEmpty(jumpAttributeMap.get("kpm"))) {
                        attributeMap.put("kpm", jumpAttributeMap.get("kpm"));
                    }
                    if (ObjectUtils.isNotEmpty(jumpAttributeMap.get("p_kpm"))) {
                        attributeMap.put("p_kpm", jumpAttributeMap.get("p_kpm"));
                    }
                    if (ObjectUtils.isNotEmpty(jumpAttributeMap.get("t_kpm"))) {
                        attributeMap.put("t_kpm", jumpAttributeMap.get("t_kpm"));
                    }
                    if (ObjectUtils.isNotEmpty(jumpAttributeMap.get("w_kpm"))) {
                        attributeMap.put("w_kpm", jumpAttributeMap.get("w_kpm"));
                    }
                    // resId and mark are copied even when absent, which puts null values into the
                    // event.
                    attributeMap.put("resId", jumpAttributeMap.get("resId"));
                    attributeMap.put("mark", jumpAttributeMap.get("mark"));
                    attributeMap.put("actionType", "page");
                    // When the jump map has an "_h5da" key the page view is skipped, but
                    // attributeMap is still cleared.
                    if (!jumpAttributeMap.containsKey("_h5da")) {
                        DotSender.send("pageView", eventId, "", attributeMap);
                    }
                    attributeMap.clear();
                }
            }
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Flow: record isReturn, let the callback fill both maps, add the page ID only if none was
     * set, merge the page's extra map, then send the page view and clear the shared jump map.
     * Last, remember the next page. Example: nextKpm "" and nextKey "detail" make lastModifyPage
     * "detail", and isBack becomes 1, so the next call reports isReturn "1".
     */
    public void pageFlowDot(DotParamsCallback dotParamsCallback, String nextKpm, String nextKey, TrackablePage statisticPage) {
        track = true;
        try {
            attributeMap.put("isReturn", isBack + "");

            if (ObjectUtils.isNotEmpty(dotParamsCallback)) {
                dotParamsCallback.fillParams(attributeMap);
                synchronized (jumpAttributeMap) {
                    dotParamsCallback.fillJumpParams(jumpAttributeMap);
                }
            }
            if (!attributeMap.containsKey("ID") && statisticPage != null) {
                attributeMap.put("ID", statisticPage.getStatisticPageID());
            }

            if (statisticPage != null && statisticPage.getStatisticExtraMap() != null) {
                // Whatever TrackUtils.mergeParams returns is put over attributeMap, so its values
                // win for shared keys.
                Map<String, String> map = TrackUtils.mergeParams(attributeMap, statisticPage.getStatisticExtraMap());
                attributeMap.putAll(map);
            }
            flowDotByPage(statisticPage);

            if (ObjectUtils.isNotEmpty(nextKpm)) {
                lastModifyPage = nextKpm;
            } else {
                lastModifyPage = nextKey;
            }

            isBack = 1;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * The event id is the page's statistic page type. A null statisticPage makes the call throw,
     * so the catch prints it, nothing is sent and the jump map is not cleared.
     */
    private void flowDotByPage(TrackablePage statisticPage) {
        synchronized (this) {
            try {
                synchronized (this) {
                    if (ObjectUtils.isNotEmpty(lastModifyPage)) {
                        pageViewDot(statisticPage.getStatisticPageType());
                    } else {
                        pageViewDot(statisticPage.getStatisticPageType());
                    }
                    synchronized (jumpAttributeMap) {
                        jumpAttributeMap.clear();
                    }
                }
            } catch (Throwable exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Sends a page view for a popup layer, with only the common values plus actionType "popup".
     */
    public synchronized void paveViewByPopup(String layerId) {
        try {
            attributeMap.putAll(commAttributeMap);
            attributeMap.put("actionType", "popup");
            DotSender.send("pageView", layerId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same order as the other callback sends, but the category is "blockView" and actionType is
     * forced to "popup".
     */
    public synchronized void blockviewPopupDot(String eventId, DotParamsCallback dotParamsCallback) {
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            attributeMap.put("actionType", "popup");
            DotSender.send("blockView", eventId, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求属性和返回属性打点
     *
     * @param eventType         用于区分打点目的
     * @param dotParamsCallback 用于构建伴随属性
     */
    public synchronized void propertyDot(String eventType, DotParamsCallback dotParamsCallback) {
        // Sets no actionType, so only what the callback or common map supplies is sent.
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            DotSender.send("property", eventType, "", attributeMap);
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes effect on the next pageFlowDot, which then sets isBack back to 1.
     */
    public void setIsBack(int isBack) {
        this.isBack = isBack;
    }

    /**
     * 技术日志打点
     */
    public synchronized void techLogDot(String buildId, String techLogPageType, DotParamsCallback dotParamsCallback) {
        try {
            addCommAttribute();
            bulidMapAction(dotParamsCallback);
            TrackUtils.track(AppContextHolder.getAppContext(), new TechLogAction().
                    startBuild().
                    buildID(buildId).
                    buildZone(techLogPageType).
                    buildExtKeys(attributeMap).commit());
            attributeMap.clear();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
