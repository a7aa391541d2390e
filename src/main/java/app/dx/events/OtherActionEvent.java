/*
 * DinamicX event handler that passes an event, its arguments and the fixed code 3 to otherAction
 * on the root view's DxItemListener tag.
 */
package app.dx.events;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import dxlistener.DxItemListener;

public class OtherActionEvent extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent dxEvent, Object[] params, DXRuntimeContext dxRuntimeContext) {
        // A missing context, root view or tag ends the call silently, as does a tag of any other
        // type.
        if (dxRuntimeContext == null
                || dxRuntimeContext.getRootView() == null
                || dxRuntimeContext.getRootView().getTag() == null) {
            return;
        }

        if (dxRuntimeContext.getRootView().getTag() instanceof DxItemListener) {
            ((DxItemListener) dxRuntimeContext.getRootView().getTag()).otherAction(dxEvent, params, 3);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] objects, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(objects, dxRuntimeContext);
    }
}
