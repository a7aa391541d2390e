/*
 * Handles a DinamicX click action by reading tracking data from the first event argument and a
 * click URL from the second. It then hands both to the DxItemListener stored as the root view's
 * tag. The event is dropped when the context, root view, tag, arguments or URL are missing.
 */
package dx.action;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.search_extention.dx.model.DxTrackInfo;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.expression.event.DXEvent;

import app.log.KLog;

import dynamicx.DynamicXProvider;

import dxlistener.DxItemListener;

public class DxItemActionClickHandler implements DynamicXProvider {

    @Override
    public void onAction(DXEvent dxEvent, Object[] objects, DXRuntimeContext dxRuntimeContext) {
        // The listener is read from the root view's tag, so without a context and a root view
        // there is nowhere to send the click.
        if (dxRuntimeContext == null || dxRuntimeContext.getRootView() == null) {
            return;
        }
        if (dxRuntimeContext.getRootView().getTag() == null) {
            return;
        }
        if (objects == null || objects.length < 1) {
            return;
        }
        try {
            Object trackData = objects[0];
            // The first argument is serialized to JSON and parsed back as DxTrackInfo, so any map
            // or bean with matching fields converts. A null argument falls back to an empty
            // DxTrackInfo.
            DxTrackInfo dxTrackInfo = trackData != null ? JSON.parseObject(JSON.toJSONString(trackData), DxTrackInfo.class) : null;
            if (dxTrackInfo == null) {
                dxTrackInfo = new DxTrackInfo("", "", "");
            }
            String clickUrl = "";
            if (objects.length > 1) {
                Object clickUrlObj = objects[1];
                // A second argument that is not a String counts as an empty URL, so the click is
                // dropped below.
                clickUrl = clickUrlObj instanceof String ? (String) clickUrlObj : "";
            }
            if (TextUtils.isEmpty(clickUrl)) {
                return;
            }
            // A tag of any other type is ignored without logging.
            if (dxRuntimeContext.getRootView().getTag() instanceof DxItemListener) {
                ((DxItemListener) dxRuntimeContext.getRootView().getTag()).
                        onDxItemActionClick(dxEvent, objects, clickUrl, dxTrackInfo, dxRuntimeContext);
            }
        } catch (Exception e) {
            // Failures in the conversion or in the listener are logged and swallowed, so the click
            // never throws back into DinamicX.
            KLog.error("DX", "DxItemOnActionClickListenerImpl", e.getMessage());
        }


    }
}
