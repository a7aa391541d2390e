package com.taobao.android.artry.log;

/**
 * The monitor's dimensions, each with the events it belongs to. The ones sent with every event
 * (the session's global values) come last and name no event.
 */
public enum ARTryDimension {
    IS_BLUSH(ARTryEvent.ARTryApplyAfterEvent),
    IS_HIGHLIGHT_CONTOUR(ARTryEvent.ARTryApplyAfterEvent),
    IS_LIPSTICK(ARTryEvent.ARTryApplyAfterEvent),
    IS_EYEBROW(ARTryEvent.ARTryApplyAfterEvent),
    IS_EYELASH(ARTryEvent.ARTryApplyAfterEvent),
    IS_EYELINER(ARTryEvent.ARTryApplyAfterEvent),
    IS_FOUNDATION(ARTryEvent.ARTryApplyAfterEvent),
    IS_GLASS(ARTryEvent.ARTryApplyAfterEvent),
    IS_NAIL(ARTryEvent.ARTryApplyAfterEvent),
    IS_SHOE(ARTryEvent.ARTryApplyAfterEvent),
    IS_HAIR_DYE(ARTryEvent.ARTryApplyAfterEvent),
    IS_EYESHADOW(ARTryEvent.ARTryApplyAfterEvent),
    IS_FACE_ART(ARTryEvent.ARTryApplyAfterEvent),
    IS_WATCH(ARTryEvent.ARTryApplyAfterEvent),
    IS_INTERACT3D(ARTryEvent.ARTryApplyAfterEvent),
    APPLY_RESULT_CODE(ARTryEvent.ARTryApplyAfterEvent),
    IS_DOWNLOAD(ARTryEvent.ARTryInitEvent, ARTryEvent.ARTryApplyAfterEvent),
    IS_PRELOAD(ARTryEvent.ARTryInitEvent),
    IS_USE_WALLE(ARTryEvent.ARTryInitEvent),
    IS_SNAPSHOT(ARTryEvent.ARTryInitEvent),
    IS_ARTry_JS_SDK(ARTryEvent.ARTryInitEvent),
    RESULT_CODE(ARTryEvent.ARTryInitEvent),
    RUN_TIME(ARTryEvent.ARTrySession),
    ARTRY_TYPE,
    BIZ_SOURCE,
    BRAND,
    OS,
    OS_VERSION,
    APP_VERSION,
    PAGE_URL,
    ENGINE_VERSION,
    PREVIEW_RESOLUTION;

    public final ARTryEvent[] mAttachedEvents;
    /** The name the dimension is sent under. */
    public final String mUploadedValue;

    ARTryDimension(ARTryEvent... attachedEvents) {
        mAttachedEvents = attachedEvents;
        mUploadedValue = name();
    }
}
