/*
 * A DinamicX frame-layout node that stores a JSON list and two integer attributes from the
 * template engine and copies them across clones. On render it turns the list into
 * DxGoodsCardCouponAndRedPackInfo objects for the DxCommonRedPackView made by onCreateView. A null
 * or empty list instead collapses the view to zero height and passes no data.
 */
package app.search.dx4;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.search_extention.dx.widget.model.DxGoodsCardCouponAndRedPackInfo;
import com.quanoto.search_extention.dx.widget.view.DxCommonRedPackView;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class CommonRedPackNode
        extends DXFrameLayoutWidgetNode {

    public JSONArray items;
    public int maxCount;
    public int columnCount;

    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        // A null source or one of another node type returns at once, so not even the superclass
        // state is copied.
        if (dxWidgetNode == null || !(dxWidgetNode instanceof CommonRedPackNode)) {
            return;
        }

        super.onClone(dxWidgetNode, deepClone);
        CommonRedPackNode consumptionFundNode = (CommonRedPackNode) dxWidgetNode;
        // Only the reference is copied, so the clone and the source share one JSONArray.
        this.items = consumptionFundNode.items;
        this.maxCount = consumptionFundNode.maxCount;
        this.columnCount = consumptionFundNode.columnCount;
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // An empty list shrinks the view by writing zero into its layout params, and setData is
        // never called.
        if(items == null || items.size() == 0){
            if(view != null) {
                view.getLayoutParams().height = 0;
            }
            return;
        }
        // Each render writes the list out as a JSON string and parses it back into typed objects.
        // Any other view type receives nothing.
        if (view != null && view instanceof DxCommonRedPackView) {
            ((DxCommonRedPackView) view).setData(JSON.parseArray(items.toJSONString(), DxGoodsCardCouponAndRedPackInfo.class),
                    columnCount, maxCount);
        }
    }

    /**
     * The empty body does not call super, so this node applies no background to its view.
     */
    @Override
    public void setBackground(View view) {
    }

    @Override
    public void onSetIntAttribute(long attrId, int value) {
        // Attribute ids this node does not match are passed on to the superclass.
        if (attrId == 7840404191456217118L) {
            maxCount = value;
        } else if (attrId == -3412223059705073724L) {
            columnCount = value;
        } else {
            super.onSetIntAttribute(attrId, value);
        }
    }

    @Override
    public void onSetListAttribute(long attrId, JSONArray value) {
        // Only this attribute id fills items, and it differs from the id ConsumptionFundNode
        // listens for.
        if (attrId == 82319340079712607L) {
            items = value;
        } else {
            super.onSetListAttribute(attrId, value);
        }
    }

    public static class CommonRedPackNodeBuilder implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object tag) {
            return new CommonRedPackNode();
        }
    }

    @Override
    public DXWidgetNode build(Object userContext) {
        return new CommonRedPackNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);
    }

    @Override
    public View onCreateView(Context context) {
        return new DxCommonRedPackView(context);
    }

    @Override
    public void onMeasure(int width, int height) {
        super.onMeasure(width, height);
    }
}
