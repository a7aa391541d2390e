/*
 * Widget node for a coupon and red-pack card. The framework sets the raw coupon object and an int
 * view type through the attribute callbacks. onCreateView builds the view with that type, and
 * onRenderView converts the object to a typed info and passes it on with an item listener taken
 * from the root view's tag. A missing object collapses the view.
 */
package app.search.dx4;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.quanoto.search_extention.dx.widget.view.DxGoodsCardCouponAndRedPackView;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import dxlistener.DxItemListener;

public class CouponRedPackWidgetNode extends DXFrameLayoutWidgetNode {

    public Object couponData;
    /**
     * Passed to the view only in onCreateView, so it has to be set before the view is created to
     * take effect there.
     */
    public int viewType;

    public static class Factory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new CouponRedPackWidgetNode();
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // With no coupon data the view's height drops to zero and nothing is drawn.
        if (couponData == null) {
            if (view != null) {
                view.getLayoutParams().height = 0;
            }
            return;
        }
        if (view != null && view instanceof DxGoodsCardCouponAndRedPackView) {

            // Stays null unless the root view's tag holds a DxItemListener; the view still gets
            // its data in that case.
            DxItemListener dxItemListener = null;
            if (getDXRuntimeContext() != null && getDXRuntimeContext().getRootView() != null &&
                    getDXRuntimeContext().getRootView().getTag() != null && getDXRuntimeContext().getRootView().getTag() instanceof DxItemListener) {
                dxItemListener = (DxItemListener) getDXRuntimeContext().getRootView().getTag();
            }

            ((DxGoodsCardCouponAndRedPackView) view).setData(
                    JSON.parseObject(JSON.toJSONString(couponData), DxGoodsCardCouponAndRedPackInfo.class), dxItemListener);
        }
    }

    @Override
    public void setBackground(View view) { }

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof CouponRedPackWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, deepClone);
        // Both fields are copied only after the type check passes, and the coupon object is then
        // shared by reference with the source.
        this.couponData = ((CouponRedPackWidgetNode) dxWidgetNode).couponData;
        this.viewType = ((CouponRedPackWidgetNode) dxWidgetNode).viewType;

    }

    @Override
    public DXWidgetNode build(Object object) {
        return new CouponRedPackWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new DxGoodsCardCouponAndRedPackView(context, viewType);
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onSetObjAttribute(long propertyKey, Object propertyValue) {
        // This is the same key that CouponWidgetNode reads as its coupon list; here the value is
        // kept as any object and only converted at render time.
        if (propertyKey == -8099277638474829032L) {
            couponData = propertyValue;
        } else {
            super.onSetObjAttribute(propertyKey, propertyValue);
        }
    }

    @Override
    public void onSetIntAttribute(long propertyKey, int propertyValue) {
        if (propertyKey == -7383903279586169892L) {
            this.viewType = propertyValue;
        } else {
            super.onSetIntAttribute(propertyKey, propertyValue);
        }
    }

}
