/*
 * Forwards template home tap events, with their raw arguments and runtime context, to
 * DXEventFactory under the name homeTap, after a debug log; no arguments are parsed here.
 */
package ralmerio;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.pelrito.DXEventFactory;
import app.log.KLog;

/**
 *   点击事件
 */

public class DXHomeTapEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent marsEvent, Object[] args, DXRuntimeContext dxRuntimeContext) {
        KLog.debug("KLPelrito", "EventHandler", "DXHomeTapEventHandler");

        DXEventFactory.postEvent("homeTap", args, dxRuntimeContext);
    }


    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);


    }
}
