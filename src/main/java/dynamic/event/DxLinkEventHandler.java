/*
 * Handles a DinamicX event by taking the first argument as a string key and forwarding a copy of
 * the remaining arguments, with the runtime context, to the event factory.
 */
package dynamic.event;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import java.util.Arrays;

import app.pelrito.DXEventFactory;

public class DxLinkEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Nothing is posted when the args, the context or its config is absent.
        if (args == null || context == null || context.getConfig() == null) {
            return;
        }
        // 第一个参数单独取出，其余参数原样转发
        DXEventFactory.postEvent(DXEventFactory.getFirstString(args),
                args.length > 1 ? Arrays.copyOfRange(args, 1, args.length) : null, context);
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args0, DXRuntimeContext context0) {
        super.prepareBindEventWithArgs(args0, context0);
    }
}
