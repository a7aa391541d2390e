/*
 * Reads feature switches, limits and addresses from the remote OrangeConfig store, and turns each
 * raw string into a typed value with a built-in default. getGoodsChoiceWeexUrl reads the onion
 * group. Every other lookup reads the group named by TP_ORANGE_GROUP_NAME, mostly through the
 * private getConfig overloads. The typed helpers return their default when a key is absent or its
 * text fails to parse. Several list lookups parse JSON string arrays and match the device model, a
 * business scene or an account id against them. Rollout checks hash a device identifier into a
 * bucket of at most 100 and compare it with a configured threshold, and a RuntimeConfiguration set
 * through setConfigurationn overrides the remote switch in drabelorOpened.
 */
package com.taobao.taopai.business.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;
import com.ta.utdid2.device.UTUtdid;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.android.os.BuildCompat;
import com.taobao.taopai.business.R;
import com.taobao.taopai.business.bizrouter.linkList.WorkflowParser;
import com.taobao.taopai.business.image.util.MD5Utils;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.business.util.RuntimeConfiguration;
import com.taobao.drabelor.utils.ArrayUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class OrangeUtil {
    /**
     * Group used by every lookup in this class except the one in getGoodsChoiceWeexUrl.
     */
    private static String TP_ORANGE_GROUP_NAME = "drabelor";
    /**
     * Read only by getGoodsChoiceWeexUrl.
     */
    private static String ONION_ORANGE_GROUP_NAME = "onion_zone";

    /**
     * Set by setConfigurationn; when non-null it decides drabelorOpened instead of the remote
     * switch.
     */
    private static RuntimeConfiguration sConfig;

    /**
     * Looks up the key's name and falls back to the key's value when the entry is missing or
     * unparseable.
     */
    public static boolean getBoolean(final Context context, final RuntimeConfiguration.Key<Boolean> key) {
        return getBooleanConfig(OrangeConfig.getInstance(), key.name, key.value);
    }
    public static boolean getBooleanConfig(String name, boolean defaultValue) {
        return getBooleanConfig(OrangeConfig.getInstance(), name, defaultValue);
    }

    /**
     * The default of 4000000 applies when the key is absent or not an integer.
     */
    public static int getExportMaxBitRate() {
        return getIntConfig(OrangeConfig.getInstance(), "export_max_bit_rate", 4000000);
    }

    /**
     * Returns an empty string when unset, because getConfig(String) passes "" as the default.
     */
    public static String getGoHiLinkItemPageUrl() {
        return getConfig("linkItemPageUrl");
    }

    /**
     * Reads from the onion group rather than the drabelor group, and an empty value also falls back
     * to the built-in address.
     */
    public static String getGoodsChoiceWeexUrl(final OrangeConfig orange) {
        String url = orange.getConfig(ONION_ORANGE_GROUP_NAME, "goodsChoiceWeexUrl", "https://market.m.taobao.com/app/mtb/app-onion-note-weex/pages/goods-chioce?wh_weex=true");
        if(TextUtils.isEmpty(url)){
            return "https://market.m.taobao.com/app/mtb/app-onion-note-weex/pages/goods-chioce?wh_weex=true";
        }
        return url;
    }

    /**
     * The default is 100 unless the key holds a parseable integer.
     */
    public static int getImageAvailableSize(OrangeConfig orange){
        return getIntConfig(orange, "imageEditDiskCapacity", 100);
    }

    public static boolean getImageGalleryDowngrade(final String dim) {
        return getImageGalleryDowngrade(OrangeConfig.getInstance(), dim);
    }

    public static boolean getImageGalleryPreferFilePath() {
        final OrangeConfig config = OrangeConfig.getInstance();
        // True only when BuildCompat.isAtLeastQ() holds; otherwise the key is never read, because
        // && short-circuits.
        return BuildCompat.isAtLeastQ() && getBooleanConfig(config, "imageGalleryPreferFilePath", true);
    }

    public static boolean getImageGalleryFallbackUseActionGetContent() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryFallbackUseActionGetContent", false);
    }

    public static boolean getImageGalleryFallbackRequireImageSize() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryFallbackRequireImageSize", false);
    }

    public static boolean getImageGalleryFallbackPreferFilePath() {
        return getBooleanConfig(OrangeConfig.getInstance(), "imageGalleryFallbackPreferFilePath", true);
    }

    /**
     * An unset or empty value becomes "-".
     */
    public static String getImageRefactorList() {
        String refactorList = getConfig("imageRefactorList");
        if (TextUtils.isEmpty(refactorList)) {
            refactorList = "-";
        }
        return refactorList;
    }

    public static String getImageStickerUrl() {
        String stickerUrl = getConfig("newStickerUrl");
        if (TextUtils.isEmpty(stickerUrl)) {
            stickerUrl = "https://h5.m.taobao.com/app/sticker/config/mapping.js";
        }
        return stickerUrl;
    }

    /**
     * Returns null when parsing throws, so callers must treat null as an empty list.
     */
    private static List<String> getImportBlackList() {
        List<String> recordBlackList = null;
        String blakclistConfig = getConfig("importBlackList");
        try{
            recordBlackList = JSON.parseArray(blakclistConfig, String.class);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return recordBlackList;
    }

    /**
     * An empty string counts as present here: Integer.parseInt then fails and the default comes
     * back, so both "" and "abc" yield defaultValue.
     */
    private static int getIntConfig(OrangeConfig config, String key, int defaultValue) {
        String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
    public static String getInterceptLaunchData() {
        return getConfig("interceptLaunchData");
    }

    /**
     * Passing null as the lookup default is what lets a missing key be told apart from a stored
     * value.
     */
    private static long getLongConfig(OrangeConfig config, String key, long defaultValue) {
        String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
    public static boolean getMediaImagePreferFilePath() {
        final OrangeConfig config = OrangeConfig.getInstance();
        return BuildCompat.isAtLeastQ() && getBooleanConfig(config, "mediaImagePreferFilePath", true);
    }

    public static String getNewWorkFlowDsl() {
        return getConfig("newWorkflowdsl");
    }

    /**
     * An unset or empty list falls back to a built-in one-entry JSON array that grants one account
     * 100 percent, in the "account|percent" format that useNewWorkflow parses.
     */
    public static String getNewWorkflowList() {
        String list = getConfig("newWorkflowList");
        if (TextUtils.isEmpty(list)) {
            return "[\"tbonion|100\"]";
        }
        return list;
    }

    /**
     * Deserializes the stored JSON into clazz with fastjson. A missing key returns null silently,
     * while malformed JSON is logged under the Orange tag and also returns null.
     */
    private static <T> T getObjectConfig(OrangeConfig orange, String key, Class<? extends T> clazz) {
        String objectJson = getConfig(orange, key, null);
        if (objectJson == null) {
            return null;
        }
        try {
            return JSON.parseObject(objectJson, clazz);
        } catch (Exception ex) {
            Log.fe("Orange", ex, "failed to parse object config: %s", key);
            return null;
        }
    }

    public static String getOnionFittingRoomItemSearchUrl(final OrangeConfig orange) {
        // Reads the drabelor group, unlike getGoodsChoiceWeexUrl, and an empty stored value also
        // falls back to the built-in address.
        String url = orange.getConfig(TP_ORANGE_GROUP_NAME, "onionFittingRoomItemSearchUrl", "https://market.m.taobao.com/app/tb-community/app-dressing-room/pages/goods-search?wh_weex=true&wx_navbar_hidden=true");
        if(TextUtils.isEmpty(url)){
            return "https://market.m.taobao.com/app/tb-community/app-dressing-room/pages/goods-search?wh_weex=true&wx_navbar_hidden=true";
        }
        return url;
    }
    /**
     * Only the exact lowercase text "true" enables this; "TRUE" or "1" gives false.
     */
    public static Boolean getOnionImageEditCustomDegrade() {
        String config = getConfig("onionImageEditCustomDegrade");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        return TextUtils.equals(config, "true");
    }

    public static String getQNAPageUrl() {
        return getConfig("qnaPageUrl");
    }

    /**
     * The value is a percentage threshold that useNewQNLauncher compares against a device bucket;
     * an unset or empty value means "100".
     */
    public static String getQNLauncher() {
        String qnLauncher = getConfig("qnLauncherPer");
        if (TextUtils.isEmpty(qnLauncher)) {
            return "100";
        } else {
            return qnLauncher;
        }
    }

    /**
     * Unset, empty or unparseable values all return a fresh modifiable copy of the nine built-in
     * tags.
     */
    public static ArrayList<String> getQnShopTagList() {
        String tagString = getConfig("qnShopTagList");
        if (TextUtils.isEmpty(tagString)) {
            return new ArrayList<String>(Arrays.asList("教程指南", "风格演绎", "主题活动", "知识百科", "经典工艺", "商品评测", "好物盘点", "上新抢鲜", "创意短剧"));
        } else {
            try {
                return (ArrayList<String>) JSON.parseArray(tagString, String.class);
            } catch (Throwable e) {
                return new ArrayList<String>(Arrays.asList("教程指南", "风格演绎", "主题活动", "知识百科", "经典工艺", "商品评测", "好物盘点", "上新抢鲜", "创意短剧"));
            }
        }
    }
    /**
     * Public counterpart of getImportBlackList that reads recordBlackList; it returns null when
     * parsing throws.
     */
    public static List<String> getRecordBlackList() {
        List<String> recordBlackList = null;
        String blakclistConfig = getConfig("recordBlackList");
        try{
            recordBlackList = JSON.parseArray(blakclistConfig, String.class);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return recordBlackList;
    }

    /**
     * Only the exact text "true" counts; empty and unset values give false.
     */
    public static boolean getSmartRecommendState() {
        String Config = getConfig("smartRecommendState");
        if(TextUtils.isEmpty(Config) ){
            return false;
        }
        return TextUtils.equals(Config, "true");
    }

    public static boolean getSmartRecommendStateV2() {
        String Config = getConfig("smartRecommendStateV2");
        if(TextUtils.isEmpty(Config) ){
            return false;
        }
        return TextUtils.equals(Config, "true");
    }

    public static boolean getUpdateArchRoundOneDowngrade() {
        // Reads with "false" as the default, so only a stored exact "true" turns the downgrade on.
        final String value = OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME,
                "update_arch_round_one_downgrade", "false");
        return "true".equals(value);
    }

    /**
     * Without an account id, uploadFileSizeMax is used, with a default of 128000000. With an id,
     * maxFileSizeForBiz is a JSON array of "account|size" entries: for account 42 and
     * ["42|500","7|900","42|700"] the result is 700. Unparseable JSON returns 128000000, and an
     * entry with a non-numeric size or without exactly two parts leaves the previous value
     * unchanged.
     */
    public static long getUploadFileSizeMax(String accountId, OrangeConfig orange) {
        if (TextUtils.isEmpty(accountId)) {
            return getLongConfig(orange, "uploadFileSizeMax", 128000000L);
        }
        long maxSize = 128000000L;
        String uploadVideos = getConfig("maxFileSizeForBiz");
        if (!TextUtils.isEmpty(uploadVideos)) {
            List<String> uploadVideosList;
            try {
                uploadVideosList = JSON.parseArray(uploadVideos, String.class);
            } catch (Exception e) {
                return 128000000L;
            }
            if (null == uploadVideosList) {
                return 128000000L;
            }
            // the last matching entry wins
            for (String uploadVideo : uploadVideosList) {
                // The trailing | in the prefix keeps account 4 from matching the entries for 42.
                if (uploadVideo.startsWith(accountId + "|")) {
                    String[] All = uploadVideo.split("\\|");
                    if (null != All && All.length == 2) {
                        try {
                            maxSize = Long.parseLong(All[1]);
                        } catch (NumberFormatException e) {
                            //ignore
                        }
                    }

                }
            }
        }

        return maxSize;
    }

    public static String getUploadPageUrl(Context context) {
        String url = getConfig("uploadPageUrl");
        if (TextUtils.isEmpty(url)) {
            // An empty value falls back to a string resource, which is why a Context is required.
            return context.getString(R.string.default_uploadpageurl);
        } else {
            return url;
        }
    }

    public static int getVideoAvailableSize(OrangeConfig orange){
        return getIntConfig(orange, "videoEditDiskCapacity", 200);
    }

    public static String getWorkFlowDsl() {
        return getConfig("workflowdsl");
    }

    /**
     * Parses workflowparse as a JSON array of WorkflowParser.Parser; returns null if parsing
     * throws.
     */
    public static List<WorkflowParser.Parser> getWorkFlowParse() {
        List<WorkflowParser.Parser> workflowParses = null;
        String workflowParseJsonString = getConfig("workflowparse");
        try{
            workflowParses = JSON.parseArray(workflowParseJsonString, WorkflowParser.Parser.class);
        }catch (Throwable ex){
            ex.printStackTrace();
        }
        return workflowParses;
    }

    public static boolean importDrabelorVideoOnly() {
        String onlyVideo = getConfig("importDrabelorVideoOnly");
        if (TextUtils.isEmpty(onlyVideo)) {
            return false;
        }
        try {
            // Boolean.parseBoolean accepts "true" in any letter case and maps every other
            // non-empty text to false.
            return Boolean.parseBoolean(onlyVideo);
        } catch (Exception ex) {
            return true;
        }
    }

    public static boolean isCloseHighResPhoto(){
        return getBooleanConfig("force_close_high_res_photo",false);
    }

    public static boolean isCloseMergeByOrgVideo(){
        return getBooleanConfig("force_close_merge_byoriginal_video",false);
    }

    /**
     * Compares the model from Build.getMODEL() case-insensitively with each entry, and a null list
     * means the device is not blacklisted. Any throwable is rethrown unchanged through sneakyThrow
     * without a throws clause.
     */
    public static boolean isInImportBlackList() {
        try {
            List<String> p = getImportBlackList();
            if (null == p) {
                return false;
            }
            for (String item : p) {
                if (item.equalsIgnoreCase(Build.getMODEL())) {
                    return true;
                }
            }
            return false;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * recordWhiteList holds a JSON array of model names, which isListContainStr matches
     * case-insensitively against the device model.
     */
    public static boolean isInKitKatWhiteList() throws Throwable {
        String recordBlackList = getConfig("recordWhiteList");
        return isListContainStr(recordBlackList, Build.getMODEL());
    }

    /**
     * Same model match as isInImportBlackList, but over recordBlackList, and it declares Throwable
     * instead of rethrowing through sneakyThrow.
     */
    public static boolean isInRecordBlackList() throws Throwable {
        List<String> p = getRecordBlackList();
        if (null == p) {
            return false;
        }
        for (String item : p) {
            if (item.equalsIgnoreCase(Build.getMODEL())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when either argument is empty. Parse failures are logged under the Drabelor
     * tag and also give false. Example: listStr ["ab1","CD2"] with s "cd2" returns true.
     */
    private static boolean isListContainStr(final String listStr, final String s) {
        if (!TextUtils.isEmpty(listStr) && !TextUtils.isEmpty(s)) {
            try {
                List<String> list = JSON.parseArray(listStr, String.class);
                for (String str : list) {
                    if (s.equalsIgnoreCase(str)) {
                        return true;
                    }
                }
            } catch (Exception e) {
                Log.fe("Drabelor", e, "");
            }
        }
        return false;
    }

    /**
     * param is compared case-insensitively with the JSON array stored in whiteList1080BizScene.
     */
    public static boolean isSupport1080BizScene(String param) {
        final String whitelist = getConfig("whiteList1080BizScene");
        return isListContainStr(whitelist, param);
    }

    /**
     * Checks the device model against the JSON array in whiteList1080, and rethrows any throwable
     * unchanged.
     */
    public static boolean isSupport1080Model() {
        try {
            final String whitelist = getConfig("whiteList1080");
            return isListContainStr(whitelist, Build.getMODEL());
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public static boolean isUseNewMusic(){
        return getBooleanConfig( "music_replace",true);
    }

    /**
     * @return the configured maximum local file size, or -1 if it is missing or not a number
     */
    @Deprecated
    public static int maxLocalFileSize() {

        String maxSize = getConfig("maxLocalFileSize");
        int result = -1;
        try {
            result = Integer.parseInt(maxSize);
        } catch (Exception ex) {
            //. ignore
        }
        return result;
    }

    public static Boolean replacePissarro(){
        // Defaults to "true", so this stays on unless the stored value differs from the exact text
        // "true".
        String replace = getConfig("pissarro_replace", "true");
        return TextUtils.equals(replace, "true");
    }

    public static boolean shouldFixNewFilterDownloadStatus(){
        return getBooleanConfig("fixNewFilterDownloadStatus",true);
    }

    public static boolean specialEffectOff(){
        String speedEntryOff = getConfig("specialEffectEntryOff");
        if(TextUtils.isEmpty(speedEntryOff)){
            return false;
        }
        return TextUtils.equals(speedEntryOff,"true");
    }

    public static boolean speedEntryOff(){
        String speedEntryOff = getConfig("speedEntryOff");
        if(TextUtils.isEmpty(speedEntryOff)){
            return false;
        }
        return TextUtils.equals(speedEntryOff,"true");
    }
    /**
     * The injected RuntimeConfiguration wins when present. Otherwise an unset key reads as "",
     * which is not "false", so the feature counts as opened unless the switch is exactly "false".
     */
    public static boolean drabelorOpened() {
        if (sConfig != null) {
            return sConfig.isOpened();
        }
        return !getConfig("openDrabeLor").equals("false");
    }

    /**
     * Unlike the other string switches here, an unset or empty value means enabled; a stored value
     * enables only when it is exactly "true".
     */
    public static Boolean useLauncherPage() {
        String check = getConfig("launcherPageEnable");
        if(TextUtils.isEmpty(check)){
            return true;
        }else{
            return TextUtils.equals(check,"true");
        }
    }

    public static Boolean useNewMaterial(){
        String replace = getConfig("materialCenterRequestEnable", "true");
        return TextUtils.equals(replace, "true");
    }

    /**
     * Hashes the device's UTUtdid value with MD5Utils.md5sum and divides by 10 until the number is
     * at most 100, which gives the bucket. Example: 45678 becomes 4567, then 456, then 45; with a
     * threshold of "60" the result is true, and with "30" it is false.
     */
    public static Boolean useNewQNLauncher(final Context ctx) {
        String range = getQNLauncher();

        String key = UTUtdid.instance(ctx).getValue();
        long md5 = MD5Utils.md5sum(key);
        while (md5 > 100) {
            md5 /= 10;
        }

        if (md5 <= Integer.parseInt(range)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * An empty account id gives false, a list of "*" gives true for every account, and "-" gives
     * false for every account. Otherwise the list is a JSON array of "account|percent" entries,
     * and the first entry for this account whose bucket passes decides true.
     */
    public static Boolean useNewWorkflow(String accountId, final Context ctx) {
        if (TextUtils.isEmpty(accountId)) {
            return false;
        }

        String list = getNewWorkflowList();
        if (list.equals("*")) {
            return true;
        } else if (list.equals("-")) {
            return false;
        }

        Boolean yes = false;
        List<String> pairs = JSON.parseArray(list, String.class);
        for (String pair : pairs) {
            if (!pair.startsWith(accountId + "|")) {
                continue;
            }
            String[] All = pair.split("\\|");
            if (All.length < 2) {
                continue;
            }

            // The bucket hashes the account id joined with the device's UTUtdid value, so each
            // account gets its own bucket on the same device.
            String key = All[0] + UTUtdid.instance(ctx).getValue();
            long md5 = MD5Utils.md5sum(key);
            // Reduced the same way as in useNewQNLauncher, dividing by 10 until the value is at
            // most 100.
            while (md5 > 100) {
                md5 /= 10;
            }

            // A non-numeric percent skips this entry, and the loop goes on to later entries for
            // the same account.
            try {
                if (md5 <= Integer.parseInt(All[1])) {
                    yes = true;
                    break;
                }
            } catch (NumberFormatException e) {
                //ignore
            }
        }

        return yes;
    }

    /**
     * bizScene must equal an entry of the oldRecordList JSON array exactly, with case counted.
     * Parse errors are logged and give false.
     */
    public static Boolean useOldRecord(String bizScene) {
        String oldRecord = getConfig("oldRecordList");
        if (TextUtils.isEmpty(oldRecord)){
            return false;
        }
        try{
            List<String> oldRecords = JSON.parseArray(oldRecord, String.class);
            for (String item : oldRecords){
                if(bizScene.equals(item)){
                    return true;
                }
            }
        }catch (Exception e){
            Log.fe("Drabelor", e, "");
        }
        return false;
    }

    /**
     * Null as the lookup default separates a missing key from a stored value. A stored value goes
     * through Boolean.parseBoolean, so "True" gives true and "yes" gives false.
     */
    private static boolean getBooleanConfig(OrangeConfig config, String key, boolean defaultValue) {
        String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }

    /**
     * Missing keys come back as "", which is why callers test the result with TextUtils.isEmpty.
     */
    private static String getConfig(String key) {
        return getConfig(key, "");
    }

    private static String getConfig(String key, String defaultStr) {
        final OrangeConfig config = OrangeConfig.getInstance();
        return config.getConfig(TP_ORANGE_GROUP_NAME, key, defaultStr);
    }

    /**
     * Uses the caller's OrangeConfig instance, so the typed helpers work against whichever
     * instance they are given.
     */
    private static String getConfig(OrangeConfig orangeConfig, String key, String defaultStr) {
        return orangeConfig.getConfig(TP_ORANGE_GROUP_NAME, key, defaultStr);
    }

    /**
     * imageGalleryDowngradeApiLevels holds a JSON int array of API levels, defaulting to [29].
     * Only when the running SDK_INT is listed is the per-dimension switch read, defaulting to
     * false; for example, on API 29 with dim "video" the key is imageGalleryDowngrade_video.
     */
    public static boolean getImageGalleryDowngrade(final OrangeConfig config, final String dim) {
        final int[] downgradedAPILevels = getIntArrayConfig(config, "imageGalleryDowngradeApiLevels", new int[] {29});
        if (ArrayUtils.contains(downgradedAPILevels, android.os.Build.VERSION.SDK_INT)) {
            return getBooleanConfig(config, "imageGalleryDowngrade_" + dim, false);
        }
        return false;
    }
    /**
     * Passes the caller's default straight to the lookup, so an empty stored value is returned as
     * it is rather than being replaced with "-".
     */
    public static String getImageRefactorList(String defaultValue) {
        return getConfig("imageRefactorList", defaultValue);
    }

    /**
     * Always returns true without reading any configuration.
     */
    public static boolean beautyOpened() {
        return true;
    }

    /**
     * defaultValue applies when the key is missing or does not parse as a float.
     */
    public static float getBeautyBuffing(float defaultValue) {
        return getFloatConfig(OrangeConfig.getInstance(), "beauty_buffing", defaultValue);
    }

    public static float getBeautyWhiten(float defaultValue) {
        return getFloatConfig(OrangeConfig.getInstance(), "beauty_whiten", defaultValue);
    }

    public static String getEnableHDStickerStr() {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        // Returns the raw string, or "" when unset, and leaves parsing to the caller.
        return orangeConfig.getConfig(TP_ORANGE_GROUP_NAME, "enableHDSticker", "");
    }

    public static String getHDStickerMemLevelStr() {
        OrangeConfig orangeConfig = OrangeConfig.getInstance();
        return orangeConfig.getConfig(TP_ORANGE_GROUP_NAME, "enableHDStickerMemLevel", "");
    }

    public static boolean getImageDraftEnable() {
        // Defaults to "true", so drafts stay on unless the stored value differs from the exact
        // text "true".
        String imageDraftEnable = OrangeConfig.getInstance().getConfig(TP_ORANGE_GROUP_NAME, "imageDraftEnable", "true");
        return "true".equals(imageDraftEnable);
    }

    private static int[] getIntArrayConfig(OrangeConfig orange, String key, int[] defaultValues) {
        // A null from getObjectConfig, caused by a missing key or bad JSON, selects defaultValues.
        int[] value = getObjectConfig(orange, key, int[].class);
        return value != null ? value : defaultValues;
    }

    /**
     * Same null-default pattern as getIntConfig, parsed with Float.parseFloat.
     */
    private static float getFloatConfig(OrangeConfig config, String key, float defaultValue) {
        String value = getConfig(config, key, null);
        if (value == null) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(value);
        } catch (Exception ex) {
            return defaultValue;
        }
    }
    /**
     * Stores a process-wide override that drabelorOpened consults; passing null restores the
     * remote switch.
     */
    public static void setConfigurationn(RuntimeConfiguration config) {
        sConfig = config;
    }

    // Rethrows a checked throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased at runtime, so the original throwable propagates unchanged
        // and the declared RuntimeException return is never reached.
        throw (T) thrown;
    }
}
