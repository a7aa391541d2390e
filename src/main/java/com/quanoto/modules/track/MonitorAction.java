/*
 * Deprecated monitoring action whose constructor presets the builder that BaseAction creates:
 * block Monitor (stored as spmc), position transport, category monitor-aos and event id 19999.
 */
package com.quanoto.modules.track;

/**
 * 监控埋点BaseAction
 *
 */
@Deprecated
public class MonitorAction extends BaseAction {
    private static final long serialVersionUID = -215588443382317082L;

    public MonitorAction() {
        super();
        if (actionBuilder != null) {
            actionBuilder.buildUTBlock("Monitor");
            actionBuilder.builderUTPosition("transport");
            actionBuilder.buildCategory("monitor-aos");
            actionBuilder.builderUTEventId("19999");
        }
    }
}
