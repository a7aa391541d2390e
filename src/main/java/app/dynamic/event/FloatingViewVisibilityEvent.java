/*
 * Reacts to the klChangeFloatingViewVisible event by comparing the container list's vertical
 * scroll with a fraction of the usable screen height. The container callback is read from the
 * instance's extra map under DynamicContainerEXT. If the callback, its recycler view or its fixed
 * floating view is absent, nothing happens.
 */
package app.dynamic.event;

import android.view.View;

import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONObject;
import com.quanoto.base.util.ext.view.ViewExtKt;
import com.quanoto.modules.dynamicContainer.DynamicContainerCallback;
import com.quanoto.modules.dynamicContainer.KLBaseEventSubscriber;
import com.taobao.android.ultron.common.model.IDMEvent;

import app.util.DensityUtils;

/**
 * 根据滑动偏移量控制浮动View的消失和显示
 */
public final class FloatingViewVisibilityEvent extends KLBaseEventSubscriber {
    
    @Override
    public String getContainerType() {
        return "klChangeFloatingViewVisible";
    }

    @Override
    public void onHandleEvent(UltronEvent event) {
        IDMEvent idmEvent = getIDMEvent();
        JSONObject fields = idmEvent != null ? idmEvent.getFields() : null;
        if (fields == null) {
            return;
        }
        // fastjson's getFloatValue gives 0 for a missing key, which makes the threshold 0, so any
        // downward scroll takes the first branch below.
        float targetOffset = fields.getFloatValue("targetOffset");
        Object ext = mInstance.getExtraMap().get("DynamicContainerEXT");
        DynamicContainerCallback dxRecyclerView = null;
        if(ext instanceof DynamicContainerCallback) {
            dxRecyclerView = (DynamicContainerCallback)ext;
        }
        if (dxRecyclerView == null) {
            return;
        }

        View recyclerView = dxRecyclerView.getRecyclerView();
        if (recyclerView == null) {
            return;
        }

        View floatingView = dxRecyclerView.getFixedFloatingView();
        if (floatingView == null) {
            return;
        }

        // Example: targetOffset 0.5 and a usable height of 2000 give a threshold of 1000. scrollY
        // 1200 passes the floating view to hideSoftKeyboard, while scrollY 800 passes it to
        // resetTransform.
        if (recyclerView.getScrollY() > DensityUtils.getUsableHeight(mContext)* targetOffset) {
            //隐藏
            ViewExtKt.hideSoftKeyboard(floatingView);
        } else {
            //显示
            ViewExtKt.resetTransform(floatingView);
        }
    }
}
