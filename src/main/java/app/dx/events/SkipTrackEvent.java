/*
 * DinamicX event handler that opens a URL through the router and tracks a click for it. Arguments
 * are read by position as url, scm, spm and log map. The same three tracking values go into the
 * SkipAction extra carried by the navigation and into the tracked UTClickAction.
 */
package app.dx.events;

import com.quanoto.modules.track.SkipAction;
import com.quanoto.modules.track.TrackHelper;
import com.quanoto.modules.track.ut.UTClickAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.util.StringHelper;
import router.RouterInitializer;

public class SkipTrackEvent extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] params, DXRuntimeContext dxRuntimeContext) {
        // With no arguments, a non-String first argument or a blank URL, neither navigation nor
        // tracking happens.
        if (params != null && params.length != 0) {
            String url = params[0] instanceof String ? (String) params[0] : null;
            if (StringHelper.isBlank(url)) return;

            String scm = "", spm = "", logMap = "";
            // Missing or non-String tracking arguments default to empty strings, so a call with
            // only a URL still navigates and tracks with blank values.
            if (params.length >= 2 && params[1] instanceof String) scm = (String) params[1];
            if (params.length >= 3 && params[2] instanceof String) spm = (String) params[2];
            if (params.length >= 4 && params[3] instanceof String) logMap = (String) params[3];

            RouterInitializer.createRouter(dxRuntimeContext.getContext()).url(url).putExtra("com_quanoto_modules_track_skip_action", new SkipAction().startBuild().buildUTSpm(spm).buildUTScm(scm).buildUTLogMap(logMap).commit()).start();
            TrackHelper.trackAction(dxRuntimeContext.getContext(), new UTClickAction().startBuild().buildUTSpm(spm).buildUTScm(scm).buildUTLogMap(logMap).commit());
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
