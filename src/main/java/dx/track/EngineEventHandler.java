/*
 * Forwards engine events to the EngineEventProvider that DynamicXManager holds for the context's
 * biz type and engine id, doing nothing when none is found.
 */
package dx.track;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import dynamicx.DynamicXManager;
import dynamicx.EngineEventProvider;

/**
 * 引擎事件
 */
public class EngineEventHandler extends DXAbsEventHandler {

    @Override
    public void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context) {
        // A null context or config ends handling here, since the provider lookup needs the
        // config's engine id.
        if (context == null || context.getConfig() == null) {
            return;
        }
        EngineEventProvider provider = DynamicXManager.getInstance().getEngineEventProvider(context.getBizType(), context.getConfig().getEngineId());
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
