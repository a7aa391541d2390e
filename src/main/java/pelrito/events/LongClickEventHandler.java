/*
 * Handles a DinamicX event that, when its first argument is true, forwards a long click to the
 * feed holder stored as the root view's tag. An optional second argument is parsed into track info
 * through its string form.
 */
package pelrito.events;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.main.csection.holder.RecFeedHolder;
import com.quanoto.modules.main.model.spring.TrackInfo;
import com.taobao.android.dinamicx.DXAbsEventHandler;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

public class LongClickEventHandler extends DXAbsEventHandler {
    @Override
    public void handleEvent(DXEvent dxEvent, Object[] arg, DXRuntimeContext dxRuntimeContext) {
        // Returns early unless a native view exists and the first argument is a Boolean; arg
        // itself is assumed non-null.
        if (dxRuntimeContext == null || dxRuntimeContext.getNativeView() == null
                || arg.length <= 0 || !(arg[0] instanceof Boolean)) {
            return;
        }
        TrackInfo trackInfo = null;
        if (arg.length > 1) {
            Object trackInfo1 = arg[1];
            if (trackInfo1 != null) {
                trackInfo = JSON.parseObject(trackInfo1.toString(), TrackInfo.class);
            }
        }
        boolean isChecked = (boolean) arg[0];
        // Only a true flag acts, and only when the root view's tag is a RecFeedHolder; other tags
        // are ignored silently.
        if (isChecked) {
            View rootView = dxRuntimeContext.getRootView();
            if (rootView != null) {
                Object tag = rootView.getTag();
                if (tag instanceof RecFeedHolder) {
                    RecFeedHolder holder = (RecFeedHolder) tag;
                    holder.performLongClick();
                }
            }
        }
    }

    /**
     * Adds nothing to the base class's argument binding.
     */
    @Override
    public void prepareBindEventWithArgs(Object[] args, DXRuntimeContext dxRuntimeContext) {
        super.prepareBindEventWithArgs(args, dxRuntimeContext);
    }
}
