/*
 * Turns app actions into analytics hits sent through the UTAnalytics default tracker. Control
 * events go through the four-argument commit, which copies the caller's map into a fresh CommonMap
 * and adds the "Page_" prefix to the page name when it is missing. Exposure events go through
 * utExposure as custom hits. Page visits call updatePageName and then updatePageProperties on the
 * same page object. Every CommonMap copies the static biz_scene when it is built, so the scene has
 * to be set before an event's maps are created. Nested classes group the events by screen, and
 * getCommonUtParams and SelectMusic's private helpers merge DrabelorParams fields and URI query
 * fields into these maps.
 */
package com.taobao.taopai.business.util;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.statistic.CT;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.taopai.business.edit.effect.EffectRes;
import com.taobao.taopai.business.music2.request.list.MusicInfo;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.project.ProjectCompat;
import com.taobao.taopai.business.record.model.VideoInfo;
import com.taobao.drabelor.business.share.PublishModel;
import com.taobao.taopai.common.ITPLoginAdapter;
import com.taobao.taopai.common.TPAdapterInstance;
import com.taobao.drabelor.utils.TPAppMonitorUtil;
import com.taobao.taopai.utils.TPLogUtils;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.AudioTrack;
import com.taobao.tixel.dom.v1.EffectTrack;
import com.taobao.tixel.dom.v1.StickerTrack;
import com.taobao.tixel.dom.v1.TrackGroup;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TPUTUtil {

    /**
     * A shared immutable empty argument map for events without properties. commit only reads it
     * through putAll into a new CommonMap, so passing it never writes to it, and the resulting
     * hits still carry biz_scene.
     */
    private static final Map<String, String> EMPTY = Collections.emptyMap();

    /**
     * A mutable public scene value that every CommonMap constructor copies into its "biz_scene"
     * key. The copy is taken at construction, so a map built earlier keeps the older value; the
     * value starts as the empty string. Events that need another scene overwrite the key
     * afterwards, as statPublicInfo and getCommonUtParams do.
     */
    public static String biz_scene = "";
    /**
     * Property keys shared by the template events. TEMPLATE_ID is also the only key, besides the
     * default biz_scene, that onVideoTemplateUpdateNextPageTemplateId sends as next-page
     * properties.
     */
    private static String TEMPLATE_ID = "templet_id";
    private static String USER_ID = "userId";

    /**
     * The two-argument form passes EMPTY to the three-argument commit, which fixes the control
     * type to "Button". The second argument is therefore the event id, and the hit still carries
     * biz_scene from the map that the four-argument commit builds.
     */
    public static void commit(String name, String pageName) {
        commit(name, pageName, EMPTY);
    }

    /**
     * Sends the same event as onToSelectMusic(false): both commit "VideoWatch_Music" with a map
     * holding only biz_scene.
     */
    public static void MusicEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Music", new CommonMap());
    }

    /**
     * Copies every query parameter of drabelorParams.uri into the map. Any exception, for example
     * from an opaque URI, is swallowed, leaving biz_scene plus whatever was copied before the
     * failure. A null drabelorParams or uri yields just biz_scene.
     */
    private static CommonMap<String, String> createPageArguments(DrabelorParams drabelorParams) {
        CommonMap<String, String> arg = new CommonMap<>();
        try {
            if (drabelorParams != null && drabelorParams.uri != null) {
                String uri = drabelorParams.uri;
                insertQuery(arg, uri);
            }
        } catch (Exception e) {
        }
        return arg;
    }

    /**
     * Sends a custom hit whose id is eventName. Unlike utExposure, it adds no fixed event-id
     * property, and it skips setProperties when args is null, so a null map is accepted here.
     */
    public static void customStat(String page, String eventName, Map<String, String> args) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
        builder.setEventPage(page);
        if (args != null) {
            builder.setProperties(args);
        }
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    public static void cutEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Cut", new CommonMap());
    }

    public static void editMusicReplaced() {
        commit("VideoWatch", "Button", "VideoWatch_Replacemusic", new CommonMap());
    }

    /**
     * A null music sends nothing. The type is concatenated with "", so a numeric type becomes its
     * decimal text (2 becomes "2"). A null musicId is stored as a null value, which HashMap
     * accepts.
     */
    public static void editMusicSelected(MusicInfo music) {
        if (music != null) {
            Map<String, String> m = new CommonMap<>();
            m.put("music_id", music.musicId);
            m.put("music_type", music.type + "");
            TPUTUtil.commit("VideoWatch", "Button", "VideoWatch_MusicSelected", m);
        }
    }

    public static void effectEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Duang", new CommonMap());
    }

    public static void filterEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Filter", new CommonMap());
    }

    public static void fontEntryClick() {
        commit("VideoWatch", "Button", "VideoWatch_Subtitle", new CommonMap());
    }

    /**
     * Produces one token per child of the group, each ending in a semicolon, in child order. Codes
     * 401, 402 and 403 become "404", "Heartbeat" and "Doodle"; any other code adds only ";". For
     * example, children with effects 402, 401 and 7 give "Heartbeat;404;;". Both a null group and
     * a group with no children give "".
     */
    public static String formatEffectTrack(TrackGroup trackGroup) {
        if (trackGroup == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Node trackNode : trackGroup.getChildNodes()) {
            // Each child is cast to EffectTrack, so a child of any other node type throws
            // ClassCastException here.
            EffectTrack track = (EffectTrack) trackNode;
            switch (track.getEffect()) {
            case 401:
                sb.append("404;");
                break;
            case 402:
                sb.append("Heartbeat;");
                break;
            case 403:
                sb.append("Doodle;");
                break;
            default:
                sb.append(";");
                break;
            }
        }
        return sb.toString();
    }

    /**
     * drabelorParams must be non-null: createPageArguments tolerates null, but the lines below do
     * not. The query parameters go in first, so the fixed keys set here overwrite any query
     * parameter with the same name.
     */
    public static CommonMap<String, String> getCommonUtParams(DrabelorParams drabelorParams, AudioTrack originalTrack) {
        CommonMap<String, String> map = createPageArguments(drabelorParams);
        map.put("biz_scene", drabelorParams.bizScene);
        map.put("umiPubSession", drabelorParams.umiMissionId);
        map.put("missionID", drabelorParams.missionId);
        // music_id and music_name are added only when the track's tid is non-empty.
        // getMetadata(originalTrack).name is read only on that branch.
        String musicId = ProjectCompat.getTrackTid(originalTrack);
        if (!TextUtils.isEmpty(musicId)) {
            map.put("music_id", musicId);
            map.put("music_name", ProjectCompat.getMetadata(originalTrack).name);
        }
        // Whether the topic fields are added depends on topicId alone. topicTitle may still be
        // null, and topicType is turned into text (1 becomes "1").
        if (!TextUtils.isEmpty(drabelorParams.topicId)) {
            map.put("topic_id", drabelorParams.topicId);
            map.put("topic_name", drabelorParams.topicTitle);
            map.put("topic_type", drabelorParams.topicType + "");
        }
        // The checks run in order and the first match wins: a music mock gives "1", then a topic
        // mock gives "2", then a QnA topic gives "3", and anything else gives "0". So params that
        // are both a music mock and a topic mock report "1".
        String type = "0";
        if (drabelorParams.isMusicMock()) {
            type = "1";
        } else if (drabelorParams.isTopicMock()) {
            type = "2";
        } else if (drabelorParams.isQnaTopic()) {
            type = "3";
        }
        map.put("record_type", type);
        return map;
    }

    private static void insertQuery(Map<String, String> map, String uri) throws Exception {
        Uri uri1 = Uri.parse(uri);
        for (String param : uri1.getQueryParameterNames()) {
            map.put(param, uri1.getQueryParameter(param));
        }
    }

    /**
     * 将Map formate成 xx=YY 字符串数组
     */
    public static String[] map2UtParamString(Map<String, String> map) {
        // A null map gives null, not an empty array. Entries with a null key or a null value are
        // skipped, and the order follows the map's iteration order. For a map holding a=1 and
        // b=null, the result is the single element "a=1". One builder is reset with setLength(0)
        // for each entry instead of a new one being allocated.
        if (map == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> kv : map.entrySet()) {
            if (kv.getKey() == null || kv.getValue() == null) {
                continue;
            }
            builder.setLength(0);
            builder.append(kv.getKey());
            builder.append("=");
            builder.append(kv.getValue());
            list.add(builder.toString());
        }
        return list.toArray(new String[list.size()]);
    }

    //CutDelete
    public static void onCutdelete() {
        commit("VideoWatch", "Button", "VideoWatch_Cutdelete", new CommonMap());
    }

    /**
     * Sends the same event as onDeleteMusic(String), but reads the id from the track through
     * ProjectCompat.getTrackTid.
     */
    public static void onDeleteMusic(AudioTrack track) {
        Map<String, String> map = new CommonMap<>();
        map.put("MusicID", ProjectCompat.getTrackTid(track));
        commit("VideoWatch", "Button", "VideoWatch_Musicdelete", map);
    }

    public static void onEditVoiceMusic() {
        commit("VideoWatch", "Button", "VideoWatch_Voicemusic", new CommonMap());
    }

    public static void onGoodItemClicked(String itemId) {
        Map<String, String> map = new CommonMap<>();
        map.put("item_id", itemId);
        commit("Page_itemlist", "Button", "item", map);
    }

    public static void onMusicAdd() {
        commit("VideoWatch", "Button", "VideoWatch_MusicAdd", new CommonMap());
    }

    public static void onSwitchMode(String mode) {
        Map<String, String> map = new CommonMap<>();
        map.put("mode", mode);
        commit("VideoRecording", "Button", "Switch", map);
    }

    /**
     * Only the event id depends on replace: "VideoWatch_MusicReplace" when it is true and
     * "VideoWatch_Music" otherwise. The map holds just biz_scene.
     */
    public static void onToSelectMusic(boolean replace) {
        Map<String, String> map = new CommonMap<>();
        if (replace) {
            commit("VideoWatch", "Button", "VideoWatch_MusicReplace", map);
        } else {
            commit("VideoWatch", "Button", "VideoWatch_Music", map);
        }
    }

    public static void onUnsupportedSystemVersion(int version) {
        Map<String, String> map = new CommonMap<>();
        map.put("system_version", version + "");
        commit("VideoEntry", "Button", "Not_Support_System", map);
    }

    public static void onVideoEditFilterCommit(int selectedIndex) {
        commit("VideoWatch", "Button", "VideoWatch_FilterSure", new CommonMap());
    }

    /**
     * drabelorParams must be non-null, because getCommonUtParams dereferences it. The keys put
     * here come after getCommonUtParams, so they replace any query parameter with the same name.
     * "cut" and "cutDelete" carry the same "1" or "0" flag. "duang" is the formatEffectTrack
     * string, for example "Heartbeat;" for a single 402 effect.
     */
    public static void onVideoEditToNext(Project project, DrabelorParams drabelorParams) {
        CommonMap<String, String> map = TPUTUtil.getCommonUtParams(drabelorParams, ProjectCompat.getAudioTrack(project));
        map.put("spm-cnt", "a2141.9076461");
        map.put("record_time", "" + ProjectCompat.getDurationMillis(project)); //录制时长
        map.put("filter", ProjectCompat.getEditorFilterName(project));//滤镜名称
        map.put("cut", ProjectCompat.getCutDelete(project) ? "1" : "0");
        map.put("cutDelete", ProjectCompat.getCutDelete(project) ? "1" : "0");
        map.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
        commit("VideoWatch", "Button", "VideoWatch_Next", map);
    }

    /**
     * In the two-argument commit the second argument is the event id, sent as a "Button" control
     * on "Page_VideoRecording".
     */
    public static void onVideoRecordingCountdown() {
        commit("VideoRecording", "VideoRecording_Countdown");
    }

    public static void onVideoRecordingEmojiExposure() {
    }

    public static void onVideoRecordingPreview() {
        commit("VideoRecording", "VideoRecording_Preview");
    }

    public static void onVideoRecordingPreviewDeleteSelectedClip() {
        commit("VideoRecording", "VideoRecording_Delete");
    }

    public static void onVideoRecordingSelected(String emojiTid, String emojiCategoryId) {
        Map<String, String> map = new CommonMap<>();
        map.put("EmojiID", emojiTid);
        map.put("Emojiclassify", emojiCategoryId);
        commit("VideoRecording", "VideoRecording_EmojiSelected", map);
    }

    public static void onVideoShareActivityPause(Activity activity) {
    }

    /**
     * drabelorParams must be non-null; the page name is set here and the properties below go to the
     * same activity.
     */
    public static void onVideoShareActivityResume(Activity activity, DrabelorParams drabelorParams) {
        updatePageName(activity, "Page_VideoShare");
        Map<String, String> m = new CommonMap<>();
        m.put("biztype", drabelorParams.bizType);
        m.put("bizScene", drabelorParams.bizScene);
        m.put("umiPubSession", drabelorParams.umiMissionId);
        m.put("missionID", drabelorParams.missionId);
        m.put("spm-cnt", "a211fk.10471558");

        updatePageProperties(activity, m);
    }

    public static void onVideoTemplateActivityPause(Activity activity) {
    }

    /**
     * Sets page properties for the template edit page. userId is included only when a login
     * adapter is registered, whereas TemplateDetail.onDownloadStart stores "" when there is none.
     * templateId is stored even when it is null.
     */
    public static void onVideoTemplateActivityResume(Activity activity, String templateId) {
        updatePageName(activity, "Page_TempletEdit");
        Map<String, String> m = new CommonMap<>();
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        if (null != loginAdapter) {
            m.put(USER_ID, loginAdapter.getUserId());
        }
        m.put(TEMPLATE_ID, templateId);

        updatePageProperties(activity, m);
    }

    /**
     * Sets the next page's templet_id first and then commits the control event. An empty
     * templateId skips only the next-page step; the event is still sent.
     */
    public static void onVideoTemplateChooseBackgroundMusic(String templateId) {
        onVideoTemplateUpdateNextPageTemplateId(templateId);
        Map<String, String> m = new CommonMap<>();
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        if (null != loginAdapter) {
            m.put(USER_ID, loginAdapter.getUserId());
        }
        m.put(TEMPLATE_ID, templateId);

        commit("TempletEdit", "BackgroundMusic", m);
    }

    public static void onVideoTemplateEditFilter(String templateId) {
        Map<String, String> m = new CommonMap<>();
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        if (null != loginAdapter) {
            m.put(USER_ID, loginAdapter.getUserId());
        }
        m.put(TEMPLATE_ID, templateId);

        commit("TempletEdit", "Fliter", m);
    }

    public static void onVideoTemplateEditSubtitle() {
        commit("TempletEdit", "Edit_Subtitle");
    }

    public static void onVideoTemplateEditSubtitleAborted() {
        commit("TempletEdit", "Edit_Subtitle_Error");
    }

    public static void onVideoTemplatePreview(String templateId) {
        Map<String, String> m = new CommonMap<>();
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        if (null != loginAdapter) {
            m.put(USER_ID, loginAdapter.getUserId());
        }
        m.put(TEMPLATE_ID, templateId);
        commit("TempletEdit", "Preview", m);
    }

    public static void onVideoTemplateToRecorder(String templateId) {
        Map<String, String> m = new CommonMap<>();
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        if (null != loginAdapter) {
            m.put(USER_ID, loginAdapter.getUserId());
        }
        m.put(TEMPLATE_ID, templateId);
        commit("TempletEdit", "Record", m);
    }

    /**
     * Null or empty ids are ignored. Anything thrown by the tracker call, Errors included, is
     * caught and dropped, so a tracker failure does not reach the caller. The map carries
     * biz_scene next to templet_id.
     */
    public static void onVideoTemplateUpdateNextPageTemplateId(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return;
        }

        Map<String, String> map = new CommonMap<>();
        map.put(TEMPLATE_ID, templateId);
        try {
            UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(map);
        } catch (Throwable e) {
        }
    }

    public static void pageDisAppear(Object pageObject) {
    }

    public static void qnShopEntryClick() {
        commit("Page_Index", "ShopAlbum", new CommonMap());
    }

    /**
     * The exposure counterpart of qnShopEntryClick: it uses the same page and name, but is sent as
     * a custom hit through utExposure rather than as a control hit.
     */
    public static void qnShopEntryExposure() {
        utExposure("Page_Index", "ShopAlbum", new CommonMap<String, String>());
    }

    /**
     * The flag is inverted: isOn true sends videoswitch "0", and false sends "1".
     */
    public static void rawAudioClick(boolean isOn) {
        Map<String, String> map = new CommonMap<>();
        map.put("videoswitch", isOn ? "0" : "1");
        commit("VideoWatch", "Button", "VideoWatch_Voice", map);
    }

    /**
     * VideoExport.onActivityCreate calls this for its activity right after creation.
     */
    public static void skipPage(Object pageObject) {
        UTAnalytics.getInstance().getDefaultTracker().skipPage(pageObject);
    }

    /**
     * The page-level calls use the page object, an Activity in the callers here, as the key. The
     * resume handlers call this before updatePageProperties on the same object.
     */
    public static void updatePageName(Object pageObject, String pageName) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageName(pageObject, pageName);
    }

    /**
     * 更新页面属性
     */
    public static void updatePageProperties(Object pageObject, Map<String, String> properties) {
        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(pageObject, properties);
    }

    /**
     * All six values are stored as given, nulls included, next to the default biz_scene. Note that
     * the key here is "bizScene", so both spellings are sent.
     */
    public static void uploadSucceedExposure(
        String videoId,
        String fileId,
        String srcScene,
        String templateId,
        String itemId,
        String bizScene) {
        Map<String, String> args = new CommonMap<>();
        args.put("videoId", videoId);
        args.put("fileId", fileId);
        args.put("srcScene", srcScene);
        args.put("templateId", templateId);
        args.put("itemId", itemId);
        args.put("bizScene", bizScene);
        utExposure("Page_Drabelor", "Page_Drabelor_upload-succeed", args);
    }

    /**
     * arg's properties are set first, and "_field_event_id" is set after them. Unlike commit, the
     * page name is used exactly as given, with no "Page_" prefix added, so the callers pass names
     * that already have it.
     */
    public static void utExposure(String page, String evtId, Map<String, String> arg) {
        UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(evtId);
        builder.setEventPage(page);
        builder.setProperties(arg);
        builder.setProperty("_field_event_id", "2201");

        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
    }

    /**
     * The three-argument form fixes the type to "Button"; here the second argument is the event
     * id, not the type.
     */
    public static void commit(String category, String event, Map<String, String> args) {
        commit(category, "Button", event, args);
    }

    /**
     * If category, type or eventId is null, the event is dropped silently. args must be non-null,
     * because putAll reads it.
     */
    public static void commit(String category, String type, String eventId, Map<String, String> args) {
        if (category == null || type == null || eventId == null) {
            return;
        }

        // Because the arguments are copied into a new CommonMap, the caller's map (including the
        // immutable EMPTY) is only read, and every hit carries biz_scene. A biz_scene entry in
        // args replaces the default set in the constructor.
        Map<String, String> newArgs = new CommonMap<>();
        newArgs.putAll(args);

        // The prefix is added only when it is missing, so "VideoWatch" and "Page_VideoWatch" both
        // become "Page_VideoWatch", and callers may pass either form.
        String pageName = !category.startsWith("Page_") ? "Page_" + category : category;
        // The control name is the text of CT.valueOf(type), followed by a hyphen and eventId.
        UTHitBuilders.UTHitBuilder builder = new UTHitBuilders.UTControlHitBuilder(pageName, CT.valueOf(type) + "-" + eventId);
        builder.setProperties(newArgs);
        UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
        // The log line is written only after the send, and it names the category as passed,
        // without the added prefix.
        TPLogUtils.info("commit UT : " + category + " : " + type + " : " + eventId);
    }

    public static void onDeleteMusic(String oldId) {
        Map<String, String> map = new CommonMap<>();
        map.put("MusicID", oldId);
        commit("VideoWatch", "Button", "VideoWatch_Musicdelete", map);
    }

    /**
     * Returns "" when no login adapter is registered; otherwise it returns whatever the adapter
     * reports.
     */
    public static String getUserId() {
        ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
        if (null != loginAdapter) {
            return loginAdapter.getUserId();
        }
        return "";
    }

    /**
     * A HashMap<String, String> whose constructor puts the current biz_scene, so each new map
     * starts with that one entry. Its K and V parameters do not change the key and value types,
     * which stay String. A later put of "biz_scene" replaces the default.
     */
    public static class CommonMap<K, V> extends HashMap<String, String> {

        public CommonMap() {
            super();
            put("biz_scene", biz_scene);
        }
    }

    public static class QNBindGoods {
        /** The goods picker's OK: how many goods were chosen (page as onGoodItemClicked's). */
        public static void btnOKClicked(List<?> selectedItems) {
            // selectedItems must be non-null. Its size is sent as decimal text, so three items
            // give "3".
            Map<String, String> map = new CommonMap<>();
            map.put("item_count", String.valueOf(selectedItems.size()));
            commit("Page_itemlist", "Button", "ok", map);
        }
    }

    public static class QNA {
        public static void onChangeQClicked() {
            // commit turns "VideoRecord" into the page "Page_VideoRecord".
            commit("VideoRecord", "Button", "Problemchange", new CommonMap());
        }
    }

    /** The same events on the page of one music category ("Page_VideoClassMusic"). */
    public static class SelectOtherMusic {

        public static void musicFavorClicked(String musicId, String classify, String oldState, DrabelorParams params) {
            SelectMusic.musicFavorClicked("Page_VideoClassMusic", musicId, classify, oldState, params);
        }

        public static void musicItemClicked(String musicId, String classify, String from, DrabelorParams params) {
            SelectMusic.onMusicItemClicked("Page_VideoClassMusic", musicId, classify, false, from, params);
        }

        public static void specificMusicSelected(String musicId, String classify, String from, DrabelorParams params) {
            SelectMusic.specificMusicSelected("Page_VideoClassMusic", musicId, classify, false, from, params);
        }

        public static void musicScrollExposure(String musicId, String classify, String from, DrabelorParams params) {
            // The order of the arguments changes here: musicScrollExposure takes isTop before
            // classify, unlike the other SelectMusic overloads, which take classify first.
            SelectMusic.musicScrollExposure("Page_VideoClassMusic", musicId, false, classify, from, params);
        }
    }

    /**
     * Each event builds its map with statMusinInfo or a new CommonMap, adds the DrabelorParams
     * fields through statPublicInfo, and sends the result through commit or utExposure. The short
     * overloads fix the page to "Page_VideoMusic" and isTop to false.
     */
    public static class SelectMusic {

        /** The music page's like button (page "Page_VideoMusic"). */
        public static void musicFavorClicked(String musicId, String classify, String oldState, DrabelorParams params) {
            musicFavorClicked("Page_VideoMusic", musicId, classify, oldState, params);
        }

        /** A row of the music page tapped to listen. */
        public static void musicItemClicked(String musicId, String classify, String from, DrabelorParams params) {
            onMusicItemClicked("Page_VideoMusic", musicId, classify, false, from, params);
        }

        /** A track of the music page chosen. */
        public static void specificMusicSelected(String musicId, String classify, String from, DrabelorParams params) {
            specificMusicSelected("Page_VideoMusic", musicId, classify, false, from, params);
        }

        /** A row of the music page shown while scrolling. */
        public static void musicScrollExposure(String musicId, String classify, String from, DrabelorParams params) {
            musicScrollExposure("Page_VideoMusic", musicId, false, classify, from, params);
        }

        public static void musicFavorClicked(
            String pageName,
            String musicId,
            String classify,
            String oldState,
            DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("Musicclassify", classify);
            map.put("MusicID", musicId);
            // A digits-only oldState is flipped with 1 minus its value: "0" sends state "1", "1"
            // sends "0", and "3" sends "-2". A null, empty or non-digit oldState, such as "-1" or
            // "1.0", leaves state out. A digit string beyond int range, such as "3000000000",
            // makes Integer.valueOf throw NumberFormatException.
            if (!TextUtils.isEmpty(oldState) && TextUtils.isDigitsOnly(oldState)) {
                map.put("state", String.valueOf(1 - Integer.valueOf(oldState)));
            }
            statPublicInfo(params, map);
            commit(pageName, "Button", "Collection", map);
        }

        public static void musicFavoriteShow(DrabelorParams params) {
            CommonMap<String, String> map = new CommonMap<>();
            statPublicInfo(params, map);
            // Through the three-argument commit this becomes the "FavoriteShow" event on
            // "Page_VideoMusic".
            commit("VideoMusic", "FavoriteShow", map);
        }

        public static void musicScrollExposure(
            String pageName,
            String musicId,
            boolean isTop,
            String classify,
            String from,
            DrabelorParams params) {
            Map<String, String> map = statMusinInfo(musicId, isTop, classify, from);
            statPublicInfo(params, map);
            // The event id is built from the page name: "Page_VideoMusic" gives
            // "Page_VideoMusic_Music_Exposure", and "Page_VideoClassMusic" gives
            // "Page_VideoClassMusic_Music_Exposure".
            utExposure(pageName, pageName + "_Music_Exposure", map);
        }

        public static void musicTypeClick(String classify, DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("Musicclassify", classify);
            statPublicInfo(params, map);
            commit("VideoMusic", "MusiClass", map);
        }

        public static void onMusicItemClicked(
            String pageName,
            String musicId,
            String classify,
            boolean isTop,
            String from,
            DrabelorParams params) {
            Map<String, String> map = statMusinInfo(musicId, isTop, classify, from);
            statPublicInfo(params, map);
            // pageName already carries the "Page_" prefix from the callers, so commit leaves it
            // unchanged; the event is "Auditions" with type "Button".
            commit(pageName, "Auditions", map);
        }

        public static void onMusicSearched(String pageName, String searchWords, DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("key", searchWords);
            statPublicInfo(params, map);
            commit(pageName, "Search", map);
        }

        public static void specificMusicSelected(
            String pageName,
            String musicId,
            String classify,
            boolean isTop,
            String from,
            DrabelorParams params) {
            Map<String, String> map = statMusinInfo(musicId, isTop, classify, from);
            statPublicInfo(params, map);
            commit(pageName, "MusicSelected", map);
        }

        /**
         * Holds the music fields shared by the listen, select and exposure events. isTop becomes
         * "1" or "0", and a null id, classify or from is stored as a null value.
         */
        private static Map<String, String> statMusinInfo(
            String musicId,
            boolean isTop,
            String classify,
            String from) {
            Map<String, String> map = new CommonMap<>();
            map.put("Musicclassify", classify);
            map.put("MusicID", musicId);
            map.put("from", from);
            map.put("isTop", isTop ? "1" : "0");
            return map;
        }

        /**
         * With non-null params, biz_scene is overwritten with params.bizScene, replacing the
         * static default that the CommonMap inserted. With null params the map is left as it is,
         * keeping that default. These keys use biz_type and biz_line, while VideoPreview sends
         * biztype and bizScene.
         */
        private static void statPublicInfo(DrabelorParams params, Map<String, String> map) {
            if (params != null) {
                map.put("biz_type", params.bizType);
                map.put("biz_line", params.bizLine);
                map.put("biz_scene", params.bizScene);
                map.put("umiPubSession", params.umiMissionId);
                map.put("missionID", params.missionId);
            }

        }
    }

    public static class TestUt {

        public static void onRecordStopPress(long elapsedTime) {
            Map<String, String> map = new CommonMap<>();
            // The threshold is kept as a string so it can be sent as currentThreshold and also
            // parsed for the comparison. An elapsedTime of 99 gives isMistakenPress "true", and
            // 100 or more gives "false".
            String preseed = "100";
            if (elapsedTime < Long.valueOf(preseed)) {
                map.put("isMistakenPress", "true");
            } else {
                map.put("isMistakenPress", "false");
            }
            map.put("currentThreshold", preseed);
            commit("VideoRecording", "Button", "VideoRecording_onRecordStopPress", map);
        }
    }

    public static class TemplateDetail {
        public static void onActivityPause(Activity activity) {
        }

        /**
         * Sets the same properties as onVideoTemplateActivityResume, but under the page name
         * "Page_TempletDetail", with the name set before the properties.
         */
        public static void onActivityResume(Activity activity, String templateId) {
            updatePageName(activity, "Page_TempletDetail");
            Map<String, String> m = new CommonMap<>();
            ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
            if (null != loginAdapter) {
                m.put(USER_ID, loginAdapter.getUserId());
            }
            m.put(TEMPLATE_ID, templateId);
            updatePageProperties(activity, m);
        }

        public static void onDownloadStart(String templateId) {
            Map<String, String> m = new CommonMap<>();
            ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
            // Here userId is always present, as "" when no login adapter is registered; onUse
            // follows the same rule.
            m.put(USER_ID, null != loginAdapter ? loginAdapter.getUserId() : "");
            m.put(TEMPLATE_ID, templateId);
            commit("TempletDetail", "Button", "TempletDownload", m);
        }

        public static void onUse(String templateId) {
            Map<String, String> m = new CommonMap<>();
            ITPLoginAdapter loginAdapter = TPAdapterInstance.mLoginAdapter;
            m.put(USER_ID, null != loginAdapter ? loginAdapter.getUserId() : "");
            m.put(TEMPLATE_ID, templateId);
            commit("TempletDetail", "Button", "TempletApply", m);
        }
    }

    public static class VideoCover {
        public static void onConfirmCover(long selected) {
            String type = "0";
            // Zero or below reports cover "0", and any positive value reports "1".
            // onConfirmLocalCover reports "2" under a different event id.
            if (selected <= 0) {
                type = "0";
            } else {
                type = "1";
            }
            Map<String, String> map = new CommonMap<>();
            map.put("cover", type);
            commit("VideoShare", "Button", "VideoShare_CoverReplacementSure", map);
        }

        public static void onConfirmLocalCover() {
            Map<String, String> map = new CommonMap<>();
            map.put("cover", "2");
            commit("VideoShare", "Button", "VideoShare_Cover", map);
        }

        public static void onUploadCover() {
            commit("VideoShare", "Button", "upload", new CommonMap());
        }
    }

    public static class VideoEdit {

        public static void bug(String desc) {
        }

        public static void filterContentExposure(String filterName) {
            Map<String, String> args = new CommonMap<>();
            args.put("FilterName", filterName);
            utExposure("Page_VideoWatch", "Page_VideoWatch_Filter_content_Exposure", args);
        }

        public static void filterTabExposure() {
            utExposure("Page_VideoWatch", "Page_VideoWatch_Filter_Exposure", new CommonMap<String, String>());
        }

        public static void onActivateVideoEffect() {
            commit("VideoWatch", "Button", "VideoWatch_Duangmagic", new CommonMap());
        }

        public static void onApplyVideoEffect(EffectRes effect) {
            Map<String, String> map = new CommonMap<>();
            String name = "";
            // effect must be non-null. The code-to-name mapping matches formatEffectTrack, but an
            // unknown code sends magic "" instead of a bare separator.
            switch (effect.effect) {
            case 401: {
                name = "404";
                break;
            }
            case 402: {
                name = "Heartbeat";
                break;
            }
            case 403: {
                name = "Doodle";
                break;
            }
            }
            map.put("magic", name);
            commit("Page_VideoWatch", "Button", "VideoWatch_Duangmagic", map);
        }

        public static void onConfirmCut() {
            commit("Page_VideoWatch", "Button", "VideoWatch_CutSure", new CommonMap());
        }

        public static void onConfirmDeleteClip() {
            commit("Page_VideoWatch", "Button", "VideoWatch_Cutdelete", new CommonMap());
        }

        public static void onProjectLoadFailure() {
            // Reported through TPAppMonitorUtil with fixed arguments, not through the UT tracker.
            TPAppMonitorUtil.commitVideoImprotFail("", "3", "fail to record null video");
        }

        public static void onRemoveLastVideoEffect() {
            Map<String, String> map = new CommonMap<>();
            // Sent under the same event id as onApplyVideoEffect and onActivateVideoEffect; only
            // the "revoke" key tells it apart.
            map.put("revoke", "撤销");
            commit("Page_VideoWatch", "Button", "VideoWatch_Duangmagic", map);

        }

        public static void specificFilterSelected(String filterName) {
            Map<String, String> map = new CommonMap<>();
            map.put("FilterName", filterName);
            commit("Page_VideoWatch", "Button", "Filter_Click", map);
        }
    }

    public static class VideoExport {
        public static void onActivityCreate(Activity activity) {
            skipPage(activity);
        }

        public static void onConfirmPublish() {
            // commit only reads EMPTY, so this hit carries just biz_scene.
            commit("VideoShare", "Button", "Publish", EMPTY);
        }
    }

    public static class VideoImport {
        public static void onConfirmImport(VideoInfo videoInfo, long clipEnd, long clipBegin) {
            Map<String, String> params = new CommonMap<>();
            // videoInfo must be non-null. if_cut is "0" only when the span equals the video's
            // duration exactly. aftertime divides the span by 1000 as a double, so clipBegin 2000
            // and clipEnd 14500 give "12.5".
            long selectedDuration = clipEnd - clipBegin;
            params.put("if_cut", selectedDuration == videoInfo.getDuration() ? "0" : "1");
            params.put("aftertime", selectedDuration * 1.0 / 1000 + "");
            commit("VideoImportCut", "Button", "VideoImportCut_Sure", params);
        }

        public static void onImportDelete(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            // The scene goes under "channel" here. With null params, only the default biz_scene is
            // sent.
            if (params != null) {
                map.put("channel", params.bizScene);
                map.put("umiPubSession", params.umiMissionId);
                map.put("missionID", params.missionId);
            }
            commit("Import_Video", "Button", "Import_delete", map);
        }

        public static void onImportNext(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            if (params != null) {
                map.put("channel", params.bizScene);
                map.put("umiPubSession", params.umiMissionId);
                map.put("missionID", params.missionId);
            }
            commit("Import_Video", "Button", "Import_next", map);
        }
    }

    /**
     * Every method that reads params needs it to be non-null. Each one repeats biztype, bizScene,
     * umiPubSession and missionID next to the default biz_scene, so both biz_scene and bizScene
     * are sent.
     */
    public static class VideoPreview {
        public static void coverTab(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_cover", map);
        }

        public static void customTab(DrabelorParams params, String kind) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            map.put("groupName", kind);
            commit("VideoPreview", "Button", "VideoWatch_Custom", map);
        }

        public static void cutTab(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Cut", map);
        }

        public static void effectTab(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Duang", map);
        }

        //####################################################### Tab field exposure
        public static void filterContentExposure(String filterName) {
            Map<String, String> args = new CommonMap<>();
            args.put("FilterName", filterName);
            utExposure("Page_VideoPreview", "Page_VideoPreview_Filter_content_Exposure", args);
        }

        public static void filterSelected(DrabelorParams params, String filterName) {
            Map<String, String> args = new CommonMap<>();
            args.put("FilterName", filterName);
            args.put("biztype", params.bizType);
            args.put("bizScene", params.bizScene);
            args.put("umiPubSession", params.umiMissionId);
            args.put("missionID", params.missionId);

            commit("VideoPreview", "Button", "Filter_Click", args);
        }

        public static void filterTab(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Filter", map);
        }

        public static void fontTab(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_zimu", map);
        }

        public static void musicAdd(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_MusicAdd", map);
        }

        public static void musicChange(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Replacemusic", map);
        }

        public static void musicDelete(DrabelorParams params, String musicId) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            map.put("MusicID", musicId);
            commit("VideoPreview", "Button", "VideoWatch_Musicdelete", map);
        }

        public static void musicTab(DrabelorParams params) {
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            commit("VideoPreview", "Button", "VideoWatch_Music", map);
        }

        public static void next(DrabelorParams params, Project project) {
            Map<String, String> args = new CommonMap<>();
            // A null project leaves out MusicID and FilterName, but params must still be non-null.
            // FilterName here comes from getFilter's name, while onVideoEditToNext uses
            // getEditorFilterName.
            if (project != null) {
                AudioTrack track = ProjectCompat.getAudioTrack(project);
                if (track != null) {
                    args.put("MusicID", ProjectCompat.getTrackTid(track));
                }
                FilterRes1 filter = ProjectCompat.getFilter(project);
                if (filter != null) {
                    args.put("FilterName", filter.name);
                }
            }
            args.put("biztype", params.bizType);
            args.put("bizScene", params.bizScene);
            args.put("umiPubSession", params.umiMissionId);
            args.put("missionID", params.missionId);

            commit("VideoPreview", "Button", "VideoWatch_Next", args);
        }

        public static void onPause(Activity activity) {

        }

        public static void onResume(Activity activity, DrabelorParams drabelorParams) {
            // As in the other resume handlers, the page name is set before its properties. The
            // scene is sent as "channel", and the spm-cnt value is the same one onVideoEditToNext
            // sends.
            updatePageName(activity, "Page_VideoPreview");
            Map<String, String> map = new CommonMap<>();
            map.put("biztype", drabelorParams.bizType);
            map.put("spm-cnt", "a2141.9076461");
            map.put("channel", drabelorParams.bizScene);
            map.put("umiPubSession", drabelorParams.umiMissionId);
            map.put("missionID", drabelorParams.missionId);

            updatePageProperties(activity, map);
        }
    }

    public static class ImageEdit {
        public static void imageEditFilterExpose(String filterName) {
            Map<String, String> map = new CommonMap<>();
            map.put("FilterName", filterName);
            utExposure("Page_TaoAlbumEdit", "Page_TaoAlbumEdit_Filter_content_Exposure", map);
        }

        public static void imageEditFilterSelect(DrabelorParams params, String filterName) {
            Map<String, String> map = new CommonMap<>();
            map.put("FilterName", filterName);
            map.put("biztype", params.bizType);
            map.put("bizScene", params.bizScene);
            map.put("umiPubSession", params.umiMissionId);
            map.put("missionID", params.missionId);
            TPUTUtil.commit("Page_TaoAlbumEdit", "Button", "Filter_Click", map);
        }
    }

    public static class VideoSelect {
        public static void onNavToRecord() {
            commit("VideoSelect", "VideoSelect_Record");
        }

        public static void onNavToVideoManager() {
            commit("VideoSelect", "VideoSelect_Manage");
        }

        public static void onPickVideo(VideoInfo videoInfo) {
            Map<String, String> params = new CommonMap<>();
            // videoInfo must be non-null. time is getDuration divided by 1000, so 8000 gives
            // "8.0". Ratio types 1, 2 and 4 send frame "1", "2" and "0"; any other type leaves
            // frame out.
            long timeSec = videoInfo.getDuration();
            params.put("time", timeSec * 1.0 / 1000 + "");
            switch (videoInfo.getRatioType()) {
            case 1:
                params.put("frame", "1");
                break;
            case 2:
                params.put("frame", "2");
                break;
            case 4:
                params.put("frame","0");
            }
            commit("VideoSelect", "VideoSelect_Click", params);
        }

        public static void onTemplateClick(String tmId) {
            Map<String, String> map = new CommonMap<>();
            map.put(TEMPLATE_ID, tmId);
            map.put(USER_ID, getUserId());
            commit("VideoSelect", "Button", "ClickTemplet", map);
        }

        private static void updatePageTrackParams(Activity activity, int videoNumber, List<VideoInfo> list) {
            Map<String, String> m = new CommonMap<>();
            m.put("videonumber", videoNumber + "");
            // is_ok_number is the list's size, or "0" for a null list; videonumber is the count
            // onVideoScannerFinish receives.
            m.put("is_ok_number", (list == null ? 0 : list.size()) + "");
            updatePageProperties(activity, m);
        }

        public static void onVideoScannerFinish(Activity activity,int videoCount,List<VideoInfo> list) {

            updatePageTrackParams(activity, videoCount, list);
        }
    }

    public static class VideoShare {

        //#########################     UT for UX track - video share        #########################
        public static void onAddTags() {
            // The two-argument commits in this class send the second argument as a "Button" event
            // id on "Page_VideoShare".
            commit("VideoShare", "VideoShare_Label");
        }

        //####################################################### Cover
        public static void onChooseCover() {
            commit("VideoShare", "Button", "VideoShare_CoverChoice", new CommonMap());
        }

        //Cut
        public static void onGoToCut() {
            commit("VideoShare", "VideoShare_Cut");
        }

        //SFX
        public static void onGoToEffect() {
            commit("VideoShare", "VideoShare_Duang");
        }

        //Change color
        public static void onGoToFilter() {
            commit("VideoShare", "VideoShare_Filter");
        }

        //Add music
        public static void onGoToMusic() {
            commit("VideoShare", "VideoShare_Music");
        }

        //Add subtitles
        public static void onGoToSubtitle() {
            commit("VideoShare", "VideoShare_Subtitle");
        }

        public static void onLinkGoods() {
            commit("VideoShare", "VideoShare_Item");
        }

        //####################################################### Publish
        public static void onPublish(Project project, DrabelorParams drabelorParams, PublishModel model) {
            // model and drabelorParams must be non-null; project goes straight into the
            // ProjectCompat getters.
            boolean save = model.isSaveEnabled();
            boolean weitao = model.isPublishWeitao();

            // The map starts from getCommonUtParams, so it already holds the query parameters, the
            // music and topic fields and record_type; the keys added below replace any that share
            // a name.
            CommonMap<String, String> map = TPUTUtil.getCommonUtParams(drabelorParams, ProjectCompat.getAudioTrack
                (project));
            map.put("spm-cnt", "a211fk.10471558");

            String tmid = ProjectCompat.getTemplateId(project);
            if (tmid != null) {
                map.put("TemplateID", tmid);
            }
            StickerTrack stickerTrack = ProjectCompat.getStickerTrack(project);
            if (stickerTrack != null) {
                map.put("EmojiID", ProjectCompat.getTrackTid(stickerTrack));
                map.put("EmojiName", ProjectCompat.getMetadata(stickerTrack).name);
            }
            // The speed level is sent as its decimal text.
            map.put("variable", ProjectCompat.getVideoSpeedLevel(project) + "");
            // getFaceInfo is called twice: once for the null check and once to read the name.
            if (ProjectCompat.getFaceInfo(project) != null) {
                map.put("face", ProjectCompat.getFaceInfo(project).name);
            }
            // "duang" and "magic" receive the same formatEffectTrack string.
            map.put("duang", formatEffectTrack(ProjectCompat.getEffectTrack(project)));
            map.put("cutDelete", ProjectCompat.getCutDelete(project) ? "1" : "0");
            map.put("FilterName", ProjectCompat.getEditorFilterName(project));//滤镜名称
            map.put("magic", formatEffectTrack(ProjectCompat.getEffectTrack(project)));

            // weitao is sent as "true" or "false", while the other flags in this map use "1" or
            // "0".
            map.put("weitao", String.valueOf(weitao));
            String linkSku = model.getSkuList();
            if (!TextUtils.isEmpty(linkSku)) {
                map.put("item_id", linkSku);
            }
            // publish_model is "1" when getFromLocalToPublish is true, and "0" otherwise.
            map.put("publish_model", ProjectCompat.getFromLocalToPublish(project) ? "1" : "0");
            //取反保存 0为保存 1 为不保存
            map.put("save_local", save ? "0" : "1");
            commit("VideoShare", "Button", "VideoShare_NextSure", map);
        }

        public static void onSaveCheckedChanged() {
            commit("VideoShare", "VideoShare_Storage");
        }

        public static void onSetLocation() {
            commit("VideoShare", "VideoShare_Position");
        }

        //AIcommend
        public static void onToAIcommend() {
            commit("VideoShare", "VideoShare_AIcommend");
        }

        public static void onToAddition() {
            commit("VideoShare", "VideoShare_Addition");
        }

        //Weitao
        public static void onWeitaoCheckedChanged() {
            commit("VideoShare", "VideoShare_Weitao");
        }

        public static void materialSave() {
            commit("VideoShare", "SaveVideo");
        }

        public static void onInternalError(int errorCode) {
        }
    }

    public static class VideoTag {
        public static void onConfirm(int selectedSize) {
            Map<String, String> map = new CommonMap<>();
            // The number of selected tags is sent as decimal text, so 0 gives "0".
            map.put("labelnum", selectedSize + "");
            commit("VideoShare", "Button", "VideoShare_LabelSure", map);
        }
    }
}
