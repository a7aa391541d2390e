package com.quanoto.modules.main.manager;

import android.view.View;

import com.quanoto.modules.main.dynamic.CellModelParser;
import com.quanoto.modules.main.model.spring.SpringModule;
import com.tmall.wireless.tangram.structure.BaseCell;

import java.util.HashMap;
import java.util.Map;

/**
 * Exposure of the home's Tangram cards. Written once from its callers, which reach it under several
 * names ({@code SpringManager.exposureTracker.track}, {@code SpringManager.ExposureTracker.track /
 * trackExposure / bindExposure}, {@code SpringManager.Companion}, {@code SpringManager.track}): all are
 * one call, (card view, the card's module, its cell). The card is bound to the app's
 * {@link com.quanoto.modules.track.exposure.ExposureTracker} with the same fields the card's jump
 * event reports ({@code HomeEventHandler.sendJumpEvent}): block = the module's bizName, position = the
 * cell's 1-based index in its card, scm = the module's scmInfo, resId = its biMark.
 */
public final class SpringManager {

    public static final ExposureTracker exposureTracker = new ExposureTracker();
    public static final ExposureTracker Companion = exposureTracker;
    public static final ExposureTracker INSTANCE = exposureTracker;

    private SpringManager() {
    }

    public static void track(View view, SpringModule module, BaseCell cell) {
        ExposureTracker.track(view, module, cell);
    }

    public static void bindSpringModule(View view, SpringModule module, BaseCell cell) {
        ExposureTracker.track(view, module, cell);
    }

    /** The tracker of the home cards (see {@link SpringManager}). */
    public static final class ExposureTracker {

        ExposureTracker() {
        }

        /** Binds the card's exposure; nothing for a missing view or module. */
        public static void track(View view, SpringModule module, BaseCell cell) {
            if (view == null || module == null) {
                return;
            }
            Map<String, String> args = new HashMap<>();
            if (module.getBiMark() != null) {
                args.put("resId", module.getBiMark());
            }
            int position = cell == null ? 1 : CellModelParser.getCellIndex(cell) + 1;
            com.quanoto.modules.track.exposure.ExposureTracker.bindExposure(view, module.bizName,
                    String.valueOf(position), module.getScmInfo(), args);
        }

        public static void trackExposure(View view, SpringModule module, BaseCell cell) {
            track(view, module, cell);
        }

        public static void bindExposure(View view, SpringModule module, BaseCell cell) {
            track(view, module, cell);
        }
    }
}
