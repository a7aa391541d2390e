package com.taobao.android.artry.log;

/**
 * The monitored moments of a try-on session; each name is a monitor point of its own.
 */
public enum ARTryEvent {
    ARTryInitEvent,
    ARTryApplyBeforeEvent,
    ARTryApplyAfterEvent,
    ARTryRenderEvent,
    ARTryPreloadResourceByWall,
    ARTrySession,
}
