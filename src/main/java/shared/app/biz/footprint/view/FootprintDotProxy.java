/*
 * Passes every tracking query of the footprint rows to the edit manager's callback when that
 * callback is itself a TrackablePage. Otherwise it answers with an empty value: null for the
 * strings, map and builder, 0 for the page type and false for flow tracking. The callback is
 * looked up again on every call, so the proxy follows whatever the manager holds at that moment.
 */
package shared.app.biz.footprint.view;

import com.quanoto.modules.statistics.BaseDotBuilder;

import java.util.Map;

import fragment.TrackablePage;
import shared.app.biz.footprint.edit.FootprintEditManager;

/**
 * What the footprint rows read from their list: the page they are tracked on (the footprint
 * page, the edit manager's owner) and the edit state.
 */
public class FootprintDotProxy implements TrackablePage {
    public final FootprintEditManager editInfo;

    public FootprintDotProxy(FootprintEditManager editInfo) {
        this.editInfo = editInfo;
    }

    /**
     * Null when the callback is missing or is not a TrackablePage; each getter below checks this
     * before calling through.
     */
    private TrackablePage page() {
        return editInfo.callback instanceof TrackablePage ? (TrackablePage) editInfo.callback : null;
    }

    @Override
    public String getStatisticPageType() {
        return page() != null ? page().getStatisticPageType() : null;
    }

    @Override
    public String getStatisticPageID() {
        return page() != null ? page().getStatisticPageID() : null;
    }

    @Override
    public Map<String, String> getStatisticExtraMap() {
        return page() != null ? page().getStatisticExtraMap() : null;
    }

    @Override
    public String getSpmbPageID() {
        return page() != null ? page().getSpmbPageID() : null;
    }

    @Override
    public int getUTDotPageType() {
        return page() != null ? page().getUTDotPageType() : 0;
    }

    @Override
    public boolean shouldFlowTrack() {
        return page() != null && page().shouldFlowTrack();
    }

    @Override
    public BaseDotBuilder getDotBuilder() {
        return page() != null ? page().getDotBuilder() : null;
    }
}
