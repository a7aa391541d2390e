/*
 * Forwards template engine events to the BizEventProvider that DynamicXManager holds for the
 * context's biz type and engine id.
 */
package dx.track;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import dynamicx.BizEventProvider;
import dynamicx.DynamicXManager;

public class BizEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // Without a config there is no engine id to look up, so the event is dropped; a missing
        // provider also drops it silently.
        if (context == null || context.getConfig() == null) {
            return;
        }
        BizEventProvider provider = DynamicXManager.getInstance().getBizEventProvider(context.getBizType(), context.getConfig().getEngineId());
        if (provider != null) {
            //代理
            provider.handleEvent(event, args, context);
        }
    }

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
