/*
 * Widget node that shows benefit labels from a list attribute. The framework stores the list
 * through onSetListAttribute and creates a DxGoodsBenefitLabelView in onCreateView. In
 * onRenderView the node either collapses that view when the list is empty or hands it typed
 * benefit entries to draw. Clones share the same list.
 */
package app.search.dx4;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.search_extention.dx.widget.model.DxBenefitPointInfo;
import com.quanoto.search_extention.dx.widget.view.DxGoodsBenefitLabelView;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

public class BenefitLabelWidgetNode extends DXFrameLayoutWidgetNode {

    public JSONArray benefitPoints;

    public static class Factory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new BenefitLabelWidgetNode();
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // A null or empty list sets the view's height to zero, so the label takes no space and
        // nothing is drawn.
        if (benefitPoints == null || benefitPoints.size() == 0) {
            if (view != null) {
                view.getLayoutParams().height = 0;
            }
            return;
        }
        if (view != null && view instanceof DxGoodsBenefitLabelView) {
            DxGoodsBenefitLabelView labelView = (DxGoodsBenefitLabelView) view;
            // The list is serialised to JSON and parsed back to turn its untyped elements into
            // DxBenefitPointInfo objects before rendering.
            labelView.setSearchDxBenefitPointInfoList(JSON.parseArray(benefitPoints.toJSONString(), DxBenefitPointInfo.class));
            labelView.renderBenefitLabel();
        }
    }

    @Override
    public void setBackground(View view) { }

    /**
     * Copies nothing, not even base attributes, unless the source is another
     * BenefitLabelWidgetNode; the list reference is then shared whatever deepClone says.
     */
    @Override
    public void onClone(DXWidgetNode dxWidgetNode, boolean deepClone) {
        if (dxWidgetNode == null || !(dxWidgetNode instanceof BenefitLabelWidgetNode)) {
            return;
        }
        super.onClone(dxWidgetNode, deepClone);
        this.benefitPoints = ((BenefitLabelWidgetNode) dxWidgetNode).benefitPoints;

    }

    @Override
    public DXWidgetNode build(Object object) {
        return new BenefitLabelWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        // The view gets the node's width as it stands at the moment the view is created.
        return new DxGoodsBenefitLabelView(context, getWidth());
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
        if (propertyKey == -1418338781957003756L) {
            benefitPoints = list;
        } else {
            super.onSetListAttribute(propertyKey, list);
        }
    }

}
