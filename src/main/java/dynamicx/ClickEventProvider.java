package dynamicx;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * A page's handler of the click events of its DX engine, which dx.track's
 * ClickEventHandler hands on to (found through DynamicXManager by the engine's business type and id).
 */
public interface ClickEventProvider {

    void handleEvent(DXEvent event, Object[] args, DXRuntimeContext context);
}
