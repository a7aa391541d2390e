/*
 * Holds the launch options for a capture, edit and publish flow. The static factory from(Uri)
 * reads query parameters into public fields, a feature bit set and two aspect-ratio bitmasks, and
 * the instance predicates then answer which entries, limits and next pages apply. Many answers
 * combine fields set by from() with remote switches read through OrangeConfig and OrangeUtil at
 * call time, so they are not fixed once parsing ends. Options that are not copied into fields stay
 * in the extraParams map, which get/put use and which the duration and quality getters parse on
 * each call. from() also writes the biz scene into static fields of TPUTUtil and Tracker, so each
 * parse replaces that shared state for the whole process.
 */
package com.taobao.drabelor.business.common.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.R;
import com.taobao.orange.OrangeConfig;
import com.taobao.taopai.business.BuildConfig;
import com.taobao.taopai.business.bean.record.VideoRatio;
import com.taobao.taopai.business.common.ReturnType;
import com.taobao.drabelor.business.common.ThemeType;
import com.taobao.taopai.business.ut.Tracker;
import com.taobao.taopai.business.util.OrangeUtil;
import com.taobao.taopai.business.util.PageUrlConstants;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.business.util.UriSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.drabelor.utils.TPConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class DrabelorParams implements Serializable, Cloneable {

    @Deprecated
    public static final String KEY_LOCAL_PICK_OFF = "video_pick_off";

    /**
     * Scenes for which adjustShowUserIconSence returns true; matching is exact string equality
     * through Arrays.asList(...).contains.
     */
    private static String[] mShowUserIconSceneList = {"weitao_item_relation", "weitao_daren", "weitao_seller", "go_high", "guang_ugc", "guang_pgc"};
    /**
     * Matched against bizType, not bizScene, by isWeitaoBizType; an exact hit here or any
     * "weitao_" prefix counts.
     */
    private static final String[] BIZ_SCENE_LIST_WEITAO = {
            "weitao_item_relation", "weitao_daren", "weitao_seller", "qnWeitao"
    };
    /**
     * Matched against bizScene by isUseAlimedia with exact equality.
     */
    private static final String[] BIZ_SCENE_LIST_ALIMEDIA = {
            "tbonion", "tbonion_rate"
    };
    /**
     * Preset query for material capture. When passed through from(), biz_scene "qnMaterial" with
     * record_tag_on sets feature bit 16, so isMaterialRecordTag returns true. beautify_hidden
     * removes bit 1, and the face flags leave bits 2 and 4 unset. max_duration stays in
     * extraParams and, because duration_limit_off is "1", getMaxDurationS returns 180 unchanged.
     */
    public static Uri URL_QN_MATERIAL_RECORD = new Uri.Builder()
            .scheme("http")
            .authority("h5.m.taobao.com")
            .path("/drabelor/capture.html")
            .appendQueryParameter("bizcode", "wantu_business")
            .appendQueryParameter("biztype", "qn_seller")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")// 不允许调节速度
            .appendQueryParameter("record_music_entry_off", "1")// 款号素材库不需要音乐
            .appendQueryParameter("preset_beautify_off", "1")// 关闭美颜
            .appendQueryParameter("beautify_hidden", "1")
            .appendQueryParameter("face_detector_off", "1")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("record_decals_off", "1")// 不需要贴纸
            .appendQueryParameter("max_duration", "180")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("disablebeautify", "0")
            .appendQueryParameter("preset_record_aspect", "1")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "1111")
            .appendQueryParameter("duration_limit_off", "1")
            .appendQueryParameter("max_import_duration", "180")
            .appendQueryParameter("biz_scene", "qnMaterial")
            .appendQueryParameter("record_tag_on", "1").build();

    /**
     * Preset query for shop album capture. Through from(), video_pick_off clears feature bit 8,
     * shop_tag_on raises getLinkGoodsCountMax to 10, and biz_scene "qnShopAlbum" makes
     * getPostRecordingPageUrl return the publish page and getPublishDescMaxLength return 50.
     */
    public final static Uri URL_QN_SHOP_RECORD = new Uri.Builder()
            .scheme("http")
            .authority("h5.m.taobao.com")
            .path("/drabelor/record.html")
            .appendQueryParameter("bizcode", "wantu_business")
            .appendQueryParameter("biztype", "qn_seller")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")// 不允许调节速度
            .appendQueryParameter("record_music_entry_off", "1")// 店铺相册状态不需要音乐
            .appendQueryParameter("preset_beautify_off", "1")// 关闭美颜
            .appendQueryParameter("record_decals_off", "1")// 不需要贴纸
            .appendQueryParameter("max_duration", "180")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("disablebeautify", "0")
            .appendQueryParameter("preset_record_aspect", "2")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "011")
            .appendQueryParameter("duration_limit_off", "1")
            .appendQueryParameter("max_import_duration", "180")
            .appendQueryParameter("biz_scene", "qnShopAlbum")
            .appendQueryParameter("video_tag_off", "1")
            .appendQueryParameter("shop_tag_on", "1")
            .appendQueryParameter("beautify_hidden", "1")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("face_detector_off", "1")
            .appendQueryParameter("video_pick_off", "1")
            .build();

    /**
     * Preset query whose biztype "weitao_seller" makes isWeitaoBizType true, so
     * isPublishWeitaoMutable returns false and isDefaultPublishWeitao returns true for seller or
     * daren roles. max_duration 60 is read back through extraParams by getMaxDurationS.
     */
    public static final Uri URL_QN_WEITAO_RECORD = new Uri.Builder()
            .scheme("http")
            .authority("h5.m.taobao.com")
            .path("/drabelor/record.html")
            .appendQueryParameter("bizcode", "wantu_weitao_seller")
            .appendQueryParameter("biztype", "weitao_seller")
            .appendQueryParameter("special_effect_off", "1")
            .appendQueryParameter("speed_change_off", "1")// 不允许调节速度
            .appendQueryParameter("record_music_entry_off", "1")
            .appendQueryParameter("record_decals_off", "1")// 不需要贴纸
            .appendQueryParameter("max_duration", "60")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("preset_record_aspect", "2")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "111")
            .appendQueryParameter("biz_scene", "qnWeitao")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("face_detector_off", "1")
            .appendQueryParameter("video_pick_off", "1").build();
    /**
     * 为千牛的详情定制
     */
    public static final Uri URL_QN_DETAIL_RECORD = new Uri.Builder()
            .scheme("http")
            .authority("h5.m.taobao.com")
            .path("/drabelor/qn_picker.html")
            .appendQueryParameter("record_decals_off", "1") // 关闭贴纸
            .appendQueryParameter("special_effect_off", "1") // 关闭特效
            .appendQueryParameter("speed_change_off", "1") // 关闭变速
            .appendQueryParameter("record_music_entry_off", "1") // 关闭背景音乐
            .appendQueryParameter("max_duration", "60") // 最大时长
            .appendQueryParameter("bizcode", "wantu_business")
            .appendQueryParameter("biztype", "qn_seller")
            .appendQueryParameter("back_camera", "1")
            .appendQueryParameter("disablebeautify", "0")
            .appendQueryParameter("preset_record_aspect", "1")
            .appendQueryParameter("max_clip_duration", "180")
            .appendQueryParameter("shot_ratio", "1011")
            .appendQueryParameter("beautify_hidden", "1")
            .appendQueryParameter("biz_scene", "qnItem")
            .appendQueryParameter("face_reshaper_off", "1")
            .appendQueryParameter("face_detector_off", "1")
            .build();
    /**
     * Copied from using_music_name after Uri.decode; null when the parameter is absent.
     */
    public String mUsingMusicName;
    /**
     * Default of 1 is kept when min_duration is absent, because from() passes the current value as
     * the parse default.
     */
    public int minRecordDuration = 1;
    public int uploadProgressTimeoutMillis = 5000;
    /**
     * Replaced in from() by parseDesiredVideoWidth, which yields 1280, 1920 or the requested
     * width.
     */
    public int desiredVideoWidth = 1280;
    /**
     * Only set when music_start_ms is non-empty; a non-numeric value makes Long.parseLong throw
     * out of from().
     */
    public long musicStartMs = 0;
    /**
     * Hashtable rejects null keys and null values, so callers must not put null into this map.
     */
    public Map<String, String> ugcExtraMap = new Hashtable<>();
    public boolean isSetRatio;
    /**
     * Compared with "template" by isQianniuTemplateScene; from() never changes it.
     */
    public String srcScene = "default";
    public boolean hideLocationEntry;
    public String umiMissionId;
    public boolean isDegradeDrabelor;
    /**
     * Parsed from return_page with ReturnType.PUBLISH as the fallback; fixReturnPage and
     * isDirectToEdit branch on it.
     */
    public ReturnType returnPage;
    /**
     * When no scene parameter is given, from() builds it as bizScene plus the raw return_page
     * text.
     */
    public String scene;
    public String bizScene;
    public String bizType;
    public String bizCode;
    public String contentBizCode;
    public String bizLine;
    public String templateId;
    public String materialId;
    @Deprecated
    public String videoPath;
    public String publishTitle;
    public String topicBizId;
    public String topicBizType;
    public String topicId;
    public String topicTitle;
    public int topicType;
    /**
     * Set from theme_style through ThemeType.getTheme.
     */
    public int theme;
    public boolean rateOff;
    public boolean pasterEntryOff;
    public boolean shareUseBottomCoverButton;
    public boolean hasAnimation;
    public boolean recordRatioOff;
    public boolean recordMusicOff;
    public boolean recordFilterOff;
    public boolean recordFlashOff;
    public boolean recordTimerOff;
    public boolean recordCamRotateOff;
    public boolean filterOpen;
    public boolean isAsyncMerge;
    public boolean hideItemEntry;
    public boolean enableCutTouch;
    public boolean enableImport;
    public boolean enableTimeLine;
    public boolean enableImageGoods;
    public boolean enableImageTag;
    public boolean enableImageCut;
    public boolean enableImageSticker;
    public boolean enableImageEdit;
    public boolean enableImageFilter;
    public boolean videoTagOff;
    public boolean shopTagOn;
    public boolean shareSave;
    public boolean autoRotate = false;
    public boolean editorOff;
    public boolean highResPhoto;
    /**
     * Defaults to true in from() when included_serializable is absent.
     */
    public boolean includeSerializable;
    public String productChooserUrl;
    public String sellerId;
    public String onionSelectedPoseIds;
    @Deprecated
    public String selectedPoseId;
    public String onionPoseTemplateCloseMethod;
    public String onionFittingSellId;
    public String onionFittingRoomStoreId;
    public String onionFittingRoomRefId;
    public String onionFittingScene;
    public String coverImageCdnUrl;
    public String itemIds;
    public String elements;
    public String outPutDir;
    public boolean guideVisible;
    public boolean canSkip;
    @Deprecated
    public String coverImagePath;
    public boolean picRatioOff;
    public boolean picFlashOff;
    public boolean picCamRotateOff;
    /**
     * Defaults to {0, 0} in from() when camera_video_size is absent or unparsed by
     * UriSupport.parseSize.
     */
    public int[] cameraVideoSize;
    public int[] cameraPictureSize;
    public String musicUrl;
    public String itemId;
    public String activityId;
    public boolean enableCutRatio;
    public boolean enablePreCut;
    /**
     * Only set through the two setRecordingGuide overloads; null until one of them is called.
     */
    private RecordingGuide recordingGuide;
    public String maxItemCount;
    public String editorMode;
    /**
     * from() sets 6 when photo_max is absent; photoMin defaults to 0 the same way.
     */
    public int photoMax;
    public int photoMin;

    /**
     * Reads the async_camera2 switch on every call; any value other than "true" (case ignored by
     * Boolean.parseBoolean) gives false.
     */
    public boolean isAsyncCamera2() {
        return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig("drabelor", "async_camera2", "false"));
    }

    /**
     * Editable only when forbid_music_entry is not "1", editorMode is not "preview", and
     * preview_editor_off is not "1"; all flags come from extraParams.
     */
    public boolean isMusicEditable() {
        return !TextUtils.equals(get("forbid_music_entry"), "1") && !isPreviewEditorMode() && !TextUtils.equals(get("preview_editor_off"), "1");
    }

    /**
     * Null-safe because the literal is on the left; a null editorMode matches no mode.
     */
    public boolean isPreviewEditorMode() {
        return "preview".equals(editorMode);
    }

    public boolean isFilterEditorMode() {
        return "filter".equals(editorMode);
    }

    public boolean isMusicEditorMode() {
        return "music".equals(editorMode);
    }

    public boolean isCutEditorMode() {
        return "clip".equals(editorMode);
    }

    /**
     * Only rewrites EDIT; for example returnPage EDIT with editorMode "music" becomes
     * EDIT_NO_MERGE, while "clip" or "preview" leaves EDIT untouched. Call after from() so both
     * fields are filled.
     */
    public void fixReturnPage() {
        if (ReturnType.EDIT == returnPage && (isFilterEditorMode() || isMusicEditorMode())) {
            returnPage = ReturnType.EDIT_NO_MERGE;
        }
    }

    public boolean isPosterImageAnimated() {
        return "iHome".equals(bizScene);
    }

    /**
     * Set from degradation_camera1 in from(); the getter also ORs a remote switch.
     */
    private boolean mDegradationCamera1;

    /**
     * True if either the URL flag or the remote degradation_camera1 switch is true, so the remote
     * switch can force Camera1 even when the URL does not ask for it.
     */
    public boolean isDegradationCamera1() {
        String config = OrangeConfig.getInstance().getConfig("drabelor", "degradation_camera1", "false");
        return this.mDegradationCamera1 || Boolean.parseBoolean(config);
    }

    /**
     * -1 means unset; from() replaces it only when record_template_open_method parses as an int.
     */
    public int recordTemplateOpenMethod = -1;

    public boolean recordTemplateOff;

    /**
     * Stored from open_draft_auto_save but only honoured when the remote image-draft switch is on.
     */
    private boolean openDraftAutoSave;

    public boolean useSuppliedPosterImage() {
        return TPConstants.isSocialScene(bizScene);
    }

    /**
     * Both bizCode and bizType must be non-empty; bizCode falls back to
     * BuildConfig.DEFAULT_BIZ_CODE in from() but bizType has no fallback.
     */
    public boolean canPublish() {
        return !TextUtils.isEmpty(bizCode) && !TextUtils.isEmpty(bizType);
    }

    /**
     * Object.clone makes a shallow copy, so the copy shares extraParams, trackParams, ugcExtraMap,
     * arrays and recordingGuide with the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * A width in 0..1280 is used as given. -1 (absent) or anything above 1280 falls back to 1920
     * when both the device model and the current scene support 1080p, else 1280. For example a
     * request of 1600 on an unsupported device returns 1280. It reads TPUTUtil.biz_scene, so
     * from() must assign that static before calling here.
     */
    private static int parseDesiredVideoWidth(Uri uri) {
        int w = UriSupport.parseInt(uri, "priv_desired_video_width", -1);
        if (w < 0 || w > 1280) {
            if (OrangeUtil.isSupport1080Model() && OrangeUtil.isSupport1080BizScene(TPUTUtil.biz_scene)) {
                return 1920;
            } else {
                return 1280;
            }
        } else {
            return w;
        }
    }

    /**
     * Builds a fresh instance on each call; a null uri returns one with field defaults only.
     * Parameters are read one by one, and many boolean options are true only for the exact string
     * "1".
     */
    public static DrabelorParams from(Uri uri) {
        final DrabelorParams params = new DrabelorParams();
        if (uri == null) {
            return params;
        }
        params.minClipVideoDuration = UriSupport.parseInt(uri, "clip_min_duration", 5);
        params.contentChannelCode = UriSupport.parseInt(uri, "dlc_channel_code", 0);

        int defaultLensFacing = UriSupport.parseBool(uri, "back_camera") ? 1 : 0;
        params.defaultLensFacing = defaultLensFacing;

        // The raw string is kept so getParameters can parse it again later.
        params.uri = uri.toString();
        // Uri.decode is applied on top of getQueryParameter's own decoding, so an encoded value is
        // decoded twice.
        params.bizCode = Uri.decode(uri.getQueryParameter("bizcode"));
        if (params.bizCode == null)
            params.bizCode = BuildConfig.DEFAULT_BIZ_CODE;

        params.contentBizCode = UriSupport.getNotEmptyQueryParameter(uri, "content_biz_code");
        params.bizType = Uri.decode(uri.getQueryParameter("biztype"));
        params.videoPath = Uri.decode(uri.getQueryParameter("video_path"));
        params.returnPage = ReturnType.parse(Uri.decode(uri.getQueryParameter("return_page")), ReturnType.PUBLISH);
        params.topicBizId = Uri.decode(uri.getQueryParameter("topic_bizid"));
        params.topicBizType = Uri.decode(uri.getQueryParameter("topic_biztype"));
        // 热点来源素材id
        params.materialId = Uri.decode(uri.getQueryParameter("material_id"));
        // 热点商品id
        params.topicGoodsID = UriSupport.parseTextArray(uri, "item_id");
        // 是否支持变速
        params.rateOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("speed_change_off")), "1");

        params.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1");
        //内置贴纸
        params.stickerUrl = uri.getQueryParameter("sticker_url");
        params.stickerName = uri.getQueryParameter("sticker_name");
        params.bizScene = Uri.decode(uri.getQueryParameter("biz_scene"));
        // These statics are shared by every instance and are overwritten on each call;
        // parseDesiredVideoWidth below depends on this assignment happening first.
        TPUTUtil.biz_scene = params.bizScene;
        Tracker.biz_scene = params.bizScene;
        params.pasterEntryOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_decals_off")), "1"); // 贴纸是否隐藏
        params.videoTagOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("video_tag_off")), "1");
        // Either record_music_off or record_music_entry_off set to "1" turns recording music off.
        params.recordMusicOff = TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_off")), "1") || TextUtils.equals(Uri.decode(uri.getQueryParameter("record_music_entry_off")), "1");
        params.recordRatioOff = UriSupport.parseBool(uri, "record_ratio_off", false);
        params.syncPublish = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_publish")), "1");
        // A synchronous publish always implies a synchronous upload, so sync_upload is read only
        // when sync_publish is not "1".
        if (params.syncPublish) {
            params.syncUpload = true;
        } else {
            params.syncUpload = TextUtils.equals(Uri.decode(uri.getQueryParameter("sync_upload")), "1");
        }
        params.setOpenDraftAutoSave(TextUtils.equals(Uri.decode(uri.getQueryParameter("open_draft_auto_save")), "1"));
        params.shopTagOn = TextUtils.equals(Uri.decode(uri.getQueryParameter("shop_tag_on")), "1");
        params.theme = ThemeType.getTheme(uri.getQueryParameter("theme_style"));
        params.desiredVideoWidth = parseDesiredVideoWidth(uri);
        params.isAsyncMerge = TextUtils.equals(Uri.decode(uri.getQueryParameter("async_merge_video")), "1");
        params.forceUltraFastDuration = Uri.decode(uri.getQueryParameter("force_ultra_fast_duration"));
        // extraParams holds the full parameter map, which get(), the duration getters and
        // initMaxImportVideoDuration read later.
        params.extraParams = UriSupport.getParameters(uri);
        final String trackDatas = uri.getQueryParameter("trackdatas");
        if (!TextUtils.isEmpty(trackDatas)) {
            // Parsed as JSON only when non-empty; malformed JSON makes fastjson throw out of
            // from().
            params.trackParams = (Map) JSON.parseObject(trackDatas);
        }
        // 除非显式指定隐藏美颜，否则默认显示
        boolean beautifyHidden = UriSupport.parseBool(uri, "beautify_hidden");
        // Starts as 2057: bit 1 (face beautifier), bit 8 (video pick button) and bit 2048 (edit
        // filter) on by default; later steps add or clear single bits.
        int presetFlags = 2048 + 8 + 1;
        // if beauty feature explicitly disabled.
        if (!OrangeUtil.beautyOpened() || beautifyHidden) {
            // Bit 1 is always set at this point, so subtracting 1 clears it; it is off when the
            // remote beauty switch is off or beautify_hidden is set.
            presetFlags -= 1;
        }

        if (!UriSupport.parseBool(uri, "face_reshaper_off")) {
            presetFlags |= 2;
        }
        if (!UriSupport.parseBool(uri, "face_detector_off")) {
            presetFlags |= 4;
        }
        if (UriSupport.parseBool(uri, "record_tag_on")) {
            presetFlags |= 16;
        }
        // Bit 8 survives only if show_video_pick is not false (absent counts as true) and
        // video_pick_off is not true; either one clears it.
        presetFlags = clearBitIfNot(presetFlags, 8, uri, "show_video_pick");
        presetFlags = clearBitIf(presetFlags, 8, uri, "video_pick_off"); // 导入视频按钮是否隐藏
        // show_weitao_entry and sync_weitao default to true, so bits 64 and 32 are set unless the
        // URL explicitly disables them.
        if (UriSupport.parseBool(uri, "show_weitao_entry", true)) {
            presetFlags |= 64;
        }
        if (UriSupport.parseBool(uri, "sync_weitao", true)) {
            presetFlags |= 32;
        }
        // Bits 128, 256, 512, 1024, 4096 and 8192 are set unless their "_off" style key is true;
        // for example with no keys at all the final value is 2057 | 2 | 4 | 32 | 64 | 128 | 256 |
        // 512 | 1024 | 4096 | 8192.
        if (!UriSupport.parseBool(uri, "hide_item_entry", false)) {
            presetFlags |= 128;
        }
        if (!UriSupport.parseBool(uri, "record_filter_off", false)) {
            presetFlags |= 256;
        }
        if (!UriSupport.parseBool(uri, "user_entry_off", false)) {
            presetFlags |= 512;
        }
        if (!UriSupport.parseBool(uri, "record_preview_off", false)) {
            presetFlags |= 1024;
        }
        // Unlike the bits above, 2048 starts set and is only cleared here.
        if (UriSupport.parseBool(uri, "edit_filter_off", false)) {
            presetFlags &= ~2048;
        }
        if (!UriSupport.parseBool(uri, "edit_cut_off", false)) {
            presetFlags |= 4096;
        }
        if (!UriSupport.parseBool(uri, "edit_cover_off", false)) {
            presetFlags |= 8192;
        }
        params.featureSet = presetFlags;
        params.userType = UriSupport.parseInt(uri, "user_type", 0);
        params.topicId = uri.getQueryParameter("topic_id");
        params.topicTitle = uri.getQueryParameter("topic_title");
        uri.getQueryParameter("topic_type");
        params.topicType = UriSupport.parseInt(uri, "topic_type", 0);
        params.musicId = uri.getQueryParameter("music_id");
        params.musicUrl = uri.getQueryParameter("music_url");
        String musicStartStr = uri.getQueryParameter("music_start_ms");
        if (!TextUtils.isEmpty(musicStartStr)) {
            params.musicStartMs = Long.parseLong(musicStartStr);
        }
        params.publishTitle = uri.getQueryParameter("publish_title");
        // Only the low four bits are kept; if none survive, all four ratios (15) are allowed. For
        // example a mapped value of 16 has no low bits and becomes 15.
        int shotRatio = parseAspectRatioBitmask(uri, "shot_ratio");
        if ((shotRatio & 15) == 0) {
            Log.e("CreateInfo", "invalid aspect ratio bitmask");
            shotRatio = 15;
        } else {
            shotRatio = shotRatio & 15;
        }
        int presetRecordRatio = 0;
        // -1 means no preset; otherwise VideoRatio.getRealScope maps it to a ratio bit and
        // isSetRatio records that a preset was given.
        int presetAspect = UriSupport.parseInt(uri, "preset_record_aspect", -1);
        if (presetAspect >= 0) {
            presetRecordRatio = VideoRatio.getRealScope(presetAspect);
            params.isSetRatio = true;
        }
        // The default must be exactly one bit inside the allowed mask. If the preset is missing,
        // outside the mask or multi-bit, the lowest allowed bit is used; for example mask 6
        // (binary 0110) with no preset gives 1 << 1 = 2.
        presetRecordRatio = presetRecordRatio & shotRatio;
        if (((1 != Integer.bitCount(presetRecordRatio)) || presetRecordRatio == 0)) {
            Log.e("CreateInfo", "invalid video aspect ratio");
            presetRecordRatio = 1 << Integer.numberOfTrailingZeros(shotRatio);

        }
        params.aspectRatioBitmask = shotRatio;
        params.defaultAspectRatio = presetRecordRatio;

        params.recordTemplateIds = uri.getQueryParameter("record_template_ids");
        // Template entry is off whenever record_template_ids is empty or absent.
        params.recordTemplateOff = TextUtils.isEmpty(params.recordTemplateIds);
        // A non-numeric value is caught and logged, leaving the default of -1; the same pattern
        // below keeps minDuration at 2.
        try {
            final String temp = uri.getQueryParameter("record_template_open_method");
            if (!TextUtils.isEmpty(temp)) {
                params.recordTemplateOpenMethod = Integer.parseInt(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            final String temp = uri.getQueryParameter("min_import_duration");
            if (!TextUtils.isEmpty(temp)) {
                params.minDuration = Integer.parseInt(temp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.minRecordDuration = UriSupport.parseInt(uri, "min_duration", params.minRecordDuration);

        // 存储本地
        params.shareSave = UriSupport.parseBool(uri, "share_save_on");

        params.autoRotate = UriSupport.parseBool(uri, "record_auto_rotate", false);

        params.userName = uri.getQueryParameter("longNick");
        params.userId = uri.getQueryParameter("userId");
        params.activityId = uri.getQueryParameter("activity_id");

        params.mediaType = uri.getQueryParameter("media_type");
        // Uses parseBool2 rather than parseBool, as does guidevisible below.
        params.canSkip = UriSupport.parseBool2(uri, "canskip", false);
        //默认显示视频拍摄导入入口
        params.enableImport = UriSupport.parseBool(uri, "show_video_pick", true);
        params.guideVisible = UriSupport.parseBool2(uri, "guidevisible", true);
        params.hideItemEntry = UriSupport.parseBool(uri, "hide_item_entry", false);
        params.hideLocationEntry = UriSupport.parseBool(uri, "location_entry", false);

        params.photoMax = UriSupport.parseInt(uri, "photo_max", 6);
        params.photoMin = UriSupport.parseInt(uri, "photo_min", 0);
        params.uniSence = uri.getQueryParameter("uni_sence");
        params.umiMissionId = uri.getQueryParameter("umi_pub_session");
        params.productChooserUrl = uri.getQueryParameter("productChooserUrl");

        params.videoMax = UriSupport.parseInt(uri, "video_max", 1);
        params.textMax = UriSupport.parseInt(uri, "text_max", 1000);
        params.textTips = uri.getQueryParameter("text_tips");
        // image & video check ..
        params.mediaCheck = uri.getQueryParameter("media_check");

        params.sellerId = uri.getQueryParameter("sellerId");
        params.itemIds = uri.getQueryParameter("item_ids");
        params.itemId = uri.getQueryParameter("item_id");
        params.maxItemCount = uri.getQueryParameter("item_max");

        // 是否有图片滤镜
        params.enableImageFilter = UriSupport.parseBool(uri, "image_filter_enable", true);
        // 是否有贴纸
        params.enableImageSticker = UriSupport.parseBool(uri, "image_sticker_enable", true);
        // 是否有图片编辑
        params.enableImageEdit = UriSupport.parseBool(uri, "image_edit_enable", true);
        // 是否可以编辑图片抠图
        params.enableImageCut = UriSupport.parseBool(uri, "image_cut_enable", false);
        // 是否支持商品信息
        params.enableImageGoods = UriSupport.parseBool(uri, "image_goods_enable", false);
        // 是否支持图片标签
        params.enableImageTag = UriSupport.parseBool(uri, "image_tag_enable", false);
        // timeline
        params.enableTimeLine = UriSupport.parseBool(uri, "timeline_enable", true);
        // 视频录制时长是限制为指定时间
        params.recordMaxLimited = UriSupport.parseBool(uri, "record_max_limited", false);

        // 编辑裁剪能拖动
        params.enableCutTouch = UriSupport.parseBool(uri, "clip_touch_enable", true);
        params.elements = uri.getQueryParameter("elements"); // 素材选品ids
        // 图片裁剪比例的显示
        params.enableCutRatio = UriSupport.parseBool(uri, "image_ratio_enable", false);
        // 先裁图后编辑图片
        params.enablePreCut = UriSupport.parseBool(uri, "image_precut_enable", false);
        params.syncUploadVideoCover = UriSupport.parseBool(uri, "sync_upload_video_cover", false);

        // Both onionFittingSellId and sellerId come from the same sellerId parameter.
        params.onionFittingSellId = uri.getQueryParameter("sellerId");
        params.onionFittingRoomStoreId = uri.getQueryParameter("storeId");
        params.onionFittingRoomRefId = uri.getQueryParameter("ref_id");
        params.onionFittingScene = uri.getQueryParameter("ugc_scene");
        params.onionSelectedPoseIds = uri.getQueryParameter("selected_pose_ids");
        params.onionPoseTemplateCloseMethod = uri.getQueryParameter("pose_template_close_method");
        params.mDegradationCamera1 = UriSupport.parseBool(uri, "degradation_camera1", false);
        params.draftId = uri.getQueryParameter("draftId");
        params.includeSerializable = UriSupport.parseBool(uri, "included_serializable", true);
        // Without a scene parameter the fallback is plain string concatenation, so an absent
        // return_page appends "null"; for example bizScene "qnItem" with no return_page gives
        // "qnItemnull".
        params.scene = Uri.decode(uri.getQueryParameter("scene"));
        if (TextUtils.isEmpty(params.scene)) {
            params.scene = params.bizScene + Uri.decode(uri.getQueryParameter("return_page"));
        }
        params.editorOff = UriSupport.parseBool(uri, "preview_editor_off", false);
        params.recordFlashOff = UriSupport.parseBool(uri, "record_flash_off", false);
        params.recordTimerOff = UriSupport.parseBool(uri, "record_timer_off", false);
        params.recordCamRotateOff = UriSupport.parseBool(uri, "record_camrotate_off", false);
        params.picRatioOff = UriSupport.parseBool(uri, "pic_ratio_off", false);

        // Picture ratios repeat the video ratio steps with pic_shot_ratio and preset_pic_aspect,
        // except that isSetRatio is not touched.
        int picShotRatio = parseAspectRatioBitmask(uri, "pic_shot_ratio");
        if ((picShotRatio & 15) == 0) {
            Log.e("CreateInfo", "invalid aspect ratio bitmask");
            picShotRatio = 15;
        } else {
            picShotRatio = picShotRatio & 15;
        }
        int picPresetAspect = UriSupport.parseInt(uri, "preset_pic_aspect", -1);
        int picPresetRecordRatio = 0;
        if (picPresetAspect >= 0) {
            picPresetRecordRatio = VideoRatio.getRealScope(picPresetAspect);
        }
        picPresetRecordRatio = picPresetRecordRatio & picShotRatio;
        if (((1 != Integer.bitCount(picPresetRecordRatio)) || picPresetRecordRatio == 0)) {
            Log.e("CreateInfo", "invalid video aspect ratio");
            picPresetRecordRatio = 1 << Integer.numberOfTrailingZeros(picShotRatio);
        }
        params.picAspectRatioBitmask = picShotRatio;
        params.picDefaultAspectRatio = picPresetRecordRatio;
        params.picFlashOff = UriSupport.parseBool(uri, "pic_flash_off", false);
        params.picCamRotateOff = UriSupport.parseBool(uri, "pic_camrotate_off", false);
        params.picDefaultLensFacing = UriSupport.parseBool(uri, "pic_back_camera") ? 1 : 0;

        // -1 marks an unset template; getImageStickerTemplateId and getProductTemplateId treat it
        // specially.
        params.productTemplateId = UriSupport.parseLong(uri, "m_template_id", -1L);
        params.highResPhoto = UriSupport.parseBool(uri, "high_res_photo", false);

        params.cameraVideoSize = UriSupport.parseSize(uri, "camera_video_size", new int[]{0, 0});
        params.cameraPictureSize = UriSupport.parseSize(uri, "camera_picture_size", new int[]{0, 0});
        params.videoPreset = uri.getQueryParameter("video_preset");
        params.extensionScene = Uri.decode(uri.getQueryParameter("tpb_extension_scene"));
        params.picPasterPanelHeight = UriSupport.parseInt(uri, "pic_paster_panel_height", 0);
        params.bizLine=uri.getQueryParameter("biz_line");
        //传递当前使用的音乐名称
        params.mUsingMusicName = Uri.decode(uri.getQueryParameter("using_music_name"));
        // Runs last because it reads extraParams, which must already be filled.
        initMaxImportVideoDuration(params,uri);
        return params;
    }

    /**
     * An explicit max_import_duration wins, parsed with 60 as default. Otherwise the max_duration
     * value from extraParams is used; any exception there, such as a null or non-numeric value, is
     * swallowed and leaves the field at 60.
     */
    private static void initMaxImportVideoDuration(DrabelorParams param,Uri uri) {
        if (param == null||uri==null){
            return;
        }
        String temp = uri.getQueryParameter("max_import_duration");
        if (TextUtils.isEmpty(temp)){
            try{
                String duration = param.extraParams.get("max_duration");
                param.maxImportVideoDuration = Integer.parseInt(duration);
            }catch (Exception e){
            }
        }else {
            param.maxImportVideoDuration = UriSupport.parseInt(uri, "max_import_duration", 60);
        }

    }

    /**
     * Clears the carry bit only when the key parses as true; absent keys count as false and leave
     * x unchanged.
     */
    private static int clearBitIf(int x, int carry, Uri uri, String key) {
        if (UriSupport.parseBool(uri, key, false)) {
            x &= ~carry;
        }
        return x;
    }

    public boolean hasFaceBeautifier() {
        return hasFeatureBit(1);
    }

    /**
     * Clears the carry bit only when the key parses as false; absent keys count as true and leave
     * x unchanged.
     */
    private static int clearBitIfNot(int x, int carry, Uri uri, String key) {
        if (!UriSupport.parseBool(uri, key, true)) {
            x &= ~carry;
        }
        return x;
    }

    /**
     * True if any bit of ratio is allowed, so a multi-bit argument passes when just one of its
     * bits is in the mask.
     */
    public boolean hasAspectRatio(int ratio) {
        return (aspectRatioBitmask & ratio) != 0;
    }

    /**
     * Lists each set bit as its own value in ascending order; for example 6 gives [2, 4]. The ">
     * 0" test skips bit 31, whose single-bit value is negative.
     */
    public static ArrayList<Integer> getRatioSupported(int bitmask) {
        ArrayList<Integer> ratios = new ArrayList<Integer>();
        for (int i = 0, r; i < 32; i++) {
            r = 1 << i;
            if ((r & bitmask) > 0) {
                ratios.add(r);
            }
        }
        return ratios;
    }

    public boolean hasAspectPicRatio(int ratio) {
        return (picAspectRatioBitmask & ratio) != 0;
    }

    public boolean hasTopicMaterial() {
        return !(TextUtils.isEmpty(materialId));
    }

    /**
     * Reads extraParams, which from() fills with every query parameter and put() can change;
     * returns null when the map was never created.
     */
    @Deprecated
    public String get(String key) {
        return (extraParams == null ? null : extraParams.get(key));
    }

    /**
     * Empty or null keys are ignored; the map is created lazily when from() has not filled it.
     */
    public void put(String key, String value) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        if (extraParams == null) {
            extraParams = new HashMap<String, String>();
        }
        extraParams.put(key, value);
    }

    public void clearExtraParam() {
        if (extraParams != null) {
            extraParams.clear();
        }
    }

    /**
     * Parses the stored uri string again on each call, so later put() changes are not reflected;
     * returns null if from() never received a uri.
     */
    public Map<String, String> getParameters() {
        if (uri == null) {
            return null;
        }
        return UriSupport.getParameters(Uri.parse(uri));
    }

    public boolean hasRecordFilterEntry() {
        return hasFeatureBit(256);
    }

    /**
     * Uses enableImport (show_video_pick), not feature bit 8, so video_pick_off does not affect
     * this answer.
     */
    public boolean hasRecordVideoPickerButton() {
        return enableImport;
    }

    /**
     * Disabled when bit 512 is missing (user_entry_off was true), and also for the two message
     * scenes even when the bit is set.
     */
    public boolean isUserProfileDisable() {
        // 是否显示头像入口，外部接口控制
        if (!hasFeatureBit(512)) {
            return true;
        }

        return TextUtils.equals(bizScene, "tb_message_bc")|| TextUtils.equals(bizScene, "tb_message_cc");
    }

    public void enableFaceBeautifier() {
        this.featureSet |= 1;
    }

    /**
     * The "> 0" test means a mask whose result is negative (bit 31) reports false.
     */
    public boolean hasFeatureBit(int bit) {
        return (bit & featureSet) > 0;
    }

    public boolean hasFaceDetector() {
        return hasFeatureBit(4);
    }

    public boolean hasFaceReshaper() {
        return hasFeatureBit(2);
    }

    /**
     * Both topic id and title must be non-empty; type 0 is a common topic and type 6 a Q&A topic.
     */
    public boolean isCommonTopic() {
        return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) && topicType == 0;
    }

    public boolean isQnaTopic() {
        return !TextUtils.isEmpty(topicId) && !TextUtils.isEmpty(topicTitle) && topicType == 6;
    }

    public boolean isMaterialRecordTag() {
        return isMaterialScene() && hasFeatureBit(16);
    }

    public boolean isMaterialScene() {
        return "qnMaterial".equals(bizScene);
    }

    public boolean isLinkToGoodsOff() {
        return !hasFeatureBit(128) || (isQianniuWeitaoBizType() && !isQianniuWeitaoBizType());
    }

    /**
     * Only the seller, daren and seller-daren roles can default to publishing; for them a matching
     * bizType or bit 32 (sync_weitao, true unless disabled) is enough.
     */
    public boolean isDefaultPublishWeitao(String role) {
        if (TextUtils.isEmpty(role)) {
            return false;
        }
        switch (role) {
            case "seller":
            case "daren":
            case "seller-daren":
                return isWeitaoBizType() || hasFeatureBit(32);
            default:
                return false;
        }
    }

    /**
     * Needs bit 64 (show_weitao_entry), a bizType that is not in the weitao group, and a role
     * other than "common"; a null role passes the last check.
     */
    public boolean isPublishWeitaoMutable(String role) {
        if (!hasFeatureBit(64)) {
            return false;
        }

        if (isWeitaoBizType()) {
            return false;
        }
        return !"common".equals(role);
    }

    public boolean isShareSave() {
        return shareSave;
    }

    public int getPickerTopbarTips() {
        return R.string.tp_picker_output_title;
    }

    public boolean isOnionBizType() {
        return TextUtils.equals(bizScene, "tbonion")
                || isOnionFittingRoomBizScene()
                || "tbonion_rate".equals(bizScene);
    }

    public boolean isOnionFittingRoomBizScene() {
        return "tbonion_fitting_room".equals(bizScene);
    }

    public boolean isQianniuDetailBizType() {
        return "qnItem".equals(bizScene);
    }

    /**
     * The list check is redundant for the three "weitao_" entries but is what matches "qnWeitao".
     */
    public boolean isWeitaoBizType() {
        if (bizType == null) {
            return false;
        }
        if (java.util.Arrays.asList(BIZ_SCENE_LIST_WEITAO).contains(bizType)) {
            return true;
        }
        if (bizType.startsWith("weitao_")) {
            return true;
        }
        return false;
    }

    private boolean isQianniuWeitaoBizType() {
        return "qnWeitao".equals(bizScene);
    }

    public boolean isQianniuLinkItemScene() {
        return "qnWeitao".equals(bizScene) || "qnShopAlbum".equals(bizScene);
    }

    public boolean isQianniuShopScene() {
        return "qnShopAlbum".equals(bizScene);
    }

    public boolean isQianniuTemplateScene() {
        return "template".equals(srcScene);
    }

    /**
     * Filled in from() from video_max, text_max and text_tips, with defaults of 1 and 1000 for the
     * numbers.
     */
    public int videoMax;
    public int textMax;
    public String textTips;

    // 编辑模块是否有封装音乐模块
    public boolean isMusicOff() {
        // The three "...Off" checks share one rule: the editor-off flag (preview_editor_off)
        // disables them all; otherwise each depends on its own "1" flag in extraParams.
        return isEditorOff() || TextUtils.equals("1", get("forbid_music_entry"));
    }

    public boolean isSubtitleOff() {
        return isEditorOff() || TextUtils.equals("1", get("subtitle_effect_off"));
    }

    public boolean isVideoEffectOff() {
        return isEditorOff() || TextUtils.equals("1", get("special_effect_off"));
    }

    public boolean isSpeedEntryOff() {
        return rateOff;
    }

    /**
     * Social scenes go to the social preview page; every other scene goes to the publish page.
     */
    public String getPostEditActivityUrl() {
        return TPConstants.isSocialScene(bizScene) ? PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL : PageUrlConstants.PUBLISH_PAGE_URL;
    }

    public Uri getPostRecordingActivity() {
        return Uri.parse(getPostRecordingPageUrl());
    }

    /**
     * Checked in order: "qnWeitao", "qnMaterial" and "qnShopAlbum" go to publish; "qnItem" goes to
     * edit; scenes where OrangeUtil.useOldRecord is true go to edit when isDirectToEdit, else to
     * social preview for social scenes, else to publish; empty or other scenes go to social
     * preview.
     */
    public String getPostRecordingPageUrl() {
        final String scene = bizScene;
        if (!TextUtils.isEmpty(scene) && (scene.equals("qnWeitao")
                || bizScene.equals("qnMaterial") || bizScene.equals("qnShopAlbum"))
        ) {
            // 当业务场景为千牛半托管时，直接前往发布页
            return PageUrlConstants.PUBLISH_PAGE_URL;
        } else if (!TextUtils.isEmpty(scene) && scene.equals("qnItem")) {
            // [千牛定制] 当业务场景为千牛详情页带商品时，跳转至编辑页
            return PageUrlConstants.EDIT_PAGE_URL;
        }

        else if (!TextUtils.isEmpty(scene) && OrangeUtil.useOldRecord(scene)) {
            if (isDirectToEdit())
                return PageUrlConstants.EDIT_PAGE_URL;
            else if (TPConstants.isSocialScene(bizScene))
                return PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL;
            else {
                return PageUrlConstants.PUBLISH_PAGE_URL;
            }
        } else
            return PageUrlConstants.SOCIAL_VIDEO_PREVIEW_PAGE_URL;
    }

    public int getIntermediateVideoQuality() {
        return 0;
    }

    /**
     * Reads "quality" from extraParams; absent, empty or non-numeric values give 0.
     */
    public int getPublishVideoQuality() {
        String quality = get("quality");
        if (!TextUtils.isEmpty(quality)) {
            try {
                return Integer.parseInt(quality);
            } catch (Exception ignored) {
            }
        }
        return 0;
    }

    public boolean shouldPostToContentPlatform() {
        return !TextUtils.isEmpty(contentBizCode);
    }

    /**
     * Null-safe: only the exact value "puzzle" of uni_sence returns true.
     */
    public boolean toOtherBundle() {
        return uniSence != null && (uniSence.equals("puzzle"));
    }

    public boolean isEditorOff() {
        return editorOff;
    }

    /**
     * 设置录制限制时长
     *
     * @param duration 时长
     */
    public void setMaxDurationS(int duration) {
        put("max_duration", "" + duration);
    }

    /**
     * Stores the float's string form, for example 15.0f becomes "15.0"; getMaxDurationS parses
     * this value with Integer.parseInt.
     */
    public void setMaxDurationSF(float duration) {
        put("max_duration", "" + duration);
    }

    /**
     * Parses max_duration from extraParams through obtainMaxRecordTime, so the result follows its
     * fallback rules.
     */
    public int getMaxDurationS() {
        final String duration = get("max_duration");
        return obtainMaxRecordTime(duration);
    }

    /**
     * Fallback record limit in seconds used by obtainMaxRecordTime.
     */
    private int time = 60;

    /**
     * Empty input or a value that is not an int gives 60. With duration_limit_off "1" the parsed
     * value is returned as is, even 0 or negative; otherwise values of 0 or less become 60. For
     * example "-5" gives 60, or -5 when the limit is off.
     */
    private int obtainMaxRecordTime(String durationStr) {
        int duration = time;
        if (TextUtils.isEmpty(durationStr)) {
            return duration;
        }
        try {
            duration = Integer.parseInt(durationStr);
            if (TextUtils.equals("1", get("duration_limit_off"))) {
                return duration;
            }
            if (duration <= 0) {
                duration = time;
            }
        } catch (Exception ignored) {
            duration = time;
        }
        return duration;
    }

    public int getMaxImportDuration() {
        return maxImportVideoDuration;
    }


    public int getVideoImportMinDurationS() {
        return minDuration;
    }

    public float getMinClipVideoDuration() {
        return minClipVideoDuration;
    }

    public int getDefaultLensFacing() {
        return defaultLensFacing;
    }

    public void setOpenDraftAutoSave(boolean open) {
        this.openDraftAutoSave = open;
    }

    public boolean isOpenDraftAutoSave() {
        // The remote image-draft switch overrides the URL flag: when it is off, the result is
        // always false.
        if (!OrangeUtil.getImageDraftEnable()) {
            return false;
        } else {
            return openDraftAutoSave;
        }
    }

    public boolean isUseAlimedia() {
        return java.util.Arrays.asList(BIZ_SCENE_LIST_ALIMEDIA).contains(bizScene);
    }

    /**
     * 获取速拍视频时长
     *
     * @return 时长，无法解析时为 -1
     */
    public int getForceUltraFastDuration() {
        // Integer.parseInt throws on null as well as on non-numeric text, so both cases reach the
        // -1 return.
        try {
            return Integer.parseInt(forceUltraFastDuration);
        } catch (Exception ignored) {
        }
        return -1; // invalid, disabled
    }

    public void setRecordingGuide(RecordingGuide recordingGuide) {
        this.recordingGuide = recordingGuide;
    }

    /**
     * Replaces any earlier guide with a new one; guideImage is left null by this overload.
     */
    public void setRecordingGuide(int index, String path, float sessionDuration, String title, String description) {
        RecordingGuide recordingGuide = new RecordingGuide();
        this.recordingGuide = recordingGuide;
        recordingGuide.index = index;
        recordingGuide.title = title;
        recordingGuide.description = description;
        recordingGuide.path = path;
        recordingGuide.duration = sessionDuration;
    }

    public RecordingGuide getRecordingGuide() {
        return recordingGuide;
    }

    public static class RecordingGuide implements Serializable {
        public int index;
        public String path;
        public String guideImage;
        public String title;
        public String description;
        public float duration;
    }

    /**
     * "qnShopAlbum" allows 50 characters; every other scene allows 60.
     */
    public int getPublishDescMaxLength() {
        if (isQianniuShopScene()) // 文字不能大于50
            return 50;
        return 60;
    }

    /**
     * Needs both the remote smart-recommend switch and the exact role "daren".
     */
    public boolean hasSmartRecommendation(String role) {
        return OrangeUtil.getSmartRecommendStateV2() && "daren".equals(role);
    }

    public String mediaType;
    public String mediaCheck;
    public String uri;
    public Map<String, String> extraParams;
    public Map<String, String> trackParams = new HashMap<>();
    /**
     * Feature bit set built by from(); see hasFeatureBit and the named bit getters.
     */
    public int featureSet;
    public String recordTemplateIds;
    public int userType;

    /**
     * Same fallback rule as from() uses for the scene field, but without Uri.decode; uri must not
     * be null.
     */
    public static String getScene(Uri uri) {
        final String scene = uri.getQueryParameter("scene");
        if (!TextUtils.isEmpty(scene)) {
            return scene;
        }
        return uri.getQueryParameter("biz_scene") + uri.getQueryParameter("return_page");
    }

    // 常用业务参数
    public static String getUserId(Uri uri) {
        return uri.getQueryParameter("userId");
    }

    public static String getUserName(Uri uri) {
        return uri.getQueryParameter("longNick");
    }

    /**
     * Falls back to ThemeType.getTheme("") when the intent has no drabelor_theme extra; intent
     * must not be null.
     */
    public static int getTheme(Intent intent) {
        return intent.getIntExtra("drabelor_theme", ThemeType.getTheme(""));
    }

    /**
     * @param uriDecodeSellValue : 经过于Uri.decode参数值
     * @return true: 该场景为卖家
     */
    public static boolean isSeller(String uriDecodeSellValue) {
        if (TextUtils.isEmpty(uriDecodeSellValue)) {
            return false;
        }
        switch (uriDecodeSellValue) {
            case ("seller"):
            case ("seller-daren"):
                return true;
            default:
                return false;
        }
    }

    public String musicId;
    public boolean syncPublish;
    public boolean syncUpload;
    public String uniSence;
    //模板活动id
    public String missionId = "";
    @Deprecated
    public String userId;
    public String userName;
    @Deprecated
    public String stickerUrl;
    @Deprecated
    public String stickerName;
    public String draftId;

    /**
     * Remaps the four low bits of the parsed value: 1 to 2, 2 to 4, 4 to 1, 8 to 8; higher bits
     * are dropped. For example a parsed 5 (bits 1 and 4) gives 2 | 1 = 3.
     */
    public static int parseAspectRatioBitmask(Uri uri, String key) {
        int shot_ratio = UriSupport.parseInt(uri, key, 2, 0);
        int val = 0;
        if ((shot_ratio & 1) > 0) val |= 2;
        if ((shot_ratio & 2) > 0) val |= 4;
        if ((shot_ratio & 4) > 0) val |= 1;
        if ((shot_ratio & 8) > 0) val |= 8;
        return val;
    }

    public long productTemplateId = -1;

    /**
     * The "qnItem" scene always goes straight to edit, whatever returnPage is.
     */
    public boolean isDirectToEdit() {
        return isQianniuDetailBizType() || returnPage == ReturnType.EDIT;
    }

    public boolean isUniPublishBizType() {
        if (bizScene == null) {
            return false;
        }
        if (bizScene.startsWith("unipublish_")) {
            return true;
        }
        return false;
    }

    /**
     * && binds tighter than ||, so the fitting-room scene alone makes this true; otherwise bizType
     * "onion_zone", a tbonion scene and a non-empty pose id list are all needed.
     */
    public boolean isPoseActive() {
        return "onion_zone".equals(bizType) && ("tbonion".equals(bizScene) ||
                "tbonion_rate".equals(bizScene)) && !TextUtils.isEmpty(onionSelectedPoseIds) || isOnionFittingRoomBizScene();
    }

    public boolean isUserTypeNormal() {
        return userType == 0;

    }

    public boolean closePoseTemplateFirstly() {
        if ("1".equals(onionPoseTemplateCloseMethod)) {
            return true;
        }
        return false;
    }

    public boolean isPublishBizType() {
        return true;
    }

    public boolean isMusicMock() {
        return !TextUtils.isEmpty(musicId);
    }

    public boolean isAsyncMerge() {
        return isAsyncMerge;
    }

    /**
     * Unlike isCommonTopic, the topic title is not required here.
     */
    public boolean isTopicMock() {
        return !TextUtils.isEmpty(topicId) && topicType == 0;
    }

    public boolean hasPublishWeitaoInGoHi() {
        return userType == 1 || userType == 2;
    }

    public boolean hasPublishVideoTags(String role) {
        if (videoTagOff) {
            return false;
        }
        return "daren".equals(role) || "seller".equals(role) || "seller-daren".equals(role);
    }

    public boolean isShareUseBottomCoverButton() {
        return shareUseBottomCoverButton;
    }

    public boolean isShopTagMode() {
        return shopTagOn;
    }

    public boolean isSharedDescOff() {
        return sharedDescOff;
    }

    public boolean sharedDescOff;
    public String forceUltraFastDuration;

    public String[] topicGoodsID;// 热点商品id

    /**
     * 是否需要页面直接跳转
     */
    public boolean isReturnPage(Activity activity) {
        // Compares exact classes, so a subclass of the target activity does not match; activity
        // must be non-null whenever returnPage is set.
        if (returnPage == null) {
            return false;
        }
        return activity.getClass() == returnPage.activityClass;
    }

    /**
     * 获取发布页相关的商品数组
     *
     * @return 太多的只给前面六个
     */
    public String[] getSanitizedGoodsList() {
        // At most six ids are returned; for example eight ids give a copy of the first six, while
        // six or fewer return the same array instance.
        if (!hasGoodsList()) {
            return null;
        } else if (topicGoodsID.length <= 6) {
            return topicGoodsID;
        } else {
            return Arrays.copyOf(topicGoodsID, 6);
        }
    }

    public int getSanitizedGoodsCount() {
        return Math.min(6, topicGoodsID != null ? topicGoodsID.length : 0);
    }

    public int getLinkGoodsCountMax() {
        return shopTagOn ? 10 : 6;
    }

    /**
     * Defaults used when from() is not called: ratio bit 2 and all four ratio bits (15) allowed.
     */
    public int defaultAspectRatio = 2;
    public int picDefaultAspectRatio = 2;
    public int aspectRatioBitmask = 15;
    public int picAspectRatioBitmask = 15;

    public boolean recordMaxLimited;

    // 增加默认的摄像头设置：前置或后置
    public int defaultLensFacing = 0;
    public int picDefaultLensFacing = 0;

    // 视频生成封面是否同步上传
    public boolean syncUploadVideoCover = false;

    public boolean isOnionOrRate() {
        return "onion_zone".equals(bizType) || "rateVideo".equals(bizType);
    }

    //最小裁剪时间
    public int minClipVideoDuration = 5;
    public String videoPreset;
    //扩展scene
    public String extensionScene;
    //最小导入时间
    public int minDuration = 2;
    //图片pannel的layout 高度
    public int picPasterPanelHeight = 0;

    //最大素材导入时长
    public int maxImportVideoDuration = 60;

    //音频拾取的渠道
    public int musicSelectPageChannelId = Integer.MAX_VALUE;
    /**
     * 0 means unset; getContentChannelCode then derives a code from the scene.
     */
    public int contentChannelCode = 0;

    /**
     * An explicit dlc_channel_code wins; otherwise onion scenes give 131, "taoLive" gives 8, and
     * all others give 1.
     */
    public int getContentChannelCode() {
        int code = contentChannelCode;
        if (0 != code) {
            return code;
        }

        if (isOnionBizType()) {
            return 131;
        } else   if ("taoLive".equals(bizScene)) {
            return 8;
        } else {
            return 1;
        }

    }

    public static boolean adjustShowUserIconSence(String scene){
        return Arrays.asList(mShowUserIconSceneList).contains(scene);
    }

    public boolean hasGoodsList() {
        return topicGoodsID != null && topicGoodsID.length > 0;
    }

    public int getRecordModeListRes() {
        return "aiguangjie".equals(bizScene) ? R.array.j : R.array.k;
    }

    /**
     * The unset marker -1 maps to 4001; any parsed template id is returned as is.
     */
    public long getImageStickerTemplateId() {
        return productTemplateId == -1L ? 4001L : productTemplateId;
    }

    /**
     * Returns -1 whenever the remote new-material switch is off, even if m_template_id was given.
     */
    public long getProductTemplateId() {
        if (!OrangeUtil.useNewMaterial()) {
            return -1;
        }
        return productTemplateId;
    }
}
