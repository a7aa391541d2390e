package app.share.growth;

import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;

/**
 * Handler base for the PelriTo engine; event-argument binding is left entirely to the parent.
 */
public class DxEventHandler extends DXAbsEventHandler {

    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext context) {
        super.prepareBindEventWithArgs(args, context);
    }
}
