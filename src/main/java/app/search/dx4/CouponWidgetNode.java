/*
 * Widget node that shows a list of coupons. The list, a layout mode and a show count arrive
 * through the attribute callbacks and are stored in fields. onRenderView collapses the view when
 * the list is empty; otherwise it passes typed coupon entries and the two ints to a
 * DxCommonCouponView.
 */
package app.search.dx4;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.quanoto.search_extention.dx.widget.view.DxCommonCouponView;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class CouponWidgetNode extends DXFrameLayoutWidgetNode {

    /**
     * layoutMode and showCount stay 0 until their keys are set, and are passed to the view
     * unchanged.
     */
    public int layoutMode;
    public int showCount;
    public JSONArray couponList;

    public static class Factory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new CouponWidgetNode();
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A null or empty list collapses the view's height to zero.
        if (couponList == null || couponList.size() == 0) {
            if (view != null) {
                view.getLayoutParams().height = 0;
            }
            return;
        }
        // Round-tripping the JSONArray through a JSON string yields
        // DxGoodsCardCouponAndRedPackInfo objects, the same type the red-pack node parses its
        // single object into.
        if (view != null && view instanceof DxCommonCouponView) {
            ((DxCommonCouponView) view).setData(
                    JSON.parseArray(couponList.toJSONString(), DxGoodsCardCouponAndRedPackInfo.class), showCount, layoutMode);
        }
    }

    @Override
    public void setBackground(View view) { }

    /**
     * Copies nothing unless the source is a CouponWidgetNode; the list is then shared by reference
     * and the two ints are copied.
     */
    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof CouponWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, deepClone);
        this.couponList = ((CouponWidgetNode) dxWidgetNode).couponList;
        this.layoutMode = ((CouponWidgetNode) dxWidgetNode).layoutMode;
        this.showCount = ((CouponWidgetNode) dxWidgetNode).showCount;

    }

    @Override
    public DXWidgetNode build(Object object) {
        return new CouponWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new DxCommonCouponView(context);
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
    public void onSetListAttribute(long propertyKey, JSONArray list) {
        if (propertyKey == -8099277638474829032L) {
            couponList = list;
        } else {
            super.onSetListAttribute(propertyKey, list);
        }
    }

    @Override
    public void onSetIntAttribute(long propertyKey, int propertyValue) {
        // One method handles two int keys; values for any other key go to the base class.
        if (propertyKey == 7840404191456217118L) {
            this.layoutMode = propertyValue;
        } else if (propertyKey == -3412223059705073724L) {
            this.showCount = propertyValue;
        } else {
            super.onSetIntAttribute(propertyKey, propertyValue);
        }
    }

}
