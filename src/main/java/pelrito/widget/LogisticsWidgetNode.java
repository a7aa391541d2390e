/*
 * Wraps GDLogisticsView as a DinamicX node whose data arrives as one JSONObject attribute.
 * onMeasure fills a separate view with the same data and this node, then adopts that view's
 * measured size, or 0 by 0 when it is not visible. onRenderView fills the real view the same way,
 * so layout size and drawn content come from the same data. Cloning shares the JSONObject
 * reference.
 */
package pelrito.widget;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.quanoto.goodsdetail.pelrito.view.GDLogisticsView;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

/**
 * PelriTo node for GDLogisticsView; its size comes from measuring a separate view filled with the
 * same data.
 */
public class LogisticsWidgetNode extends DXWidgetNode {
    /**
     * Set only through onSetObjAttribute. It may still be null when measure or render runs.
     */
    public JSONObject data;

    @Override
    public void onClone(DXWidgetNode widgetNode, boolean deepClone) {
        if (!(widgetNode instanceof LogisticsWidgetNode)) {
            return;
        }
        super.onClone(widgetNode, deepClone);
        LogisticsWidgetNode logisticsWidgetNode = (LogisticsWidgetNode) widgetNode;
        this.data = logisticsWidgetNode.data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The base measure runs first. Its result stands when the engine has no application
        // context.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (DinamicXEngine.getApplicationContext() != null) {
            GDLogisticsView gdlogisticsView = new GDLogisticsView(DinamicXEngine.getApplicationContext());
            // Passing this node mirrors onRenderView, so the measured view is set up like the
            // rendered one.
            gdlogisticsView.setData(data, this);
            int measuredWidth = 0, measuredHeight = 0;
            // A view left non-VISIBLE after setData makes the node 0 by 0.
            if (gdlogisticsView.getVisibility() == View.VISIBLE) {
                gdlogisticsView.measure(widthMeasureSpec, heightMeasureSpec);
                measuredWidth = gdlogisticsView.getMeasuredWidthAndState();
                // The AndState getters carry the measured-state bits along with the size.
                measuredHeight = gdlogisticsView.getMeasuredHeightAndState();
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        }
    }

    @Override
    public void onRenderView(Context context, View view) {
        super.onRenderView(context, view);
        if (view instanceof GDLogisticsView) {
            GDLogisticsView logisticsView = (GDLogisticsView) view;
            logisticsView.setData(data, this);
        }
    }

    @Override
    public void onSetObjAttribute(long key, Object value) {
        if (key == 5501235170538041688L) {
            // The cast throws ClassCastException for any non-JSONObject value. null passes
            // through.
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
        return new LogisticsWidgetNode();
    }

    @Override
    public View onCreateView(Context context) {
        return new GDLogisticsView(context);
    }

    /**
     * Factory returning a fresh node with data null.
     */
    public static class LogisticsBuilder implements IDXBuilderWidgetNode {

        @Override
        public DXWidgetNode build(Object userContext) {
            return new LogisticsWidgetNode();
        }
    }
}
