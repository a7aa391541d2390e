/*
 * Only a String first argument is used, and it becomes the data model of the posted event. A null
 * or empty args array, or any other argument type, posts nothing and leaves only the debug log
 * line. The DXEvent and runtime context are not read.
 */
package app.pelrito.event;

import com.quanoto.modules.pelrito.event.PelriToEvent;
import com.quanoto.modules.main.pelrito.event.PelriToHomeCountDownEvent;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.log.KLog;
import de.greenrobot.event.EventBus;

/**
 * Turns a PelriTo home-refresh event into a PelriToHomeCountDownEvent on the default EventBus.
 */
public class HomeRefreshEventHandler extends DXAbsEventHandler {
    /**
     * Log tag and sub-tag for this handler's debug line.
     */
    private static final String TAG = "KLPelrito";
    private static final String CHILD_TAG = "EventHandler";

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        KLog.debug(TAG, CHILD_TAG, "DXHandleHomeRefreshEventHandler");
        if (args != null && args.length > 0) {
            Object arg = args[0];
            if (arg instanceof String) {
                PelriToEvent homeCountDownEvent = new PelriToHomeCountDownEvent();
                homeCountDownEvent.setDataModel((String) arg);
                EventBus.getDefault().post(homeCountDownEvent);
            }
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
