/*
 * DinamicX frame-layout widget node that receives a JSON list of benefit points, hosts a
 * DxGoodsBenefitLabelView, and renders labels from that list. The framework feeds the list in
 * through onSetListAttribute, carries it to copies with onClone, creates the view with
 * onCreateView and binds the data in onRenderView. A missing or empty list collapses the view to
 * zero height instead of binding anything.
 */
package app.search.dx;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.quanoto.search_extention.dx.widget.model.DxBenefitPointInfo;
import com.quanoto.search_extention.dx.widget.view.DxGoodsBenefitLabelView;
import com.taobao.android.dinamicx.widget.DXFrameLayoutWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * 商品利益点标签的node节点
 */
public class BenefitLabelNode extends DXFrameLayoutWidgetNode {

    /**
     * Raw list from the template data, filled by onSetListAttribute or onClone; null means there
     * is nothing to show.
     */
    public JSONArray benefitPoints;

    @Override
    public DXWidgetNode build(Object userContext) {
        return new BenefitLabelNode();
    }

    @Override
    public void onBindEvent(Context context, View view, long eventId) {
        super.onBindEvent(context, view, eventId);

    }

    @Override
    public View onCreateView(Context context) {
        // The node's width at the moment the view is created is handed to the view.
        return new DxGoodsBenefitLabelView(context, getWidth());
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onClone(DXWidgetNode node, boolean recursive) {
        // The copy, base-class state included, happens only when node is a BenefitLabelNode; for
        // null or any other type this node is left as it is. The list reference is shared between
        // the two nodes, not copied.
        if (node != null && node instanceof BenefitLabelNode) {
            super.onClone(node, recursive);
            BenefitLabelNode widget = (BenefitLabelNode) node;
            this.benefitPoints = widget.benefitPoints;
        }
    }

    @Override
    public void onSetListAttribute(long key, JSONArray list) {
        // Only the list attribute matching this key is kept here; every other key goes to the base
        // node.
        if (key == -1418338781957003756L) {
            this.benefitPoints = list;
        } else {
            super.onSetListAttribute(key, list);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        // For a null or empty list the view's layout height is forced to 0 so it takes no space,
        // and no data is bound.
        if (benefitPoints == null || benefitPoints.size() == 0) {
            if (view != null) {
                view.getLayoutParams().height = 0;
            }
            return;
        }
        // The list is serialized to a JSON string and parsed back into DxBenefitPointInfo objects,
        // so each element's fields map by name; the view then draws its labels from that typed
        // list.
        if (view != null && view instanceof DxGoodsBenefitLabelView) {
            ((DxGoodsBenefitLabelView) view).setSearchDxBenefitPointInfoList
                    (JSON.parseArray(benefitPoints.toJSONString(), DxBenefitPointInfo.class));
            ((DxGoodsBenefitLabelView) view).renderBenefitLabel();
        }
    }

    public static class BenefitLabelNodeFactory implements IDXBuilderWidgetNode {
        @Override
        public DXWidgetNode build(Object object) {
            return new BenefitLabelNode();
        }
    }
}
