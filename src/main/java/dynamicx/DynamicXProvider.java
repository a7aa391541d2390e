package dynamicx;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

/**
 * Hears the action clicks of a DX (dynamic template) engine's items: the event, the arguments the
 * template sends (track info, click tag, item data, ...) and the runtime context of the clicked
 * view. A page registers one per engine through PelriToEngineHelper's registerEngineListener.
 */
public interface DynamicXProvider {

    void onAction(DXEvent event, Object[] args, DXRuntimeContext runtimeContext);
}
