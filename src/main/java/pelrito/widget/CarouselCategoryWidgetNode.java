/*
 * Adapts a DinamicX widget node to GoodsDetailCarouselViewForCategory. The engine stores one
 * object attribute in data through onSetObjAttribute, and onCreateView supplies the view.
 * onRenderView then passes data to the view unchanged. Measurement and event binding fall back to
 * DXWidgetNode.
 */
package pelrito.widget;

import android.content.Context;
import android.view.View;

import com.quanoto.goodsdetail.pelrito.view.GoodsDetailCarouselViewForCategory;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node that hands an untyped data object to GoodsDetailCarouselViewForCategory.
 */
public class CarouselCategoryWidgetNode extends DXWidgetNode {
    /**
     * Set only through onSetObjAttribute under its one key. It stays null until then.
     */
    public Object data;

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (widgetNode == null || !(widgetNode instanceof CarouselCategoryWidgetNode)) {
            return;
        }
        // Base state is copied before data. data is shared by reference, whether or not deepClone
        // is set.
        super.onClone(widgetNode, deepClone);
        CarouselCategoryWidgetNode carouselCategoryWidgetNode = (CarouselCategoryWidgetNode) widgetNode;
        this.data = carouselCategoryWidgetNode.data;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A view of any other type gets only the base rendering.
        if (view instanceof GoodsDetailCarouselViewForCategory) {
            GoodsDetailCarouselViewForCategory carouselView = (GoodsDetailCarouselViewForCategory) view;
            carouselView.setData(data);
        }
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        // Any other key goes to the base class, so standard attributes still apply.
        if (key == -5710977729108842012L) {
            this.data = value;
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
        return new CarouselCategoryWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new GoodsDetailCarouselViewForCategory(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Factory that, like build above, returns a fresh node whose data starts as null.
     */
    public static class CarouselCategoryBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new CarouselCategoryWidgetNode();
        }
    }
}
