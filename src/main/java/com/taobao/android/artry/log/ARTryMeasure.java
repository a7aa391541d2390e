/*
 * Lists the monitor's measures, each tied to the events that report it. Every measure names at
 * least one event, and it is uploaded under its own constant name. For example, RENDER_TIME is
 * sent as RENDER_TIME in both ARTryInitEvent and ARTryRenderEvent.
 */
package com.taobao.android.artry.log;

/**
 * The monitor's measures, each with the events it is measured in.
 */
public enum ARTryMeasure {
    FPS(ARTryEvent.ARTryApplyBeforeEvent, ARTryEvent.ARTryApplyAfterEvent),
    CAMERA_FPS(ARTryEvent.ARTryInitEvent, ARTryEvent.ARTryRenderEvent),
    RENDER_TIME(ARTryEvent.ARTryInitEvent, ARTryEvent.ARTryRenderEvent),
    SUCCESS_TO_PRELOAD_GRAPH(ARTryEvent.ARTryPreloadResourceByWall),
    TOTAL_PRELOAD_GRAPH(ARTryEvent.ARTryPreloadResourceByWall),
    SUCCESS_TO_PRELOAD_RESOURCE(ARTryEvent.ARTryPreloadResourceByWall),
    TOTAL_PRELOAD_RESOURCE(ARTryEvent.ARTryPreloadResourceByWall),
    USE_V2_RESOURCE_MANAGER(ARTryEvent.ARTryInitEvent),
    DOWNLOAD_FOR_INIT(ARTryEvent.ARTryInitEvent),
    CACHE_SIZE_WHEN_INIT(ARTryEvent.ARTryInitEvent),
    EFFECT_PART_DURATION(ARTryEvent.ARTryApplyAfterEvent),
    SOURCE_DURATION(ARTryEvent.ARTryInitEvent),
    /**
     * IS_PRELOAD is also a dimension, tied to the same event. The two enums are separate types, so
     * the names do not clash.
     */
    IS_PRELOAD(ARTryEvent.ARTryInitEvent),
    CONSUMING_TIME(ARTryEvent.ARTryInitEvent, ARTryEvent.ARTryApplyAfterEvent),
    DOWNLOAD_TIME(ARTryEvent.ARTryInitEvent, ARTryEvent.ARTryApplyAfterEvent),
    TIME_OF_WAIT_FOR_WALL(ARTryEvent.ARTryInitEvent),
    STAY_TIME(ARTryEvent.ARTrySession);

    public final ARTryEvent[] mAttachedEvents;
    /** The name the measure is sent under. */
    public final String mUploadedValue;

    /**
     * The varargs become the array of events. mUploadedValue copies name(), so renaming a constant
     * changes what is uploaded.
     */
    ARTryMeasure(ARTryEvent... attachedEvents) {
        mAttachedEvents = attachedEvents;
        mUploadedValue = name();
    }
}
