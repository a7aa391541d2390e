/*
 * Binds a JSONObject attribute to GoodsDetailCarouselView and fixes the node's size without regard
 * to the parent's constraints. The engine sets data through onSetObjAttribute. onRenderView hands
 * both data and this node to the view. Cloning shares the same JSONObject reference.
 */
package pelrito.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.pelrito.view.GoodsDetailCarouselView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import app.util.DensityUtils;

/**
 * PelriTo node that hands a JSONObject to GoodsDetailCarouselView and measures as a screen-wide
 * square.
 */
public class CarouselWidgetNode extends DXWidgetNode {
    public JSONObject data;

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (!(widgetNode instanceof CarouselWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        CarouselWidgetNode carouselWidgetNode = (CarouselWidgetNode) widgetNode;
        this.data = carouselWidgetNode.data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both measure specs are ignored and super.onMeasure is not called. On a screen 1080
        // pixels wide the node always measures 1080 by 1080.
        setMeasuredDimension(DensityUtils.getScreenWidth(), DensityUtils.getScreenWidth());
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof GoodsDetailCarouselView) {
            GoodsDetailCarouselView carouselView = (GoodsDetailCarouselView) view;
            // Unlike the category variant, the view receives this node as well as the data.
            carouselView.setData(data, this);
        }
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        if (key == -5710977729108842012L) {
            // The cast throws ClassCastException if the value is anything but a JSONObject. A null
            // value passes through as null.
            this.data = (JSONObject) value;
        } else {
            super.onSetObjAttribute(key, value);
        }
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new CarouselWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new GoodsDetailCarouselView(context);
    }

    /**
     * Factory returning a fresh node with data null.
     */
    public static class CarouselBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new CarouselWidgetNode();
        }
    }
}
