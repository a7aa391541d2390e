/*
 * Handles a DinamicX click that navigates to a URL and reports a click event. Positional arguments
 * are read by type: 0 is the URL, 1 is tracking JSON, 2 is a string and 3 is a real-time flag; any
 * argument of the wrong type counts as absent. The tracking data becomes a SkipAction passed to
 * the router as an extra. When real-time mode applies, navigation starts for a result delivered to
 * the feed holder's listener.
 */
package pelrito.events;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.speed.ViewWrapContext;
import com.quanoto.modules.track.BaseAction;
import com.quanoto.modules.track.SkipAction;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.activity2.ActivityResultListener;
import app.track.util.TrackUtils;
import app.util.StringHelper;

import router.RouterInitializer;

public class TrackSkipEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] arg, DXRuntimeContext dxRuntimeContext) {
        String url = null;
        if (arg != null && arg.length > 0 && arg[0] instanceof String) {
            url = (String) arg[0];
        }
        // url为空时不跳转
        if (StringHelper.isBlank(url)) {
            // A blank URL stops everything, including click tracking.
            return;
        }
        TrackInfo trackInfo = null;
        // arg is non-null here because a null arg leaves url null and returns above.
        if (arg.length > 1 && arg[1] instanceof JSONObject) {
            Object trackInfo1 = arg[1];
            trackInfo = JSON.parseObject(trackInfo1.toString(), TrackInfo.class);
        }
        String utsk = null;
        if (arg.length > 2 && arg[2] instanceof String) {
            utsk = (String) arg[2];
        }
        Boolean isRealTime = null;
        if (arg.length > 3 && arg[3] instanceof Boolean) {
            isRealTime = (Boolean) arg[3];
        }

        // With no track info the action stays null but is still put as the extra.
        BaseAction action = null;
        if (trackInfo != null) {
            action = new SkipAction().startBuild()
                    .buildUTSpm(trackInfo.getUtSpm())
                    .buildUTScm(trackInfo.getUtScm())
                    .buildUTLogMap(trackInfo.getUtLogMap())
                    .commit();
        }
        Context context = ViewWrapContext.getCurrentContext(dxRuntimeContext.getContext());
        // Real-time navigation needs the flag set to TRUE, a native view, a root view, and a
        // RecFeedHolder tag on that root; failing any of them falls back to a plain start.
        if (Boolean.TRUE.equals(isRealTime)
                && dxRuntimeContext.getNativeView() != null
                && dxRuntimeContext.getRootView() != null
                && dxRuntimeContext.getRootView().getTag() instanceof RecFeedHolder) {
            RecFeedHolder holder = (RecFeedHolder) dxRuntimeContext.getRootView().getTag();
            ActivityResultListener rtrActionListener = holder.onRealTimeRec();
            RouterInitializer.createRouter(context).url(url).putExtra("com_quanoto_modules_track_skip_action", action).startForResult(rtrActionListener);
        } else {
            RouterInitializer.createRouter(context).url(url).putExtra("com_quanoto_modules_track_skip_action", action).start();
        }
        // The click is tracked after navigation starts, even when trackInfo is null.
        TrackUtils.trackClick(dxRuntimeContext.getNativeView(), trackInfo);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
