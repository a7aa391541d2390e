/*
 * Base class for tracking events that are filled in fluently. A caller gets the inner
 * ActionBuilder from startBuild, chains build* calls that write into maps owned by the action
 * (values for tlog, utValues passed through to UT) and into a few scalar fields, and then commit
 * hands back the same action. The builder is created together with the action, and its constructor
 * stamps client and server time into values, so a new action carries both timestamps before any
 * build call. getSpm returns an explicit UT spm if one was set, and otherwise derives one from
 * values.
 */
package com.quanoto.modules.track;

import android.text.TextUtils;

import app.util.ObjectUtils;
import app.util.TimeUtils2;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseAction implements Serializable {
    private static final long serialVersionUID = 2497684143192694282L;

    /**
     * These maps must stay declared above actionBuilder. Field initializers run in declaration
     * order, and the builder's constructor writes into values, so moving actionBuilder above them
     * would throw a NullPointerException during construction.
     */
    protected Map<String, String> values = new HashMap<String, String>();// tlog
    protected Map<String, String> extValues = new HashMap<String, String>();// tlog ext
    /**
     * Filled only by the buildUT* methods; buildUTKey skips empty keys or values, while the other
     * UT setters store whatever they are given.
     */
    protected Map<String, String> utValues = new HashMap<String, String>();// ut 透传值
    /**
     * totalCount and errorCount stay null until buildTotalCount or buildErrorCount sets them.
     */
    private Integer totalCount;
    private String errorCount;
    private boolean isAlarm = true;
    private boolean isSuccessAlarm = false;
    private boolean isAlarmImmted = false; // 默认为false
    // 初始化到默认值
    protected ActionBuilder actionBuilder = new ActionBuilder();

    /**
     * The spm from utValues wins when it is non-empty; it comes from buildUTSpm, or from
     * buildUTKey with the key spm. For example, after buildUTSpm("a.b.c.d") this returns "a.b.c.d"
     * without looking at values. A missing or empty entry falls back to SpmUtils.encodeSpm over
     * values.
     */
    public String getSpm() {
        String spm = utValues.get("spm");
        if (TextUtils.isEmpty(spm)) {
            spm = SpmUtils.encodeSpm(values);
        }
        return spm;
    }

    /**
     * Returns the existing builder, so repeated calls share one builder and add to the same maps.
     * A new builder is made only when the field is null, and its constructor overwrites clientTime
     * and serverTime with the current times.
     */
    public ActionBuilder startBuild() {
        if (actionBuilder == null) {
            actionBuilder = new ActionBuilder();
        }
        return actionBuilder;
    }

    public String getErrorCount() {
        return errorCount;
    }

    /**
     * Returns the live map, not a copy, so a caller's changes show up in the action. The same
     * holds for getUTValues and getValues.
     */
    public Map<String, String> getExtValues() {
        return extValues;
    }

    public Integer getTotalCount() {
        return totalCount;
    }

    public Map<String, String> getUTValues() {
        return utValues;
    }

    public String getValue(String key) {
        return values.get(key);
    }

    public Map<String, String> getValues() {
        return values;
    }

    public boolean isAlarm() {
        return isAlarm;
    }

    public boolean isSuccessAlarm() {
        return isSuccessAlarm;
    }

    /**
     * Inner (non-static) class: each builder writes the enclosing action's maps and fields, and
     * serializing a builder also serializes its enclosing action.
     */
    public class ActionBuilder implements Serializable {

        private static final long serialVersionUID = -2062472548950705264L;

        public ActionBuilder() {
            // Both times are stored as decimal strings: clientTime is the device clock in
            // milliseconds, and serverTime comes from TimeUtils2.
            values.put("clientTime", String.valueOf(System.currentTimeMillis()));
            values.put("serverTime", String.valueOf(TimeUtils2.getServerTime()));
        }

        /**
         * 1- 通用属性
         */
        /**
         * 业务埋点标记
         *
         * @param bi_mark
         */
        public ActionBuilder buildBiMark(String bi_mark) {
            // Like most setters here, this overwrites any earlier value under the same key and
            // stores null as given.
            values.put("bi_mark", bi_mark);
            return this;
        }

        /**
         * 页面状况(首页，菜单页等等)
         *
         * @param currentPage
         * @return
         */
        @Deprecated
        public ActionBuilder buildCurrentPage(String currentPage) {
            values.put("currentPage", currentPage);
            return this;
        }

        /**
         * 页面跳转(homepage-rank)，见各页面的定义
         *
         * @param nextId
         * @return
         */
        public ActionBuilder buildNextId(String nextId) {
            values.put("nextId", nextId);
            return this;
        }

        /**
         * 页面跳转(homepage-rank)，见各页面的定义
         *
         * @param nextType
         * @return
         */
        public ActionBuilder buildNextType(String nextType) {
            values.put("nextType", nextType);
            return this;
        }

        /**
         * 页面跳转(homepage-rank)，见各页面的定义
         *
         * @param nextUrl
         * @return
         */
        public ActionBuilder buildNextUrl(String nextUrl) {
            values.put("nextUrl", nextUrl);
            return this;
        }

        /**
         * 页面跳转(homepage-rank)，当前页面是什么
         *
         * @param previousPage
         * @return
         */
        @Deprecated
        public ActionBuilder buildPreviousPage(String previousPage) {
            values.put("previousPage", previousPage);
            return this;
        }

        /**
         * 监控用的id标记
         *
         * @param trackid
         * @return
         */
        public ActionBuilder buildTrackid(String trackid) {
            values.put("trackid", trackid);
            return this;
        }

        /**
         * How many times the item has been exposed before this send.
         */
        public ActionBuilder buildExNum(String exNum) {
            values.put("exNum", exNum);
            return this;
        }

        /**
         * Exposure tag of the item.
         */
        public ActionBuilder buildExTag(String exTag) {
            values.put("exTag", exTag);
            return this;
        }

        /**
         * 跳转的H5地址
         *
         * @param h5Url
         * @return
         */
        public ActionBuilder buildUrl(String h5Url) {
            values.put("h5Url", h5Url);
            return this;
        }

        /**
         * 分流参数
         *
         * @param split
         * @return
         */
        public ActionBuilder buildSplit(String split) {
            values.put("split", split);
            return this;
        }

        /**
         * 来路参数
         *
         * @param ext
         * @return
         */
        public ActionBuilder buildEXT(String ext) {
            values.put("EXT", ext);
            return this;
        }

        /**
         * sample the amount of all info that will loss
         *
         * @param tc
         * @return
         */
        public ActionBuilder buildTotalCount(Integer tc) {
            // Writes the action's field, not the values map, so it is read only through
            // getTotalCount.
            totalCount = tc;
            return this;
        }

        /**
         * sample the amount of error code
         *
         * @param ec
         * @return
         */
        public ActionBuilder buildErrorCount(String ec) {
            errorCount = ec;
            return this;
        }

        /**
         * sample the reason for loss
         *
         * @param reason
         * @return
         */
        @Deprecated
        public ActionBuilder buildReason(String reason) {
            // Writes the trackid key, so buildReason and buildTrackid overwrite each other, and
            // whichever runs last wins.
            values.put("trackid", reason);
            return this;
        }

        /**
         * 是否需要立即发送
         */
        public ActionBuilder buildAlarmImmed(boolean alarmImmed) {
            isAlarmImmted = alarmImmed;
            return this;
        }

        public ActionBuilder buildSuccessAlarm(boolean val) {
            isSuccessAlarm = val;
            return this;
        }

        /**
         * action 的类型
         * buildActionType
         */
        @Deprecated
        public ActionBuilder buildActionType(String actionType) {
            // Unlike most setters, an empty or null action type is skipped, leaving any earlier
            // actionType in place.
            if (ObjectUtils.notEmpty(actionType)) {
                values.put("actionType", actionType);
            }
            return this;
        }

        public ActionBuilder buildResId(String resId) {
            values.put("resId", resId);
            return this;
        }

        /**
         * 广告位或者内容等形象ID
         *
         * @param id
         */
        @Deprecated
        public ActionBuilder buildID(String id) {
            values.put("ID", id);
            return this;
        }

        /**
         * 一些修饰描述文字
         *
         * @param content
         */
        public ActionBuilder buildContent(String content) {
            values.put("content", content);
            return this;
        }

        /**
         * 广告这一大块在当前的排序位置
         *
         * @param position
         */
        @Deprecated
        public ActionBuilder buildPosition(String position) {
            values.put("position", position);
            return this;
        }

        /**
         * 结构信息
         *
         * @param Structure
         */
        public ActionBuilder buildStructure(String Structure) {
            values.put("Structure", Structure);
            return this;
        }

        /**
         * 补丁版本
         *
         * @param patchVersion
         */
        @Deprecated
        public ActionBuilder buildPatchVersion(String patchVersion) {
            values.put("PATCH_VERSION", patchVersion);
            return this;
        }

        public ActionBuilder buildCategory(String category) {
            values.put("category", category);
            return this;
        }

        /**
         * scm 标记
         *
         * @return
         */
        @Deprecated
        public ActionBuilder buildScm(String scm) {
            values.put("scm", scm);
            return this;
        }


        /**
         * 位置信息
         */
        @Deprecated
        public ActionBuilder buildZone(String zone) {
            values.put("zone", zone);
            return this;
        }

        /**
         * 用户所在位置
         */
        public ActionBuilder buildLocation(String location) {
            values.put("location", location);
            return this;
        }

        /**
         * 状态
         */
        public ActionBuilder buildStatus(String status) {
            values.put("status", status);
            return this;
        }

        /**
         * 追加的拓展key
         */
        @Deprecated
        public ActionBuilder buildExtKey(String key, String value) {
            // Writes straight into values, not extValues, so a key such as trackid or spmc
            // replaces the standard field of that name.
            values.put(key, value);
            return this;
        }

        /**
         * 追加的拓展keys
         */
        public ActionBuilder buildExtKeys(Map kvs) {
            // A null map is ignored. Otherwise every entry is copied into values, and later keys
            // overwrite earlier fields of the same name.
            if (kvs == null) {
                return this;
            }
            values.putAll(kvs);
            return this;
        }

        /**
         * 7- UT 接口
         */
        public ActionBuilder buildUTKey(String key, String val) {
            // Pairs with a null or empty key or value are dropped silently, so this method cannot
            // clear a UT key.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(val)) {
                return this;
            }
            utValues.put(key, val);
            return this;
        }

        /**
         * scm 透传 ------ 曝光 / 点击
         *
         */
        public ActionBuilder buildUTScm(String scm) {
            // The scm is stored twice: as utscm in values for tlog, and as scm in utValues for UT.
            values.put("utscm", scm);
            utValues.put("scm", scm);
            return this;
        }

        /**
         * 新的spm
         */
        public ActionBuilder buildUTSpm(String spm) {
            values.put("utspm", spm);
            // The utValues copy is the one getSpm returns first.
            utValues.put("spm", spm);
            return this;
        }

        public ActionBuilder buildUTLogMap(String logMap) {
            utValues.put("utlogmap", logMap);
            return this;
        }

        public ActionBuilder buildUTKeys(Map kvs) {
            if (kvs == null) {
                return this;
            }
            utValues.putAll(kvs);
            return this;
        }

        public ActionBuilder buildUTPageName(String pageName) {
            utValues.put("page_name", pageName);
            return this;
        }

        public ActionBuilder buildUTPageId(String pageId) {
            utValues.put("page_id", pageId);
            return this;
        }

        /**
         * buildUTBlock 页面区域，如 -- pageName.position
         */
        public ActionBuilder buildUTBlock(String block) {
            // Empty blocks are ignored, and every dot becomes a dash before the value is stored as
            // spmc. For example, "home.banner" becomes "home-banner", which keeps the block a
            // single segment in a dot-joined spm.
            if (TextUtils.isEmpty(block)) {
                return this;
            }
            if (block.contains(".")) {
                block = block.replace(".", "-");
            }
            values.put("spmc", block);
            return this;
        }

        public ActionBuilder builderSPMB(String spmb) {
            values.put("spmb", spmb);
            return this;
        }

        public ActionBuilder builderUTPosition(String position) {
            values.put("spmd", position);
            return this;
        }

        public ActionBuilder builderUTEventId(String utEventId) {
            values.put("utEventId", utEventId);
            return this;
        }

        public ActionBuilder builderUTPositionEmpty() {
            // Stores "1" as spmd, the same key that builderUTPosition writes.
            return builderUTPosition("1");
        }

        // 空的方法
        @Deprecated
        public ActionBuilder buildAlarm(boolean isAlarm) {
            return this;
        }

        /**
         * Returns the enclosing action itself, so builder calls made after commit still change the
         * returned object.
         */
        public BaseAction commit() {
            return BaseAction.this;
        }
    }
}
