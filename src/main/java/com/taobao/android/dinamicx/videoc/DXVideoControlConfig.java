/*
 * Holds video playback control settings that are built through a fluent chain, where each config
 * method stores one value and returns the same instance. Some setters clamp or replace
 * out-of-range input before storing it. The constructor is private, so instances come only from
 * the two static factories; defaultConfig adds a position sorter on top of the settings that
 * defaultConfigWithoutSorter applies. Scene-to-widget-class registrations build up in one map, and
 * the getter returns that map itself.
 */
package com.taobao.android.dinamicx.videoc;

import com.taobao.android.dinamicx.videoc.adapter.ViewExposeData;
import com.taobao.android.dinamicx.videoc.core.impl.DXVideoItemPositionSorter;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 视频控制全局配置
 *
 * @param <VideoData> 视频数据类型
 */
public class DXVideoControlConfig<VideoData> {
    /**
     * 场景，可以定义多个，每个场景管理多个视频
     */
    private final Map<String, List<Class<? extends DXWidgetNode>>> sceneClasses = new HashMap<>();
    /**
     * 是否禁用onAttachedFromWindow和onDetachedFromWindow事件对曝光的控制
     */
    private boolean disableAttachStateChangeExpose;
    /**
     * 是否禁用滚动监听
     */
    private boolean disableScrollListen;
    /**
     * 视频是否循环
     */
    private boolean isLoop = false;
    /**
     * 视频最大播放数
     */
    private int maxPlayingVideo;
    /**
     * 播放延时
     */
    private long playDelay;
    /**
     * 视频播放排序方式
     */
    private int playOrder;
    /**
     * 视频排序方式
     */
    private Comparator<VideoData> videoSorter;
    /**
     * 视频在view中占比多大开始视为曝光，[0,1]范围内取值，不在范围内时使用默认值0.8
     */
    private float viewAreaPercent;

    /**
     * Fields not set by a factory keep Java defaults, so loop, scroll-listen and attach-expose
     * flags start false.
     */
    private DXVideoControlConfig() {
    }

    /**
     * 创建一个默认配置
     */
    public static DXVideoControlConfig<ViewExposeData> defaultConfig() {
        // The explicit type argument fixes VideoData to ViewExposeData, so the chained
        // configVideoSorter accepts the position sorter.
        return DXVideoControlConfig
            .<ViewExposeData>defaultConfigWithoutSorter()
            .configVideoSorter(new DXVideoItemPositionSorter());
    }

    /**
     * 创建一个没有sorter的配置
     */
    public static <VideoData> DXVideoControlConfig<VideoData> defaultConfigWithoutSorter() {
        // Defaults are an area ratio of 0.8, one playing video, a 300 ms delay and order 0; the
        // sorter stays null.
        return new DXVideoControlConfig<VideoData>()
            .configViewAreaPercent(0.8f)
            .configMaxPlayingVideo(1)
            .configPlayDelay(300)
            .configPlayOrder(0);
    }

    @SafeVarargs
    public final DXVideoControlConfig<VideoData> configTypes(
        String scene,
        Class<? extends DXWidgetNode>...classes
    ) {
        // Repeated calls for one scene append rather than replace, and duplicates are kept:
        // configTypes("a", X) twice yields [X, X].
        List<Class<? extends DXWidgetNode>> origin = sceneClasses.get(scene);
        if (origin == null) {
            origin = new ArrayList<>();
        }
        origin.addAll(Arrays.asList(classes));
        sceneClasses.put(scene, origin);
        return this;
    }

    @SafeVarargs
    public final DXVideoControlConfig<VideoData> configTypes(Class<? extends DXWidgetNode>...classes) {
        // Classes registered without a scene go under the key "video", shared with explicit
        // configTypes("video", ...) calls.
        return configTypes("video", classes);
    }

    public DXVideoControlConfig<VideoData> configDisableAttachStateChangeExpose(boolean disableAttachStateChangeExpose) {
        this.disableAttachStateChangeExpose = disableAttachStateChangeExpose;
        return this;
    }

    public DXVideoControlConfig<VideoData> configDisableScrollListen(boolean disableScrollListen) {
        this.disableScrollListen = disableScrollListen;
        return this;
    }

    public DXVideoControlConfig<VideoData> configLoopPlay(boolean loop) {
        this.isLoop = loop;
        return this;
    }

    public DXVideoControlConfig<VideoData> configMaxPlayingVideo(int maxPlayingVideo) {
        // Values below 1 become 1; for example 0 or -3 both store 1.
        this.maxPlayingVideo = Math.max(1, maxPlayingVideo);
        return this;
    }

    /**
     * 播放延时
     * @param delay 延时时间 ms
     */
    public DXVideoControlConfig<VideoData> configPlayDelay(long delay) {
        // Negative delays clamp to 0, so -50 stores 0.
        this.playDelay = Math.max(delay, 0);
        return this;
    }

    /**
     * The value is stored unchecked; PlayOrder has source retention only, so nothing limits the
     * int at runtime.
     */
    public DXVideoControlConfig<VideoData> configPlayOrder(@PlayOrder int playOrder) {
        this.playOrder = playOrder;
        return this;
    }

    public DXVideoControlConfig<VideoData> configVideoSorter(Comparator<VideoData> videoSorter) {
        this.videoSorter = videoSorter;
        return this;
    }

    public DXVideoControlConfig<VideoData> configViewAreaPercent(float percent) {
        // Out-of-range input falls back to 0.8: 1.5 stores 0.8, while the bounds 0 and 1 are kept.
        if (percent > 1f || percent < 0f) {
            percent = 0.8f;
        }
        this.viewAreaPercent = percent;
        return this;
    }

    public int getMaxPlayingVideo() {
        return maxPlayingVideo;
    }

    public long getPlayDelay() {
        return playDelay;
    }

    @PlayOrder
    public int getPlayOrder() {
        return playOrder;
    }

    /**
     * Edits made through the returned map change this config's scene registrations.
     */
    public Map<String, List<Class<? extends DXWidgetNode>>> getSceneClasses() {
        return sceneClasses;
    }

    /**
     * Null unless configVideoSorter was called, as with defaultConfigWithoutSorter alone.
     */
    public Comparator<VideoData> getVideoSorter() {
        return videoSorter;
    }

    public float getViewAreaPercent() {
        return viewAreaPercent;
    }

    public boolean isDisableAttachStateChangeExpose() {
        return disableAttachStateChangeExpose;
    }

    public boolean isDisableScrollListen() {
        return disableScrollListen;
    }

    public boolean isLoop() {
        return isLoop;
    }

    /**
     * 视频播放顺序
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayOrder {
    }
}
