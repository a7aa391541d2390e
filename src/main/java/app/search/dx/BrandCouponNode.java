/*
 * DinamicX frame-layout node for a brand coupon strip: the template supplies a coupon list and a
 * brand id, and rendering hands both to a SearchDxBrandCouponView. The attributes arrive through
 * onSetListAttribute and onSetLongAttribute, onClone carries them to copies, and onRenderView
 * binds them after the base render. With no coupons the view is collapsed to zero height.
 */
package app.search.dx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.modules.search.reconstruction.dx.widget.SearchDxBrandCouponView;
import com.quanoto.modules.search.reconstruction.model.SearchDxBrandCouponInfo;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class BrandCouponNode extends DXFrameLayoutWidgetNode {

    /**
     * Stays 0 until the matching long attribute arrives; it is passed to the view together with
     * the coupons.
     */
    public long brandId;
    public JSONArray coupons;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new BrandCouponNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public View onCreateView(Context context) {
        return new SearchDxBrandCouponView(context);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // Both fields are copied only from another BrandCouponNode; for null or another type
        // nothing is copied, not even base state. The coupon array is shared by reference.
        if (node != null && node instanceof BrandCouponNode) {
            super.onClone(node, recursive);
            BrandCouponNode widget = (BrandCouponNode) node;
            this.brandId = widget.brandId;
            this.coupons = widget.coupons;
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray list) {
        if (key == -8099277498741808582L) {
            this.coupons = list;
        } else {
            super.onSetListAttribute(key, list);
        }
    }

    @Override
    public void onSetLongAttribute(long key, long value) {
        // Each attribute setter claims one key and passes the rest to the base node, so template
        // attributes this node does not own keep their default handling.
        if (key == 4693859527237170747L) {
            this.brandId = value;
        } else {
            super.onSetLongAttribute(key, value);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A null or empty coupon list collapses the view to height 0 and skips binding, even when
        // brandId has been set.
        if (coupons == null || coupons.size() == 0) {
            if (view != null) {
                view.getLayoutParams().height = 0;
            }
            return;
        }
        // Coupons become SearchDxBrandCouponInfo objects through a JSON string round trip before
        // the view receives them along with brandId.
        if (view != null && view instanceof SearchDxBrandCouponView) {
            ((SearchDxBrandCouponView) view).setData(JSON.parseArray(coupons.toJSONString(), SearchDxBrandCouponInfo.class), brandId);
        }
    }

    /**
     * Empty override, so whatever background the base node would apply to the view is not set.
     */
    @Override
    public void setBackground(View view) {
    }

    public static class BrandCouponNodeFactory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new BrandCouponNode();
        }
    }
}
