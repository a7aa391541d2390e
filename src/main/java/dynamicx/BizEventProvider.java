package dynamicx;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * A page's handler of the biz events of its DX engine, which dx.track's
 * BizEventHandler hands on to (found through DynamicXManager by the engine's business type and id).
 */
public interface BizEventProvider {

    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context);
}
