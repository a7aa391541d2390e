/*
 * Reports a rendered PelriTo (DinamicX) view as exposed, using tracking data taken from the
 * template arguments. The first argument is a boolean flag written as a string, and the second is
 * JSON for a TrackInfo. Nothing is reported without a runtime context and a native view. Errors go
 * to ErrorReporter.
 */
package app.pelrito.event;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.pelrito.model.TrackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Arrays;

import app.log.KLog;
import app.log2.ErrorReporter;
import app.track.util.TrackUtils;

public class ExposureEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] args, DXRuntimeContext runtimeContext) {
        try {
            if (runtimeContext != null && runtimeContext.getNativeView() != null && args.length > 0) {
                View nativeView = runtimeContext.getNativeView();
                KLog.error("KLPelrito", "DXKlexposure", "arg:" + Arrays.toString(args)
                        + ", viewName:" + nativeView.getClass().getSimpleName());
                // Boolean.parseBoolean is true only for "true", in any case. A non-String first
                // argument makes the cast throw, and the catch below absorbs it.
                boolean isViewExposure = Boolean.parseBoolean((String) args[0]);
                if (isViewExposure && args.length > 1 && args[1] != null) {
                    // toString lets both a JSON object and a JSON string argument reach the parser
                    // as JSON text.
                    TrackInfo trackInfo = JSON.parseObject(args[1].toString(), TrackInfo.class);
                    TrackUtils.exposeView(nativeView, trackInfo);
                }
            }
        } catch (Exception e) {
            // Failures are uploaded and not thrown back into PelriTo.
            ErrorReporter.upload(e);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
