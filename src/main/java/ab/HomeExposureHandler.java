/*
 * Exposure tracking for one PelriTo event: parseArgs turns the event's args into a TrackInfo, and
 * handle reports it against the view the runtime context renders. A null from parseArgs makes
 * handle report nothing.
 */
package ab;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.modules.pelrito.model.TrackInfo;

import app.log2.ErrorReporter;
import app.ralmerio.PelriToContext;
import app.track.util.TrackUtils;

/**
 * "homeExposure": the first track-info JSON among the args is reported as an exposure of the
 * event's native view through TrackUtils.exposeView (as ExposureEventHandler does).
 */
public class HomeExposureHandler extends DxEventHandler<TrackInfo> {

    @Override
    public TrackInfo parseArgs(Object[] args) {
        if (args == null) {
            return null;
        }
        for (Object arg : args) {
            // Only the first JSONObject arg is tried; if it fails to parse, null is returned and
            // later args are not looked at.
            if (arg instanceof JSONObject) {
                try {
                    return JSON.parseObject(arg.toString(), TrackInfo.class);
                } catch (Exception e) {
                    ErrorReporter.printIfDebug(e);
                    return null;
                }
            }
        }
        return null;
    }

    @Override
    public void handle(PelriToContext context, TrackInfo trackInfo) {
        // This covers args with no JSON object or with one that failed to parse.
        if (context == null || context.runtimeContext == null || trackInfo == null) {
            return;
        }
        View nativeView = context.runtimeContext.getNativeView();
        // If the runtime context has no native view yet, the exposure is dropped and not retried.
        if (nativeView != null) {
            TrackUtils.exposeView(nativeView, trackInfo);
        }
    }
}
